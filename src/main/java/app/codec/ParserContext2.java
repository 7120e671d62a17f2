/*
 * Bundles a host writer and a text style with helpers built from them: a walker, a font table from
 * the style's stroke, and a resource manager. All share this one context, and errors are logged
 * through the style's schema.
 */
package app.codec;

final class ParserContext2 {
  //~ Instance fields

  private ScriptWriter host;
  private TextStyle2 schema;
  private FontResourceManager resolver;
  private PaintWriter walker;
  private StandardFontTable tables;

  //~ Constructors

  ParserContext2(final ScriptWriter host, final TextStyle2 schema) {
    this.host = host;
    this.schema = schema;
    walker = new PaintWriter(this);
    tables = new StandardFontTable(schema.getStroke());
    // The resolver is created last, after walker and tables are assigned.
    resolver = new FontResourceManager(this);
  }

  //~ Methods

  //
  // Accessors
  //

  final FontResourceManager getResolver() {
    return resolver;
  }

  final void reportError(final int context, final String message) {
    schema.getSchema().log(context, 13, message);
  }

  //
  // Properties
  //

  final PaintWriter getWalker() {
    return walker;
  }

  final StandardFontTable getTables() {
    return tables;
  }

  final TextStyle2 getSchema() {
    return schema;
  }

  final ScriptWriter getHost() {
    return host;
  }
}
