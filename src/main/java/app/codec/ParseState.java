package app.codec;

/**
 * Parsing callback. applyAttribute and addEntry report failure with ParseException2.
 */
public interface ParseState {
    public String getNamespaceURI(String name);
    public int applyAttribute(String namespace, String name, String data, String ns) throws ParseException2;
	public void addEntry(FontEntry nsId) throws ParseException2;
	public TraceElement getTraceElement();
}
