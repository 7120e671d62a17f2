/*
 * Compares and hashes attribute sets as unordered collections of elements, so the same elements in
 * a different order still count as equal. hash XORs the per-pair hashes, which keeps it
 * independent of order so that it agrees with equal.
 */
package app.codec;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class ObjectOpsBase
  implements ObjectOps
{
  /**
   * Hashes the primitive form reached after unwrapping, not the wrapper itself.
   */
  private static int hashOf(AsnConvertible paramAsnConvertible)
  {
    Object localObject = ValueUtil.unwrap(paramAsnConvertible);
    localObject = ValueUtil.toPrimitive(localObject);
    return localObject.hashCode();
  }
  
  /**
   * Builds a new table holding the same key and value references; the entries themselves are not
   * duplicated.
   */
  public static Hashtable copyHashtable(Hashtable paramHashtable)
  {
    Hashtable localHashtable = new Hashtable();
    Enumeration localEnumeration = paramHashtable.keys();
    while (localEnumeration.hasMoreElements())
    {
      Object localObject = localEnumeration.nextElement();
      localHashtable.put(localObject, paramHashtable.get(localObject));
    }
    return localHashtable;
  }
  
  public final boolean equal(AttributeSet2 paramAttributeSet2, AttributeSet2 paramAttributeSet21)
  {
    ElementSequence[] arrayOfElementSequence1 = paramAttributeSet2.copyAttributes();
    ElementSequence[] arrayOfElementSequence2 = paramAttributeSet21.copyAttributes();
    boolean bool1 = false;
    // Sets with different counts fail at once, before any matching.
    if (arrayOfElementSequence1.length != arrayOfElementSequence2.length) {
      return false;
    }
    // bool1 is true only when both first elements have a first pair and their leading parts
    // differ; an empty set or a missing first pair keeps the forward search.
    if ((arrayOfElementSequence1.length == 0) || (arrayOfElementSequence1[0].getFirst() == null) || (arrayOfElementSequence2[0].getFirst() == null)) {
      bool1 = false;
    } else {
      bool1 = arrayOfElementSequence1[0].getFirst().getFirst().equals(arrayOfElementSequence2[0].getFirst().getFirst()) ^ true;
    }
    // Each element must match a not yet used element of the other set; the search runs
    // from the end when the leading types differ.
    for (int i = 0; i != arrayOfElementSequence1.length; i++)
    {
      Object localObject = arrayOfElementSequence1[i];
      int j = 0;
      if (bool1) {
        for (int k = arrayOfElementSequence2.length - 1; k >= 0; k--)
        {
          if ((arrayOfElementSequence2[k] != null) && (ValueUtil.sameElement((ElementSequence)localObject, arrayOfElementSequence2[k])))
          {
            // A matched entry is nulled so it can pair only once, which means a duplicate element
            // needs a duplicate partner.
            arrayOfElementSequence2[k] = null;
            j = 1;
            break;
          }
        }
      } else {
        for (int k = 0; k != arrayOfElementSequence2.length; k++)
        {
          if ((arrayOfElementSequence2[k] != null) && (ValueUtil.sameElement((ElementSequence)localObject, arrayOfElementSequence2[k])))
          {
            arrayOfElementSequence2[k] = null;
            j = 1;
            break;
          }
        }
      }
      if (j == 0) {
        return false;
      }
    }
    return true;
  }
  
  public final int hash(AttributeSet2 paramAttributeSet2)
  {
    ElementSequence[] arrayOfElementSequence = paramAttributeSet2.copyAttributes();
    int i = 0;
    for (int j = 0; j != arrayOfElementSequence.length; j++) {
      // Multi-valued elements contribute every pair and single ones only their first pair; because
      // XOR cancels, two identical pairs add nothing.
      if (arrayOfElementSequence[j].isMultiple())
      {
        PairSequence3[] arrayOfPairSequence3 = arrayOfElementSequence[j].toArray();
        for (int k = 0; k != arrayOfPairSequence3.length; k++) {
          i = i ^ arrayOfPairSequence3[k].getFirst().hashCode() ^ hashOf(arrayOfPairSequence3[k].getSecond());
        }
      }
      else
      {
        i = i ^ arrayOfElementSequence[j].getFirst().getFirst().hashCode() ^ hashOf(arrayOfElementSequence[j].getFirst().getSecond());
      }
    }
    return i;
  }
}
