/*
 * Holds a list of elements and defines structural equality between particles of the same concrete
 * class.
 */
package app.codec;

public abstract class ElementsValue extends Particle
{
    private PdfObjectList elements;

    ElementsValue()
    {
        elements = new PdfObjectList();
    }

    public final PdfObjectList getElements()
    {
        return elements;
    }

    @Override
    public final boolean isEqualTo(Particle obj)
    {
        ElementsValue other = obj instanceof ElementsValue ? (ElementsValue)obj : null;

        if (other == null)
        {
            return false;
        }
        // Different subclasses never match each other, even with equal contents.
        if (this.getClass() != other.getClass())
        {
            return false;
        }

        // Both bounds must compare equal before any element is checked.
        if (minCount.compareTo(other.minCount) != 0
        || maxCount.compareTo(other.maxCount) != 0)
        {
            return false;
        }

        int count = elements.getCount();
        if (count != other.elements.getCount())
        {
            return false;
        }

        for (int i = 0; i < count; i++)
        {
            // An element that is not a Particle is treated as null. Two such elements at one index
            // count as equal, while one paired with a Particle does not.
            Particle a = elements.getObject(i) instanceof Particle ? (Particle)elements.getObject(i) : null;
            Particle b = other.elements.getObject(i) instanceof Particle ? (Particle)other.elements.getObject(i) : null;

            if (a == null && b == null)
            {
                continue;
            }
            if (a == null || b == null)
            {
                return false;
            }
            if (!a.isEqualTo(b))
            {
                return false;
            }
        }

        return true;
    }
}
