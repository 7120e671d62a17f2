package app.codec;

/**
 * 成员访问器
 */
final class MemberAccessor extends AbstractPropertyAccessor {
	/** 成员名称 */
	private String name;

	/**
	 * 默认构造函数
	 * @param segment 指定的参数段
	 * @param memberInvoker 成员调用器
	 * @param name 名字
	 */
	private MemberAccessor(final Expression segment, final BoundInvoker memberInvoker, final String name) {
		super(segment, memberInvoker, null);
		this.name = name;
	}

	/**
	 * 构造函数
	 * @param setter 指定的参数设置
	 * @param name 名字
	 */
	private MemberAccessor(final ValueProvider setter, final String name) {
		super(setter);
		this.name = name;
	}

	/**
	 * 默认构造函数
	 * @param name 名字
	 */
	private MemberAccessor(final String name) {
		this.name = name;
	}

	/**
	 * 获取访问器索引
	 * @return 返回索引值
	 */
	@Override
	final int getIndex() {
		// Fixed index of this accessor kind.
		return 19;
	}

	/**
	 * 构造一个未发现成员异常
	 * @param type 语法类型
	 * @param memberName 成员名字
	 * @return 返回异常
	 */
	private static UnexpectedStateException memberNotFound(final Class type, final String memberName) {
		return new UnexpectedStateException(StringUtils5.format("Can not get the value of member '{0}' on type '{1}'.", memberName, type));
	}

	/**
	 * 根据指定的类实例创建一个成员访问器
	 * @param source 源表达式
	 * @param name 成员名
	 * @param context 内容
	 * @return 返回访问器
	 */
	static MemberAccessor forInstance(final Expression source, final String name, final Described context) {
		// An always-null source gets a name-only accessor and no member lookup.
		if (source.isAlwaysNull()) {
			return new MemberAccessor(name);
		}

		// Lookup order: a direct field first, then a descriptor property, then the enabled check.
		final BoundInvoker memberInvoker = DataSourceBinder.createFieldAccess(source, name, context);
		if (memberInvoker != null) {
			return new MemberAccessor(source, memberInvoker, name);
		}

		final ValueProvider propertyAccessor = context.getDescriptor().findChild(source, name);
		if (propertyAccessor != null) {
			return new MemberAccessor(propertyAccessor, name);
		}

		// An unresolved member only fails when the context is disabled; otherwise a name-only
		// accessor is returned.
		if (!context.isEnabled()) {
			throw memberNotFound(source.getType(), name);
		} 
		return new MemberAccessor(name);
	}

	/**
	 * 根据指定的类创建一个成员访问器
	 * @param type 类类型
	 * @param name 成员名
	 * @param context 内容
	 * @return 返回访问器
	 */
	static MemberAccessor forClass(final Class type, final String name, final Described context) {
		// A type lookup has no fallback: an unknown member always throws.
		final BoundInvoker memberInvoker = DataSourceBinder.createTypeMember(type, name, context);
		if (memberInvoker == null) {
			throw memberNotFound(type, name);
		}
		
		// There is no source expression here, so the segment is null.
		return new MemberAccessor(null, memberInvoker, name);
	}

	/**
	 * 获取成员名字
	 * @return 返回成员
	 */
	final String getName() {
		return this.name;
	} 
}
