/*
 * A StAX-style event of type 14 that carries a name, a value and a title, and whose base URI is
 * always the empty string. Its accessors are crossed: getLabel returns the value field and
 * getValue returns the title field. equals uses those same accessors on any HasBaseUri, so it can
 * match other implementations as well as this class. hashCode XORs the hashes of the non-null
 * fields.
 */
package app.codec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NamedReference extends AbstractStaxEvent implements HasBaseUri
{
    @Override
    public String getBaseURI()
    {
        return "";
    }

    final String name;

    final String value;

    final String title;

    @Override
    public final String getValue()
    {
        return title;
    }

    @Override
    public boolean equals(@Nullable Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (o == null)
        {
            return false;
        }
        if (!(o instanceof HasBaseUri))
        {
            return false;
        }
        HasBaseUri that = (HasBaseUri) o;
        // The comparisons follow the accessor mapping. The value field is compared with getLabel
        // and the title field with getValue, because those are the methods that expose them here.
        return stringEquals(this.name, that.getName()) &&
                stringEquals(this.value, that.getLabel()) &&
                stringEquals(this.title, that.getValue()) &&
                stringEquals(this.getBaseURI(), that.getBaseURI());
    }

    @Override
    public final String getName()
    {
        return this.name;
    }

    @Override
    public int hashCode()
    {
        int result;
        // Null fields add nothing to the hash. Because XOR ignores order, name "a" with title "b"
        // hashes the same as name "b" with title "a". The base URI is not included, even though
        // equals compares it.
        int hashCode = 0;
        if (this.name != null)
        {
            hashCode = 0 ^ this.name.hashCode();
        }

        if (this.value != null)
        {
            hashCode ^= this.value.hashCode();
        }

        if (this.title != null)
        {
            hashCode ^= this.title.hashCode();
        }
        result = hashCode;
        return result;
    }

    @Override
    public final String getLabel()
    {
        return value;
    }

    @Override
    public final int getEventType()
    {
        return 14;
    }

    public NamedReference(@NotNull TraceElement context, @Nullable String name, @Nullable String value, @Nullable String title)
    {
        super(context);
        this.name = name;
        this.value = value;
        this.title = title;
    }
}
