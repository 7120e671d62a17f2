/*
 * Writes a PDF file to a byte channel in one forward pass through a shared IndirectObjectWriter.
 * The constructor writes the header, beginPage and endPage emit pages one at a time, and close
 * writes the structure tree root, listener output, info dictionary, catalog, fonts,
 * cross-reference table and trailer. It then signs the output when the first page got a signature
 * annotation. The document id is built from the metadata on first use and cached, so the security
 * handler and the trailer use the same bytes. Pages must alternate begin and end, and close does
 * nothing once it has completed.
 */
package app.codec;

import java.util.Objects;

public final class PdfDocument
{
	private boolean closed;
	private FormFieldContext options;
	private FontManager fontManager;
	private IndirectObjectWriter writer;
	private ListenerRegistry listeners;
	private PageWriter currentPage;
	private DocumentCatalog catalog;
	private InfoDictionaryWriter infoWriter;
	private DocumentMetadata info = new DocumentMetadata();
	private boolean closeWriter;
	/**
	 * Set only by the first beginPage, and only when the signature settings carry a document;
	 * close signs the output only when this is non-null.
	 */
	private SignatureAnnotation signatureAnnotation;
	private NodeLink structureTree;
	/**
	 * Cache for getDocumentId, null until the first call: that call comes from the first beginPage
	 * when encryption is on, and from close otherwise.
	 */
	private byte[] documentIdBytes;
	private StandardSecurityHandler securityHandler;

	private byte[] getDocumentId()
	{
		if (this.documentIdBytes != null)
		{
			return this.documentIdBytes;
		}
		
		// Joins eight metadata fields, two of them dates as UTC ISO text, into one slash-separated
		// string. It encodes that string as UTF-8 and passes all its bytes to
		// DeflateUtil.computeDigest with 8, then caches the result, so later metadata edits or
		// setInfo calls no longer change the id.
		String id = StringUtils5.format("{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}",
			this.info.getTemplateName(), this.info.getComments(), this.info.getTitleText(), this.info.getAuthor(), this.info.getCompany(),
			this.info.getTitle(), NumberText.formatDateUtcIso(this.info.getModifiedAt()), NumberText.formatDateUtcIso(this.info.getPrintedAt()));
		
		byte[] d = Charset2.getUtf8().encodeString(id);
		
		this.documentIdBytes = DeflateUtil.computeDigest(8, d, d.length);
		return this.documentIdBytes;
	}

