/*
 * Models a schema type that may derive from a base type, and maps built-in XML Schema and XPath
 * datatype names to their SimpleType constants. resolveBase reports the base as the linked
 * SchemaType or, lacking one, the stored simple type, with the anyType singleton from ComplexType3
 * ending the chain. hasCycle walks the same baseType links and marks each type with the resolving
 * flag while it is on the walk, so meeting a type whose flag is still set means the chain loops
 * back on itself.
 */
package app.codec;

/**
 * Type definition with an optional base. definitionName starts as anyType's name and is what
 * getQualifiedName returns.
 */
public class SchemaType extends Node2 {
   protected int derivedBy;
   private int flags;
   /**
    * Resolved base link; when null, resolveBase falls back to simpleType.
    */
   SchemaType baseType;
   BuiltinTypes simpleType;
   /**
    * Set only while hasCycle is visiting this type; a second visit that sees it true signals a
    * loop.
    */
   boolean resolving;
   QName baseTypeName;
   QName definitionName;

   public SchemaType() {
      this.definitionName = QName.ANY_TYPE;
   }

   /**
    * Matches on the namespace URI first, then on the exact, case-sensitive local part. The XPath
    * datatypes namespace recognises four names and the XML Schema namespace the built-in list
    * below; any other namespace or unknown local name yields null, so callers must treat null as
    * not built in. Example: xs:int returns SimpleType.INT, while xs:Int returns null.
    */
   public static SimpleType builtinFor(QName qname) {
      if("http://www.w3.org/2003/11/xpath-datatypes".equals(qname.getNamespaceUri())) {
         if("untypedAtomic".equals(qname.getLocalPart())) {
            return SimpleType.UNTYPED_ATOMIC;
         } else if("anyAtomicType".equals(qname.getLocalPart())) {
            return SimpleType.ANY_ATOMIC_TYPE;
         } else if("yearMonthDuration".equals(qname.getLocalPart())) {
            return SimpleType.YEAR_MONTH_DURATION;
         } else {
            return "dayTimeDuration".equals(qname.getLocalPart())?SimpleType.DAY_TIME_DURATION:null;
         }
      } else if(!qname.getNamespaceUri().equals("http://www.w3.org/2001/XMLSchema")) {
         return null;
      } else if("anySimpleType".equals(qname.getLocalPart())) {
         return SimpleType.ANY_SIMPLE_TYPE;
      } else if("string".equals(qname.getLocalPart())) {
         return SimpleType.STRING;
      } else if("boolean".equals(qname.getLocalPart())) {
         return SimpleType.BOOLEAN;
      } else if("decimal".equals(qname.getLocalPart())) {
         return SimpleType.DECIMAL;
      } else if("float".equals(qname.getLocalPart())) {
         return SimpleType.FLOAT;
      } else if("double".equals(qname.getLocalPart())) {
         return SimpleType.DOUBLE;
      } else if("duration".equals(qname.getLocalPart())) {
         return SimpleType.DURATION;
      } else if("dateTime".equals(qname.getLocalPart())) {
         return SimpleType.DATE_TIME;
      } else if("time".equals(qname.getLocalPart())) {
         return SimpleType.TIME;
      } else if("date".equals(qname.getLocalPart())) {
         return SimpleType.DATE;
      } else if("gYearMonth".equals(qname.getLocalPart())) {
         return SimpleType.G_YEAR_MONTH;
      } else if("gYear".equals(qname.getLocalPart())) {
         return SimpleType.G_YEAR;
      } else if("gMonthDay".equals(qname.getLocalPart())) {
         return SimpleType.G_MONTH_DAY;
      } else if("gDay".equals(qname.getLocalPart())) {
         return SimpleType.G_DAY;
      } else if("gMonth".equals(qname.getLocalPart())) {
         return SimpleType.G_MONTH;
      } else if("hexBinary".equals(qname.getLocalPart())) {
         return SimpleType.HEX_BINARY;
      } else if("base64Binary".equals(qname.getLocalPart())) {
         return SimpleType.BASE64_BINARY;
      } else if("anyURI".equals(qname.getLocalPart())) {
         return SimpleType.ANY_URI;
      } else if("QName".equals(qname.getLocalPart())) {
         return SimpleType.QNAME;
      } else if("NOTATION".equals(qname.getLocalPart())) {
         return SimpleType.NOTATION;
      } else if("normalizedString".equals(qname.getLocalPart())) {
         return SimpleType.NORMALIZED_STRING;
      } else if("token".equals(qname.getLocalPart())) {
         return SimpleType.TOKEN;
      } else if("language".equals(qname.getLocalPart())) {
         return SimpleType.LANGUAGE;
      } else if("NMTOKEN".equals(qname.getLocalPart())) {
         return SimpleType.NMTOKEN;
      } else if("NMTOKENS".equals(qname.getLocalPart())) {
         return SimpleType.NMTOKENS;
      } else if("Name".equals(qname.getLocalPart())) {
         return SimpleType.NAME;
      } else if("NCName".equals(qname.getLocalPart())) {
         return SimpleType.NCNAME;
      } else if("ID".equals(qname.getLocalPart())) {
         return SimpleType.ID;
      } else if("IDREF".equals(qname.getLocalPart())) {
         return SimpleType.IDREF;
      } else if("IDREFS".equals(qname.getLocalPart())) {
         return SimpleType.IDREFS;
      } else if("ENTITY".equals(qname.getLocalPart())) {
         return SimpleType.ENTITY;
      } else if("ENTITIES".equals(qname.getLocalPart())) {
         return SimpleType.ENTITIES;
      } else if("integer".equals(qname.getLocalPart())) {
         return SimpleType.INTEGER;
      } else if("nonPositiveInteger".equals(qname.getLocalPart())) {
         return SimpleType.NON_POSITIVE_INTEGER;
      } else if("negativeInteger".equals(qname.getLocalPart())) {
         return SimpleType.NEGATIVE_INTEGER;
      } else if("long".equals(qname.getLocalPart())) {
         return SimpleType.LONG;
      } else if("int".equals(qname.getLocalPart())) {
         return SimpleType.INT;
      } else if("short".equals(qname.getLocalPart())) {
         return SimpleType.SHORT;
      } else if("byte".equals(qname.getLocalPart())) {
         return SimpleType.BYTE;
      } else if("nonNegativeInteger".equals(qname.getLocalPart())) {
         return SimpleType.NON_NEGATIVE_INTEGER;
      } else if("positiveInteger".equals(qname.getLocalPart())) {
         return SimpleType.POSITIVE_INTEGER;
      } else if("unsignedLong".equals(qname.getLocalPart())) {
         return SimpleType.UNSIGNED_LONG;
      } else if("unsignedInt".equals(qname.getLocalPart())) {
         return SimpleType.UNSIGNED_INT;
      } else if("unsignedShort".equals(qname.getLocalPart())) {
         return SimpleType.UNSIGNED_SHORT;
      } else {
         return "unsignedByte".equals(qname.getLocalPart())?SimpleType.UNSIGNED_BYTE:null;
      }
   }

