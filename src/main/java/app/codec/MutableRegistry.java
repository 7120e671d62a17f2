/*
 * Holds a values map, a strict flag that isEnabled reports, and a RegistryImpl descriptor that
 * dispatches to a set of NodeFactory objects. Each TypeVisitor call on the descriptor asks every
 * registered factory and returns an answer only when exactly one factory gives a non-null result.
 * No answers or several answers both yield null. Factories are kept as HashMap keys, so adding one
 * twice stores it once and the order in which they are asked is unspecified. Factories receive the
 * enclosing MutableRegistry as their owner argument.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class MutableRegistry implements Described {

   /**
    * getValues hands out this same map, so changes made by callers show up here.
    */
   private Map values = new HashMap();
   private TypeVisitor descriptor;
   private boolean strict;


   MutableRegistry(boolean strict) {
      // The descriptor gets this registry as its owner, and that owner is what createChild,
      // resolve and normalize pass on to each factory.
      this.descriptor = new MutableRegistry.RegistryImpl(this);
      this.strict = strict;
   }

   @Override
   public final boolean isEnabled() {
      return this.strict;
   }

   @Override
   public final Map getValues() {
      return this.values;
   }

   @Override
   public final TypeVisitor getDescriptor() {
      return this.descriptor;
   }

   private static final class RegistryImpl implements TypeVisitor {

      /**
       * Used as a set: factories are the keys and every value is null.
       */
      private Map entries = new HashMap();
      private Described owner;


      RegistryImpl(Described owner) {
         this.owner = owner;
      }

      // Returns the single non-null result, or null if none or more than one factory matches
      private ValueProvider selectMatch(int kind, ValueProvider parent, String name, ValueProvider[] arguments) {
         Iterator iterator = this.entries.keySet().iterator();
         ValueProvider match = null;

         while(iterator.hasNext()) {
            NodeFactory factory = (NodeFactory)iterator.next();
            ValueProvider candidate;
            // kind is fixed by the public callers: createChild passes 0 and findChild passes 1.
            switch(kind) {
            case 0:
               candidate = factory.createChild(parent, name, arguments, this.owner);
               break;
            case 1:
               candidate = factory.findChild(parent, name);
               break;
            default:
               throw new IllegalArgumentException("Parameter name: kind");
            }

            if(candidate != null) {
               if(match != null) {
                  // A second non-null answer stops the scan at once; e.g. if two of three
                  // factories both find a child, null is returned and the remaining factory is
                  // never asked.
                  return null;
               }

               match = candidate;
            }
         }

         return match;
      }

      // Returns the single non-null result, or null if none or more than one factory matches
      private ExprNode selectNode(int kind, ExprNode node) {
         Iterator iterator = this.entries.keySet().iterator();
         ExprNode match = null;

         while(iterator.hasNext()) {
            NodeFactory factory = (NodeFactory)iterator.next();
            ExprNode candidate;
            // The callers choose kind: resolve uses 0, simplify 1 and normalize 2. Only resolve
            // and normalize pass the owner along.
            switch(kind) {
            case 0:
               candidate = factory.resolve(node, this.owner);
               break;
            case 1:
               candidate = factory.simplify(node);
               break;
            case 2:
               candidate = factory.normalize(node, this.owner);
               break;
            default:
               throw new IllegalArgumentException("Parameter name: kind");
            }

            if(candidate != null) {
               if(match != null) {
                  // As in selectMatch, an ambiguous result gives null rather than either
                  // candidate.
                  return null;
               }

               match = candidate;
            }
         }

         return match;
      }

      private void addRule(NodeFactory factory) {
         this.entries.put(factory, (Object)null);
      }

      @Override
      public final ExprNode simplify(ExprNode node) {
         return this.selectNode(1, node);
      }

      @Override
      public final ExprNode normalize(ExprNode node) {
         return this.selectNode(2, node);
      }

      @Override
      public final void setFacets(NodeFactory[] factories) {
         // Each factory goes through addRule, so duplicates in the array or already registered
         // collapse into one entry.
         for(NodeFactory factory : factories) {
            this.addRule(factory);
         }

      }

      @Override
      public final ValueProvider findChild(ValueProvider parent, String name) {
         // A lookup has no arguments, so factories receive null for them.
         return this.selectMatch(1, parent, name, (ValueProvider[])null);
      }

      @Override
      public final ExprNode resolve(ExprNode node) {
         return this.selectNode(0, node);
      }

      @Override
      public final void addFacet(NodeFactory factory) {
         this.addRule(factory);
      }

      @Override
      public final void removeFacet(NodeFactory factory) {
         // Removing a factory that was never added leaves the map unchanged.
         this.entries.remove(factory);
      }

      @Override
      public final ValueProvider createChild(ValueProvider parent, String name, ValueProvider[] arguments) {
         return this.selectMatch(0, parent, name, arguments);
      }
   }
}
