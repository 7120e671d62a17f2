/*
 * Wraps a BindingArray whose elements are read back as PairSequence3 values: all at once, only the
 * first, or as a test for more than one.
 */
package app.codec;

public final class ElementSequence
  extends AbstractEncodable
{
  private BindingArray elements;
  
  private ElementSequence(BindingArray paramBindingArray)
  {
    elements = paramBindingArray;
  }
  
  /**
   * Returns the argument itself when it already is an ElementSequence, wraps any other non-null
   * value, and yields null for null.
   */
  public static ElementSequence getInstance(Object paramObject)
  {
    if ((paramObject instanceof ElementSequence)) {
      return (ElementSequence)paramObject;
    }
    if (paramObject != null) {
      return new ElementSequence(BindingArray.getInstance(paramObject));
    }
    return null;
  }
  
  public final Asn1Primitive2 toValue()
  {
    return elements;
  }
  
  public final PairSequence3[] toArray()
  {
    int i = elements.size();
    PairSequence3[] arrayOfPairSequence3 = new PairSequence3[i];
    for (int j = 0; j != i; j++) {
      arrayOfPairSequence3[j] = PairSequence3.getInstance(elements.getObjectAt(j));
    }
    return arrayOfPairSequence3;
  }
  
  public final PairSequence3 getFirst()
  {
    // An empty sequence yields null rather than an index error.
    if (elements.size() == 0) {
      return null;
    }
    return PairSequence3.getInstance(elements.getObjectAt(0));
  }
  
  public final boolean isMultiple()
  {
    return elements.size() > 1;
  }
}
