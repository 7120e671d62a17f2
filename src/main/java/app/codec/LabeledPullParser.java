package app.codec;

/**
 * Pull parser that also gives the prefixed name of the current element, entity, PI target or DTD root.
 */
public interface LabeledPullParser extends PullParser
{
  public String getPrefixedName();
}
