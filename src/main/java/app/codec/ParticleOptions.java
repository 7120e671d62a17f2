/*
 * Carries three settings on top of an encoder built from a parent source: a validity flag, an
 * occurrence count and a nillable flag.
 */
package app.codec;

public final class ParticleOptions extends AbstractEncoder {
  //~ Instance fields

  private boolean valid;
  /**
   * The occurrence count starts at 1; both flags start false until set.
   */
  private int occurs = 1;
  private boolean nillable;

  //~ Constructors

  public ParticleOptions(final DocumentSource parent) {
    super(parent);
  }

  //~ Methods

  public final void setValid(final boolean valid) {
    this.valid = valid;
  }

  public final void setOccurs(final int occurs) {
    this.occurs = occurs;
  }

  public final void setNillable(final boolean nillable) {
    this.nillable = nillable;
  }

  public final boolean isValid() {
    return valid;
  }

  public final int getOccurs() {
    return occurs;
  }

  public final boolean isNillable() {
    return nillable;
  }
}
