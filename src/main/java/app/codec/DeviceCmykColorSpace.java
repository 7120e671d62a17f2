/*
 * Describes the DeviceCMYK color space for PDF content. It converts an ARGB color's red, green and
 * blue into four CMYK fractions, and reports the "k" operator, the "/DeviceCMYK" label and a count
 * of four components.
 */
package app.codec;

final class DeviceCmykColorSpace extends ColorSpaceModel {
    @Override
    final String convertPixels(ArgbColor value) {
        byte[] assumedCMYK = ColorUtils2.rgbToCmyk((byte) value.getRed(), (byte) value.getGreen(), (byte) value.getBlue());
        // Alpha is ignored. Each CMYK byte is masked to 0..255 and divided by 255, so 255 becomes
        // 1 and 0 stays 0.
        return StringUtils5.format("{0} {1} {2} {3}", PdfContentWriter.floatToString(((float) (assumedCMYK[0] & 255)) / 255.0f), PdfContentWriter.floatToString(((float) (assumedCMYK[1] & 255)) / 255.0f), PdfContentWriter.floatToString(((float) (assumedCMYK[2] & 255)) / 255.0f), PdfContentWriter.floatToString(((float) (assumedCMYK[3] & 255)) / 255.0f));
    }

    @Override
    final String getLabel() {
        return "/DeviceCMYK";
    }

    @Override
    final String getCode() {
        return "k";
    }

    @Override
    final String getChannelName() {
        return "K";
    }

    @Override
    final int getComponentCount() {
        return 4;
    }
}
