package app.codec;

public abstract class TextFormatter {
	/**
	 * Passing true gives an XpsNamespaces2; any other value gives an XpsNamespaces2.
	 */
	public static TextFormatter create(boolean no_indent) {
		if(no_indent)
			return new XpsNamespaces2();
		
		return new XpsNamespaces2();
	}
	
	public abstract String getSeparator();
	
	public abstract String getSuffix();
	
	public abstract String getIndent();
	
	public abstract String getPrefix();
	
	public abstract String getFooter();
	
	public abstract String getTerminator();
	
	public abstract String getHeader();
}
