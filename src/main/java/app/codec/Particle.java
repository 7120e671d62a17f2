package app.codec;

import java.math.BigDecimal;

/**
 * A particle of a content model (element, group reference, sequence, choice, all, any) with its
 * occurrence range: minOccurs/maxOccurs as declared, minCount/maxCount as checked, and the
 * simplified form of the particle once computed.
 */
public abstract class Particle extends Node2 implements Cloneable {
    /** The particle that matches nothing: what a group with no content simplifies to. */
    public static Particle emptyParticle = new EmptyParticle();

    private static final BigDecimal UNBOUNDED_COUNT = BigDecimal.valueOf(Integer.MAX_VALUE);

    protected BigDecimal minOccurs = BigDecimal.ONE;
    protected BigDecimal maxOccurs = BigDecimal.ONE;
    protected BigDecimal minCount = BigDecimal.ONE;
    protected BigDecimal maxCount = BigDecimal.ONE;
    /** maxOccurs is "unbounded". */
    protected boolean unbounded;
    /** The simplified particle, once computed. */
    protected Particle cached;

    public final void setMinOccurs(String value) {
        BigDecimal min = new BigDecimal(value.trim());
        if (min.signum() < 0 || min.scale() > 0 && min.stripTrailingZeros().scale() > 0) {
            throw new IllegalArgumentException(value + " is an invalid value for minOccurs");
        }
        minOccurs = min;
    }

    public final void setMaxOccurs(String value) {
        if ("unbounded".equals(value.trim())) {
            unbounded = true;
            maxOccurs = UNBOUNDED_COUNT;
            return;
        }
        BigDecimal max = new BigDecimal(value.trim());
        if (max.signum() < 0 || max.scale() > 0 && max.stripTrailingZeros().scale() > 0) {
            throw new IllegalArgumentException(value + " is an invalid value for maxOccurs");
        }
        unbounded = false;
        maxOccurs = max;
    }

    public final BigDecimal getMinOccurs() {
        return minOccurs;
    }

    public final BigDecimal getMaxOccurs() {
        return maxOccurs;
    }

    /** Checks the occurrence range and fixes minCount/maxCount from it; returns the errors found. */
    public final int initialize() {
        int errors = 0;
        if (!unbounded && minOccurs.compareTo(maxOccurs) > 0) {
            // an impossible range: the particle may not occur at all
            errors++;
            minCount = BigDecimal.ZERO;
            maxCount = BigDecimal.ZERO;
            return errors;
        }
        minCount = minOccurs;
        maxCount = unbounded ? UNBOUNDED_COUNT : maxOccurs;
        return errors;
    }

    /** A copy sharing this particle's content, without its simplified form. */
    public Particle copy() {
        try {
            Particle copy = (Particle) super.clone();
            copy.cached = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies the id, annotation and occurrence range onto another particle. */
    public final void copyTo(Particle target) {
        target.setName(getName());
        target.setAnnotation(getAnnotation());
        target.minOccurs = minOccurs;
        target.maxOccurs = maxOccurs;
        target.minCount = minCount;
        target.maxCount = maxCount;
        target.unbounded = unbounded;
    }

    /** The particle with its trivial wrappers and empty parts removed. */
    public abstract Particle simplify(boolean top) throws Exception;

    /** Same kind of particle with the same occurrence range. */
    public boolean isEqualTo(Particle other) {
        return other != null && getClass() == other.getClass() && minOccurs.compareTo(other.minOccurs) == 0
                && maxOccurs.compareTo(other.maxOccurs) == 0;
    }

    /** Registers the element declarations that the particle can match in the table. */
    public void emit(ResourceRegistry table, Schema schema) {
        for (Node2 child : getChildren()) {
            if (child instanceof Particle) {
                ((Particle) child).emit(table, schema);
            }
        }
    }

    /** The particle that matches nothing. */
    public static final class EmptyParticle extends Particle {
        public EmptyParticle() {
            minOccurs = BigDecimal.ZERO;
            maxOccurs = BigDecimal.ZERO;
            minCount = BigDecimal.ZERO;
            maxCount = BigDecimal.ZERO;
        }

        @Override
        public Particle simplify(boolean top) {
            return this;
        }

        @Override
        public boolean isEqualTo(Particle other) {
            return other instanceof EmptyParticle;
        }
    }
}
