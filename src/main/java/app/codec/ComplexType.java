package app.codec;

import java.util.ArrayList;

/**
 * Complex type read as an optional annotation followed by an
 * "all", "choice" or "sequence" group.
 */
public final class ComplexType extends Node2
{
	private ElementsValue group;
	private QualifiedName wildcard;
	private boolean mixed;

	static ComplexType parse(PullParser parser) {
		ComplexType type=new ComplexType();
		try {
			for(int i=0;i<parser.getAttributeCount();i++) {
				String key=parser.getAttributeQName(i);
				String value=parser.getAttributeValueByIndex(i);
				if("id".equals(key)) {
					type.setName(value);
				} else if("name".equals(key)) {
					type.setLabel(value);
				} else {
					type.addAttribute(key, value);
				}
			}
			int state=1;
			while(parser.hasNext()) {
				parser.next();
				int cond = parser.getEventType();
				switch(cond) {

					case 1 : // start tag
						// The annotation is accepted only first. After it, state 2 admits one
						// group.
						if(state<=1 && "annotation".equals(parser.getLocalName())) {
							type.setAnnotation(SchemaElement2.parseElement(parser));
							state=2;
							break;
						}
						if(state<=2) {
							if("all".equals(parser.getLocalName())) {
								type.group=ElementParticle.parse(parser);
							} else if("choice".equals(parser.getLocalName())) {
								type.group=Choice.parse(parser);
							} else if("sequence".equals(parser.getLocalName())) {
								type.group=SchemaSequence.readSequence(parser);
							} else {
								// An unknown start tag ends parsing, and the type is returned as
								// built so far.
								return type;
							}
							state=3;
							break;
						}
						// Any start tag after the group also ends parsing.
						return type;
					
					case 2: { // end tag
						return type;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return type;
	}
	
	public final boolean getMixed() {
    	return mixed;
    }
	
	@Override
	public final void setParent(Node2 parent) {
		super.setParent(parent);
		// The group's parent is this type.
		if(group!=null)group.setParent(this);
	}
	
	@Override
	public final int compile(Schema dm) {
		// A matching mode means this type was already compiled in this pass. setMode below records
		// that.
		if(getMode()==dm.getMode())return 0; 
		if(getLabel()!=null && XmlNames.isValidName(getLabel())) {
			// A label that is a valid name becomes the group's name in the target namespace (group refs look it up so).
			cache=new QName(getLabel(), dm.getTargetNamespace());
		}
		if(group!=null) {
			String uri=group.getName();
			String prefix=group.getLabel();
			
			group.compile(dm);
		}
		SchemaUtil.registerId(getName(), this, dm.getComponentMap());
		setMode(dm.getMode());
        return level;
	}
	
	@Override
	public final int validate(Schema dm) throws Exception {
		// Already handled for this kind. kind is set only after the group has been emitted.
		if(isKind(dm.kind))return level;
		if(group!=null) {
			// The group is flagged as compiling before its own check runs.
			group.enabled=true;
			level+=group.validate(dm);
			new ResourceRegistry();
			new ArrayList<>();
			group.emit(new ResourceRegistry(), dm);
		}
		kind=dm.kind;
        return level;
	}
	
	public final ElementsValue getGroup() {
		return group;
	}
}
