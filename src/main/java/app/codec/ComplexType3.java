/*
 * Models a complex type definition for a schema compiler, from reading its markup to working out
 * its content and attributes. parseComplexType fills a new instance from pull-parser events.
 * compile is then a first pass that runs once per context mode and resolves names, block and final
 * flags and required marks. validate is a second pass that runs once per context kind: it prepares
 * derivation, validates the base, calls resolveContent to fix contentParticle, particle and
 * contentType, and then builds attributeMap and attributeUses, either directly or through
 * deriveContent. Derived types read their base type's attributeMap, attributeUses, contentParticle
 * and contentType, so a base must be processed first. getAnyType lazily builds one shared anyType
 * instance that other code compares against by identity.
 */
package app.codec;

import java.util.Iterator;

public final class ComplexType3 extends SchemaType
{
   /**
    * Raw value from the "block" attribute until compile resolves it against the schema's
    * blockDefault; keeps 256 when the attribute is absent.
    */
   private int blockFlags;

   /**
    * The anyAttribute child as parsed. It is merged directly only when there is no content model;
    * checkExtension also merges a base's copy into it.
    */
   private WildcardAttribute anyAttribute;

   /**
    * attribute and attributeGroup children in document order. compile and validate read them only
    * when contentModel is null; otherwise the content model's own attribute lists are used.
    */
   private PdfObjectList attributes5 = new PdfObjectList();

   /**
    * Effective attributes keyed by qualified name. compile clears it, and validate or
    * deriveContent refills it. Derived types read a base's map, so the base must be validated
    * first.
    */
   private ResourceRegistry attributeMap;

   /**
    * From the "mixed" attribute. It picks contentType 3 over 2 when there is a particle, and 0
    * over 1 when there is none.
    */
   private boolean mixed;

   /**
    * The simpleContent or complexContent child. When it is set, groupParticle and attributes5 are
    * not used for content or attributes.
    */
   private SchemaParticle contentModel;

   /**
    * The group, all, choice or sequence child given directly under the type, used only when there
    * is no content model.
    */
   private Particle groupParticle;

   /**
    * Particle before simplification. Extensions copy a base's value into their own, so it must be
    * left unsimplified.
    */
   private Particle contentParticle;

   /**
    * Simplified form of contentParticle. resolveContent sets it, and getParticle, validate and
    * checkExtension read it.
    */
   private Particle particle;

   /**
    * Content category set in resolveContent (0 to 3) and, for simple content, in deriveContent.
    */
   private int contentType;

   /**
    * Wildcard that is in effect after attribute merging, as opposed to anyAttribute, which holds
    * only the parsed child.
    */
   private WildcardAttribute attributeUses;

   /**
    * Mode last handled by resolveContent. prepareDerivation also checks it but never sets it.
    */
   private Key2 lastSourceKey;

   /**
    * Set in compile from declaredAbstract.
    */
   boolean derivedFlag;

   public ComplexType3()
   {
      // Block starts at 256, which compile treats as "not given"; the schema's blockDefault then
      // applies.
      blockFlags = 256;
      // A fresh registry per instance, so derived types that copy base attributes never share a
      // map with their base.
      attributeMap = new ResourceRegistry();
      // Code throughout compares particles to Particle.emptyParticle by identity, so only one
      // shared instance is created.
      if (Particle.emptyParticle == null)
      {
         Particle.emptyParticle = new Particle.EmptyParticle();
      }
      // Both particle fields start as the shared empty particle rather than null, because
      // validate calls particle.emit without a null check.
      particle = contentParticle = Particle.emptyParticle;
   }

