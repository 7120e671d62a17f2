/*
 * Turns a container's items into layout nodes. buildNodes resets the list and passes each item
 * that adapts to TextElement to addNode. addNode tokenizes the item into glyph sizings and either
 * hands each one to the last node or opens a new node for it. The last node carries over between
 * text elements, so one run can span several items.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

final class NodeListBuilder {

  private ArrayList nodes;

  private FontTables factory;

  public NodeListBuilder(FontTables factory) {
    this.factory = factory;
  }

  private void addNode(TextElement text) throws Exception {
    LayoutElement last = null;
    if (this.nodes.size() > 0) {
      ArrayList l = this.nodes;
      last = (LayoutElement)l.get(l.size() - 1);
    }
    ArrayList glyphs = (new TokenCollector(this.factory)).tokenize(text);
    for (GlyphSizing g : (ArrayList<GlyphSizing>) glyphs) {
      // A new node opens when none exists yet, when the last node has type 2, or when the glyph
      // index differs from the last node's type 0 or 1; so a type-2 node never receives a second
      // glyph.
      if (last == null || last.getType() == 2 || (
          (last.getType() == 0 && g.getGlyphIndex() != 0) || (
          last.getType() == 1 && g.getGlyphIndex() != 1))) {
        LayoutElement node;
        // Glyph index 3 also yields a ZeroItem, and any index outside 0 to 3 throws.
        switch (g.getGlyphIndex()) {
          case 0:
          case 3:
            node = new ZeroItem();
            break;
          case 1:
            node = new FixedTypeCode();
            break;
          case 2:
            node = new DoubleValue();
            break;
          default:
            throw new IllegalArgumentException();
        }
        ArrayListUtil.addReturnIndex(this.nodes, node);
        last = node;
      }
      GlyphHandler h = Adapters.<GlyphHandler>adapt(last, GlyphHandler.class);
      if (h != null)
        h.handle(g);
    }
  }

  public final ArrayList buildNodes(ContentContainer cc) throws Exception {
    this.nodes = new ArrayList();
    Iterator iterator = cc.getItems().iterator();
    while (iterator.hasNext()) {
      ResourceHolder2 node = (ResourceHolder2) iterator.next();
      TextElement text = Adapters.<TextElement>adapt(node, TextElement.class);
      if (text != null)
        addNode(text);
    }
    return this.nodes;
  }
}
