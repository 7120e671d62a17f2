package app.codec;

/**
 * AbstractTransformer抽象类提供了二进制转换的基本实现。
 * 这个类实现了BinaryTransform接口，并提供了一些通用的方法来处理颜色和图像的转换。
 * 它的子类需要实现具体如何转换颜色的细节。
 */
public abstract class AbstractTransformer implements BinaryTransform {
	/**
	 * 访问ColorSpec的辅助方法。
	 * 如果spec不为空，则通过resolve方法处理它。
	 *
	 * @param spec ColorSpec对象，可能为null。
	 * @throws Exception 如果resolve方法执行时出错。
	 */
	private void visitChild(ColorSpec spec) throws Exception {
		if (spec != null) {
			spec.resolve(this);
		}
	}

	/**
	 * 访问ContentNode的子节点。
	 * 主要访问ContentNode中的Bounds子节点的ColorSpec和ClipPath子节点。
	 *
	 * @param node 要访问的ContentNode对象。
	 * @throws Exception 如果访问子节点时出错。
	 */
	public void visitChildren(ContentNode node) throws Exception {
		// A missing pen or brush is skipped.
		if (node.getPen() != null) {
			visitChild(node.getPen().getBrush());
		}
		if (node.getBrush() != null) {
			visitChild(node.getBrush());
		}
	}

	/**
	 * 抽象方法，需要子类实现具体的颜色转换逻辑。
	 * @param value 要转换的ARGB颜色值。
	 * @return 转换后的ARGB颜色值。
	 */
	public abstract ArgbColor transform(ArgbColor value);

	/**
	 * 将字节数组读取为图像，对图像应用转换后重新编码。
	 * @param data 要转换的字节数组。
	 * @return 转换后的字节数组；出错时返回表示无图像的字节数组。
	 * @throws Exception 如果转换过程中发生错误。
	 */
	@Override
	public final byte[] transformBytes(byte[] data) throws Exception {
		// Any exception, including one from visit, returns the no-image bytes instead of
		// propagating. The processor is still closed first.
		try {
			ImageProcessor image = new ImageProcessor(data);
			try {
				visit(image);
				// Pending work is flushed before encoding.
				image.flushPending();
				return image.encodeBytes();
			} finally {
				image.close();
			}
		} catch (Exception e) {
			return ImageUtil.getNoImageBytes();
		}
	}

	/**
	 * 可选的方法，用于处理ImageProcessor。
	 * 在子类中可以实现特定的逻辑来处理图像。
	 *
	 * @param image ImageProcessor对象。
	 * @throws Exception 如果处理图像时出错。
	 */
	public void visit(ImageProcessor image) throws Exception {

	}
}
