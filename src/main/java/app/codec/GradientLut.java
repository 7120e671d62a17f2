/*
 * Builds a table of rows from a rectangle's gradient, where each row holds a position and red,
 * green and blue values in 0..1. The rows come either from explicit color stops or from the start
 * and end cap colors, blended by per-position weights. fromGradient also records the minimum and
 * maximum of each column. When the position steps between rows are uneven, it resamples the table
 * to 256 evenly spaced rows. writeSamples scales each color into a byte within its recorded range.
 */
package app.codec;

final class GradientLut {
    /**
     * Fallbacks used when the rectangle has no domain or no values; with both fallbacks the table
     * gets rows at positions 0, 1 and 1.
     */
    private static float[] defaultPositions = new float[]{0, 1};
    private static float[] defaultValues = new float[]{0, 1};

    private int bitsPerSample = 8;
    /**
     * One row per table entry: index 0 is the position and indexes 1 to 3 are red, green and blue.
     */
    private float[][] samples;
    /**
     * Holds the number of rows, not colors, because fromGradient passes the row count here.
     */
    private int channels;
    private int headerCount;
    private int bodyCount;
    /**
     * Minimum and maximum position over all rows.
     */
    private float[] startRange;
    /**
     * Minimum and maximum of red, green and blue in that order, with two entries per color.
     */
    private float[] endRange;

    private GradientLut(int channels, float[][] samples, float[] startRange, float[] endRange) {
        this.samples = samples;
        this.channels = channels;
        this.headerCount = 1;
        this.bodyCount = 3;
        this.startRange = startRange;
        this.endRange = endRange;
    }

    /**
     * Maps 0, 1 and 2 to red, green and blue scaled to 0..1, so 51 gives 0.2; any other index
     * throws.
     */
    private static float channelValue(ArgbColor color, int channel) {
        int channelValue;

        switch (channel) {
            case 0:
                channelValue = color.getRed();
                break;
            case 1:
                channelValue = color.getGreen();
                break;
            case 2:
                channelValue = color.getBlue();
                break;
            default:
                throw new IllegalArgumentException();
        }
        return (float) (channelValue / 255d);
    }

    static GradientLut fromGradient(BorderedRectangle rectangle) {
        int sampleCount;
        int stopCount;
        float[][] samples;

        ColorStop[] stops = rectangle.getStops();
        if (stops == null) {
            float[] positions = rectangle.getDomain();
            if (positions == null) {
                positions = defaultPositions;
            }

            float[] alphas = rectangle.getValues();
            if (alphas == null) {
                alphas = defaultValues;
            }

            // One row per domain position plus a final row fixed at position 1 with the end cap
            // color, so values needs at least as many entries as positions.
            stopCount = positions.length + 1;
            samples = new float[stopCount][];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = new float[4];
            }
            int j = samples.length - 1;
            samples[j][0] = 1;
            for (sampleCount = 0; sampleCount < 3; sampleCount++) {
                samples[j][sampleCount + 1] = channelValue(rectangle.getEndCap(), sampleCount);
            }
            for (sampleCount = 0; sampleCount < j; sampleCount++) {
                // A position above 1 is not copied, so that row keeps position 0.
                if (positions[sampleCount] <= 1) {
                    samples[sampleCount][0] = positions[sampleCount];
                }
                for (int channelIndex = 0; channelIndex < 3; channelIndex++) {
                    // A value of 1 gives the end cap color, 0 gives the start cap color, and 0.25
                    // lies a quarter of the way toward the end cap.
                    samples[sampleCount][channelIndex + 1] =
                            (alphas[sampleCount] * (channelValue(rectangle.getEndCap(), channelIndex)))
                                    + ((1 - alphas[sampleCount]) * channelValue(rectangle.getStartCap(), channelIndex));
                }
            }
        } else {
            stopCount = rectangle.getStops().length;

            samples = new float[stopCount][];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = new float[4];
            }