	public final void close() throws Exception
	{
		if (this.closed)
		{
			return;
		}

		// The structure tree root is attached here, before catalog.write below writes the catalog.
		if (this.options.isTagged())
		{
			StructureTreeBuilder structureTreeBuilder = new StructureTreeBuilder(this.options);
			this.catalog.setStructTreeRoot(structureTreeBuilder.attachTree(this.structureTree));
		}

		// Listeners run first, including a signature annotation registered by beginPage; the info
		// dictionary, catalog and font updates follow.
		this.listeners.dispatch(this.writer);
		this.infoWriter.write(this.writer);
		this.catalog.write(this.writer);
		this.fontManager.updateAll(this.writer);
		PdfTrailer trailer;
		// Only with encryption on does the trailer get the security handler, which beginPage
		// created with the first page.
		if (this.options.getSettings().hasEncryption())
		{
			trailer = new PdfTrailer(this.infoWriter, this.catalog, this.securityHandler, this.getDocumentId(), this.options.getFieldNames());
		}
		else
		{
			trailer = new PdfTrailer(this.infoWriter, this.catalog, null, this.getDocumentId(), this.options.getFieldNames());
		}

		// Taken before the cross-reference section is written, so it is that section's byte
		// offset; it is narrowed to int and later passed to writeStartXref.
		int startXref = (int)this.writer.getOutput().getPosition();
		if (!this.options.isPdfA())
		{
			XrefTableWriter x = new XrefTableWriter(this.options, this.options.getFieldNames(), trailer);
			x.write(this.writer);
			PdfTrailer.writeStartXref(this.writer, startXref);
		}
		else
		{
			// PDF/A output writes a classic table by hand. With 3 segments the header is "0 3",
			// then free entry 0 with generation 65535, then one in-use entry for each of segments
			// 1 and 2: the ten-digit value of getSecond with generation 00000.
			PathBuilder3 builder = this.options.getFieldNames();
			this.writer.writeLine("xref");
			this.writer.writeNameLine("0 {0}", NumberText.formatIntPlainAlt(builder.getSegments().getCount()));
			this.writer.writeLine("0000000000 65535 f");
			for (int i = 1; i < builder.getSegments().getCount(); i++)
			{
				IntTriple2 info = (IntTriple2)builder.getSegments().get(i);
				this.writer.writeNameLine("{0} 00000 n", NumberText.formatIntTenDigits(info.getSecond()));
			}

			// The trailer dictionary follows the table, then the same startxref offset as in the
			// other branch.
			PdfContentWriter w = this.writer;
			w.writeLine("trailer");
			w.beginDictionary();
			trailer.writeTrailer(w);
			w.endDictionary();
			w.writeNewLine();
			PdfTrailer.writeStartXref(w, startXref);
		}

		this.writer.writeLine("%%EOF");

		// Signing runs after %%EOF on the finished output, using the number of the signature value
		// made in beginPage and the signature settings' document, index and parent.
		if (this.signatureAnnotation != null)
		{
			PdfSigner.sign(
				this.writer.getOutput(),
				this.signatureAnnotation.getSignatureValue().getNumber(),
				this.options.getSettings().getSignature().getDocument(),
				this.options.getSettings().getSignature().getIndex(),
				this.options.getSettings().getSignature().getParent());
		}

		if (this.closeWriter)
		{
			this.writer.flush();
		}

		// Set only after every step has succeeded; if a step throws, a later close runs all steps
		// again.
		this.closed = true;
	}

	final TreeRenderer getTreeRenderer()
	{
		return this.catalog.getOutlines();
	}

	public final void setStructureTree(NodeLink value)
	{
		this.structureTree = value;
	}

	public final DocumentMetadata getInfo()
	{
		return this.info;
	}

	public final void endPage() throws Exception
	{
		PageWriter page = this.currentPage;
		if (page == null)
		{
			throw new IllegalStateException("No page to end.");
		}

		// Coordinates are flipped before the page is written; clearing currentPage afterwards lets
		// the next beginPage proceed.
		this.currentPage.flipCoordinates();
		this.currentPage.write(this.writer);
		this.currentPage = null;
	}

