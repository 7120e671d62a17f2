package app.codec;

/**
 * 名称解析器
 */
public abstract class NameResolver {
	/**
	 * 获取名字
	 * @return 返回名字
	 */
	public abstract String getName();

	/**
	 * 描述一个命名空间
	 * @param name 指定名字
	 * @return 返回命名空间
	 */
	public abstract String describe(QualifiedName name);

	/**
	 * 解析代理
	 * @return 返回另一个解析器
	 */
	public abstract NameResolver getDelegate();
}
