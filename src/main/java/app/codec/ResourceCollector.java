package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs font collection as a task. The result stays an empty array until doWork runs.
 */
final class ResourceCollector extends TaskRunner {

  /**
   * One shared empty array is returned both before work and after a failure, so the two cases look
   * the same to callers.
   */
  private static TextStyle[] EMPTY = new TextStyle[0];

  /* state */
  private TextStyle[] result = EMPTY;
  private PaintSource[] sources;

  /* Creates a new font collector. */
  ResourceCollector(PaintSource[] sources) {
    this.sources = sources;
  }

  /* Collects the text styles of all sources; returns an empty array on failure. */
  static TextStyle[] collect(PaintSource[] sources) {
    try {
      ArrayList<TextStyle> fonts = new ArrayList<>();
      TrueTypeSubsetter collector = new TrueTypeSubsetter();
      for (PaintSource source : sources) {
        Iterator iterator = source.getFonts().iterator();
        while (iterator.hasNext())
          collector.collectFonts(fonts, (ColorSource)iterator.next(), source);
      }
      return (TextStyle[]) ArrayListUtil.toTypedArray(fonts, TextStyle.class);
    } catch (Exception ex) {
      return EMPTY;
    }
  }

  @Override
  protected final void doWork() {
    result = collect(sources);
  }

  /* Returns the collected styles. */
  final TextStyle[] getResult() {
    return result;
  }

}
