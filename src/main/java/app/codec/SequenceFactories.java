package app.codec;

final class SequenceFactories {
   static final AsnSequence emptyIntSequence = new DerSequence2();
   static final BindingArray emptyLongSequence = new EncodedNodeSet();

   /**
    * An empty or negative size returns the shared empty instance instead of a new wrapper.
    */
   static BindingArray intSequence(NodeList2 children) {
      return children.size() <= 0 ? emptyLongSequence : new ElementArray(children);
   }

   static AsnSequence longSequence(NodeList2 children) {
      return children.size() <= 0 ? emptyIntSequence : new ChildList(children);
   }
}
