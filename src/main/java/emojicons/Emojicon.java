package emojicons;

/**
 * One emoji the keyboard offers, as the text it types.
 */
public class Emojicon {
    public final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }
}
