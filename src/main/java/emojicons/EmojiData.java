/*
 * Builds the keyboard's main page once, when the class loads, turning each Unicode code point into
 * the string an Emojicon types.
 */
package emojicons;

/**
 * The emoji of the keyboard's main page.
 */
public final class EmojiData {
    public static final Emojicon[] DEFAULT = of(
        0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
        0x1F60D, 0x1F60E, 0x1F610, 0x1F612, 0x1F614, 0x1F618, 0x1F61C, 0x1F620, 0x1F622, 0x1F62D,
        0x1F631, 0x1F633, 0x1F642, 0x1F644, 0x1F64F, 0x1F44D, 0x1F44E, 0x1F44B, 0x1F44F, 0x1F4AA,
        0x2764, 0x1F494, 0x1F525, 0x2B50, 0x1F389, 0x1F381, 0x2615, 0x1F37A, 0x1F697, 0x2708);

    private static Emojicon[] of(int... codePoints) {
        Emojicon[] emojis = new Emojicon[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            // Character.toChars gives a surrogate pair for code points above 0xFFFF and one char
            // otherwise, so each string holds exactly one code point.
            emojis[i] = new Emojicon(new String(Character.toChars(codePoints[i])));
        }
        return emojis;
    }
}
