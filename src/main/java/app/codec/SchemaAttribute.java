/*
 * Models an XML Schema attribute declaration. parseAttribute builds one from a pull parser: first
 * its XML attributes, then at most one annotation followed by at most one simpleType. compile then
 * sets the target namespace and qualified name and registers the id. validate resolves the type
 * and ref, checks any default or fixed value, and derives occurs and simpleType. The mode and kind
 * fields keep a second compile or validate for the same schema from doing the work again.
 */
package app.codec;

import java.util.Locale;

public final class SchemaAttribute extends Node2 
{
	/**
	 * use is 0 for none or unknown, 1 for optional, 3 for required and 2 for prohibited; occurs
	 * equals use, except that 0 becomes 1.
	 */
	private int occurs,use,form;
	private String defaultValue,fixedValue,targetNamespace;
	private QName ref,type,qualifiedName;
	private SimpleType simpleType;
	/**
	 * resolvedType holds one of four things: the inline type, the schema node found for type, the
	 * any-type, a built-in, or else the SimpleType factory as the fallback.
	 */
	private Object resolvedType,fixedData;
	private SchemaAttribute referencedAttribute;
	private String parsedDefault;
  String parsedFixed;
  /**
   * In the local case, the qualified name is taken from the label, which must be an NCName other
   * than xmlns, and the inline type is compiled into level. In the other case ref is required and
   * used as is. In both cases the id is then registered in the schema's component map.
   */
  private void validateReference(Schema schema,boolean isLocal)
  {
      if(isLocal)
      {
          String name = getLabel();
          if(name != null && XmlNames.isNcName(name) && !"xmlns".equals(name)) 
          {
            // The namespace comes from targetNamespace, which compile sets before calling this
            // method.
            qualifiedName=new QName(name,targetNamespace);
          }
          if(getInlineType() != null)
          {
            if(type != null && !type.isEmpty())
            {
            }
            level += getInlineType().compile(schema);
          }
      }
      else
      { 
        if(ref == null || ref.isEmpty()) throw new IllegalStateException("Error: Should Never Happen. refname must be present");
        qualifiedName=ref;
      }
      if(defaultValue != null && use != 0)
      {
      }
      SchemaUtil.registerId(this.getName(),this,schema.getComponentMap());
  }


  static SchemaAttribute parseAttribute(PullParser parser)
  {
    SchemaAttribute attr=new SchemaAttribute();
    try
    {
      int attributeCount = parser.getAttributeCount();
      String name,value;
      // readState is 1 at the start, 2 after an annotation and 3 after a simpleType, so an
      // annotation that comes after a simpleType ends parsing.
      int readState = 1;
      for(int i = 0; i<attributeCount ; i++)
      {
        name = parser.getAttributeQName(i);
        value = parser.getAttributeValueByIndex(i);
        if("default".equals(name))attr.defaultValue = value;
        else if("fixed".equals(name))attr.fixedValue = value;
        else if("form".equals(name))attr.form=SchemaUtil.parseForm(value);
        else if("id".equals(name))attr.setName(value);
        else if("name".equals(name))attr.setLabel(value);
        else if("ref".equals(name))attr.ref = SchemaUtil.readQName(parser,i);
        else if("type".equals(name))attr.type = SchemaUtil.readQName(parser,i);
        else if("use".equals(name))
        {
          // Trimming and Locale.ROOT upper-casing let " required " match REQUIRED; an unknown
          // value maps to 0.
          value = value.trim().toUpperCase(Locale.ROOT);
          if("NONE".equals(value))attr.use = 0;
          else if("OPTIONAL".equals(value))attr.use = 1;
          else if("REQUIRED".equals(value))attr.use = 3;
          else if("PROHIBITED".equals(value))attr.use = 2;
          else attr.use = 0;
        }
        else
        {
          // Any attribute not named above is kept as an extra attribute.
          attr.addAttribute(name,value);
        }
      }
      // optional annotation, then optional simpleType; anything else ends the declaration
      while(parser.hasNext())
      {
        parser.next();
        switch(parser.getEventType())
        { 
          case 1:
            if(readState <= 1 && "annotation".equals(parser.getLocalName()))
            {
              attr.setAnnotation(SchemaElement2.parseElement(parser));
              readState = 2;
              break;
            }
            if(readState <= 2 && "simpleType".equals(parser.getLocalName()))
            {
              attr.setInlineType(SimpleType.parseFrom(parser));
              readState = 3;
              break;
            }
            // Any other element under event type 1 ends the declaration, and its content is not
            // consumed.
            return attr;
          case 2:
            return attr;
          default: break;
        }
      }
    }
    catch(Exception e){e.printStackTrace();}
    // Parse errors are printed, and the attribute is returned with whatever was filled in so far.
    return attr;
  }
  
