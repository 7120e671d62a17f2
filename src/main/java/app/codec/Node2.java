package app.codec;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据结构中的一个节点表示类
 * 
 * 该类保存与节点相关的信息，如节点的名称、标签、父节点、匿名类型、
 * 属性以及子节点列表等。
 */
public abstract class Node2 {
	/**
	 * 节点的名称
	 */
	private String name;

	/**
	 * 节点的标签
	 */
	private String label;

	/**
	 * 节点的具体值
	 */
	protected Node2 value;

	/**
	 * 节点的类型
	 */
	protected Key2 kind;

	/**
	 * 内联定义的匿名类型
	 */
	private Node2 inlineType;

	/**
	 * 父节点
	 */
	private Node2 parent;

	/**
	 * 节点的模式
	 */
	private Key2 mode;

	/**
	 * 节点的层级
	 */
	protected int level;

	/**
	 * block 属性的值
	 */
	private int blockValue;

	/**
	 * 节点属性
	 */
	private Map<String, String> attributes = new HashMap<String, String>();

	/**
	 * 节点的子节点列表
	 */
	private PdfObjectList children = new PdfObjectList();

	/**
	 * 节点是否启用
	 */
	public boolean enabled;

	/**
	 * 节点是否必需
	 */
	protected boolean required;

	/**
	 * 节点是否可选
	 */
	protected boolean optional;

	/**
	 * 节点的注释（xs:annotation）
	 */
	private SchemaElement2 annotation;

	/**
	 * 是否声明为抽象（abstract 属性）
	 */
	protected boolean declaredAbstract;

	/**
	 * final 属性的值，默认为256
	 */
	private int finalValue = 256;

	/**
	 * 由标签生成的名称缓存
	 */
	protected QName cache;

	/**
	 * 获取当前节点的名称
	 * 
	 * @return 节点名称
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 设置内联定义的匿名类型
	 * 
	 * @param type 匿名类型
	 */
	public final void setInlineType(Node2 type) {
		this.inlineType = type;
	}

	/**
	 * 设置节点的注释（xs:annotation）
	 * 
	 * @param annotation 注释对象
	 */
	public final void setAnnotation(SchemaElement2 annotation) {
		this.annotation = annotation;
	}

	/**
	 * 设置 block 属性的值
	 * 
	 * @param blockValue block 值
	 */
	public final void setBlockValue(int blockValue) {
		this.blockValue = blockValue;
	}

	/**
	 * 获取 final 属性的值
	 * 
	 * @return final 值
	 */
	public final int getFinalValue() {
		return finalValue;
	}

	/**
	 * 获取节点的属性
	 * 
	 * @return 属性映射
	 */
	public final Map<String, String> getAttributes() {
		// This returns the live map, so changes by callers alter this node.
		return attributes;
	}

	/**
	 * 设置父节点
	 * 
	 * @param parent 父节点
	 */
	public void setParent(Node2 parent) {
		// Only this link is set; the parent's children are not updated.
		this.parent = parent;
	}

	/**
	 * 获取子节点列表
	 * 
	 * @return 子节点列表
	 */
	public final PdfObjectList getChildren() {
		// This returns the live list itself.
		return children;
	}

	/**
	 * 添加节点属性，已存在的属性不会被覆盖
	 * 
	 * @param str   属性名
	 * @param value 属性值
	 */
	public final void addAttribute(String str, String value) {
		// A key already mapped, even to null, keeps its old value.
		if (!attributes.containsKey(str)) {
			attributes.put(str, value);
		}
	}

	/**
	 * 获取父节点
	 * 
	 * @return 父节点
	 */
	public final Node2 getParent() {
		return parent;
	}

	/**
	 * 设置是否声明为抽象
	 * 
	 * @param declaredAbstract 是否抽象
	 */
	public final void setDeclaredAbstract(boolean declaredAbstract) {
		this.declaredAbstract = declaredAbstract;
	}

	/**
	 * 获取节点的注释（xs:annotation）
	 * 
	 * @return 注释对象
	 */
	public final SchemaElement2 getAnnotation() {
		return annotation;
	}

	/**
	 * 获取 block 属性的值
	 * 
	 * @return block 值
	 */
	public final int getBlockValue() {
		return blockValue;
	}

	/**
	 * 获取节点的模式
	 * 
	 * @return 模式
	 */
	public final Key2 getMode() {
		return mode;
	}

	/**
	 * 设置 final 属性的值
	 * 
	 * @param finalValue final 值
	 */
	public final void setFinalValue(int finalValue) {
		// No range check is made; the default is 256.
		this.finalValue = finalValue;
	}

	/**
	 * 设置节点的名称
	 * 
	 * @param name 节点名称
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * 编译节点，默认实现返回0
	 * 
	 * @param schema 方案
	 * @return 错误数
	 */
	public int compile(Schema schema) {
		// Subclasses override this; the default compiles nothing.
		return 0;
	}

	public int validate(Schema schema) throws Exception {
		return 0;
	}

	/**
	 * 获取节点的值
	 * 
	 * @return 节点值
	 */
	public final Object getValue() {
		return value;
	}

	/**
	 * 获取节点的标签
	 * 
	 * @return 标签
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * 获取内联定义的匿名类型
	 * 
	 * @return 匿名类型
	 */
	public final Node2 getInlineType() {
		return inlineType;
	}

	/**
	 * 获取节点的缓存名称，首次调用时由标签创建
	 * 
	 * @return 缓存名称
	 */
	public QName getQualifiedName() {
		// Built once from the label. A later setLabel does not refresh it.
		if (cache == null) {
			cache = new QName(this.label);
		}
		return this.cache;
	}

	/**
	 * 设置节点的标签
	 * 
	 * @param label 标签
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 判断节点是否为特定的类型
	 * 
	 * @param type 类型
	 * @return 是否为指定类型
	 */
	public final boolean isKind(Key2 type) {
		// This compares references, not equals.
		return this.kind == type;
	}

	/**
	 * 判断节点是否可选
	 * 
	 * @return 是否可选
	 */
	public final boolean isOptional() {
		return optional;
	}

	/**
	 * 设置节点的模式
	 * 
	 * @param mode 模式
	 */
	public final void setMode(Key2 mode) {
		this.mode = mode;
	}

	/**
	 * 设置节点的值
	 * 
	 * @param value 节点值
	 */
	public final void setValue(Node2 value) {
		this.value = value;
	}
}
