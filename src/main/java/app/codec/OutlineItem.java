/*
 * Writes one node of a PDF outline tree as a dictionary, pointing to related nodes by their names.
 * A node's children form a linked list running from first through next, and afterWrite writes each
 * of them after this node. The link fields are not set here, so they must be filled in before
 * writing. A non-root node needs a non-null parent.
 */
package app.codec;

final class OutlineItem extends PdfObject {
   @Override
   protected final void writeContent(final PdfContentWriter writer) throws Exception {
      writer.beginDictionary();

      if(root) {
         writer.writeNamedText("/Type", "/Outlines");

         if(first != null) {
            writer.writeNamedText("/First", first.getName());
         }

         if(last != null) {
            writer.writeNamedText("/Last", last.getName());
         }
      } else {
         // A missing or blank title is written as a single space, so the /Title entry is always
         // present.
         writer.writeOptionalString("/Title", title != null && StringUtils4.isNotBlank(title.getText()) ? title.getText() : " ");
         
         writer.writeNamedText("/Parent", parent.getName());
   
         if(prev != null) {
            writer.writeNamedText("/Prev", prev.getName());
         }
   
         if(next != null) {
            writer.writeNamedText("/Next", next.getName());
         }
   
         if(first != null) {
            writer.writeNamedText("/First", first.getName());
         }
   
         if(last != null) {
            writer.writeNamedText("/Last", last.getName());
         }
   
         if(first != null) {
            // Only direct children are counted, by walking the next chain. For example, a closed
            // item with three children gets /Count -3.
            int count = 0;
   
            for(OutlineItem item = first; item != null; item = item.next) {
               count++;
            }
   
            // a closed outline item stores its child count as negative
            writer.writeIntEntry("/Count", !open ? -count : count);
         }
   
         // The /Dest key is written raw, and the style then writes its value.
         if(title != null && title.getStyle() != null) {
            writer.writeRawString("/Dest");
            title.getStyle().writeTo(writer);
         }
      }
      
      writer.endDictionary();
   }

   @Override
   protected final void afterWrite(final Codec codec) throws Exception {
      // Children are written in list order, first to last.
      for(OutlineItem item = first; item != null; item = item.next) {
         item.write(codec);
      }
   }

   OutlineItem(FormFieldContext form, TextEntry title, boolean open, boolean root) {
      super(form);
      this.title = title;
      this.open = open;
      this.root = root;
   }

   OutlineItem parent;
   OutlineItem last;
   OutlineItem prev;
   OutlineItem next;
   OutlineItem first;
   private TextEntry title;
   private boolean open;
   private boolean root;
}
