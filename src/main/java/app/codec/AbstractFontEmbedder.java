package app.codec;

/**
 * 内容扩展或限制的基类
 */
public abstract class AbstractFontEmbedder extends Node2  {
	/** 基类型名 */
	protected QName baseTypeName;
	/** 内容粒子 */
	protected Particle particle;
	/** 解析后的基类型 */
	Object actualBaseType;
	/**
	 * 获取内容粒子
	 * @return 返回内容粒子
	 */
	public final Particle getParticle() {
		return particle;
	}
	/**
	 * 获取基类型名
	 * @return 返回基类型名
	 */
	public QName getBaseTypeName() {
		return baseTypeName;
	}
	/**
	 * 是否为扩展
	 * @return 扩展返回true，限制返回false
	 */
	public boolean isExtension() {
		// Not an extension by default; the extension subclasses override this.
		return false;
	}
}
