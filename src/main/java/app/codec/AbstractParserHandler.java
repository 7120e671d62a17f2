/*
 * Adds declared default attributes to elements during parsing and sends error reports to the
 * locator. hasAttributeDefaults looks up an element declaration by prefix and local name with a
 * reused key, and keeps the result in currentAttribute for the next addDefaultAttributes call,
 * which fills in the attributes the element lacks. addDefaultAttribute resolves one default's
 * namespace prefix through the locator, asks the locator to add the attribute, and records the
 * declaration at the returned index in elementStack. Each report method formats its message and
 * goes through reportError, which uses the locator's current location when none is given.
 */
package app.codec;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractParserHandler extends AbstractSecurityHandler implements ValueVisitor {
   protected static final HashMap<QualifiedName, AttributeDefinition> defaultAttributes = new HashMap<>();
   protected static final HashMap<String, SchemaResource> knownPrefixes = new HashMap<>();
   /**
    * Declaration found by the latest hasAttributeDefaults call, or null when no declaration
    * matched that name.
    */
   protected ElementDecl currentAttribute = null;
   protected ElementDecl[] attributeStack = null;
   protected int depth = 0;
   protected HashMap<QualifiedName, AttributeDefinition> defaults = null;
   /**
    * Indexed by the attribute index the locator returns. It grows on demand, and stackTop is one
    * past the highest slot written by the last addDefaultAttribute call.
    */
   protected AttributeDefinition[] elementStack = new AttributeDefinition[16];
   protected int stackTop = 0;
   protected int markIndex = -1;
   /**
    * Rewritten in place by each hasAttributeDefaults call, so no key object is allocated per
    * lookup.
    */
   protected final transient QualifiedName lookupKey = new QualifiedName((String)null, (String)null);
   final Map<QualifiedName, ElementDecl> attributeMap;
   char[] buffer = null;
   final ParserContext context;
   final ParseState locator;
   final boolean namespaceAware;
   final Map<String, SchemaResource> prefixMap;
   protected boolean pending;

   public AbstractParserHandler(ParserContext context, ParseState locator, boolean namespaceAware, Map<QualifiedName, ElementDecl> declarations, Map<String, SchemaResource> prefixMap) {
      this.context = context;
      this.locator = locator;
      this.namespaceAware = namespaceAware;
      // A null or empty declarations map becomes an immutable empty map, so later lookups need no
      // null check and simply return null.
      if(declarations != null && declarations.size() != 0) {
         this.attributeMap = declarations;
      } else {
         this.attributeMap = Collections.<QualifiedName, ElementDecl>emptyMap();
      }

      this.prefixMap = prefixMap;
      this.pending = true;
      // peekKey reads slot depth - 1, so depth must be at least 1 whenever it is called.
      this.attributeStack = new ElementDecl[16];
   }

   /**
    * Builds a problem record with this handler as its validator and hands it to the locator. A
    * null location is replaced by the locator's current location.
    */
   private void reportError(String message, TraceElement location) throws ParseException2 {
      TraceElement where = location;
      if(location == null) {
         where = this.currentLocation();
      }

      FontEntry problem = new FontEntry(where, message, 2);
      problem.setValidator(this);
      this.locator.reportProblem(problem);
   }

   @Override
   public final boolean hasAttributeDefaults(String prefix, String localName) {
      // The found declaration is stored even when it is null. addDefaultAttributes dereferences
      // it, so it must only follow a true result from hasAttributeDefaults.
      this.lookupKey.withNames(prefix, localName);
      ElementDecl declaration = this.attributeMap.get(this.lookupKey);
      this.currentAttribute = declaration;
      return declaration != null && declaration.hasDefaults();
   }

   final void reportFormatted(String pattern, Object argument) throws ParseException2 {
      // MessageFormat puts the argument in place of {0}, and single quotes in the pattern quote
      // literal text.
      this.reportError(MessageFormat.format(pattern, new Object[]{argument}), (TraceElement)null);
   }

   /**
    * Name of the top entry of attributeStack, found at depth - 1.
    */
   final QualifiedName peekKey() {
      return this.attributeStack[this.depth - 1].name;
   }

   public void markPending() {
      this.pending = true;
   }

   final void reportFormattedPair(String pattern, Object first, Object second) throws ParseException2 {
      this.reportError(MessageFormat.format(pattern, new Object[]{first, second}), (TraceElement)null);
   }

   final void report(String message) throws ParseException2 {
      this.reportError(message, (TraceElement)null);
   }

   public final boolean isNamespaceAware() {
      return this.namespaceAware;
   }

   final void reportWithLocation(String message, TraceElement location) throws ParseException2 {
      this.reportError(message, location);
   }

   final TraceElement currentLocation() {
      return this.locator.getLocation();
   }

   public abstract boolean isFinished();

   protected abstract DtdSubset newRoot();

   protected final void addDefaultAttribute(AttributeDefinition declaration) throws ParseException2 {
      // The default value is computed on each call from the locator and this handler. A null
      // result is passed to ErrorUtil.fail.
      String value = declaration.getDefaultValue(this.locator, this);
      if(value == null) {
         ErrorUtil.fail("null default attribute value");
      }

      QualifiedName name = declaration.getName();
      String prefix = name.getPrefix();
      String uri = "";
      // Only a prefixed name is resolved, so an unprefixed default keeps the empty URI. For an
      // unbound prefix the problem is reported, and if reporting returns, the attribute is added
      // with the empty URI.
      if(prefix != null && prefix.length() > 0) {
         String namespaceURI = this.locator.getNamespaceURI(prefix);
         if(namespaceURI != null && namespaceURI.length() != 0) {
            uri = namespaceURI;
         } else {
            this.reportFormattedPair("Unbound namespace prefix \"{0}\" for default attribute \"{1}\"", prefix, declaration);
         }
      }

      // A negative index means the locator added nothing, and elementStack is left as it was.
      int index = this.locator.addDefaultAttribute(name.getLocalPart(), uri, prefix, value);
      if(index >= 0) {
         while(index >= this.elementStack.length) {
            this.elementStack = (AttributeDefinition[])ArrayUtils2.growArray(this.elementStack);
         }

         // Slots skipped between the old stackTop and index are set to null. For example, with
         // stackTop 2 and index 5, slots 2 to 4 become null, slot 5 gets the declaration and
         // stackTop becomes 6.
         while(this.stackTop < index) {
            AttributeDefinition[] stack = this.elementStack;
            int slot = this.stackTop++;
            stack[slot] = null;
         }

         this.elementStack[index] = declaration;
         // When index is below the old stackTop, this lowers stackTop, so later entries count as
         // beyond the top.
         this.stackTop = index + 1;
      }

   }

   // adds the declared default values of attributes the element does not carry
   @Override
   public final void addDefaultAttributes(AttributeSink sink) throws ParseException2 {
      HashMap<String, AttributeDefinition> attributes = this.currentAttribute.attributes;
      if(attributes != null) {
         for(Map.Entry<String, AttributeDefinition> entry : attributes.entrySet()) {
            String key = entry.getKey();
            // Only keys the sink lacks get a default, and each value is computed at this point.
            // The order follows HashMap iteration and is unspecified.
            if(!sink.contains(key)) {
               sink.put(key, entry.getValue().getDefaultValue(this.locator, this));
            }
         }
      }

   }
}
