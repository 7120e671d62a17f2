package app.codec;

/**
 * A text layout session: its line cursor, the document source of its fonts and its line breaker.
 */
public interface FontTables {
  PathSink getLineCursor();
  DocumentSource getDocumentSource();
  ArrayListTransformer getLineBreaker();
}
