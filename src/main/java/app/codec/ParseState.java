package app.codec;

/**
 * Parsing callback for the DTD validator. addDefaultAttribute and reportProblem report failure with
 * ParseException2.
 */
public interface ParseState {
    public String getNamespaceURI(String name);
    public int addDefaultAttribute(String localName, String uri, String prefix, String value) throws ParseException2;
	public void reportProblem(FontEntry problem) throws ParseException2;
	public TraceElement getLocation();
}
