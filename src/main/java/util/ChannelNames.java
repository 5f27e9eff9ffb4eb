package util;

/**
 * The RTC channel of a one-to-one call: both users get the same name whichever of them calls.
 */
public final class ChannelNames {
    public static String build(String userId, String peerId) {
        return userId.compareTo(peerId) < 0 ? userId + "-" + peerId : peerId + "-" + userId;
    }
}
