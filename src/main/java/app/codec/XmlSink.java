package app.codec;

/**
 * Reporter of parse and validation problems; every method reports failures as ParseException2.
 */
public interface XmlSink {
	
	TraceElement getLocation();
	
	void reportProblem(FontEntry problem) throws ParseException2;

    void reportProblem(TraceElement location, String type, String format, Object arg, Object arg2) throws ParseException2;

    void reportError(String format, Object arg, Object arg2) throws ParseException2;

	void reportError(String message) throws ParseException2;

	void writeDoctype(String aDoctype) throws ParseException2;

}