   /**
    * Returns Object because the result is either a SchemaType base or a BuiltinTypes simple type;
    * null means there is no base.
    */
   public final Object resolveBase() {
      SchemaType base = this.baseType;
      if(base != null) {
         return base;
      } else {
         BuiltinTypes type = null;

         // A SchemaException from the anyType lookup leaves type null, so the method returns null
         // and does not propagate the error.
         try {
            // anyType is the root of derivation, so it reports no base even when simpleType is
            // set.
            if(this == ComplexType3.getAnyType()) {
               return null;
            }

            type = this.simpleType;
         } catch (SchemaException e) {
            // lookup failed: no simple type to report
         }

         return type;
      }
   }

   /**
    * Depth-first along baseType links. Example: A based on B and B based on A: A sets its flag and
    * recurses into B, B recurses into A, A sees its flag set and is not anyType, so true comes
    * back and both flags are cleared on the way out. Reaching anyType a second time counts as no
    * cycle.
    */
   final boolean hasCycle() throws SchemaException {
      if(this.resolving) {
         return this != ComplexType3.getAnyType();
      } else {
         // The mark must be set before recursing so that a path returning here is detected.
         this.resolving = true;
         SchemaType base = this.baseType;
         // Limits the recursion to SchemaType bases; a null base also fails instanceof and ends
         // the walk.
         if(!(base instanceof SchemaType)) {
            base = null;
         }

         boolean result = false;
         if(base != null) {
            result = base.hasCycle();
         }

         // Clearing the mark lets later calls, and other chains that share this type, walk it
         // again without reporting a false cycle.
         this.resolving = false;
         return result;
      }
   }

   public final int getFlags() {
      return this.flags;
   }

   /**
    * Replaces the whole flag word; existing bits are not merged.
    */
   public final void setFlags(int flags) {
      this.flags = flags;
   }

   public final int getDerivedBy() {
      return this.derivedBy;
   }

   @Override
   public final QName getQualifiedName() {
      return this.definitionName;
   }
}