  @Override public final int validate(Schema schema) throws Exception 
	{
		// Already compiled for this schema kind, so the cached level is returned without resolving
		// again.
		if(isKind(schema.kind))return level;
		// An inline type takes precedence over the type name.
		if(getInlineType() != null)
		{
			 getInlineType().validate(schema);
			 resolvedType=getInlineType();
		}
		else if(type != null && type != QName.EMPTY)
		{
      Node2 schemaNode = schema.findType(type);
      // If the name resolves to a ComplexType, resolvedType stays null and the fallback below
      // takes over.
      if(!(schemaNode instanceof ComplexType))
      {
        if(schemaNode != null)
        {
          level += schemaNode.validate(schema);
          resolvedType=schemaNode;
        }
        else if(type == ComplexType3.anyTypeQName)resolvedType=ComplexType3.getAnyType();
        else if(SchemaUtil.isBuiltin(type))resolvedType=BuiltinTypes.lookup(type);
        else
        {
          if(!schema.needsImport(type.getLocalPart()))
          {
            String message="Referenced schema type "+type+" was not found in the corresponding schema.";
          }
        }
      }
    }
    // referencedAttribute is stored even when the lookup returns null.
    if(ref != null && ref != QName.EMPTY)
    {
      SchemaAttribute schemaNode= schema.findAttribute(ref);
      referencedAttribute = schemaNode;
      if(schemaNode != null)level += schemaNode.validate(schema);
      else if(!schema.needsImport(ref.getLocalPart()))
      {
        String message="Referenced attribute "+ref+" was not found in the corresponding schema.";
      }
    }
    if(resolvedType == null)resolvedType=SimpleType.getFactory();
		if(defaultValue != null || fixedValue != null)
		{
      Object simpleReference=resolvedType;
      BuiltinTypes builtIn=null;
      if(simpleReference instanceof BuiltinTypes) builtIn=(BuiltinTypes)simpleReference;
      if(builtIn == null)builtIn=((SimpleType)simpleReference).simpleType;
			// No default or fixed value is parsed when the built-in's type code is 10.
			if(builtIn.getTypeCode() != 10)
			{
        try
        {
          // parsedDefault is assigned before parsing, so it keeps the given value even if the
          // check throws.
          if(defaultValue != null)BuiltinTypes.checkParsed(builtIn.parseValue(parsedDefault=defaultValue));
        }
        catch(Exception e){String message="The Attribute's default value is invalid with its type definition. "+e.getMessage();}
        try
        {
          if(fixedValue != null)fixedData=BuiltinTypes.checkParsed(builtIn.parseValue(parsedFixed=fixedValue));
        }
        catch(Exception e){String message="The Attribute's fixed value is invalid with its type definition."+e.getMessage();}
			}
		}
	  // For example, REQUIRED gives use 3 and so occurs 3, and NONE gives occurs 1.
	  if(use==0)occurs=1;
    else occurs=use;
    if(resolvedType != null)
    {
      simpleType= resolvedType instanceof SimpleType ? (SimpleType)resolvedType : null;
			// The factory fallback is reported as ANY_SIMPLE_TYPE, and a non-SimpleType result
			// falls back to the built-in for the type name.
			if(resolvedType == SimpleType.getFactory())simpleType=SimpleType.ANY_SIMPLE_TYPE;
      if(simpleType == null)simpleType=SchemaType.builtinFor(type);
		}
    // Recording the kind makes the next validate for this schema kind return the cached level.
    this.kind=schema.kind;
		return level;
	}
  
  @Override public final int compile(Schema schema)
  {
    if(getMode() == schema.getMode())return 0;
    level=0;
    if(!(getParent() instanceof Schema) && !isOptional())
    {
      if(ref != null && !ref.isEmpty())
      {
        getLabel();
        getInlineType();
        if(type != null)type.isEmpty();
        validateReference(schema,false); 
      }
      else
      {
        // The schema's target namespace applies only when form is 1, or when form is 0 and the
        // schema's attributeFormDefault is 1; for example, form 2 gives the empty namespace.
        if(form != 1 && (form != 0 || schema.getAttributeFormDefault() != 1))targetNamespace="";
        else targetNamespace=schema.getTargetNamespace();
        validateReference(schema,true);
      }
    }
    else
    {
      if(ref != null)ref.isEmpty();
      // Top-level or optional declarations always use the schema's target namespace and take the
      // local path.
      targetNamespace=schema.getTargetNamespace();
      validateReference(schema,true);
    }
    // Storing the mode makes a repeated compile for the same schema return 0.
    setMode(schema.getMode());
    return level;
  }

  public final int getOccurs(){return occurs;}
	public final QName getRef(){return ref;}
	public final String getDefaultValue(){return defaultValue;}
	public final String getFixedValue(){return fixedValue;}
  @Override public final QName getQualifiedName(){return qualifiedName;}
  public final SimpleType getSimpleType(){return simpleType;} 
	public final int getForm(){return form;}
  public final int getUse(){return use;}
	public final void setType(QName type){this.type=type;}
  public final String getParsedDefault(){return parsedDefault;}
  /**
   * The inline type is re-parented to this attribute, so that its parent is the attribute rather
   * than the caller's node.
   */
  @Override public final void setParent(Node2 parent){super.setParent(parent);if(getInlineType() != null) getInlineType().setParent(this);}
	/**
	 * Follows the referencedAttribute chain to its last link and returns that attribute's resolved
	 * type, or this attribute's own resolved type when there is no ref.
	 */
	public final Object resolveValue()
  {
      Object result=resolvedType;
      SchemaAttribute attribute=this;
      while(attribute.referencedAttribute != null)result=(attribute=attribute.referencedAttribute).resolvedType;
      return result;
  }
}
