/*
 * Builds the attribute table for a signature from a fixed parameter map. It copies the stored
 * attributes and adds content type, signing time, message digest and algorithm protection where
 * each is absent. The parameter keys it reads are "contentType", "digest", "digestAlgID" and
 * "signatureAlgID".
 */
package app.codec;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public final class SignedAttributeTable implements FontLookup2 {

   private final Hashtable attributes = new Hashtable();


   private Hashtable addDefaultAttributes(Map parameters) {
      Hashtable source = this.attributes;
      // Writing into a fresh Hashtable leaves the stored attributes unchanged across calls.
      Hashtable result = new Hashtable();
      Enumeration keys = source.keys();

      while(keys.hasMoreElements()) {
         Object key = keys.nextElement();
         result.put(key, source.get(key));
      }

      // An existing entry for a type always wins over the default. Each default is stored under
      // its own getAttrType key.
      if(!result.containsKey(Modes.CONTENT_TYPE)) {
         ObjectIdentifier attributeType = Modes.CONTENT_TYPE;
         ObjectIdentifier contentType = ObjectIdentifier.getInstance(parameters.get("contentType"));
         // The content type is added only when ObjectIdentifier.getInstance returns a non-null
         // value; the other three defaults are always added when absent.
         if(contentType != null) {
            TwoPartSequence attribute = new TwoPartSequence(attributeType, new EncodedNodeSet(contentType));
            result.put(attribute.getAttrType(), attribute);
         }
      }

      if(!result.containsKey(Modes.SIGNING_TIME)) {
         // Uses the current clock, so two calls made at different times produce different
         // signing-time attributes.
         Date now = new Date();
         ObjectIdentifier attributeType = Modes.SIGNING_TIME;
         TwoPartSequence attribute = new TwoPartSequence(attributeType, new EncodedNodeSet(new Asn1Time(now)));
         result.put(attribute.getAttrType(), attribute);
      }

      if(!result.containsKey(Modes.MESSAGE_DIGEST)) {
         byte[] digest = (byte[])parameters.get("digest");
         ObjectIdentifier attributeType = Modes.MESSAGE_DIGEST;
         TwoPartSequence attribute = new TwoPartSequence(attributeType, new EncodedNodeSet(new OctetStringValue(digest)));
         result.put(attribute.getAttrType(), attribute);
      }

      if(!result.containsKey(Modes.ALGORITHM_PROTECTION)) {
         AlgorithmIdentifier digestAlgorithm = (AlgorithmIdentifier)parameters.get("digestAlgID");
         AlgorithmIdentifier signatureAlgorithm = (AlgorithmIdentifier)parameters.get("signatureAlgID");
         ObjectIdentifier attributeType = Modes.ALGORITHM_PROTECTION;
         SignatureAlgorithmId algorithms = new SignatureAlgorithmId(digestAlgorithm, signatureAlgorithm);
         TwoPartSequence attribute = new TwoPartSequence(attributeType, new EncodedNodeSet(algorithms));
         result.put(attribute.getAttrType(), attribute);
      }

      return result;
   }

   @Override
   public final BindingIndex getAttributes(Map parameters) {
      Hashtable table = this.addDefaultAttributes(parameters);
      return new BindingIndex(table);
   }
}
