/*
 * Holds a fixed, non-empty list of names and tests whether a qualified name is among them. In
 * prefixed mode names stores prefix and local part in pairs, [prefix0, local0, prefix1, local1,
 * ...]; otherwise it holds only local parts. matches compares with ==, so a hit needs the very
 * same String instances, not just equal text.
 */
package app.codec;

public final class PrefixedNameSet extends AbstractJoinedList
{
  final boolean prefixed;
  final String[] names;

  public PrefixedNameSet(boolean qualified, QualifiedName[] v)
  {
    this.prefixed = qualified;

    int len = v.length;
    if (len == 0)
      throw new IllegalStateException("Trying to construct empty PrefixedNameSet");

    // Two slots per name when prefixed, so three names give six entries.
    String[] items = new String[qualified ? len + len : len];
    int index = 0;
    for (int i = 0; i < len; i++)
    {
      QualifiedName qn = v[i];
      if (qualified)
        items[index++] = qn.getPrefix();
      items[index++] = qn.getLocalPart();
    }
    this.names = items;
  }

  @Override
  public final boolean matches(QualifiedName qn)
  {
    int length = this.names.length;

    String localPart = qn.getLocalPart();
    String[] items = this.names;
    int index = 0;

    if (this.prefixed)
    {
      String prefix = qn.getPrefix();

      if ((items[1] == localPart) && (items[0] == prefix))
        return true;

      // index < length
      // loop index += 2
      for (index = 2; index < length; index += 2)
      {
        if ((items[(index + 1)] == localPart) && (items[index] == prefix))
          return true;
      }
    }
    else
    {
      if (items[0] == localPart)
        return true;

      // index < length
      // loop increment 1
      for (index = 1; index < length; index++)
      {
        if (items[index] == localPart)
          return true;
      }
    }

    return false;
  }

  @Override
  public final void appendItems(StringBuilder sb, String pfx)
  {
    // Joins entries with pfx and writes a prefix as "prefix:" only when it is non-null: pairs (p,
    // a) and (null, b) with pfx "|" give "p:a|b".
    int index = 0;
    while (index < this.names.length)
    {
      if (index > 0)
        sb.append(pfx);

      if (prefixed)
      {
        String prefix = this.names[index++];
        if (prefix != null)
        {
          sb.append(prefix);
          sb.append(':');
        }
      }

      sb.append(this.names[index++]);
    }
  }

  @Override
  public final boolean isEmpty()
  {
    // The constructor rejects empty input, so any built instance returns false.
    return (this.names.length == 0);
  }
}
