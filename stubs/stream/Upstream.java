// Stand-in for the upstream type of a stream library that no file names further: ObservableQueue joins it and calls none of its members.
package stream;

public interface Upstream {
}
