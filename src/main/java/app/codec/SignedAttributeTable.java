package app.codec;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public final class SignedAttributeTable implements FontLookup2 {

   private final Hashtable attributes = new Hashtable();


   private Hashtable addDefaultAttributes(Map parameters) {
      Hashtable source = this.attributes;
      Hashtable result = new Hashtable();
      Enumeration keys = source.keys();

      while(keys.hasMoreElements()) {
         Object key = keys.nextElement();
         result.put(key, source.get(key));
      }

      if(!result.containsKey(Modes.MODE_1)) {
         ObjectIdentifier attributeType = Modes.MODE_1;
         ObjectIdentifier contentType = ObjectIdentifier.getInstance(parameters.get("contentType"));
         if(contentType != null) {
            TwoPartSequence attribute = new TwoPartSequence(attributeType, new EncodedNodeSet(contentType));
            result.put(attribute.getFirst(), attribute);
         }
      }

      if(!result.containsKey(Modes.MODE_3)) {
         Date now = new Date();
         ObjectIdentifier attributeType = Modes.MODE_3;
         TwoPartSequence attribute = new TwoPartSequence(attributeType, new EncodedNodeSet(new Asn1Time(now)));
         result.put(attribute.getFirst(), attribute);
      }

      if(!result.containsKey(Modes.MODE_2)) {
         byte[] digest = (byte[])parameters.get("digest");
         ObjectIdentifier attributeType = Modes.MODE_2;
         TwoPartSequence attribute = new TwoPartSequence(attributeType, new EncodedNodeSet(new OctetStringValue(digest)));
         result.put(attribute.getFirst(), attribute);
      }

      if(!result.containsKey(Modes.MODE_6)) {
         AlgorithmIdentifier digestAlgorithm = (AlgorithmIdentifier)parameters.get("digestAlgID");
         AlgorithmIdentifier signatureAlgorithm = (AlgorithmIdentifier)parameters.get("signatureAlgID");
         ObjectIdentifier attributeType = Modes.MODE_6;
         SignatureAlgorithmId algorithms = new SignatureAlgorithmId(digestAlgorithm, signatureAlgorithm);
         TwoPartSequence attribute = new TwoPartSequence(attributeType, new EncodedNodeSet(algorithms));
         result.put(attribute.getFirst(), attribute);
      }

      return result;
   }

   @Override
   public final BindingIndex createFont(Map parameters) {
      Hashtable table = this.addDefaultAttributes(parameters);
      return new BindingIndex(table);
   }
}
