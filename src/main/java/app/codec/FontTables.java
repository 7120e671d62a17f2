package app.codec;

/**
 * Access to a font's header, name and metrics tables.
 */
public interface FontTables {
  PathSink getHeaderTable();
  DocumentSource getNameTable();
  ArrayListTransformer getMetricsTable();
}
