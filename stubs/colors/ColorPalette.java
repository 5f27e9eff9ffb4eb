// Stand-in for the colour helper of a toast library that no registry serves: only what the app calls.
package colors;

public final class ColorPalette {
    /**
     * color when useColor is set, else fallback.
     */
    public static int resolveColor(int color, int fallback, boolean useColor) {
        return useColor ? color : fallback;
    }
}