	/**
	 * size packs both sizes; the width is the float whose bits are its low 32 bits. Only one page
	 * may be open at a time.
	 */
	public final void beginPage(long size) throws Exception // width, and height
	{
		float width = Float.intBitsToFloat(((int)(size)));
		float height = FloatBits.unpackY(size);

		// The open-page check runs before any page is created or added to the page tree.
		if (this.currentPage != null)
		{
			throw new IllegalStateException("Cannot start a new page while another page is not finished.");
		}

		this.currentPage = new PageWriter(this.options, width, height);
		this.catalog.getPages().addPage(this.currentPage);

		// The security handler is created and written only when the first page begins, so it is
		// emitted once and fixes the document id from the metadata present at that moment.
		if (this.options.getSettings().hasEncryption() && this.catalog.getPages().getCount() == 1)
		{
			this.securityHandler = new StandardSecurityHandler(this.options, this.getDocumentId());
			this.securityHandler.write(this.writer);
		}

		FontEntry2 h = this.options.getSettings().getSignature();
		if ((h != null) && (h.getDocument() != null) && (this.catalog.getPages().getCount() == 1))
		{
			this.signatureAnnotation = new SignatureAnnotation(this.options, FloatRectangle.EMPTY, this.currentPage.getName());
			this.currentPage.addAnnot(this.signatureAnnotation);
			// The 32000 '0' characters and the "[0 0 0 0]" byte range are written now, and close
			// passes this signature value's number to PdfSigner.sign. Signer name and contact info
			// come from the document's common-name and email attributes; reason, location and
			// signing time come from the settings' name, label and kind.
			this.signatureAnnotation.getSignatureValue().setContents(StringUtils5.repeat('0', 32000));
			this.signatureAnnotation.getSignatureValue().setFilter("Adobe.PPKMS");
			this.signatureAnnotation.getSignatureValue().setSubFilter("adbe.pkcs7.detached");
			this.signatureAnnotation.getSignatureValue().setByteRange("[0 0 0 0]");
			this.signatureAnnotation.getSignatureValue().setSignerName(h.getDocument().getAttributeValue(X500Attributes.COMMON_NAME));
			this.signatureAnnotation.getSignatureValue().setContactInfo(h.getDocument().getAttributeValue(X500Attributes.EMAIL_ADDRESS_ALIAS));
			this.signatureAnnotation.getSignatureValue().setReason(h.getName());
			this.signatureAnnotation.getSignatureValue().setLocation(h.getLabel());
			this.signatureAnnotation.getSignatureValue().setSigningTime(h.getKind());
			// As a listener it is part of the dispatch at the start of close.
			this.listeners.addListener(this.signatureAnnotation);
			this.catalog.getAcroForm().enableSignatures(this.signatureAnnotation);
		}

		// -Float.MAX_VALUE marks an unset maximum width; the first page begun while it is unset
		// sets it to that page's height, so a height of 842 gives a max width of 842.
		if (this.options.getMaxWidth() == -Float.MAX_VALUE)
		{
			this.options.setMaxWidth(height);
		}
	}

	public final void setLanguage(String language)
	{
		this.catalog.setLanguage(language);
	}

	public PdfDocument(ByteChannel stream, WriterSettings options) throws Exception
	{
		Objects.requireNonNull(stream, "stream");
		Objects.requireNonNull(options, "options");
		// Settings are validated before any helper is built or any byte is written.
		options.validate();
		// With closeWriter false, close does not flush the writer.
		this.closeWriter = false;
		this.options = new FormFieldContext(this, options);
		this.fontManager = new FontManager(this.options);
		this.writer = new IndirectObjectWriter(stream, this.options.getFieldNames());
		this.listeners = new ListenerRegistry();
		this.infoWriter = new InfoDictionaryWriter(this.options);
		this.catalog = new DocumentCatalog(this.options);
		// PDF/A output starts with a 1.4 header and then a comment line of four bytes above 127;
		// other output gets a 1.5 header.
		if (this.options.isPdfA())
		{
			this.writer.writeLine("%PDF-1.4");
			this.writer.writeRawByte((byte)'%');
			this.writer.writeRawByte((byte)0xC8);
			this.writer.writeRawByte((byte)0xC9);
			this.writer.writeRawByte((byte)0xCA);
			this.writer.writeRawByte((byte)0xCB);
			this.writer.writeLine("");
		}
		else
		{
			this.writer.writeLine("%PDF-1.5");
		}

		// When the settings' compressed flag is true, the catalog's viewer preferences get
		// display-document-title set.
		if (this.options.getSettings().getCompressed())
		{
			this.catalog.getViewerPreferences().setDisplayDocTitle();
		}
	}

	/**
	 * Replacing the metadata after the document id was computed leaves the id unchanged.
	 */
	public final void setInfo(DocumentMetadata value)
	{
		this.info = value;
	}

	public final PageTree getPages()
	{
		return this.catalog.getPages();
	}

	final AcroForm getAcroForm()
	{
		return this.catalog.getAcroForm();
	}

	final ListenerRegistry getListeners()
	{
		return this.listeners;
	}

	public final FormFieldContext getOptions()
	{
		return this.options;
	}

	public final PageWriter getCurrentPage()
	{
		return this.currentPage;
	}

	final StandardSecurityHandler getSecurityHandler()
	{
		return this.securityHandler;
	}

	final FontManager getFontManager()
	{
		return this.fontManager;
	}

	public final String getLanguage()
	{
		return this.catalog.getLanguage();
	}
}
