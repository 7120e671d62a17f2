package app.codec;

/**
 * 属性类，用于描述操作的属性信息。
 * 
 * 此类封装了操作相关的属性，包括属性的索引值、名称、值以及所属的操作集合。
 */
final class Attribute2 {
	/**
	 * 操作属性的值。
	 */
	private int value;
	/**
	 * 操作属性的索引值，用于标识操作属性在集合中的位置。
	 */
	private int index;
	/**
	 * 操作属性的名称。
	 */
	private String name;
	/**
	 * 操作属性的所属操作集合。
	 */
	private ActionList owner;

	/**
	 * 构造函数，用于初始化操作属性的索引值、名称和值。
	 * 
	 * @param index 操作属性的索引值。
	 * @param name  操作属性的名称。
	 * @param value 操作属性的值。
	 */
	public Attribute2(int index, String name, int value) {
		// Index, name and value have no setters. The owner stays null until setOwner.
		this.index = index;
		this.name = name;
		this.value = value;
	}

	/**
	 * 获取操作属性的值。
	 * 
	 * @return 操作属性的值。
	 */
	public final int getValue() {
		return this.value;
	}

	/**
	 * 获取操作属性的所属操作集合。
	 * 
	 * @return 操作属性的所属操作集合。
	 */
	public final ActionList getOwner() {
		return this.owner;
	}

	/**
	 * 获取操作属性的索引值。
	 * 
	 * @return 操作属性的索引值。
	 */
	public final int getIndex() {
		return this.index;
	}

	/**
	 * 获取操作属性的名称。
	 * 
	 * @return 操作属性的名称。
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * 设置操作属性的所属操作集合。
	 * 
	 * @param owner 操作属性的所属操作集合。
	 */
	public final void setOwner(ActionList owner) {
		this.owner = owner;
	}

}
