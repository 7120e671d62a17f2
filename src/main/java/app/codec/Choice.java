/*
 * Reads an XML schema choice group into a list of child particles and runs the schema passes over
 * it. parse fills the name, occurrence bounds, annotation and children. compile and validate walk
 * the children, add their results into level, and record the schema's mode or kind so that a
 * repeat pass returns early. simplify builds a reduced copy once and caches it.
 */
package app.codec;

public final class Choice extends ElementsValue
{
	

	public static Choice parse(PullParser xmlParser)
	{
		Node2 particle;

		SchemaElement2 element;

		int childEvent;
		int attributeCount;
		Choice map;
		int i;
		String key;
		String value;

		map = new Choice();

		try
		{
			// Only id, maxOccurs and minOccurs are mapped to fields; any other attribute is kept
			// as a plain name and value pair.
			for (i = 0; i < xmlParser.getAttributeCount(); i++ )
			{
				key = xmlParser.getAttributeQName(i);
				value = xmlParser.getAttributeValueByIndex(i);

				if ("id"
					.equals(key))
				{
					map.setName(value);
				}
				else if ("maxOccurs"
					.equals(key))
				{
					map.setMaxOccurs(value);
				}
				else if ("minOccurs"
					.equals(key))
				{
					map.setMinOccurs(value);
				}
				else
				{
					map.addAttribute(key, value);
				}
			}

			// Despite its name this is a position flag: it is 1 until the first child start event
			// and 2 after it, so an annotation is accepted only as the first child.
			attributeCount = 0x1;

			while (xmlParser.hasNext())
			{
				xmlParser.next();

				childEvent = xmlParser.getEventType();

				// Only events of type 1 are handled here; any event type other than 1 and 2 is
				// skipped.
				if (childEvent == 0x1)
				{
					if ((attributeCount <= 0x1)
						&& ("annotation"
							.equals(xmlParser
								.getLocalName())))
					{
						element =
							SchemaElement2
								.parseElement(xmlParser);

						map
							.setAnnotation(element);
					}
					else
					{
						if (attributeCount > 0x2)
						{
							break;
						}

						if ("element"
							.equals(xmlParser
								.getLocalName()))
						{
							particle =
								Element2
									.parse(xmlParser);

							map
								.getChildren().addObject(particle);
						}
						else if ("group"
							.equals(xmlParser
								.getLocalName()))
						{
							particle =
								GroupRef
									.parse(xmlParser);

							map
								.getChildren().addObject(particle);
						}
						else if ("choice"
							.equals(xmlParser
								.getLocalName()))
						{
							particle =
								Choice
									.parse(xmlParser);

							map
								.getChildren().addObject(particle);
						}
						else if ("sequence"
							.equals(xmlParser
								.getLocalName()))
						{
							particle =
								SchemaSequence
									.readSequence(xmlParser);

							map
								.getChildren().addObject(particle);
						}
						else if ("any"
							.equals(xmlParser
								.getLocalName()))
						{
							particle =
								AnyWildcard
									.parse(xmlParser);

							map
								.getChildren().addObject(particle);
						}
						else
						{
							// An unrecognised child name stops parsing, so later siblings are not
							// read.
							break;
						}
					}

					attributeCount = 0x2;
				}
				else if (childEvent == 0x2)
				{
					// Event type 2 ends this choice's content and returns the map built so far.
					break;
				}
			}
		}
		catch (Exception e)
		{

			// On any exception the partly filled choice is returned rather than null.
			e.printStackTrace();

			return map;
		}

		return map;
	}

	
	@Override
	public final void emit(
		ResourceRegistry pmap,
		Schema schema)
	{
		for (Node2 particle : getChildren())
		{
			((Particle) particle)
				.emit(pmap, schema);
		}
	}

	
	/**
	 * Returns 0 if this choice was already compiled in the schema's current mode, and otherwise
	 * the accumulated level. Children of other node types are not compiled.
	 */
	@Override
	public final int compile(
		Schema schema)
	{
		if (getMode() == schema.getMode())
		{
			return 0x0;
		}

		SchemaUtil.registerId(
			getName(),
			this,
			schema.getComponentMap());

		initialize();

		for (Node2 particle : getChildren())
		{
			if (
			(particle instanceof Element2)
				|| (particle instanceof GroupRef)
				|| (particle instanceof Choice)
				|| (particle instanceof SchemaSequence)
				|| particle instanceof AnyWildcard)
			{
				level +=
					particle.compile(schema);
			}
		}

		setMode(schema.getMode());

		return level;

	}

	
	@Override
	public final int validate(
		Schema schema)
		throws Exception
	{
		// The same early return as in compile, keyed on the schema's kind, except that it returns
		// the stored level.
		if (isKind(schema.getMode()))
		{
			return level;
		}

		// Elements is rebuilt from scratch on every pass so it mirrors the children in order.
		getElements().clear();

		for (Node2 particle : getChildren())
		{
			level +=
				particle
					.validate(schema);

			getElements().addObject(particle);
		}

		kind = schema.kind;

		return level;
	}

	
	@Override
	public final Particle simplify(
		boolean child)
		throws Exception
	{
		Particle simple;
		Choice choice;
		int i;

		// The result is memoised, so later edits to the children do not change an already cached
		// result.
		simple = cached;

		if (simple != null)
		{
			return simple;
		}

		// With no children or maxOccurs of 0, the choice can match nothing, so it reduces to the
		// shared empty particle.
		if (
		(getChildren().getCount() == 0x0)
			|| (maxOccurs.intValue() == 0x0))
		{
			cached = Particle.emptyParticle;
		}
		else if (
		!child
			&& (getChildren()
				.getCount() == 0x1)
			&& (minOccurs.intValue() == 0x1)
			&& (maxOccurs.intValue() == 0x1))
		{
			// A top-level choice with exactly one child that occurs exactly once is replaced by
			// that child's simplified form.
			cached =
				((Particle) getChildren()
					.getObject(0x0))
					.simplify(false);
		}
		else
		{
			choice = new Choice();

			// The copy keeps this choice's settings but starts with no children of its own.
			copyTo(choice);

			for (i = 0x0; i < getChildren().getCount(); i++)
			{
				simple =
					((Particle) getChildren()
						.getObject(i))
						.simplify(false);

				if ( simple == Particle.emptyParticle)
				{
					// empty particles are dropped
				}
				else if (
					(simple instanceof Choice)
						&& (simple.minOccurs
							.intValue() == 0x1)
						&& (simple.maxOccurs
							.intValue() == 0x1))
				{
					// A nested choice that occurs exactly once is flattened into this one, so
					// choice(a, choice(b, c)) becomes choice(a, b, c).
					final Choice s = (Choice) simple;

					for (
						int j = 0x0;
						j < s.getChildren()
							.getCount();
						j++)
					{
						choice
							.getChildren().addObject(
								s
									.getChildren()
									.getObject(
										j));

						choice
							.getElements().addObject(
								s
									.getChildren()
									.getObject(
										j));
					}
				}
				else
				{
					choice.getChildren().addObject(
						simple);

					choice.getElements().addObject(
						simple);

				}
			}

			// If every particle cached to empty, the whole choice is empty.
			if (
				choice.getChildren().getCount() == 0x0)
			{
				cached = Particle.emptyParticle;
			}
			else
			{
				cached = choice;
			}
		}

		return cached;
	}
}
