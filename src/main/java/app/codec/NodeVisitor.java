/*
 * Base visitor whose hooks all do nothing, so a subclass overrides only the node kinds it handles.
 * It has begin hooks for six node types, visit hooks for sixteen and an end hook that takes no
 * argument. Overloads are chosen at compile time by the argument's static type. Every hook
 * declares Exception, so overrides may throw checked exceptions.
 */
package app.codec;

public class NodeVisitor
  {
    public void begin(ContentNode node) throws Exception
      {
      }

    public void begin(IndexedItem node) throws Exception
      {
      }

    public void begin(CubicBezier node) throws Exception
      {
      }

    public void begin(RangeList node) throws Exception
      {
      }

    public void begin(AttributedNode node) throws Exception
      {
      }

    public void begin(StatementNode node) throws Exception
      {
      }

    /**
     * This is the only hook that returns a value; it answers true unless it is overridden.
     */
    public boolean visit(ValueNode node) throws Exception { return true; }

    public void visit(ContentNode node) throws Exception
      {
      }

    public void visit(IndexedItem node) throws Exception
      {
      }

    public void visit(StyledTextItem node) throws Exception
      {
      }

    public void visit(PolyPath node) throws Exception
      {
      }

    public void visit(TimedNode node) throws Exception
      {
      }

    public void visit(RangeList node) throws Exception
      {
      }

    public void visit(TableRecord2 node) throws Exception
      {
      }

    public void visit(AttributedNode node) throws Exception
      {
      }

    public void visit(ArrayNode node) throws Exception
      {
      }

    public void visit(StatementNode node) throws Exception
      {
      }

    public void visit(SymbolNode2 node) throws Exception
      {
      }

    public void visit(PointMeasure node) throws Exception
      {
      }

    public void visit(LabeledValue node) throws Exception
      {
      }

    public void visit(CloneableEvent node) throws Exception
      {
      }

    public void visit(TextRun2 node) throws Exception
      {
      }

    public void end() throws Exception
      {
      }
  }
