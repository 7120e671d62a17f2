/*
 * DeviceRGB color model with three components, using rg and RG operators and PdfContentWriter's
 * color text.
 */
package app.codec;

final class RgbColorSpace extends ColorSpaceModel {
	@Override
	final String convertPixels(ArgbColor color) {
		return PdfContentWriter.colorToString(color);
	}

	@Override
	final String getLabel() {		
		return "/DeviceRGB";
	}

	@Override
	final String getCode() {		
		return  "rg";
	}

	@Override
	final String getChannelName() {		
		return  "RG";
	}

	@Override
	final int getComponentCount() {		
		return  3;
	}
}
