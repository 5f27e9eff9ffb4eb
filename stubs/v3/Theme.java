// Stand-in for the theme type of a library that no file names further: only the constant the app reads.
package v3;

public final class Theme {
    public static final Theme DEFAULT = new Theme();
}