   /**
    * Restriction check against a complex base. Each attribute in this type's map is looked up by
    * name in the base's map. A matched attribute is compared on use, value type and fixed value;
    * an unmatched one is tested against the base wildcard's namespace. Afterwards the base
    * wildcard is merged into this one and the particles are compared.
    */
   private void checkAttributeDerivation(ComplexType3 baseType, Schema context)
         throws SchemaException
   {
      if (baseType == null)
      {
         return;
      }
      // Bit 4 is the same value that prepareDerivation stores as derivedBy for non-extension
      // content; a base with that bit in its flags is not checked further.
      if ((baseType.getFlags() & 4) != 0)
      {
         return;
      }

      Iterator<Node2> enumeration = attributeMap.values().iterator();
      while (enumeration.hasNext())
      {
         SchemaAttribute attribute = (SchemaAttribute) enumeration.next();
         // An entry that is not a SchemaAttribute is treated the same as a missing one, because
         // the instanceof test turns it into null.
         SchemaAttribute baseAttribute = baseType.attributeMap.get(attribute.getQualifiedName()) instanceof SchemaAttribute
               ? (SchemaAttribute) baseType.attributeMap.get(attribute.getQualifiedName()) : null;
         if (baseAttribute != null)
         {
            if (baseAttribute.getUse() != 1 && attribute.getUse() != 3)
            {
               String error = "Invalid attribute derivation by restriction was found for " + attribute.getQualifiedName() + " .";
            }
            boolean needDerivationCheck = true;
            // When this attribute's type is simple, its facets are checked against the base's type
            // and no class test follows. When neither type is simple, the class test below
            // applies. For example, a subclass of the base value's class passes, because
            // isAssignableFrom is true.
            SimpleType simpleContent = attribute.resolveValue() instanceof SimpleType
                  ? (SimpleType) attribute.resolveValue() : null;
            SimpleType baseSimpleContent = baseAttribute.resolveValue() instanceof SimpleType
                  ? (SimpleType) baseAttribute.resolveValue() : null;
            if (simpleContent != null)
            {
               simpleContent.checkFacets(baseSimpleContent, null);
               needDerivationCheck = false;
            }
            else if (baseSimpleContent == null)
            {
               Class c1 = attribute.resolveValue().getClass();
               Class c2 = baseAttribute.resolveValue().getClass();
               needDerivationCheck = (c1 != c2) && !c2.isAssignableFrom(c1);
            }
            if (needDerivationCheck)
            {
               String error = "Invalid attribute derivation by restriction because of its type: " + attribute.getQualifiedName() + " .";
            }
            if (baseAttribute.getFixedValue() != null)
            {
               if (!baseAttribute.getFixedValue().equals(attribute.getFixedValue()))
               {
                  String error = "Invalid attribute derivation by restriction because of its fixed value constraint: "
                        + attribute.getQualifiedName() + " .";
               }
            }
         }
         else
         {
            // An attribute that the base does not declare must fall in a namespace the base
            // wildcard allows, unless the context reports that its local part needs an import.
            if (baseType.attributeUses != null
                  && !(baseType.attributeUses.allowsNamespace(attribute.getQualifiedName().getNamespaceUri())))
            {
               if (!context.needsImport(attribute.getQualifiedName().getLocalPart()))
               {
                  String error = "Invalid attribute derivation by restriction was found for " + attribute.getQualifiedName() + " .";
               }
            }
         }
      }

      // The base wildcard is folded into this type's wildcard, except when the base is anyType.
      if (attributeUses != null && baseType != getAnyType())
      {
         if (baseType.attributeUses != null)
         {
            attributeUses.mergeFrom(baseType.attributeUses);
         }
      }
      // anyType itself has no base particle to compare against.
      if (this == getAnyType())
      {
         return;
      }
      if (particle == Particle.emptyParticle)
      {
         if (contentType == 1)
         {
            if ((baseType.particle != Particle.emptyParticle)
                  && !baseType.particle.isOptional())
            {
               return;
            }
         }
         else if (baseType.contentType == 3
               && !baseType.particle.isOptional())
         {
            return;
         }
      }
      else
      {
         if (baseType.particle != null)
         {
            particle.isEqualTo(baseType.particle);
         }
      }
   }

