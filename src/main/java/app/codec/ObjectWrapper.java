package app.codec;

/**
 * Applies the EMF+ "gamma corrected" brush flag (BrushDataIsGammaCorrected, 0x80) to a linear
 * gradient: GDI+ then blends the colours in linear light (gamma 2.2) rather than in sRGB. Writers
 * interpolate stops in sRGB, so the gradient is resampled into enough stops that their plain
 * interpolation follows the gamma-corrected ramp.
 */
final class ObjectWrapper {
    private static final double GAMMA = 2.2;
    private static final int STEPS = 8;

    private ObjectWrapper() {
    }

    /**
     * Replaces the gradient's colour definition (start/end colours, blend factors or preset stops)
     * by gamma-corrected stops and returns the same brush.
     */
    static BorderedRectangle wrap(BorderedRectangle brush) {
        ColorStop[] stops = brush.getStops();
        float[] factors = brush.getValues();
        float[] positions = brush.getDomain();
        ColorStop[] source;
        if (stops != null && stops.length > 0) {
            source = stops;
        } else if (factors != null && positions != null && factors.length > 0 && factors.length == positions.length) {
            // A blend factor is the share of the end colour at its position.
            source = new ColorStop[factors.length];
            for (int i = 0; i < factors.length; i++) {
                source[i] = new ColorStop(mix(brush.getStartCap(), brush.getEndCap(), factors[i]), positions[i]);
            }
        } else {
            source = new ColorStop[] {
                new ColorStop(brush.getStartCap(), 0.0F), new ColorStop(brush.getEndCap(), 1.0F) };
        }
        brush.setStops(resample(source));
        brush.setValues(null);
        brush.setDomain(null);
        return brush;
    }

    private static ColorStop[] resample(ColorStop[] source) {
        if (source.length < 2) {
            return source;
        }
        ColorStop[] result = new ColorStop[(source.length - 1) * STEPS + 1];
        int n = 0;
        for (int i = 0; i < source.length - 1; i++) {
            ColorStop a = source[i];
            ColorStop b = source[i + 1];
            for (int step = 0; step < STEPS; step++) {
                float t = step / (float) STEPS;
                float position = a.getPosition() + (b.getPosition() - a.getPosition()) * t;
                result[n++] = new ColorStop(mix(a.getColor(), b.getColor(), t), position);
            }
        }
        result[n] = new ColorStop(source[source.length - 1].getColor(), source[source.length - 1].getPosition());
        return result;
    }

    /** Blends two colours in linear light; t = 0 gives a, t = 1 gives b. Alpha blends linearly. */
    private static ArgbColor mix(ArgbColor a, ArgbColor b, float t) {
        return new ArgbColor(
            Math.round(a.getAlpha() + (b.getAlpha() - a.getAlpha()) * t),
            mixChannel(a.getRed(), b.getRed(), t),
            mixChannel(a.getGreen(), b.getGreen(), t),
            mixChannel(a.getBlue(), b.getBlue(), t));
    }

    private static int mixChannel(int a, int b, float t) {
        double la = Math.pow(a / 255.0, GAMMA);
        double lb = Math.pow(b / 255.0, GAMMA);
        return (int) Math.round(Math.pow(la + (lb - la) * t, 1.0 / GAMMA) * 255.0);
    }
}