            for (sampleCount = 0; sampleCount < stopCount; sampleCount++) {
                samples[sampleCount][0] = rectangle.getStops()[sampleCount].getPosition();

                for (int channelIndex = 0; channelIndex < 3; channelIndex++) {
                    samples[sampleCount][channelIndex + 1] =
                            channelValue(
                                    rectangle.getStops()[sampleCount].getColor(),
                                    channelIndex);
                }
            }
        }

        float[] inputMin = new float[4];
        float[] inputMax = new float[4];
        for (int i = 0; i < 4; i++) {
            inputMin[i] = Float.POSITIVE_INFINITY;
            inputMax[i] = Float.NEGATIVE_INFINITY;
        }

        for (sampleCount = 0; sampleCount < stopCount; sampleCount++) {
            for (int channelIndex = 0; channelIndex < 4; channelIndex++) {
                if (inputMin[channelIndex] > samples[sampleCount][channelIndex]) {
                    inputMin[channelIndex] = samples[sampleCount][channelIndex];
                }

                if (inputMax[channelIndex] < samples[sampleCount][channelIndex]) {
                    inputMax[channelIndex] = samples[sampleCount][channelIndex];
                }
            }
        }

        // Column 0 goes to startRange and columns 1 to 3 go to endRange, so endRange[2] and
        // endRange[3] hold the green bounds.
        float[] startRange = new float[2];
        float[] endRange = new float[6];
        for (int i = 0; i < 4; i++) {
            if (i <= 0) {
                startRange[i * 2] = inputMin[i];
                startRange[(i * 2) + 1] = inputMax[i];
            } else {
                endRange[(i - 1) * 2] = inputMin[i];
                endRange[((i - 1) * 2) + 1] = inputMax[i];
            }
        }

        int[] out = new int[]{stopCount};
        float[] outputStep = new float[1];
        sampleCount = out[0];
        boolean needsResample = false;
        for (int i = 0; i <= 0; i++) {
            outputStep[i] = Float.POSITIVE_INFINITY;
        }

        // Tracks the smallest step between neighboring positions, checking column 0 only. The
        // first step just sets it, and any later step that isNearlyEqual rejects against the
        // smallest so far marks the table for resampling. Positions 0, 0.5, 1 keep their rows,
        // while 0, 0.25, 1 give steps 0.25 then 0.75 and are resampled.
        for (int sampleIndex = 1; sampleIndex < sampleCount; sampleIndex++) {
            for (int channelIndex = 0; channelIndex <= 0; channelIndex++) {
                float currentStep =
                        samples[sampleIndex][channelIndex] - samples[sampleIndex - 1][channelIndex];

                if (!MathUtils.isNearlyEqual(currentStep, outputStep[channelIndex])
                        && outputStep[channelIndex] != Float.POSITIVE_INFINITY) {
                    needsResample = true;
                }
                if (currentStep < outputStep[channelIndex]) {
                    outputStep[channelIndex] = currentStep;
                }
            }
        }

        // Unevenly spaced stops are resampled into 256 evenly spaced entries.
        if (needsResample) {
            int i;
            // The step is the position span over 256, and output positions start at the lowest
            // position. For a span of 0..1 the step is 1/256 and the last entry sits at 255/256.
            outputStep[0] = (startRange[1] - startRange[0]) / 256f;

            sampleCount = 256;
            float[][] samples2 = new float[sampleCount][];
            for (i = 0; i < sampleCount; i++) {
                samples2[i] = new float[4];
            }

            // i is the row to the left of the output position and leftIndex the row to its right.
            // i starts at -1, so the first output reads zeros for its left row, and both indices
            // only move forward.
            i = -1;
            int leftIndex = 0;
            for (int sampleIndex = 0; sampleIndex < sampleCount; sampleIndex++) {
                samples2[sampleIndex][0] = startRange[0] + (sampleIndex * outputStep[0]);

                float rightSampleValue = samples[leftIndex][0];
                float leftSampleValue = 0f;
                if (i >= 0) {
                    leftSampleValue = samples[i][0];
                }

                for (int channelIndex = 1; channelIndex < 4; channelIndex++) {
                    float rightSampleValue2 = samples[leftIndex][channelIndex];
                    float leftSampleValue2 = 0f;
                    if (i >= 0) {
                        leftSampleValue2 = samples[i][channelIndex];
                    }
                    float rightLeftDelta = (rightSampleValue - leftSampleValue);

                    // When the two bracketing rows share a position, as judged by
                    // MathUtils.isZero, the right row's color is copied instead of dividing by
                    // zero.
                    if (MathUtils.isZero(rightLeftDelta)) {
                        samples2[sampleIndex][channelIndex] = rightSampleValue2;
                    } else {
                        // Linear interpolation, clamped to the color's overall range. With rows at
                        // 0 and 0.25 whose red is 0 and 1, output 32 sits at 0.125 and gets red (1
                        // / 0.25) * 0.125 = 0.5.
                        float sampleLeftDelta = (samples2[sampleIndex][0] - leftSampleValue);
                        float rightLeftDelta2 = rightSampleValue2 - leftSampleValue2;

                        samples2[sampleIndex][channelIndex] =
                                ((rightLeftDelta2 / rightLeftDelta) * sampleLeftDelta) + leftSampleValue2;
                        if (samples2[sampleIndex][channelIndex] < endRange[(channelIndex - 1) * 2]) {
                            samples2[sampleIndex][channelIndex] = endRange[(channelIndex - 1) * 2];
                        }

                        if (samples2[sampleIndex][channelIndex]
                                > endRange[((channelIndex - 1) * 2) + 1]) {
                            samples2[sampleIndex][channelIndex] =
                                    endRange[((channelIndex - 1) * 2) + 1];
                        }
                    }
                }

                // Once the output position reaches the right row, both indices move one row on. In
                // the example above, output 64 at 0.25 gets red 1, and the pair then becomes rows
                // 1 and 2.
                if (samples2[sampleIndex][0] >= samples[leftIndex][0]) {
                    i++;
                    leftIndex++;
                }
            }

            out[0] = 256;
            samples = samples2;
        }

        sampleCount = out[0];
        return new GradientLut(sampleCount, samples, startRange, endRange);
    }

    public final int getBodyCount() {
        return bodyCount;
    }

    final float[] getStartRange() {
        return startRange;
    }

    /**
     * Only 8 bits per sample is handled; any other setting throws before anything is written.
     */
    final void writeSamples(PdfContentWriter writer) throws Exception {
        if (bitsPerSample != 8) {
            throw new UnsupportedOperationException(
                    "Only 8 bit per sample functions supported so far.");
        }
        byte[][] outs = new byte[channels][];
        int loop;
        for (loop = 0; loop < channels; loop++) {
            outs[loop] = new byte[headerCount + bodyCount];
        }

        // Each column is scaled by its own range, using 255 / (max - min), or 1 when the span is
        // zero so that a constant column maps to 0. A red value of 0.2 in the range 0..1 gives 0.2
        // * 255 = 51.
        for (loop = 0; loop < headerCount + bodyCount; loop++) {
            double min;
            double max;
            if (loop < headerCount) {
                min = startRange[loop * 2];
                max = startRange[(loop * 2) + 1];
            } else {
                min = endRange[(loop - headerCount) * 2];
                max = endRange[((loop - headerCount) * 2) + 1];
            }

            double inputScale = 1;
            double delta = max - min;
            if (!MathUtils.isZero(delta)) {
                inputScale = 255 / delta;
            }

            for (int channelIndex = 0; channelIndex < channels; channelIndex++) {
                double sample = this.samples[channelIndex][loop];
                outs[channelIndex][loop] = (byte) (int) MathUtil.rint((sample - min) * inputScale);
            }
        }

        // Only the body columns are written, with red, green and blue for row 0, then row 1, and
        // so on; the position column is not written.
        for (int channelIndex = 0; channelIndex < channels; channelIndex++) {
            for (loop = headerCount; loop < headerCount + bodyCount; loop++) {
                writer.writeRawByte(outs[channelIndex][loop]);
            }
        }
    }

    final int getChannels() {
        return channels;
    }

    public final int getHeaderCount() {
        return headerCount;
    }

    final int getBitsPerSample() {
        return bitsPerSample;
    }

    final float[] getEndRange() {
        return endRange;
    }
}
