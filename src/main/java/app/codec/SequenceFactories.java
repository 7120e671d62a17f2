/*
 * Builds ASN sequences and sets from child nodes. An empty child list returns a single shared
 * instance instead of a new wrapper.
 */
package app.codec;

final class SequenceFactories {
   static final AsnSequence emptySequence = new DerSequence2();
   static final BindingArray emptySet = new EncodedNodeSet();

   static BindingArray createSet(NodeList2 children) {
      return children.size() <= 0 ? emptySet : new ElementArray(children);
   }

   static AsnSequence createSequence(NodeList2 children) {
      return children.size() <= 0 ? emptySequence : new ChildList(children);
   }
}
