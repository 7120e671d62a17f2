/*
 * Reads an XML Schema document from a pull parser into a tree of component nodes, then compiles it
 * into per-kind registries that lookups share through a DependencyGraph. readSchema builds the
 * schema, keeping include, import and redefine nodes apart from the top-level components. compile
 * empties the registries and queues the components in pending. It then resolves each include by
 * loading or picking the referenced schema and merging its nodes into pending, and registers each
 * node whose compile reports no errors. validate walks the registries that compile filled and adds
 * its errors to the same level counter.
 */
package app.codec;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Schema extends Node2 {
  private int attributeFormDefault;
  private int blockDefault;
  private ResourceRegistry attributeGroups;
  private ResourceRegistry attributes;
  /**
   * Anchor directory for included locations when they become file paths, and the base handed to
   * the resolver.
   */
  private String baseUri;
  /**
   * Graph of schemas searched by the find methods; compile sets it and include resolution copies
   * it into each schema it loads or picks.
   */
  private DependencyGraph context;
  private boolean complete;
  private Map<String, Node2> componentMap;
  private int elementFormDefault;
  private ResourceRegistry elements;
  private int finalDefault;
  private ResourceRegistry groups;
  private ResourceRegistry identityConstraints;
  /**
   * Include, import and redefine nodes in document order, held apart from the children so compile
   * can resolve them after queuing the components.
   */
  private PdfObjectList includes;
  private Map<String, String> namespacePrefixes;
  private ResourceRegistry notations;
  private ResourceRegistry keys;
  /**
   * Work queue of nodes to compile, cleared and refilled by compile; nodes of included schemas and
   * queued redefine children are appended to it.
   */
  private PdfObjectList pending;
  private String targetNamespace;
  /**
   * Set when an include has a location but no stream is obtained, which also happens when no
   * resolver is passed; nothing here clears it.
   */
  private boolean unresolvedImport;
  private ResourceRegistry types;
  /**
   * Set to true only by validate, when the error total is zero.
   */
  private boolean valid;
  private String version;

  public Schema() {
    // Derivation defaults start at 256 and form defaults at 0; readSchema overwrites them when the
    // schema element carries the matching attributes.
    this.blockDefault = 256;
    this.componentMap = new HashMap();
    this.finalDefault = 256;
    this.includes = new PdfObjectList();
    this.pending = new PdfObjectList();
    this.attributeFormDefault = 0;
    this.elementFormDefault = 0;
    this.attributeGroups = new ResourceRegistry();
    this.attributes = new ResourceRegistry();
    this.elements = new ResourceRegistry();
    this.groups = new ResourceRegistry();
    this.identityConstraints = new ResourceRegistry();
    this.notations = new ResourceRegistry();
    this.types = new ResourceRegistry();
    this.keys = new ResourceRegistry();
    this.namespacePrefixes = new HashMap();
    this.valid = false;
  }

  /**
   * Points each top-level component and each include node back at this schema; compile calls it so
   * that children added by earlier merges also get this parent.
   */
  private void bindComponents() {
    int i;
    for (i = 0; i < this.getChildren().getCount(); ++i) {
      this.getChildren().getObject(i).setParent(this);
    }

    for (i = 0; i < this.includes.getCount(); ++i) {
      this.includes.getObject(i).setParent(this);
    }

  }

  /**
   * Flattens an included schema into this one. The other schema first resolves its own includes,
   * sharing holders so that a location already read anywhere in the chain is skipped. Its pending
   * nodes are then copied into target. Its children that are not yet in target go both into target
   * and into this schema's children, so a child already queued is not queued twice.
   */
  private void mergeIncludes(Schema other, PdfObjectList target, List<LabelHolder2> holders, ObjectResolver resolver, DependencyGraph graph) throws SchemaException, ParseException2 {
    Iterator iterator = other.includes.iterator();

    Node2 node;
    while (iterator.hasNext()) {
      node = (Node2) iterator.next();
      other.resolveInclude(holders, resolver, (ElementWithParent) node, graph);
    }

    iterator = other.pending.iterator();

    while (iterator.hasNext()) {
      node = (Node2) iterator.next();
      target.addObject(node);
    }

    iterator = other.getChildren().iterator();

    while (iterator.hasNext()) {
      node = (Node2) iterator.next();
      if (!target.containsObject(node)) {
        target.addObject(node);
        this.getChildren().addObject(node);
      }
    }

  }

  /**
   * Loads or picks the schema behind one include, import or redefine node and merges it into
   * pending. It returns with no change for null, for a non-import without a location, for a
   * location already in holders, and for the namespace mismatches checked below.
   */
  private void resolveInclude(List<LabelHolder2> holders, ObjectResolver resolver, ElementWithParent include, DependencyGraph graph) throws ParseException2, SchemaException {
    if (include == null) {
      return;
    }

    boolean isImport = include instanceof XmlSchema;
    PullParser reader = null;
    Schema included = null;
    XmlSchema schemaImport;
    if (isImport) {
      schemaImport = (XmlSchema) include;
    } else {
      schemaImport = null;
    }

    if (include.getSchemaLocation() == null && schemaImport == null) {
      return;
    }

    if (include.getSchemaLocation() != null) {
      InputStream stream;
      if (resolver != null) {
        String location = include.getSchemaLocation();
        for (LabelHolder2 holder : holders) {
          // Locations are compared as exact strings against every label recorded in this compile
          // chain.
          if (holder.getLabel().equals(location)) {
            return;
          }
        }

        // Recorded before resolving, so a location that fails is not tried again by later includes
        // that share this list.
        holders.add(new LabelHolder2(location));

        try {
          // A resolver failure is caught and treated like a missing stream, which sets
          // unresolvedImport below.
          stream = (InputStream) resolver.resolve(location, this.baseUri);
        } catch (Exception e) {
          String message = "Could not resolve schema location URI: " + location;
          stream = null;
        }
      } else {
        stream = null;
      }

      XsdSchema redefine = null;
      if (include instanceof XsdSchema) {
        redefine = (XsdSchema) include;
      }

      // Redefine children are marked and queued before the stream is checked, so they reach
      // pending even when the location cannot be opened; only SchemaType, ComplexType and
      // SchemaAttributeGroup children are queued.
      if (redefine != null) {
        for (int i = 0; i < redefine.getChildren().getCount(); ++i) {
          Node2 child = redefine.getChildren().getObject(i);
          child.required = true;
          child.enabled = true;
          if (child instanceof SchemaType || child instanceof ComplexType || child instanceof SchemaAttributeGroup) {
            this.pending.addObject(child);
          }
        }
      }

      if (stream == null) {
        this.unresolvedImport = true;
        return;
      }

      try {
        reader = XmlReaderFactory.newInstance().createReader(stream);
        // Moves one event forward before readSchema inspects the current event.
        if (reader.hasNext()) {
          reader.next();
        }

        included = readSchema(reader);
      } catch (Throwable e) {
        // The reader is closed on any failure before the throwable is rethrown to the caller.
        if (reader != null) {
          reader.close();
        }

        throw e;
      }

      reader.close();
      // The included schema's base is the file its location resolved to, so its own relative
      // locations resolve beside it.
      included.baseUri = new File(new File(this.baseUri).getParentFile(), include.getSchemaLocation()).getPath();
      // The loaded schema shares this schema's graph, so its lookups search the same set of
      // schemas.
      included.context = this.context;
      included.bindComponents();
      include.setSchema(included);
    }

    if (schemaImport != null) {
      // An import with neither a loaded schema nor a location takes the first schema in the graph
      // whose targetNamespace equals the imported namespace; two nulls count as equal.
      if (include.getSchema() == null && include.getSchemaLocation() == null) {
        for (Schema candidate : graph.getItems()) {
          if (!Objects.equals(candidate.targetNamespace, schemaImport.getNamespace())) {
            continue;
          }

          candidate.context = this.context;
          candidate.bindComponents();
          include.setSchema(candidate);
          included = candidate;
          break;
        }

        // No schema in the graph matched, so the import contributes nothing.
        if (included == null) {
          return;
        }
      } else if (included != null) {
        // A loaded import is dropped when it has this schema's namespace, or when its namespace
        // differs from the one the import declares; importing namespace a from a file that
        // declares b merges nothing.
        if (Objects.equals(this.targetNamespace, included.targetNamespace)) {
          return;
        }

        if (!Objects.equals(included.targetNamespace, schemaImport.getNamespace())) {
          return;
        }
      }
    } else if (included != null) {
      // Namespace rules for include and redefine: a schema without a namespace cannot take in one
      // that has a namespace, while an included schema without a namespace adopts this schema's
      // namespace before merging.
      String namespace = this.targetNamespace;
      if (namespace == null && included.targetNamespace != null) {
        StringUtils5.format("On {0} element, targetNamespace is required to include a schema which has its own target namespace", include.getClass());
        return;
      }

      if (namespace != null && included.targetNamespace == null) {
        included.targetNamespace = namespace;
      }
    }

    // Merged nodes go into this schema's pending, which the compile loop then walks.
    if (included != null) {
      this.mergeIncludes(included, this.pending, holders, resolver, graph);
    }
  }

  /**
   * Scans forward to the first start element and builds a Schema from it when its local name is
   * schema. Known attributes fill the defaults and fields, and any other attribute is kept through
   * addAttribute. Each child element is handed, at its start event, to the static parser for its
   * kind.
   */
  public static Schema readSchema(PullParser reader) throws SchemaException, ParseException2 {
    boolean emptyText = false;
    int depth = 0;
    boolean started = false;

    do {
      // event type: 1 start element, 2 end element, 4 text
      int eventType = reader.getEventType();
      if (eventType != 1) {
        if (eventType != 2) {
          if (eventType == 4) {
            // Only whether the latest text is blank is kept; the text itself is discarded.
            emptyText = StringUtils5.isNullOrEmpty(reader.getText().trim());
          }
        } else {
          --depth;
        }
      } else {
        // Depth rises only for a start element that follows blank text, and an end event lowers
        // it. With depth at zero, the loop ends after the first start element.
        started = true;
        if (emptyText) {
          ++depth;
        }

        if ("schema".equals(reader.getLocalName())) {
          Schema schema = new Schema();

          for (int index = 0; index < reader.getAttributeCount(); ++index) {
            String name = reader.getAttributeLocalName(index);
            String value = reader.getAttributeValueByIndex(index);
            if ("attributeFormDefault".equals(name)) {
              schema.attributeFormDefault = SchemaUtil.parseForm(value);
            } else if ("blockDefault".equals(name)) {
              schema.blockDefault = SchemaUtil.parseDerivationFlags(value);
            } else if ("elementFormDefault".equals(name)) {
              schema.elementFormDefault = SchemaUtil.parseForm(value);
            } else if ("finalDefault".equals(name)) {
              schema.finalDefault = SchemaUtil.parseDerivationFlags(value);
            } else if ("id".equals(name)) {
              schema.setName(value);
            } else if ("targetNamespace".equals(name)) {
              schema.targetNamespace = value;
            } else if ("version".equals(name)) {
              schema.version = value;
            } else {
              schema.addAttribute(name, value);
            }
          }

          if (!"schema".equals(reader.getLocalName()) && !"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceURI()) && reader.getEventType() != 1) {
            String message = "UNREACHABLE CODE REACHED: Method: Schema.ReadContent, " + reader.getLocalName() + ", " + reader.getNamespaceURI();
          }

          // 1 while includes, imports and redefines may still follow, 2 once top-level components began
          int stage = 1;

          // An end event that reaches this loop ends the schema and falls through to the break,
          // while events other than start and end are skipped.
          while (reader.hasNext()) {
            int next = reader.next();
            if (next != 1) {
              if (next != 2) {
                continue;
              }
            } else {
              // Includes, imports and redefines are accepted only before the first component. An
              // include that appears after a component reaches the stage-2 chain, matches nothing
              // there, and ends reading with the schema built so far.
              if (stage <= 1) {
                if ("include".equals(reader.getLocalName())) {
                  SchemaReader schemaInclude = SchemaReader.parse(reader);
                  schema.includes.addObject(schemaInclude);
                  continue;
                }

                if ("import".equals(reader.getLocalName())) {
                  XmlSchema schemaImport = XmlSchema.parse(reader);
                  schema.includes.addObject(schemaImport);
                  continue;
                }

                if ("redefine".equals(reader.getLocalName())) {
                  XsdSchema redefine = XsdSchema.parse(reader);
                  schema.includes.addObject(redefine);
                  continue;
                }

                if ("annotation".equals(reader.getLocalName())) {
                  SchemaElement2 annotation = SchemaElement2.parseElement(reader);
                  schema.getChildren().addObject(annotation);
                  continue;
                }
              }

              if (stage <= 2) {
                if ("simpleType".equals(reader.getLocalName())) {
                  SimpleType simpleType = SimpleType.parseFrom(reader);
                  schema.getChildren().addObject(simpleType);
                } else if ("complexType".equals(reader.getLocalName())) {
                  ComplexType3 complexType = ComplexType3.parseComplexType(reader);
                  schema.getChildren().addObject(complexType);
                } else if ("group".equals(reader.getLocalName())) {
                  ComplexType group = ComplexType.parse(reader);
                  schema.getChildren().addObject(group);
                } else if ("attributeGroup".equals(reader.getLocalName())) {
                  SchemaAttributeGroup attributeGroup = SchemaAttributeGroup.parse(reader);
                  schema.getChildren().addObject(attributeGroup);
                } else if ("element".equals(reader.getLocalName())) {
                  Element2 element = Element2.parse(reader);
                  schema.getChildren().addObject(element);
                } else if ("attribute".equals(reader.getLocalName())) {
                  SchemaAttribute attribute = SchemaAttribute.parseAttribute(reader);
                  schema.getChildren().addObject(attribute);
                } else if ("notation".equals(reader.getLocalName())) {
                  Notation notation = Notation.parse(reader);
                  schema.getChildren().addObject(notation);
                } else {
                  // Any element that is not listed, at either stage, stops reading and returns the
                  // schema with the components gathered up to that point.
                  if (!"annotation".equals(reader.getLocalName())) {
                    return schema;
                  }

                  // Annotations remain allowed after components because the stage-2 chain parses
                  // them as well.
                  SchemaElement2 annotation = SchemaElement2.parseElement(reader);
                  schema.getChildren().addObject(annotation);
                }

                stage = 2;
                continue;
              }
            }

            break;
          }

          return schema;
        }
      }

      // Example: blank text followed by a start element named foo sets depth to 1, so the loop
      // keeps advancing. If foo's end event comes next, depth drops back to 0 with started set,
      // the loop ends and the exception below is thrown.
      if (reader.hasNext()) {
        reader.next();
      }
    } while (depth > 0 || !started && reader.hasNext());

    throw new SchemaException("The top level schema must have namespace http://www.w3.org/2001/XMLSchema");
  }

  public final int getBlockDefault() {
    return this.blockDefault;
  }

  public final void setBaseUri(String baseUri) {
    this.baseUri = baseUri;
  }

  public final Map<String, Node2> getComponentMap() {
    return this.componentMap;
  }

  public final int getFinalDefault() {
    return this.finalDefault;
  }

  public final boolean isComplete() {
    return this.complete;
  }

  public final ResourceRegistry getTypes() {
    return this.types;
  }

  /**
   * Rebuilds the registries from scratch. It registers this schema in the context once, queues the
   * children and resolved includes in pending, then compiles each pending node in order. A node is
   * registered only when its compile reports zero errors. Error counts accumulate in level. A
   * SchemaException or ParseException2 is printed and counted as an error in level, and compile
   * returns normally, keeping whatever was registered before it.
   */
  public final void compile(DependencyGraph context, ObjectResolver resolver, List<LabelHolder2> holders) {
    try {
      this.bindComponents();
      this.setMode(context.getCompilationId());
      this.context = context;
      // The graph keeps a single entry for this schema across repeated compiles.
      if (!context.containsItem(this)) {
        this.context.addItem(this);
      }

      // Registries are emptied so that a recompile starts from nothing; identityConstraints and
      // componentMap keep their contents.
      this.attributeGroups.clear();
      this.attributes.clear();
      this.elements.clear();
      this.groups.clear();
      this.notations.clear();
      this.types.clear();
      this.keys.clear();
      this.namespacePrefixes.clear();
      this.pending.clear();
      int block = this.blockDefault;
      if (block != 255) {
        boolean hasFlag8 = (block & 8) != 0;
        boolean hasFlag16 = (block & 16) != 0;
      }

      Iterator children = this.getChildren().iterator();

      // Children include nodes that an earlier compile merged in, since mergeIncludes adds to
      // them; its containsObject check stops those children from being queued twice when the
      // includes merge again.
      while (children.hasNext()) {
        Node2 child = (Node2) children.next();
        this.pending.addObject(child);
      }

      // Resolving includes appends to pending, so this has to run before the compiling loop.
      for (int i = 0; i < this.includes.getCount(); ++i) {
        this.resolveInclude(holders, resolver, (ElementWithParent) this.includes.getObject(i), context);
      }

      // The count is read on each pass, so nodes appended to pending during the loop are also
      // visited.
      for (int i = 0; i < this.pending.getCount(); ++i) {
        // Kinds are tested in this order, and a node that matches none of them is skipped without
        // being compiled.
        Node2 node = this.pending.getObject(i);
        // Annotation nodes add their errors to level but are never registered.
        if (node instanceof SchemaElement2) {
          level += ((SchemaElement2) node).compile(this);
        } else {
          int errors;
          if (node instanceof SchemaAttribute) {
            SchemaAttribute attribute = (SchemaAttribute) node;
            errors = attribute.compile(this);
            level += errors;
            if (errors == 0) {
              // The node is filed under its qualified name; a node that has errors still counts in
              // level but stays out of the lookups.
              SchemaUtil.registerComponent(this.attributes, attribute, attribute.getQualifiedName());
            }
          } else if (node instanceof SchemaAttributeGroup) {
            SchemaAttributeGroup attributeGroup = (SchemaAttributeGroup) node;
            errors = attributeGroup.compile(this);
            level += errors;
            if (errors == 0) {
              SchemaUtil.registerComponent(this.attributeGroups, attributeGroup, attributeGroup.getQualifiedName());
            }
          } else if (node instanceof ComplexType3) {
            ComplexType3 complexType = (ComplexType3) node;
            errors = complexType.compile(this);
            level += errors;
            if (errors == 0) {
              SchemaUtil.registerComponent(this.types, complexType, complexType.getQualifiedName());
            }
          } else {
            if (node instanceof SimpleType) {
              SimpleType simpleType = (SimpleType) node;
              // The simple type is marked resolved before it is compiled, just as an element is
              // prepared before its compile.
              simpleType.markResolved();
              errors = simpleType.compile(this);
              level += errors;
              if (errors == 0) {
                SchemaUtil.registerComponent(this.types, simpleType, simpleType.getQualifiedName());
              }
            } else if (node instanceof Element2) {
              Element2 element = (Element2) node;
              element.initialize();
              errors = element.compile(this);
              level += errors;
              if (errors == 0) {
                SchemaUtil.registerComponent(this.elements, element, element.getQualifiedName());
              }
            } else if (node instanceof ComplexType) {
              ComplexType group = (ComplexType) node;
              errors = group.compile(this);
              level += errors;
              if (errors == 0) {
                SchemaUtil.registerComponent(this.groups, group, group.getQualifiedName());
              }
            } else if (node instanceof Notation) {
              Notation notation = (Notation) node;
              errors = notation.compile(this);
              level += errors;
              if (errors == 0) {
                SchemaUtil.registerComponent(this.notations, notation, notation.getQualifiedName());
              }
            }
          }
        }
      }

    } catch (SchemaException e) {
      // Processing stops at the failing node, so nodes queued after it are not compiled.
      e.printStackTrace();
      ++this.level;
    } catch (ParseException2 e) {
      e.printStackTrace();
      ++this.level;
    }
  }

  /**
   * The find methods walk the schemas of the shared graph in item order and return the first
   * match, or null when none matches, so context must already be set by compile or by include
   * resolution.
   */
  public final SchemaAttribute findAttribute(QName name) {
    Iterator iterator = this.context.getItems().iterator();

    while (iterator.hasNext()) {
      Schema schema = (Schema) iterator.next();
      SchemaAttribute attribute;
      if ((attribute = (SchemaAttribute) schema.attributes.get(name)) != null) {
        return attribute;
      }
    }

    return null;
  }

  public final ResourceRegistry getIdentityConstraints() {
    return this.identityConstraints;
  }

  public final SchemaType findType(QName name) {
    Iterator iterator = this.context.getItems().iterator();

    while (iterator.hasNext()) {
      Schema schema = (Schema) iterator.next();
      SchemaType type;
      if ((type = (SchemaType) schema.types.get(name)) != null) {
        return type;
      }
    }

    return null;
  }

  public final SchemaAttributeGroup findAttributeGroup(QName name) {
    Iterator iterator = this.context.getItems().iterator();

    while (iterator.hasNext()) {
      Schema schema = (Schema) iterator.next();
      Node2 node;
      // The instanceof test passes over an entry of another class, and the search goes on to the
      // next schema.
      if (((node = schema.attributeGroups.get(name)) instanceof SchemaAttributeGroup)) {
        return (SchemaAttributeGroup) node;
      }
    }

    return null;
  }

  public final ResourceRegistry getGlobalAttributes() {
    return this.attributes;
  }

  public final ResourceRegistry getGroups() {
    return this.groups;
  }

  public final ResourceRegistry getAttributeGroups() {
    return this.attributeGroups;
  }

  public final boolean needsImport(String namespace) {
    return !this.context.hasEntry(namespace);
  }

  /**
   * The same search written as a do-while: it returns null once the schemas run out, or otherwise
   * the first element found.
   */
  public final Element2 findElement(QName name) {
    Iterator iterator = this.context.getItems().iterator();

    Element2 element;
    do {
      if (!iterator.hasNext()) {
        return null;
      }

      Schema schema = (Schema) iterator.next();
      element = (Element2) schema.elements.get(name);
    } while (element == null);

    return element;
  }

  public final boolean hasUnresolvedImport() {
    return this.unresolvedImport;
  }

  /**
   * Validates every registered component, registry by registry in a fixed order, and adds the
   * errors to level. compile does not reset level, so 2 errors from compile plus 0 from validation
   * leave valid unchanged. level is zeroed at the end in every case, and valid is never set back
   * to false here.
   */
  public final void validate() throws Exception {
    // Copies into kind the mode that compile derived from the compilation id.
    kind = getMode();

    for (Node2 node : this.attributes.values()) {
      this.level += ((SchemaAttribute)node).validate(this);
    }

    for (Node2 node : this.attributeGroups.values()) {
      this.level += ((SchemaAttributeGroup)node).validate(this);
    }

    for (Node2 node : this.types.values()) {
      this.level += ((SchemaType)node).validate(this);
    }

    for (Node2 node : this.elements.values()) {
      this.level += ((Element2)node).validate(this);
    }

    for (Node2 node : this.groups.values()) {
      this.level += ((ComplexType)node).validate(this);
    }

    for (Node2 node : this.notations.values()) {
      this.level += ((Notation)node).validate(this);
    }

    if (this.level == 0) {
      this.valid = true;
    }

    this.level = 0;
  }

  public final String getTargetNamespace() {
    return this.targetNamespace;
  }

  public final int getElementFormDefault() {
    return this.elementFormDefault;
  }

  public final int getAttributeFormDefault() {
    return this.attributeFormDefault;
  }

  public final ResourceRegistry getElements() {
    return this.elements;
  }

  /**
   * Resolves a fresh graph that contains only this schema. A SchemaException is printed and
   * counted as one error; otherwise the result is 0.
   */
  @Override
  public final int compile(Schema schema) {
    DependencyGraph graph;
    (graph = new DependencyGraph()).addItem(this);

    try {
      graph.resolve();
    } catch (SchemaException e) {
      e.printStackTrace();
      return 1;
    }

    return 0;
  }
}
