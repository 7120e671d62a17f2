package app.codec;

import java.util.Collection;

final class SizeCounter implements ValueProvider
{
  private Expression source;

  private ResourceHolder filter;

  private SizeCounter(Expression source, ResourceHolder filter)
  {
    this.source = source;
    this.filter = filter;
  }

  @Override
  public final Class getType()
  {
    return int.class;
  }

  @Override
  public final Object evaluate() throws Exception
  {
    Iterable iterable = (Iterable)source.evaluate();
    int count = 0;

    // Without a filter, a value that adapts to Collection reports its own size, which saves
    // iterating over it.
    if (filter == null)
    {
      Collection col = Adapters.cast(iterable, Collection.class);
      if (col != null) return col.size();
    }

    for (Object child : iterable)
    {
      ResourceHolder point = filter;
      if (point != null)
      {
        // Each element is placed in the filter's first parameter before the condition is read.
        // Elements whose condition is false are not counted.
        VariableExpression parameter = point.getParameters()[0];
        parameter.setValue(child);

        boolean result = (Boolean)point.getBody().evaluate();
        if (!result) continue;
      }

      count++;
    }

    // The parameter is cleared only after the loop ends normally, so it does not keep the last
    // element.
    if (filter != null) filter.getParameters()[0].clearValue();
    return count;
  }

  @Override
  public final Object getValue()
  {
    return null;
  }

  @Override
  public final Object getDefaultValue()
  {
    return null;
  }

  static final ValueProvider create(Expression source, Expression filter)
  {
    // The result of this check is not used
    Iterable.class.isAssignableFrom(source.getType());

    ResourceHolder point = null;

    if (filter != null)
    {
      point = PropertyFinders.findReadableProperty(filter);
      // A filter with no readable point gives no provider at all, and the method returns null.
      if (point == null) return null;
    }

    return new SizeCounter(source, point);
  }
}