   /**
    * Fixes contentParticle and contentType, then simplifies the result into particle. With
    * complexContent it either inherits from the base, appends to the base or restricts it. Without
    * a content model it uses groupParticle and the mixed flag. It runs once per context mode.
    */
   private void resolveContent(Schema context) throws Exception
   {
      // The mode is stored before the base is resolved, so a base chain that loops back to this
      // type stops at this check.
      if (lastSourceKey == context.getMode())
      {
         return;
      }
      lastSourceKey = context.getMode();

      boolean isMixedContent = false;
      ComplexType3 type = baseType instanceof ComplexType3 ? (ComplexType3) baseType : null;
      if (type != null)
      {
         // The base is resolved first, because the extension cases below copy the base's
         // contentParticle and contentType.
         type.resolveContent(context);
      }
      if (contentModel != null)
      {
         // A complexContent with no extension or restriction inside counts as empty content
         // (contentType 1).
         if (contentModel.getContent() == null)
         {
            contentParticle = Particle.emptyParticle;
            contentType = 1;
         }
         else
         {
            if (contentModel.getContent() instanceof ComplexContentExtension)
            {
               ComplexContentExtension extension = (ComplexContentExtension) contentModel
                     .getContent();

               ComplexType3 baseType2 = baseType instanceof ComplexType3 ? (ComplexType3) baseType
                     : null;
               if (baseType2 != null)
               {
                  // The base is prepared so that its own baseTypeName and baseType are set before
                  // it is used here.
                  baseType2.prepareDerivation(context);
               }
               // The match is by identity against the shared anyTypeQName, so only that instance
               // makes anyType the base.
               if (baseTypeName == anyTypeQName)
               {
                  baseType2 = getAnyType();
               }
               if (baseType2 == null)
               {
                  contentParticle = Particle.emptyParticle;
                  contentType = 1;
               }
               else
               {
                  // An extension that adds no particle keeps the base's particle and type. If that
                  // type is 1, it is recomputed from the mixed flags; for example, an empty base
                  // with mixed="true" becomes 3.
                  if (extension.getParticle() == null
                        || extension.getParticle() == Particle.emptyParticle)
                  {
                     contentParticle = baseType2.contentParticle;
                     contentType = baseType2.contentType;
                     if (contentType == 1)
                     {
                        contentType = computeContentType(contentModel);
                     }
                  }
                  else if ((baseType2.contentParticle == Particle.emptyParticle)
                        || (baseType2 == getAnyType()))
                  {
                     contentParticle = extension.getParticle();
                     contentType = computeContentType(contentModel);
                  }
                  else
                  {
                     // Otherwise the base particle is followed by the extension particle in a new
                     // sequence. The sequence is compiled and validated here because it belongs to
                     // no parsed tree.
                     SchemaSequence sequence = new SchemaSequence();
                     sequence.getChildren().addObject(baseType2.contentParticle);
                     sequence.getChildren().addObject(extension.getParticle());
                     sequence.compile(context);
                     sequence.validate(context);
                     contentParticle = sequence;
                     contentType = computeContentType(contentModel);
                  }
                  // Keeps the non-null rule, since later steps call methods on contentParticle.
                  if (contentParticle == null)
                  {
                     contentParticle = Particle.emptyParticle;
                  }
               }
            }
            // In a restriction, an absent particle or an empty group gives empty content
            // (contentType 1), even though the flag is named isMixedContent.
            if (contentModel.getContent() instanceof ComplexContentRestriction)
            {
               ComplexContentRestriction extension = (ComplexContentRestriction) contentModel
                     .getContent();
               if (extension.getParticle() == null)
               {
                  isMixedContent = true;
               }
               else
               {
                  ElementsValue elements = extension.getParticle() instanceof ElementsValue
                        ? (ElementsValue) extension.getParticle() : null;
                  if (elements != null)
                  {
                     boolean isChoice = elements instanceof Choice;
                     // Because && binds tighter than ||, a non-choice group with no elements is
                     // empty, while a choice with no elements is empty only when its minOccurs is
                     // 0.
                     if (!isChoice && elements.getElements().getCount() == 0
                           || isChoice && elements.getElements().getCount() == 0
                                 && elements.minOccurs.intValue() == 0)
                     {
                        isMixedContent = true;
                     }
                  }
               }
               if (isMixedContent)
               {
                  this.contentType = 1;
                  contentParticle = Particle.emptyParticle;
               }
               else
               {
                  this.contentType = computeContentType(contentModel);
                  contentParticle = extension.getParticle();
               }
            }
         }
      }
      else
      {
         // No content model: a directly given group becomes the content. Without one,
         // contentParticle keeps its earlier value, which the constructor makes the empty
         // particle.
         if (groupParticle != null)
         {
            this.contentParticle = groupParticle;
         }
         if (this == getAnyType())
         {
            this.contentType = 3;
         }
         else
         {
            // Mapping used here: empty with mixed gives 0, empty gives 1, a particle with mixed
            // gives 3, and a particle alone gives 2.
            if (contentParticle == Particle.emptyParticle)
            {
               if (mixed)
               {
                  contentType = 0;
               }
               else
               {
                  contentType = 1;
               }
            }
            else
            {
               if (mixed)
               {
                  contentType = 3;
               }
               else
               {
                  contentType = 2;
               }
            }
            // A type without a content model derives from anyType, so checkDerivationChain ends at
            // it.
            if (this != getAnyType())
            {
               baseType = getAnyType();
            }
         }
      }
      try
      {
         // If simplify throws, the exception is printed and particle keeps its previous value,
         // which starts as the empty particle.
         particle = contentParticle.simplify(true);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      // content type 2 without any particle falls back to 1
      if (this.particle == Particle.emptyParticle
            && contentType == 2)
      {
         this.contentType = 1;
      }
   }

   /**
    * Resolves baseTypeName and baseType from the content model and sets derivedBy: 0 without a content
    * model or content, 2 for an extension, 4 otherwise. It does not record the mode, so
    * it reruns until resolveContent does.
    */
   private void prepareDerivation(Schema context)
   {
      if (lastSourceKey == context.getMode())
      {
         return;
      }
      if (contentModel != null)
      {
         // A content model without content falls back to the built-in any-simple name as its base.
         baseTypeName = contentModel.getContent() != null ? contentModel.getContent()
               .getBaseTypeName() : QName.ANY_SIMPLE;
         baseType = context.findType(baseTypeName);
      }
      // An optional type that names itself as its base is given the inherited value field as its
      // base instead, which stops it from deriving from itself.
      if (isOptional() && baseType != null)
      {
         if (getQualifiedName() == baseTypeName)
         {
            SchemaType ct = (SchemaType) value;
            if (ct != null)
            {
               baseType = ct;
            }
         }
      }
      derivedBy = contentModel != null && contentModel.getContent() != null
            ? (contentModel.getContent().isExtension()
                  ? 2
                  : 4)
            : 0;
   }

   /**
    * Builds the attributes and wildcard for a type with a content model, and sets contentType for
    * simple content. It is called from validate only after resolveContent. The four casts pick out
    * the one content variant present. Extensions take base attributes together with their own,
    * while restrictions merge their own first and then fill in base attributes that were not
    * redeclared.
    */
   private void deriveContent(Schema context) throws Exception
   {
      // Each step adds its result to the inherited level counter, which compile and validate
      // return.
      level += contentModel.validate(context);
      ComplexContentExtension extension = contentModel.getContent() instanceof ComplexContentExtension
            ? (ComplexContentExtension) contentModel.getContent()
            : null;
      ComplexContentRestriction restriction = contentModel.getContent() instanceof ComplexContentRestriction
            ? (ComplexContentRestriction) contentModel.getContent()
            : null;
      SimpleContentExtension simpleExtension = contentModel.getContent() instanceof SimpleContentExtension
            ? (SimpleContentExtension) contentModel.getContent()
            : null;
      SimpleContentRestriction simpleRestriction = contentModel.getContent() instanceof SimpleContentRestriction
            ? (SimpleContentRestriction) contentModel.getContent()
            : null;
      getAttributes();
      // The simple value type comes from the base when it is known. Otherwise it comes from the
      // built-in table, or the factory when the base is anyType.
      if (baseType != null)
      {
         simpleType = baseType.simpleType;
      }
      else
      {
         if (baseTypeName == anyTypeQName)
         {
            simpleType = SimpleType.getFactory();
         }
         else if (SchemaUtil.isBuiltin(baseTypeName))
         {
            simpleType = BuiltinTypes.lookup(baseTypeName);
         }
      }
      ComplexType3 baseComplexType2 = baseType instanceof ComplexType3 ? (ComplexType3) baseType
            : null;
      SimpleType baseSimpleType = baseType instanceof SimpleType ? (SimpleType) baseType
            : null;
      boolean flags = false;
      if (baseType != null)
      {
         flags = (baseType.getFlags() & derivedBy) != 0;
      }
      // A simple base with derivedBy 4 returns here, before any attributes are merged.
      if (baseSimpleType != null && derivedBy == 4)
      {
         return;
      }
      // Neither complexContent variant is present, so the content is simple and contentType
      // becomes 0.
      if (extension == null && restriction == null)
      {
         contentType = 0;
         if (baseTypeName == anyTypeQName)
         {
            baseComplexType2 = getAnyType();
         }
         if (baseComplexType2 != null && baseComplexType2.contentType != 0)
         {
            String error = "Base schema complex type of a simple content must be simple content type. Base type is "
                  + baseTypeName;
         }
         else if (simpleExtension == null && baseSimpleType != null
               && !baseTypeName.getNamespaceUri().equals("http://www.w3.org/2001/XMLSchema"))
         {
            String error = "If a simple content is not an extension, base schema type must be complex type. Base type is "
                  + baseTypeName;
         }
         else if (!SchemaUtil.isBuiltin(baseTypeName))
         {
            if (baseType == null)
            {
               if (!context.needsImport(baseTypeName.getLocalPart()))
               {
                  String error = "Referenced base schema type " + baseTypeName
                        + " was not found in the corresponding schema.";
               }
            }
         }
         if (baseComplexType2 != null && baseComplexType2.contentType != 0
               && simpleRestriction != null)
         {
            if (baseComplexType2.contentType == 3)
            {
               if (baseComplexType2.groupParticle != null
                     && baseComplexType2.groupParticle.isOptional())
               {
                  simpleRestriction.getSimpleType();
               }
            }
         }
      }
      else if (baseTypeName == anyTypeQName)
      {
         baseComplexType2 = getAnyType();
      }
      else if (SchemaUtil.isBuiltin(baseTypeName))
      {
      }
      else if (baseComplexType2 == null)
      {
         if (!context.needsImport(baseTypeName != null ? baseTypeName.getLocalPart() : null))
         {
            String error = "Referenced base schema type " + baseTypeName
                  + " was not complex type or not found in the corresponding schema.";
         }
      }

      WildcardAttribute attributeGroupBase = null;
      WildcardAttribute attributeGroup2 = null;
      // Complex extension: every base attribute is copied first, and the extension's own list and
      // wildcard are merged after them.
      if (extension != null)
      {
         attributeGroup2 = extension.getAnyAttribute();
         if (baseComplexType2 != null)
         {
            for (Node2 node : baseComplexType2.attributeMap.values())
            {
               SchemaAttribute baseAttr = (SchemaAttribute) node;
               SchemaUtil.copyAttribute(attributeMap, baseAttr, baseAttr.getQualifiedName());
            }
            attributeGroupBase = baseComplexType2.attributeUses;
         }

         // A one-element array serves as an out parameter, so merge can replace the wildcard.
         WildcardAttribute[] result = { attributeUses };
         level += SchemaUtil.merge(this.attributeMap, context, extension.getAttributeList(),
               extension.getAnyAttribute(), result, null, true);
         attributeUses = result[0];
         if (baseComplexType2 != null)
         {
            // The extension rules are checked only against a complex base.
            checkExtension(baseComplexType2);
         }
         else if (baseSimpleType != null)
         {
            if (baseSimpleType != null)
            {
               flags = (baseSimpleType.getFlags() & 2) != 0;
            }
            BuiltinTypes btb = (Object) baseSimpleType instanceof BuiltinTypes
                  ? (BuiltinTypes) (Object) baseSimpleType : null;
            if (btb == null)
            {
               btb = baseSimpleType.simpleType;
            }
            btb = this.simpleType;
         }
      }
      // A complex restriction with no complex base is checked against anyType, so the
      // base-attribute loop below always has a map to read.
      if (restriction != null)
      {
         if (baseComplexType2 == null)
         {
            baseComplexType2 = getAnyType();
         }
         // The restriction's own wildcard becomes the current one, and the base wildcard is merged
         // into it when both exist.
         attributeUses = attributeGroup2 = restriction.getAnyAttribute();
         if (baseComplexType2 != null)
         {
            attributeGroupBase = baseComplexType2.attributeUses;
         }
         if (attributeGroupBase != null && attributeGroup2 != null)
         {
            attributeGroup2.mergeFrom(attributeGroupBase);
         }

         WildcardAttribute[] result = { attributeUses };
         level += SchemaUtil.merge(this.attributeMap, context, restriction.getAttributeList(),
               restriction.getAnyAttribute(), result, null, false);
         attributeUses = result[0];

         // Base attributes are filled in only when not redeclared, so the restriction's own
         // declarations are the ones kept and checked.
         for (Node2 node : baseComplexType2.attributeMap.values())
         {
            SchemaAttribute baseAttr = (SchemaAttribute) node;
            if (this.attributeMap.get(baseAttr.getQualifiedName()) == null)
            {
               SchemaUtil.copyAttribute(attributeMap, baseAttr, baseAttr.getQualifiedName());
            }
         }
         // The check runs on the combined map, so inherited attributes are compared against
         // themselves as well.
         checkAttributeDerivation(baseComplexType2, context);
      }
      // Simple extension: own attributes are merged first, then every base attribute is copied.
      if (simpleExtension != null)
      {
         WildcardAttribute[] result = { attributeUses };
         level += SchemaUtil.merge(this.attributeMap, context, simpleExtension.getAttributeList(),
               simpleExtension.getAnyAttribute(), result, null, true);
         attributeUses = result[0];
         attributeGroup2 = simpleExtension.getAnyAttribute();
         if (baseComplexType2 != null)
         {
            attributeGroupBase = baseComplexType2.attributeUses;
            for (Node2 node : baseComplexType2.attributeMap.values())
            {
               SchemaAttribute baseAttr = (SchemaAttribute) node;
               SchemaUtil.copyAttribute(attributeMap, baseAttr, baseAttr.getQualifiedName());
            }
         }
         if (attributeGroupBase != null && attributeGroup2 != null)
         {
            attributeGroup2.mergeFrom(attributeGroupBase);
         }
      }
      // Simple restriction sets contentType 2 and, like a complex restriction, adds only the base
      // attributes that were not redeclared.
      if (simpleRestriction != null)
      {
         contentType = 2;
         attributeGroup2 = simpleRestriction.getAnyAttribute();
         attributeUses = attributeGroup2;
         if (baseComplexType2 != null)
         {
            attributeGroupBase = baseComplexType2.attributeUses;
         }
         if (attributeGroupBase != null && attributeGroup2 != null)
         {
            attributeGroup2.mergeFrom(attributeGroupBase);
         }
         WildcardAttribute[] result = { attributeUses };
         level += SchemaUtil.merge(this.attributeMap, context,
               simpleRestriction.getAttributeList(), simpleRestriction.getAnyAttribute(),
               result, null, false);
         attributeUses = result[0];
         if (baseComplexType2 != null)
         {
            for (Node2 node : baseComplexType2.attributeMap.values())
            {
               SchemaAttribute baseAttr = (SchemaAttribute) node;
               if (this.attributeMap.get(baseAttr.getQualifiedName()) == null)
               {
                  SchemaUtil.copyAttribute(attributeMap, baseAttr, baseAttr.getQualifiedName());
               }
            }
         }
      }
      // The wildcard in effect is the local one when present, otherwise the base's. For example,
      // an extension without anyAttribute of a base that has one ends up with the base's wildcard.
      if (attributeGroup2 != null)
      {
         attributeUses = attributeGroup2;

      }
      else
      {
         attributeUses = attributeGroupBase;
      }
   }

   /**
    * Builds a complex type from the parser positioned on its start tag. Known attributes are
    * mapped: "id" goes to setName and "name" to setLabel; any others go to addAttribute. Children
    * are then read until the type's end event. A child-element parser that returns without
    * consuming its element would leave events behind for this loop.
    */
   static ComplexType3 parseComplexType(PullParser parser)
   {
      ComplexType3 cmt = new ComplexType3();
      // The expected counter enforces child order. Annotation comes first; then either a content
      // model, which jumps to 6, or a group at 3 or below, which moves to 4; then attributes at 4
      // or below and anyAttribute at 5 or below. For example, a sequence after an attribute finds
      // expected at 4 and goes to the else branch.
      int expected = 1;
      try
      {
         for (int i = 0; i < parser.getAttributeCount(); i++)
         {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValueByIndex(i);
            if ("abstract".equals(name))
            {
               cmt.setDeclaredAbstract(Boolean.parseBoolean(value));
               continue;
            }
            if ("block".equals(name))
            {
               cmt.blockFlags = SchemaUtil.parseDerivationFlags(value);
               continue;
            }
            if ("final".equals(name))
            {
               cmt.setFlags(SchemaUtil.parseDerivationFlags(value));
               continue;
            }
            if ("id".equals(name))
            {
               cmt.setName(value);
               continue;
            }
            if ("mixed".equals(name))
            {
               cmt.mixed = Boolean.parseBoolean(value);
               continue;
            }
            if ("name".equals(name))
            {
               cmt.setLabel(value);
               continue;
            }
            cmt.addAttribute(name, value);
         }
         while (parser.hasNext())
         {
            parser.next();
            int eventType = parser.getEventType();
            // Only event types 1 and 2 are acted on; other events are passed over.
            if (eventType == 1)
            {
               if (expected <= 1 && "annotation".equals(parser.getLocalName()))
               {
                  cmt.setAnnotation(SchemaElement2.parseElement(parser));
                  expected = 2;
               }
               else if (expected <= 2 && "simpleContent".equals(parser.getLocalName()))
               {
                  cmt.contentModel = ComplexType2.parse(parser);
                  expected = 6;
               }
               else if (expected <= 2 && "complexContent".equals(parser.getLocalName()))
               {
                  cmt.contentModel = ComplexContent.parse(parser);
                  expected = 6;
               }
               else if (expected <= 3 && "group".equals(parser.getLocalName()))
               {
                  cmt.groupParticle = GroupRef.parse(parser);
                  expected = 4;
               }
               else if (expected <= 3 && "all".equals(parser.getLocalName()))
               {
                  cmt.groupParticle = ElementParticle.parse(parser);
                  expected = 4;
               }
               else if (expected <= 3 && "choice".equals(parser.getLocalName()))
               {
                  cmt.groupParticle = Choice.parse(parser);
                  expected = 4;
               }
               else if (expected <= 3 && "sequence".equals(parser.getLocalName()))
               {
                  cmt.groupParticle = SchemaSequence.readSequence(parser);
                  expected = 4;
               }
               else if (expected <= 4 && "attribute".equals(parser.getLocalName()))
               {
                  SchemaAttribute attr = SchemaAttribute.parseAttribute(parser);
                  cmt.attributes5.addObject(attr);
                  expected = 4;
               }
               else if (expected <= 4 && "attributeGroup".equals(parser.getLocalName()))
               {
                  AnnotatedElement attributeGroup = AnnotatedElement
                        .read(parser);
                  cmt.attributes5.addObject(attributeGroup);
                  expected = 4;
               }
               else if (expected <= 5 && "anyAttribute".equals(parser.getLocalName()))
               {
                  cmt.anyAttribute = WildcardAttribute.parse(parser);
                  expected = 6;
               }
               else
               {
                  // an unexpected child element ends the parsing; the rest of this element is skipped
                  int open = 2;
                  while (open > 0 && parser.hasNext())
                  {
                     parser.next();
                     if (parser.getEventType() == 1)
                     {
                        open++;
                     }
                     else if (parser.getEventType() == 2)
                     {
                        open--;
                     }
                  }
                  return cmt;
               }
            }
            else if (eventType == 2)
            {
               // Event type 2 at this level is this type's end, because each recognised child is
               // read by its own parse call.
               break;
            }
         }
      }
      catch (Exception e)
      {
         // On an exception the stack trace is printed and the partly filled type is returned.
         e.printStackTrace();
      }
      return cmt;
   }

   private int computeContentType(SchemaParticle model)
   {
      // Either this type's mixed flag or the complexContent's flag makes the content mixed (3);
      // otherwise it is element-only (2). The cast requires model to be a ComplexContent.
      return (mixed || ((ComplexContent) model).isMixed()) ? 3
            : 2;
   }

   /**
    * Extension check: every base attribute must be present in this type, and content types must
    * match unless the base is empty (1). The base type's own anyAttribute is merged into the
    * derived wildcard; the base object is left as it is.
    */
   private void checkExtension(ComplexType3 baseComplexType)
   {
      ComplexType3 baseType = baseComplexType;
      int derivationType = baseType.getFlags() & 2;
      SchemaAttribute attribute = null;
      Iterator<Node2> enumeration = baseType.attributeMap.values().iterator();
      while (enumeration.hasNext())
      {
         attribute = (SchemaAttribute) enumeration.next();
         // Although named baseAttribute, this is the base attribute's counterpart in this type's
         // own map.
         SchemaAttribute baseAttribute = attributeMap.get(attribute.getQualifiedName()) instanceof SchemaAttribute
               ? (SchemaAttribute) attributeMap.get(attribute.getQualifiedName()) : null;
         if (baseAttribute == null)
         {
            String error = "Invalid complex type derivation by extension was found. Missing attribute was found: "
                  + attribute.getQualifiedName() + " .";
         }
      }
      // The wildcard merge applies only when both this type and the base declared an anyAttribute
      // child.
      if (anyAttribute != null && baseType.anyAttribute != null)
      {
         anyAttribute.mergeFrom(baseType.anyAttribute);
      }
      // When the base's content type is not 1, this type's content type must equal it before the
      // particles are compared.
      if (baseType.contentType != 1)
      {
         if (this.contentType != baseType.contentType)
         {
            String error = "Base complex type has different content type "
                  + baseType.contentType + ".";
            return;
         }
         if (particle == null || !(particle.isEqualTo(baseType.particle)))
         {
            SchemaSequence sequence = particle instanceof SchemaSequence
                  ? (SchemaSequence) particle : null;
            if (particle != Particle.emptyParticle && (sequence != null)
                  && particle.minOccurs.intValue() == 1)
            {
               int spos = particle.maxOccurs.intValue();
            }
         }
      }
   }

   @Override
   public final void setParent(Node2 parent)
   {
      // Every owned child gets this type as its parent, which compile relies on when it walks up
      // through getParent.
      super.setParent(parent);
      if (contentModel != null)
      {
         contentModel.setParent(this);
      }
      if (groupParticle != null)
      {
         groupParticle.setParent(this);
      }
      if (anyAttribute != null)
      {
         anyAttribute.setParent(this);
      }
      for (Node2 element : attributes5)
      {
         element.setParent(this);
      }
   }

   public final Particle getParticle()
   {
      return particle;
   }

   /**
    * First pass, once per context mode. Clears attributeMap, propagates required to the parent and
    * children, and resolves the name and block/final flags for top-level or optional types. It
    * then compiles the children, summing into level.
    */
   @Override
   public final int compile(Schema context)
   {
      // Returns the level from the last run when this mode has already been compiled.
      if (getMode() == context.getMode())
      {
         return level;
      }

      derivedFlag = declaredAbstract;
      attributeMap.clear();
      // A required type marks its parent and every direct child as required, so later passes keep
      // them too.
      if (required)
      {
         if (this.getParent() != null)
         {
            getParent().required = true;
         }
         if (anyAttribute != null)
         {
            anyAttribute.required = true;
         }
         for (Node2 obj : attributes5)
         {
            obj.required = true;
         }
         if (contentModel != null)
         {
            contentModel.required = true;
         }
         if (groupParticle != null)
         {
            groupParticle.required = true;
         }
      }

      // Only top-level or optional types get a qualified name in the target namespace and resolved
      // flags.
      if ((this.getParent() instanceof Schema) || isOptional())
      {
         if (getLabel() != null && !"".equals(getLabel())
               && XmlNames.isNcName(getLabel()))
         {
            this.definitionName = new QName(getLabel(), context.getTargetNamespace());
         }
         // Block resolution: 255 stays 255, and other given values keep only the 6 bits; for
         // example, 7 becomes 6. When block is absent, blockDefault 255 gives 255, blockDefault
         // 256 gives 0, and other defaults are masked with 6.
         if (getBlockValue() != 256)
         {
            if (getBlockValue() == 255)
            {
               blockFlags = 255;
            }
            else
            {
               int masked = getBlockValue() & 6;
               getBlockValue();
               blockFlags = getBlockValue() & 6;
            }
         }
         else
         {
            int blockDefault = context.getBlockDefault();
            if (blockDefault != 255)
            {
               if (blockDefault != 256)
               {
                  blockFlags = context.getBlockDefault() & 6;
               }
               else
               {
                  blockFlags = 0;
               }
            }
            else
            {
               blockFlags = 255;
            }
         }
         // A given final value is applied only when it is 255 or lies entirely within mask 6. For
         // example, 6 is applied, while 3 leaves the flags unchanged.
         if (getFinalValue() != 256)
         {
            if (getFinalValue() == 255)
            {
               setFlags(255);
            }
            else if ((getFinalValue() & 6) == getFinalValue())
            {
               setFlags(getFinalValue());
            }
         }
         else
         {
            // An absent final takes the schema's finalDefault with the same 255, 256 and mask-6
            // handling as block.
            int finalDefault = context.getFinalDefault();
            if (finalDefault != 255)
            {
               if (finalDefault != 256)
               {
                  setFlags(context.getFinalDefault() & 6);
               }
               else
               {
                  setFlags(0);
               }
            }
            else
            {
               setFlags(255);
            }
         }
      }
      else
      {
         getLabel();
         getFinalValue();
         getBlockValue();
      }
      if (contentModel != null)
      {
         if (anyAttribute == null && this.attributes5.getCount() == 0)
         {
            Particle group = groupParticle;
         }
         // With a content model, only the model is compiled here; groupParticle and attributes5
         // are left as they are.
         level += contentModel.compile(context);
         ComplexType2 contentModelComplexType = contentModel instanceof ComplexType2
               ? (ComplexType2) contentModel : null;
         // A simpleContent model whose content is not an extension is cast to a restriction. Its
         // simple type is compiled and becomes the base type.
         if (contentModelComplexType != null
               && (contentModelComplexType.getContent() instanceof SimpleContentExtension
                     ? (SimpleContentExtension) contentModelComplexType.getContent() : null) == null)
         {
            SimpleContentRestriction simpleTypeExtension = (SimpleContentRestriction) contentModelComplexType
                  .getContent();
            if (simpleTypeExtension != null && simpleTypeExtension.getSimpleType() != null)
            {
               simpleTypeExtension.getSimpleType().compile(context);
               baseType = simpleTypeExtension.getSimpleType();
            }
         }
      }
      else
      {
         // Without a content model, the group, the wildcard and each attribute or attribute group
         // are compiled, and their levels are added up.
         if (groupParticle != null)
         {
            level += groupParticle.compile(context);
         }
         if (anyAttribute != null)
         {
            anyAttribute.compile(context);
         }
         for (Node2 property : this.attributes5)
         {
            if (property instanceof SchemaAttribute)
            {
               SchemaAttribute attr = (SchemaAttribute) property;
               level += attr.compile(context);
            }
            else if (property instanceof SchemaElement2)
            {
               level += ((SchemaElement2) property).compile(context);
            }
            else
            {
               String error = property.getClass()
                     + " is not valid in this place::ComplexType";
            }
         }
      }
      // The type is registered in the context's component map under getName, which holds the "id"
      // attribute value.
      SchemaUtil.registerId(getName(), this, context.getComponentMap());
      // The mode is stored only at the end, so the check at the top skips only a pass that
      // completed.
      setMode(context.getMode());
      return level;
   }

   public final SchemaParticle getContentModel()
   {
      return contentModel;
   }

   /**
    * Second pass, once per context kind. Order matters here. Derivation is prepared and the base
    * compiled before resolveContent, which copies the base's contentParticle and contentType.
    * Attributes are built last: directly from attributes5 and anyAttribute when there is no
    * content model, otherwise by deriveContent.
    */
   @Override
   public final int validate(Schema context) throws Exception
   {
      if (isKind(context.kind))
      {
         return level;
      }
      // kind is recorded before the base and group are compiled, so a chain that comes back to
      // this type returns at the guard.
      kind = context.kind;
      prepareDerivation(context);
      // The base is validated only for types with a content model; resolveContent gives the others
      // anyType as their base.
      if (contentModel != null && baseType != null)
      {
         try
         {
            level += baseType.validate(context);
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
      if (contentModel == null && groupParticle != null)
      {
         level += groupParticle.validate(context);
         // A group reference is compiled and then its resolved group too. An unresolved one is
         // accepted when the context needsImport its local part.
         if ((groupParticle instanceof GroupRef) && groupParticle != null)
         {
            GroupRef groupRef = (GroupRef) groupParticle;
            if (groupRef != null)
            {
               if (groupRef.getGroup() != null)
               {
                  level += groupRef.getGroup().validate(context);
               }
               else
               {
                  if (!context.needsImport(groupRef.getRef().getLocalPart()))
                  {
                     String error = "Referenced group " + groupRef.getRef()
                           + " was not found in the corresponding schema.";
                  }
               }
            }
         }
      }
      // resolveContent must come before the attribute steps, because deriveContent sets
      // contentType for simple content after the content step has run.
      resolveContent(context);
      if (contentModel == null)
      {
         // A fresh map replaces the one cleared in compile, so attributes from an earlier pass do
         // not remain.
         attributeMap = new ResourceRegistry();
         WildcardAttribute[] result = { attributeUses };
         SchemaUtil.merge(this.attributeMap, context, attributes5, anyAttribute,
               result, null, false);
         attributeUses = result[0];

      }
      else
      {
         deriveContent(context);
      }
      if (particle != null)
      {
         Particle p2 = particle.simplify(true);
         if (p2 instanceof ElementParticle)
         {
            ElementParticle op = (ElementParticle) p2;
            if (op != null && op.maxOccurs.intValue() == 1)
            {
               int spos = particle.maxOccurs.intValue();
            }
         }
      }

      // The particle is emitted into a throwaway registry that is not kept after the call.
      particle.emit(new ResourceRegistry(), context);

      SchemaAttribute first = null;
      for (Node2 attributeObject : attributeMap.values())
      {
         SchemaAttribute attrib = (SchemaAttribute) attributeObject;
         BuiltinTypes st = attrib.resolveValue() instanceof BuiltinTypes
               ? (BuiltinTypes) attrib.resolveValue() : null;
         if (st != null && st.getTokenizedType() != 1)
         {
            continue;
         }
         if (st == null)
         {
            st = ((SimpleType) attrib.resolveValue()).simpleType;
         }
         if (st != null && st.getTokenizedType() == 1)
         {
            if (first == null)
            {
               first = attrib;
            }
         }
      }
      kind = context.kind;
      return level;
   }

   /**
    * Walks the base chain from this type toward anyType. At each step it checks that the step's
    * derivation kind (derivedBy) is not among the given type's flags. The walk stops on reaching the
    * given type, a null base or anyType; a simple base ends it after its facets are checked.
    */
   final void checkDerivationChain(Object anyType, Schema context) throws SchemaException
   {
      ComplexType3 chainType = this;
      // The loop continues unless chainType is anyType and also its own base; the return
      // statements below end most walks first.
      while (chainType != getAnyType() || chainType.baseType != chainType)
      {
         SchemaType topType = (SchemaType) anyType;
         if (anyType == chainType)
         {
            return;
         }
         if (topType != null)
         {
            if ((chainType.derivedBy & topType.getFlags()) != 0)
            {
               String error = "Derivation type " + chainType.derivedBy
                     + " is prohibited by the base type.";
            }
         }


         // Reaching the given type or anyType as a base ends the walk without looking at any
         // further base.
         final Object baseObject = chainType.baseType;
         if (baseObject == anyType)
         {
            return;
         }
         if (baseObject == null || baseObject == getAnyType())
         {
            return;
         }
         final Object bbaseType = chainType.baseType;
         chainType = bbaseType instanceof ComplexType3 ? (ComplexType3) bbaseType : null;

         if (chainType == null)
         {
            final SimpleType baseAsSimpleType = (SimpleType) bbaseType;

            if (baseAsSimpleType != null)
            {
               // A simple base hands the given type to its accepts check, and the walk ends there.
               baseAsSimpleType.accepts(anyType, context, true);
            }
            break;
         }
      }
   }

   public final int getContentType()
   {
      return contentType;
   }

   public final ResourceRegistry getAttributeMap()
   {
      return attributeMap;
   }
   
   /**
    * Shared instance that baseTypeName is compared against by reference.
    */
   static final QName anyTypeQName = new QName("anyType", "http://www.w3.org/2001/XMLSchema");
   
   /**
    * Cached anyType definition, built by getAnyType on first request.
    */
   private static ComplexType3 anyTypeInstance;

   /** The anyType definition, made on first use. */
   static ComplexType3 anyType() {
      // Wraps the checked exception from getAnyType, so callers that cannot throw SchemaException
      // can still obtain the instance.
      try {
         return getAnyType();
      } catch (SchemaException e) {
         throw new IllegalStateException(e);
      }
   }

   public static ComplexType3 getAnyType() throws SchemaException
   {
      // The first call builds a mixed type (contentType 3) whose particle is an unbounded
      // wildcard; both particle fields point at it. Later calls return the same object, which the
      // identity comparisons elsewhere depend on.
      if (anyTypeInstance == null)
      {
         anyTypeInstance = new ComplexType3();
         anyTypeInstance.setLabel("anyType");
         anyTypeInstance.definitionName = new QName("anyType", "http://www.w3.org/2001/XMLSchema");
         anyTypeInstance.contentParticle = AnyWildcard.getUnbounded();
         anyTypeInstance.particle = anyTypeInstance.contentParticle;
         anyTypeInstance.simpleType = SimpleType.getFactory();
         anyTypeInstance.mixed = true;
         anyTypeInstance.contentType = 3;
      }
      return anyTypeInstance;
   }
}
