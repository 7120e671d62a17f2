/*
 * Holds a name, a page box and a byte array given to the constructor and returns them unchanged
 * through getters.
 */
package app.codec;

final class NamedResource
{
  private byte[] data;
  private String name;
  private PageBox box;
  
  NamedResource(String paramString, PageBox paramPageBox, byte[] paramArrayOfByte)
  {
    name = paramString;
    box = paramPageBox;
    data = paramArrayOfByte;
  }
  
  final byte[] getData()
  {
    return data;
  }
  
  final PageBox getBox()
  {
    return box;
  }
  
  final String getName()
  {
    return name;
  }
}
