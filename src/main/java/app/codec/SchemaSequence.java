/*
 * Models an XML Schema sequence particle. readSequence builds it from a pull parser, and the
 * overriding methods then walk its children to link parents, emit output, compile, validate and
 * simplify. compile and validate compare a stamp on this node with the Schema's current mode or
 * kind. A node already handled in the current pass returns at once instead of walking its children
 * again. simplify builds a reduced copy that drops empty children and flattens nested sequences
 * that occur exactly once, then caches it.
 */
package app.codec;

import java.util.Iterator;

public final class SchemaSequence extends ElementsValue {
  static SchemaSequence readSequence(PullParser parser) {
    SchemaSequence sequence = new SchemaSequence();

    parsing: {
      try {
        for(int index = 0; index < parser.getAttributeCount(); ++index) {
          String name = parser.getAttributeQName(index);
          String value = parser.getAttributeValueByIndex(index);
          if ("id".equals(name)) {
            // The id attribute becomes the name, which compile registers in the schema's component
            // map.
            sequence.setName(value);
          } else if ("maxOccurs".equals(name)) {
            sequence.setMaxOccurs(value);
          } else if ("minOccurs".equals(name)) {
            sequence.setMinOccurs(value);
          } else {
            // Attributes not recognised here are kept as they are.
            sequence.addAttribute(name, value);
          }
        }

        // an annotation is only accepted before the first child element
        int stage = 1;

        int event;
        while(true) {
          while(!parser.hasNext()) {
            // Running out of input ends parsing with whatever was read so far.
            break parsing;
          }

          parser.next();
          event = parser.getEventType();
          // event 1 opens a child element, event 2 closes the sequence
          if (event == 1) {
            if (stage > 1 || !"annotation".equals(parser.getLocalName())) {
              if (stage > 2) {
                return sequence;
              }

              if ("element".equals(parser.getLocalName())) {
                sequence.getChildren().addObject(Element2.parse(parser));
              } else if ("group".equals(parser.getLocalName())) {
                sequence.getChildren().addObject(GroupRef.parse(parser));
              } else if ("choice".equals(parser.getLocalName())) {
                sequence.getChildren().addObject(Choice.parse(parser));
              } else if ("sequence".equals(parser.getLocalName())) {
                sequence.getChildren().addObject(readSequence(parser));
              } else {
                if (!"any".equals(parser.getLocalName())) {
                  // Any other child name stops parsing, and the children read so far are kept.
                  return sequence;
                }

                sequence.getChildren().addObject(AnyWildcard.parse(parser));
              }
            } else {
              // After this, stage is 2. A later annotation falls through to the name checks,
              // matches none of them and ends parsing.
              sequence.setAnnotation(SchemaElement2.parseElement(parser));
            }

            stage = 2;
          } else if (event == 2) {
            // The closing tag of this sequence ends the read. Nested children consume their own
            // tags inside their parse calls.
            return sequence;
          }
        }
      } catch (Exception e) {
        // A parsing failure is only printed, and the partly filled sequence is still returned.
        e.printStackTrace();
      }
    }

    return sequence;
  }

  @Override
  public final void setParent(Node2 parent) {
    super.setParent(parent);

    Node2 child;
    // Each child's parent is set in the loop update, after it is fetched.
    for(Iterator iterator = this.getChildren().iterator(); iterator.hasNext(); child.setParent(this)) {
      child = (Node2)iterator.next();
    }

  }

  @Override
  public final void emit(ResourceRegistry output, Schema schema) {
    // Children emit in document order, each into the same registry.
    for(Iterator iterator = this.getChildren().iterator(); iterator.hasNext(); ((Particle)iterator.next()).emit(output, schema)) {
    }

  }

  @Override
  public final int compile(Schema schema) {
    // A matching mode means this node was already compiled in the current pass, so it counts 0
    // when reached again. Only element, group, choice, sequence and any children add to level.
    if (this.getMode() == schema.getMode()) {
      return 0;
    } else {
      // The id is registered before the children compile, so references met during the pass can
      // find this node.
      SchemaUtil.registerId(this.getName(), this, schema.getComponentMap());
      this.initialize();

      Iterator iterator = this.getChildren().iterator();

      while(true) {
        while(true) {
          Node2 child;
          do {
            if (!iterator.hasNext()) {
              // The stamp is set only after every child is compiled, then the summed level is
              // returned.
              this.setMode(schema.getMode());
              return this.level;
            }

            child = (Node2)iterator.next();
          } while(!(child instanceof Element2) && !(child instanceof GroupRef) && !(child instanceof Choice) && !(child instanceof SchemaSequence) && !(child instanceof AnyWildcard));

          this.level += child.compile(schema);
        }
      }
    }
  }

  @Override
  public final int validate(Schema schema) throws Exception {
    // The element list is rebuilt on each pass that runs, so children from a previous pass are not
    // duplicated.
    if (!this.isKind(schema.getMode())) {
      this.getElements().clear();
      Iterator iterator = this.getChildren().iterator();

      while(iterator.hasNext()) {
        Node2 child = (Node2)iterator.next();
        this.level += child.validate(schema);
        this.getElements().addObject(child);
      }

      // Taking the schema's kind marks this node as validated. Later calls in the same pass return
      // the stored level without walking the children.
      this.kind = schema.kind;
    }

    return this.level;
  }

  @Override
  public final Particle simplify(boolean keepWrapper) throws Exception {
    // The result is kept in cached, including EMPTY. The unwrapped lone child is the
    // exception and is recomputed on each call. No children or maxOccurs 0 give EMPTY. Otherwise,
    // children that simplify to EMPTY are dropped, and the copy turns into EMPTY if none remain.
    Particle cached = this.cached;
    if (cached != null) {
      return cached;
    } else if (this.getChildren().getCount() != 0 && this.maxOccurs.intValue() != 0) {
      if (!keepWrapper && this.minOccurs.intValue() == 1 && this.maxOccurs.intValue() == 1 && this.getChildren().getCount() == 1) {
        // A lone child that occurs exactly once, as does this sequence, replaces the wrapper
        // unless keepWrapper asks to keep it.
        return ((Particle)this.getChildren().getObject(0)).simplify(false);
      } else {
        SchemaSequence copy = new SchemaSequence();
        // The copy starts with this node's settings, and the simplified children are then added to
        // it.
        this.copyTo(copy);

        int index;
        for(index = 0; index < this.getChildren().getCount(); ++index) {
          Particle child = ((Particle)this.getChildren().getObject(index)).simplify(false);
          if (child != Particle.emptyParticle) {
            int inner = 0;
            // a nested sequence that occurs exactly once is flattened into this one
            if (child instanceof SchemaSequence && child.minOccurs.intValue() == 1 && child.maxOccurs.intValue() == 1) {
              for(Node2 nested = (SchemaSequence)child; inner < nested.getChildren().getCount(); ++inner) {
                copy.getChildren().addObject(nested.getChildren().getObject(inner));
                // Children and elements get the same entries, so both lists stay in step in the
                // copy.
                copy.getElements().addObject(nested.getChildren().getObject(inner));
              }
            } else {
              copy.getChildren().addObject(child);
              copy.getElements().addObject(child);
            }
          }
        }

        if (copy.getChildren().getCount() == 0) {
          // Every child simplified to EMPTY, so EMPTY is cached and returned.
          this.cached = Particle.emptyParticle;
        } else {
          this.cached = copy;
        }

        return this.cached;
      }
    } else {
      // No children, or maxOccurs 0, means the sequence can match nothing, so EMPTY is cached.
      this.cached = Particle.emptyParticle;
      return this.cached;
    }
  }
}
