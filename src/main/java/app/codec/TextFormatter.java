package app.codec;

public abstract class TextFormatter {
	/**
	 * Passing true gives an XpsNamespaces1; any other value gives an IndentedFormatter.
	 */
	public static TextFormatter create(boolean no_indent) {
		if(no_indent)
			return new XpsNamespaces1();
		
		return new IndentedFormatter();
	}
	
	public abstract String getSeparator();
	
	public abstract String getSuffix();
	
	public abstract String getIndent();
	
	public abstract String getPrefix();
	
	public abstract String getFooter();
	
	public abstract String getTerminator();
	
	public abstract String getHeader();
}
