/*
 * Uses one color range two ways: visit sets it as the mask of the pending layer, and transform
 * turns any color inside the range into transparent white.
 */
package app.codec;

public final class PartVisitor extends AbstractTransformer {
	private ColorRange relationshipsTarget;

	public PartVisitor(ColorRange range) {
		this.relationshipsTarget = range;
	}

	@Override
	public final void visit(ImageProcessor visitor) {
		visitor.getPendingLayer().setMask(this.relationshipsTarget);
	}

	@Override
	public final ArgbColor transform(ArgbColor color) {
		if (this.relationshipsTarget.contains(color)) {
			return ArgbColor.transparentWhite;
		}
		return color;
	}
}
