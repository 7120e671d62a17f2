package app.codec;

/**
 * Pull parser that also exposes a string label through getLabel.
 */
public interface LabeledPullParser extends PullParser
{
  public String getLabel();
}
