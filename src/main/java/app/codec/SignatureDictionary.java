/*
 * Collects the entries of a PDF signature dictionary through setters and writes them in one fixed
 * order when writeContent runs.
 */
package app.codec;

final class SignatureDictionary extends PdfObject
{
	private String filter;
	private String subFilter;
	private String contactInfo;
	private String location;
	private String reason;
	private String signerName;
	private CalendarDate signingTime;
	private String byteRange;
	private String contents;

	public SignatureDictionary(final FormFieldContext context)
	{
		super(context);
		// This stays the /M value until setSigningTime replaces it.
		this.signingTime = CalendarDate.minValue;
	}

	public final void setFilter(final String filter)
	{
		this.filter = filter;
	}

	@Override
	protected final void writeContent(final PdfContentWriter contentWriter) throws Exception
	{
		// ByteRange, Contents, Filter and SubFilter are written whatever their field values, so
		// those fields need setting before writing. The four optional strings go through
		// writeOptionalString.
		contentWriter.beginDictionary();
		contentWriter.writeNamedText("/ByteRange", StringUtils5.padRight30(this.byteRange));
		// Contents is wrapped as a PDF hex string, written as "<" + contents + ">".
		contentWriter.writeNamedText("/Contents", StringUtils5.format("<{0}>", this.contents));
		contentWriter.writeNamedText("/Type", "/Sig");
		// Filter and SubFilter gain a leading slash to become PDF names, so a filter X is written
		// as /X.
		contentWriter.writeNamedText("/Filter", StringUtils5.format("/{0}", this.filter));
		contentWriter.writeNamedText("/SubFilter", StringUtils5.format("/{0}", this.subFilter));
		contentWriter.writeOptionalString("/ContactInfo", this.contactInfo);
		contentWriter.writeOptionalString("/Location", this.location);
		contentWriter.writeOptionalString("/Reason", this.reason);
		contentWriter.writeOptionalString("/Name", this.signerName);
		// /M is written only when no timestamp server is configured.
		if (this.getDocument().getSettings().getSignature().getParent() == null)
			contentWriter.writeColorEntry("/M", this.signingTime);
		contentWriter.endDictionary();
	}

	public final void setReason(final String reason)
	{
		this.reason = reason;
	}

	public final void setSigningTime(final CalendarDate signingTime)
	{
		this.signingTime = signingTime;
	}

	public final void setLocation(final String location)
	{
		this.location = location;
	}

	public final void setByteRange(final String byteRange)
	{
		this.byteRange = byteRange;
	}

	public final void setSubFilter(final String subfilter)
	{
		this.subFilter = subfilter;
	}

	public final void setContents(final String contents)
	{
		this.contents = contents;
	}

	public final void setSignerName(final String signerName)
	{
		this.signerName = signerName;
	}

	public final void setContactInfo(final String contactInfo)
	{
		this.contactInfo = contactInfo;
	}
}
