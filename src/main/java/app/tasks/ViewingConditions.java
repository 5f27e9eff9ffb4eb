/*
 * Builds one shared, immutable set of CAM16-style viewing-condition values once, in a static
 * initializer, and exposes it as DEFAULT. The initializer maps the white point from a_2.s through
 * the matrix a_2.q, derives the adaptation degree, per-channel discount factors, luminance
 * adaptation and background terms, and passes them to the constructor, which stores each as a
 * public final field. The rgbFactors array is kept by reference, not copied.
 */
package app.tasks;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;

    static {
        float[] whitePoint = androidx.databinding.a_2.s;
        // 63.66197723675813 is 200 / pi.
        float adaptingLuminance = (float) (androidx.databinding.a_2.f0() * 63.66197723675813 / 100.0);
        float[] whitePointF = whitePoint;
        float[][] adaptationMatrix = androidx.databinding.a_2.q;
        float[] xyz = new float[3];
        for (int i = 0; i < xyz.length; i++) {
            xyz[i] = adaptationMatrix[i][0] * whitePointF[0] +
                    adaptationMatrix[i][1] * whitePointF[1] +
                    adaptationMatrix[i][2] * whitePointF[2];
        }

        // surround is fixed at 1.0, so the test below always picks c = 0.69, and the same 1.0
        // becomes nc.
        float surround = 1.0f;
        float c;
        if (surround >= 0.9) {
            c = 0.69f;
        } else {
            c = 0.655f;
        }
        float surroundFactor = surround;
        float dRgb = surroundFactor
                * (1.0f - ((1.0f / 3.6f) * (float)Math.exp((-adaptingLuminance - 42f) / 92f)));
        // Clamping keeps dRgb in [0, 1], so each factor runs from 1 at dRgb = 0 to 100 / xyz[i] at
        // dRgb = 1.
        dRgb = dRgb > 1.0f ? 1.0f : (dRgb < 0.0f ? 0.0f : dRgb);
        float[] rgbFactors = {dRgb * (100.0f / xyz[0]) + 1 - dRgb, dRgb * (100.0f / xyz[1]) + 1 - dRgb,
                dRgb * (100.0f / xyz[2]) + 1 - dRgb};

        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = (k4 * adaptingLuminance) + (0.1f * k4F * k4F
                * (float)Math.cbrt(5.0 * adaptingLuminance));

        // Example: n = 1 gives z = 2.48 and nbb = ncb = 0.725.
        float n = androidx.databinding.a_2.f0() / whitePoint[1];
        float z = 1.48f + (float)Math.sqrt(n);
        float nbb = 0.725f / (float)Math.pow(n, 0.2);
        float ncb = nbb;
        float[] rgbAFactors = {
                (float)Math.pow(fl * rgbFactors[0] * xyz[0] / 100.0, 0.42),
                (float)Math.pow(fl * rgbFactors[1] * xyz[1] / 100.0, 0.42),
                (float)Math.pow(fl * rgbFactors[2] * xyz[2] / 100.0, 0.42)
        };
        // Each adapted white channel is compressed as 400x / (x + 27.13), and aw then weights the
        // three results 2 : 1 : 0.05.
        float[] rgbA = {
                400.0f * rgbAFactors[0] / (rgbAFactors[0] + 27.13f),
                400.0f * rgbAFactors[1] / (rgbAFactors[1] + 27.13f),
                400.0f * rgbAFactors[2] / (rgbAFactors[2] + 27.13f)
        };
        float aw = ((2.0f * rgbA[0]) + rgbA[1] + (0.05f * rgbA[2])) * nbb;

        // Arguments map by position, so n lands in background, surround lands in nc, and flRoot is
        // fl to the power 0.25.
        DEFAULT = new ViewingConditions(
                n, aw, nbb, ncb, c, surround, rgbFactors, fl, (float)Math.pow(fl, 0.25), z);
    }

    public final float background;
    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float c;
    public final float nc;
    public final float[] rgbFactors;
    public final float fl;
    public final float flRoot;
    public final float z;

    public ViewingConditions(float backgroundLstar, float aw, float nbb, float ncb,
                              float c, float nc, float[] rgbFactors, float fl, float flRoot, float z) {
        this.background = backgroundLstar;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbFactors = rgbFactors;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }
}
