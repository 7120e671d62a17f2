package app.codec;

/**
 * Access to a font's header, name and metrics tables.
 */
public interface FontTables {
  PathBuilder getHeaderTable();
  DocumentSource getNameTable();
  ArrayListTransformer getMetricsTable();
}
