/*
 * Holds cradle and offset floats as an EdgeTreatment that is also Cloneable; it has no behavior of
 * its own.
 */
package ui.bottombar;

import com.google.android.material.shape.EdgeTreatment;

public final class ShapeState extends EdgeTreatment implements Cloneable {
    public float cradleDepth;
    public float cradleWidth;
    public float bottomOffset;
    public float rightOffset;
    public float topOffset;
    public float leftOffset;
}
