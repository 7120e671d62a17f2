/*
 * Writes a PDF structure tree root dictionary that links to a number tree set beforehand.
 * setParentTree must be called first, because writeContent and afterWrite both read that tree.
 */
package app.codec;

/**
 * 结构树根写入器
 */
final class StructTreeRootWriter extends ActionList {
	/** 母树 */
	private NumberTreeNode parentTree;

	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public StructTreeRootWriter(final FormFieldContext context) {
		super(context);
	}

	/**
	 * 设置母树节点
	 * @param parentTree 候选母树节点
	 */
	public final void setParentTree(final NumberTreeNode parentTree) {
		this.parentTree = parentTree;
	}

	/**
	 * 写入之后处理父节点树
	 * @param encoder 编码器
	 * @throws Exception 异常
	 */
	@Override
	protected final void afterWrite(final Codec encoder) throws Exception {
		// The parent tree is written before the base class finishes, so it is output along with
		// this dictionary.
		this.parentTree.write(encoder);
		super.afterWrite(encoder);
	}

	/**
	 * 写入内容
	 * @param writer 写入器
	 * @throws Exception 异常
	 */
	@Override
	protected final void writeContent(final PdfContentWriter writer) throws Exception {
		writer.beginDictionary();
       	writer.writeNamedText("/Type","/StructTreeRoot");
       	// ParentTreeNextKey takes the tree's limit, and ParentTree refers to the tree by its name.
       	writer.writeIntEntry("/ParentTreeNextKey", this.parentTree.getLimit());
       	writer.writeNamedText("/ParentTree", this.parentTree.getName());
       	writer.writeNameSpace("/RoleMap");
       	writer.beginDictionary();
	       	// The RoleMap maps the custom Footnote and Endnote types to the standard Note, and
	       	// Annotation to Sect.
	       	writer.writeNamedText("/Footnote", "/Note");
	       	writer.writeNamedText("/Endnote", "/Note");
	       	writer.writeNamedText("/Annotation", "/Sect");
	    writer.endDictionary();
		this.writeActions(writer);
		writer.endDictionary();
	}
}
