package app.codec;

/**
 * 字符类型描述符
 */
public final class TypeDescriptor extends StringDescriptor {
	/**
	 * 获取标签
	 * @return 返回结构类型
	 */
	@Override
	public final int getTypeCode() {
		return StructureType.QNAME;
	}

	/**
	 * 获取值类
	 * @return 返回类型
	 */
	@Override
	public final Class getValueClass() {
		// Values handled by this descriptor are QName instances.
		return QName.class;
	}
	/**
	 * 获取标识
	 * @return 返回标识
	 */
	@Override
	public final int getTokenizedType() {
		return 10;
	}
}
