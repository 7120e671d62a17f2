/*
 * Converts ARGB colors to hue, saturation and value, with every component on a 0..255 scale, and
 * converts them back to ARGB. Hue is kept as degrees times 255/360. brighten uses both directions:
 * it converts a color, shifts its value within 0..255 and converts it back, carrying alpha through
 * unchanged.
 */
package app.codec;

public final class HsvColor {
    private int alpha;
    private float hue;
    private float saturation;
    private float value;

    public HsvColor(ArgbColor color) {
        alpha = color.getAlpha();
        hue = 0;
        saturation = 0;
        value = 0;
        float r = color.getRed();
        float g = color.getGreen();
        float b = color.getBlue();
        float max = Math.max(r, Math.max(g, b));
        // A black color has no hue, so all three components stay 0.
        if (max <= 0) {
            return;
        }
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;
        if (max > min) {
            // The channel equal to max picks the sector, with green checked before blue and red
            // last. Pure blue (0, 0, 255) gives (0 - 0) / 255 * 60 + 240 = 240 degrees, which is
            // stored as 170.
            if (g == max) {
                hue = (b - r) / delta * 60 + 120;
            } else {
                if (b == max) {
                    hue = (r - g) / delta * 60 + 240;
                } else {
                    // When red is largest and blue is above green, the offset is negative, so
                    // adding 360 places the hue between 300 and 360.
                    if (b > g) {
                        hue = (g - b) / delta * 60 + 360;
                    } else {
                        hue = (g - b) / delta * 60;
                    }
                }
            }
            if (hue < 0) {
                hue += 360;
            }
        } else {
            hue = 0;
        }
        // Scale the hue from degrees to the 0..255 range.
        hue *= 0.7083333f;
        // Saturation is the spread divided by max, scaled to 0..255; for (200, 100, 100) it is 100
        // / 200 * 255 = 127.5, and value is 200.
        saturation = (delta / max) * 255;
        value = max;
    }

    public HsvColor(int alpha, float hue, float saturation, float value) {
        this.alpha = alpha;
        this.hue = MathUtils.clamp(hue, 0, 255);
        this.saturation = MathUtils.clamp(saturation, 0, 255);
        this.value = MathUtils.clamp(value, 0, 255);
    }

    /**
     * A negative amount darkens the color; the new value is clamped to 0..255 before converting
     * back.
     */
    public static ArgbColor brighten(ArgbColor color, float amount) {
        HsvColor hsv = new HsvColor(color);
        hsv.setValue(MathUtils.clamp(hsv.getValue() + amount, 0, 255));
        return hsv.toRgb();
    }

    public final int getAlpha() {
        return alpha;
    }

    public final float getValue() {
        return value;
    }

    public final ArgbColor toRgb() {
        double red = value;
        double green = value;
        double blue = value;

        // Zero saturation gives a gray with every channel at value. Otherwise max is value, min is
        // value minus delta, and the degrees pick a 60-degree sector in which one channel ramps.
        // Stored hue 170 maps back to about 240 degrees, so pure blue returns as (0, 0, 255).
        if (saturation != 0) {
            double max = value;
            double delta = saturation * value / 255;
            double min = value - delta;
            // Hue back in degrees.
            double degrees = hue * 360 / 255;
            if (degrees < 60) {
                red = max;
                green = degrees * delta / 60 + min;
                blue = min;
            } else if (degrees < 120) {
                red = -(degrees - 120) * delta / 60 + min;
                green = max;
                blue = min;
            } else if (degrees < 180) {
                red = min;
                green = max;
                blue = (degrees - 120) * delta / 60 + min;
            } else if (degrees < 240) {
                red = min;
                green = -(degrees - 240) * delta / 60 + min;
                blue = max;
            } else if (degrees < 300) {
                red = (degrees - 240) * delta / 60 + min;
                green = min;
                blue = max;
            } else if (degrees <= 360) {
                red = max;
                green = min;
                blue = -(degrees - 360) * delta / 60 + min;
            } else {
                red = 0.0d;
                green = 0.0d;
                blue = 0.0d;
            }
        }
        // Each channel is clamped to 0..255 before MathUtils.toInt turns it into an int.
        return new ArgbColor(
                alpha,
                MathUtils.toInt(MathUtils.clamp(red, 0, 0xff)),
                MathUtils.toInt(MathUtils.clamp(green, 0, 0xff)),
                MathUtils.toInt(MathUtils.clamp(blue, 0, 0xff)));
    }

    public final float getSaturation() {
        return saturation;
    }

    public final void setValue(float nv) {
        value = nv;
    }

    public final float getHue() {
        return hue;
    }
}
