/*
 * Returns one fixed namespace or relationship URI from each TextFormatter accessor, the same
 * string on every call. The accessor names do not describe the URIs, so match callers by the
 * string each accessor returns rather than by its name.
 */
package app.codec;

public final class XpsNamespaces2 extends TextFormatter
{
	@Override
	public final String getHeader()
	{
		return "http://schemas.microsoft.com/xps/2005/06/fixedrepresentation";
	}

	@Override
	public final String getFooter()
	{
		return "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
	}

	@Override
	public final String getPrefix()
	{
		return "http://schemas.microsoft.com/xps/2005/06/documentstructure";
	}

	@Override
	public final String getSuffix()
	{
		return "http://schemas.microsoft.com/xps/2005/06/required-resource";
	}

	@Override
	public final String getSeparator()
	{
		return "http://schemas.microsoft.com/xps/2005/06/restricted-font";
	}

	@Override
	public final String getTerminator()
	{
		return "http://schemas.microsoft.com/xps/2005/06/printticket";
	}

	@Override
	public final String getIndent()
	{
		return "http://schemas.microsoft.com/xps/2005/06/signature-definitions";
	}
}
