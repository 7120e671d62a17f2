/*
 * Models a group of element particles. parse builds it from pull-parser events, compile stores the
 * schema target and compiles element children, validate rebuilds the element list and the empty
 * flag, and simplify returns a memoized reduced particle. The single-child path of simplify uses
 * the target that compile stored.
 */
package app.codec;

public final class ElementParticle extends ElementsValue {
  final String compositor;

  //~ Instance fields

  private Schema target;
  /**
   * True when no child has a minCount above 0, including when there are no children; updateEmpty
   * recomputes it.
   */
  private boolean empty;

  //~ Constructors

  public ElementParticle() {
    this.compositor = "all";
  }

  //
  // Factory
  //

  public static ElementParticle parse(final PullParser reader) {
    final ElementParticle result = new ElementParticle();

    try {
      for (int i = 0; i < reader.getAttributeCount(); i++) {
        final String name = reader.getAttributeQName(i);
        final String value = reader.getAttributeValueByIndex(i);

        if ("id".equals(name))
          result.setName(value);
        else if ("maxOccurs".equals(name))
          result.setMaxOccurs(value);
        else if ("minOccurs".equals(name))
          result.setMinOccurs(value);
        else
          result.addAttribute(name, value);
      }

      // batch enforces child order: an annotation is accepted only before any element. After the
      // first annotation or element, a later annotation or any other start tag returns what was
      // built so far.
      int batch = 1;

      while (reader.hasNext()) {
        reader.next();

        switch (reader.getEventType()) {
        case 1:
          if (batch <= 1 && "annotation".equals(reader.getLocalName())) {
            result.setAnnotation(SchemaElement2.parseElement(reader));
            batch = 2;
          } else if (batch <= 2 && "element".equals(reader.getLocalName())) {
            batch = 2;

            final Element2 element = Element2.parse(reader);

            result.getChildren().addObject(element);
          } else
            return result;

          break;

        // Event type 2 returns the particle; event types other than 1 and 2 are passed over.
        case 2:
          return result;
        }
      }
    } catch (final Exception e) {
      // Any exception is printed, and the partly filled particle is still returned.
      e.printStackTrace();
    }

    return result;
  }

  private void updateEmpty() {
    empty = true;

    for (int i = 0; i < getChildren().getCount(); i++)
      if (((Particle) getChildren().getObject(i)).minCount.intValue() > 0) {
        empty = false;

        break;
      }
  }

  //~ Methods

  //
  // Node2 overridden methods
  //

  @Override
  public final void setParent(final Node2 parent) {
    super.setParent(parent);

    // Each child gets this particle as its parent.
    for (final Node2 node : getChildren())
      node.setParent(this);
  }

  //
  // Particle overridden methods
  //

  @Override
  public final int compile(final Schema target) {
    // Returns 0 without work when this particle is already compiled for the target's mode.
    if (getMode() == target.getMode())
      return 0;

    this.target = target;

    // unboxed only; a null count throws here
    minOccurs.intValue();
    maxOccurs.intValue();

    SchemaUtil.registerId(getName(), this, target.getComponentMap());
    initialize();

    for (final Node2 node : getChildren()) {
      final Element2 element = (node instanceof Element2) ? ((Element2) node)
          : null;

      if (element != null) {
        element.maxCount.intValue();
        level += element.compile(target);
      }
    }

    setMode(target.getMode());

    return level;
  }

  @Override
  public final int validate(Schema result) throws Exception {
    // When isKind accepts the schema's mode, the stored level is returned without revisiting
    // children.
    if (isKind(result.getMode()))
      return level;

    // unboxed only; a null count throws here
    if (!unbounded)
      maxCount.intValue();

    getElements().clear();

    for (final Node2 node : getChildren()) {
      level += node.validate(result);

      // Every child must be a Particle, or this cast throws after the child was already validated.
      final Particle particle = (Particle) node;

      particle.maxCount.intValue();

      getElements().addObject(node);
    }

    updateEmpty();

    kind = result.kind;

    return level;
  }

  @Override
  public final Particle simplify(final boolean full) throws Exception {
    if (cached != null)
      return cached;

    // The result is memoized in cached; no children, or a maxCount of 0, collapse to the shared
    // empty particle.
    if (getChildren().getCount() == 0 || maxCount.intValue() == 0)
      return cached = Particle.emptyParticle;

    else if (getChildren().getCount() == 1 && minCount.intValue() == 1
        && maxCount.intValue() == 1) {
      // A single child occurring exactly once becomes a one-child sequence compiled against the
      // stored target, unless that child simplifies to the empty particle, which is returned
      // instead.
      final SchemaSequence sequcnce = new SchemaSequence();

      copyTo(sequcnce);

      final Particle child = ((Particle) getChildren().getObject(0)).simplify(false);

      if (child == Particle.emptyParticle)
        return cached = child;

      sequcnce.getChildren().addObject(child);
      sequcnce.getElements().addObject(child);
      sequcnce.compile(target);

      return cached = sequcnce;
    }

    // Otherwise a copy keeps only the simplified children that are not the empty particle, and its
    // empty flag is recomputed.
    final ElementParticle result = new ElementParticle();

    copyTo(result);

    for (int i = 0; i < getChildren().getCount(); i++) {
      final Particle particle = ((Particle) getChildren().getObject(i)).simplify(false);

      if (particle != Particle.emptyParticle) {
        result.getChildren().addObject(particle);
        result.getElements().addObject(particle);
      }
    }

    cached = result;
    result.updateEmpty();

    return cached;
  }
}
