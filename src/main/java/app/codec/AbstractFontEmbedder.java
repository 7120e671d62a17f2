package app.codec;

/**
 * 字体嵌入基类
 */
public abstract class AbstractFontEmbedder extends Node2  {
	/** 字体文件 */
	protected QName fontFile;
	/** 字体程序 */
	protected Particle fontProgram;
	/** 缓存 */
	Object cacheKey;
	/**
	 * 获取字体程序
	 * @return 返回字体节点
	 */
	public final Particle getFontProgram() {
		return fontProgram;
	}
	/**
	 * 获取字体文件
	 * @return 返回字体文件
	 */
	public QName getFontFile() {
		return fontFile;
	}
	/**
	 * 是否内嵌
	 * @return 返回true标识内嵌否则为false
	 */
	public boolean isEmbeddable() {
		// Fonts are not embeddable by default; subclasses that can embed must override this.
		return false;
	}
}
