/*
 * A ParseException2 built from a name and a trace element, with an extra label field that starts
 * null.
 */
package app.codec;

public final class NamedElement extends ParseException2
  {
    protected String label = null;

    public NamedElement(String name, TraceElement trace)
      {
        super(name, trace);
      }
  }
