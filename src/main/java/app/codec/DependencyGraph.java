/*
 * Collects Schema objects and, on resolve, builds lookup tables of their global components. Items
 * are added with addItem, which clears every table. resolve then compiles incomplete schemas,
 * resolves element references, validates each schema and finally registers elements, attributes,
 * types, groups, component map entries and identity constraints into registries keyed by qualified
 * name. The registries stay empty until resolve finishes, so they reflect the schema list only
 * after the last resolve call.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DependencyGraph {

   private boolean resolved;
   private ResourceRegistry elementRegistry;
   private ResourceRegistry attributeRegistry;
   private ResourceRegistry typeRegistry;
   private List<Schema> items;
   private ResourceRegistry attributeGroupRegistry;
   private ResourceRegistry groupRegistry;
   private ResourceRegistry sectionRegistry;
   private ResourceRegistry constraintRegistry;
   /**
    * Merged from every schema's own component map; when two schemas use the same key, the schema
    * registered later wins because HashMap.put replaces the value.
    */
   private HashMap<String, Node2> componentMap;
   private Key2 compilationId;

   public DependencyGraph() {
      this.items = new ArrayList();
      this.attributeGroupRegistry = new ResourceRegistry();
      this.groupRegistry = new ResourceRegistry();
      this.sectionRegistry = new ResourceRegistry();
      this.constraintRegistry = new ResourceRegistry();
      this.componentMap = new HashMap();
      this.compilationId = Key2.getDefault();
   }

   /**
    * Goes through the lazy getters for the element, attribute and type registries, so those three
    * are created here if they were still null.
    */
   private void clearCaches() {
      this.getElementRegistry().clear();
      this.getAttributeRegistry().clear();
      this.getTypeRegistry().clear();
      this.attributeGroupRegistry.clear();
      this.groupRegistry.clear();
      this.sectionRegistry.clear();
      this.componentMap.clear();
      this.constraintRegistry.clear();
   }

   /**
    * Created on first use because the constructor leaves this registry, the attribute registry and
    * the type registry null.
    */
   private ResourceRegistry getElementRegistry() {
      if(this.elementRegistry == null) {
         this.elementRegistry = new ResourceRegistry();
      }

      return this.elementRegistry;
   }

   /**
    * Called only at the end of resolve, after the schema has been compiled and validated, so the
    * registered objects are the finished components.
    */
   private void registerSchemaItems(Schema schema) {
      Iterator iterator = schema.getElements().values().iterator();

      while(iterator.hasNext()) {
         Element2 element = (Element2)iterator.next();
         this.getElementRegistry().add(element.getQualifiedName(), element);
      }

      iterator = schema.getGlobalAttributes().values().iterator();

      while(iterator.hasNext()) {
         SchemaAttribute attribute = (SchemaAttribute)iterator.next();
         this.getAttributeRegistry().add(attribute.getQualifiedName(), attribute);
      }

      iterator = schema.getTypes().values().iterator();

      while(iterator.hasNext()) {
         Node2 type = (Node2)iterator.next();
         this.getTypeRegistry().add(type.getQualifiedName(), type);
      }

      iterator = schema.getAttributeGroups().values().iterator();

      while(iterator.hasNext()) {
         SchemaAttributeGroup attributeGroup = (SchemaAttributeGroup)iterator.next();
         this.attributeGroupRegistry.add(attributeGroup.getQualifiedName(), attributeGroup);
      }

      iterator = schema.getGroups().values().iterator();

      while(iterator.hasNext()) {
         ComplexType group = (ComplexType)iterator.next();
         this.groupRegistry.add(group.getQualifiedName(), group);
      }

      iterator = schema.getComponentMap().entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         ((HashMap)this.componentMap).put(entry.getKey(), entry.getValue());
      }

      iterator = schema.getIdentityConstraints().values().iterator();

      while(iterator.hasNext()) {
         SchemaElement constraint = (SchemaElement)iterator.next();
         this.constraintRegistry.add(constraint.getQualifiedName(), constraint);
      }

   }

   private ResourceRegistry getTypeRegistry() {
      if(this.typeRegistry == null) {
         this.typeRegistry = new ResourceRegistry();
      }

      return this.typeRegistry;
   }

   private ResourceRegistry getAttributeRegistry() {
      if(this.attributeRegistry == null) {
         this.attributeRegistry = new ResourceRegistry();
      }

      return this.attributeRegistry;
   }

   /**
    * A null argument and a null target namespace both become "", so hasEntry(null) is true when
    * any schema has no target namespace.
    */
   public final boolean hasEntry(String namespace) {
      namespace = nullToEmpty(namespace);
      Iterator iterator = this.items.iterator();

      do {
         if(!iterator.hasNext()) {
            return false;
         }
      } while(!nullToEmpty(((Schema)iterator.next()).getTargetNamespace()).equals(namespace));

      return true;
   }

   public final Key2 getCompilationId() {
      return this.compilationId;
   }

   /**
    * Steps run in a fixed order: compile, then resolveReferences on every element, then validate,
    * then register. References are resolved only after every schema has compiled, so a reference
    * can find a component declared in another schema.
    */
   public final void resolve() throws SchemaException {
      this.clearCaches();
      // The loops iterate this copy rather than items, so they are not disturbed if items changes
      // during compile, which receives this graph.
      ArrayList schemas = new ArrayList();
      schemas.addAll(this.items);
      RelativeFileOpener opener = new RelativeFileOpener();
      ArrayList loaded = new ArrayList();
      Iterator iterator = schemas.iterator();

      while(iterator.hasNext()) {
         Schema schema = (Schema)iterator.next();
         if(!schema.isComplete()) {
            // The same opener and loaded list are shared by all schemas compiled in this call.
            schema.compile(this, opener, loaded);
         }
      }

      Iterator schemaIterator = schemas.iterator();

      Schema current;
      while(schemaIterator.hasNext()) {
         Iterator elementIterator = ((Schema)schemaIterator.next()).getElements().values().iterator();

         while(elementIterator.hasNext()) {
            ((Element2)((Node2)elementIterator.next())).resolveReferences();
         }
      }

      Iterator validateIterator = schemas.iterator();

      while(validateIterator.hasNext()) {
         current = (Schema)validateIterator.next();

         // A validation exception is printed and swallowed; the loop continues, and that schema is
         // still registered below.
         try {
            current.validate();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      validateIterator = schemas.iterator();

      while(validateIterator.hasNext()) {
         current = (Schema)validateIterator.next();
         this.registerSchemaItems(current);
      }

      this.resolved = true;
   }

   public final List<Schema> getItems() {
      return this.items;
   }

   /**
    * Adding a schema clears every registry, so lookups see nothing until resolve runs again.
    */
   public final void addItem(Schema schema) {
      this.items.add(schema);
      this.resolved = false;
      this.clearCaches();
   }

   /**
    * Compares by reference, so an equal but distinct Schema instance does not count as contained.
    */
   public final boolean containsItem(Schema schema) {
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         Schema item = (Schema)iterator.next();
         if(item == schema) {
            return true;
         }
      }

      return false;
   }

   private static String nullToEmpty(String value) {
      String result;
      if(value == null) {
         result = "";
      } else {
         result = value;
      }

      return result;
   }
}
