package app.codec;

/**
 * PDF内容流记录器
 */
public final class ContentStreamWriter extends NodeVisitor implements SchemaProvider {
	/**
	 * Prepares CloneableEvent operands before they are written to the page.
	 */
	private ImageLoader encoder;
	/**
	 * Holds the document and its current page; every write goes through it.
	 */
	private PdfDocument context;

	/**
	 * 构造函数
	 *
	 * @param output 输出通道
	 * @param settings 配置
	 * @throws Exception 异常
	 */
	public ContentStreamWriter(final ByteChannel output, final WriterSettings settings) throws Exception {
		this(new PdfDocument(output, settings));
	}

	/**
	 * 构造函数
	 * @param context PDF记录器内容
	 */
	private ContentStreamWriter(final PdfDocument context) {
		// The image loader limit is 32767 when limited size is set, otherwise 5E06.
		this.encoder = new ImageLoader(context.getOptions().getSettings().getContext(), true, context.getOptions().getSettings().isIndexed() ? 32767.0F : 5E06F);
		this.context = context;
	}

	/** 结束 */
	@Override
	public final void end() throws Exception {
		// Closes only the current page; finish() closes the whole document.
		this.context.endPage();
	}

	/**
	 * 完成记录器
	 * @throws Exception 异常
	 */
	public final void finish() throws Exception {
		this.context.close();
	}
	
	/**
	 * 写入一个操作符
	 * @param operator 操作符
	 * @throws Exception 异常
	 */
	@Override
	public final void begin(final AttributedNode operator) throws Exception {
		this.context.getCurrentPage().endGroup(operator);
	}

	/**
	 * 写入一个操作符
	 * @param operator 操作符
	 * @throws Exception 异常
	 */
	@Override
	public final void begin(final ContentNode operator) throws Exception {
		this.context.getCurrentPage().writePathPaint(operator);
	}

	/**
	 * 写入操作符
	 * @param operator 操作符
	 * @throws Exception 异常
	 */
	@Override
	public final void begin(final RangeList operator) throws Exception {
		this.context.getCurrentPage().endFigure(operator);
	}

	/**
	 * 写入一个操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final PointMeasure operand) throws Exception {
		// This operand opens a new page from its raw value; the writes that target the current
		// page depend on a page being open.
		this.context.beginPage(operand.getSize());
	}

	/**
	 * 写入一个操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final AttributedNode operand) throws Exception {
		this.context.getCurrentPage().beginGroup(operand);
	}

	/**
	 * 写入操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final StyledTextItem operand) throws Exception {
		this.context.getCurrentPage().writeText(operand);
	}

	/**
	 * 写入操作符
	 * @param operator  操作符
	 * @throws Exception 异常
	 */
	@Override
	public final void begin(final CubicBezier operator) throws Exception {
		this.context.getCurrentPage().writeCurve(operator);
	}

	/**
	 * 写入操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final ContentNode operand) throws Exception {
		this.context.getCurrentPage().writeStrokedPath(operand);
	}

	/**
	 * 写入操作符
	 * @param operator 操作符
	 * @throws Exception 异常
	 */
	@Override
	public final void begin(final StatementNode operator) throws Exception {
		this.context.getCurrentPage().endTaggedBlock(operator);
	}

	/**
	 * 写入一个操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final RangeList operand) throws Exception {
		this.context.getCurrentPage().beginFigure(operand);
	}

	/**
	 * 写入一个操作符
	 * @param operator 操作符
	 * @throws Exception 异常
	 */
	@Override
	public final void begin(final IndexedItem operator) throws Exception {
		this.context.getCurrentPage().endArtifact(operator);
	}

	/**
	 * 写入操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final PolyPath operand) throws Exception {
		this.context.getCurrentPage().writeLines(operand);
	}

	/**
	 * 写入操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final CloneableEvent operand) throws Exception {
		// Events are prepared against this writer and the image loader first, and a null result
		// writes nothing.
		final CloneableEvent ssp = operand.resolve(this, this.encoder);
		if (ssp != null) {
			this.context.getCurrentPage().drawImage(ssp);
		}
	}

	/**
	 * 写入操作数
	 * @param operand 操作数
	 */
	@Override
	public final void visit(final SymbolNode2 operand) {
		this.context.getCurrentPage().addNamedDestination(operand);
	}

	/**
	 * 写入操作数
	 * @param operand 操作数
	 */
	@Override
	public final void visit(final LabeledValue operand) {
		this.context.getCurrentPage().addOutlineItem(operand);
	}

	/**
	 * 写入操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final ArrayNode operand) throws Exception {
		// Array, text run, table and timed operands go through the document's AcroForm,
		// together with the current page.
		this.context.getAcroForm().addRichTextField(operand, this.context.getCurrentPage());
	}

	/**
	 * 写入一个操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final TextRun2 operand) throws Exception {
		this.context.getAcroForm().addTextField(operand, this.context.getCurrentPage());
	}

	/**
	 * 写入一个操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final TableRecord2 operand) throws Exception {
		this.context.getAcroForm().addComboBox(operand, this.context.getCurrentPage());
	}

	/**
	 * 写入一个操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final TimedNode operand) throws Exception {
		this.context.getAcroForm().addCheckBox(operand, this.context.getCurrentPage());
	}

	/**
	 * 写入一个操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final StatementNode operand) throws Exception {
		this.context.getCurrentPage().writeMcid(operand);
	}

	/**
	 * 写入一个操作数
	 * @param operand 操作数
	 * @throws Exception 异常
	 */
	@Override
	public final void visit(final IndexedItem operand) throws Exception {
		this.context.getCurrentPage().writeArtifact(operand);
	}

	/**
	 * 获取模式
	 * @return 返回模式
	 */
	@Override
	public final LogSink getSchema() {
		// With no settings, log output goes to a no-op logger instead of throwing.
		if (this.context.getOptions().getSettings() == null) {
			return NoOpLogger.INSTANCE;
		}
		return this.context.getOptions().getSettings().getSchema();
	}

	/**
	 * 获取PDF记录器内容
	 * @return 返回PDF记录器内容
	 */
	public final PdfDocument getDocument() {
		return this.context;
	}
}
