/*
 * Describes the indexed color space by its label and a single component; its other string members
 * return empty strings.
 */
package app.codec;

final class IndexedColorSpace
  extends ColorSpaceModel
{
  final String getLabel()
  {
    return "/Indexed";
  }
  
  final int getComponentCount()
  {
    return 1;
  }
  
  final String getCode()
  {
    return "";
  }
  
  final String getChannelName()
  {
    return "";
  }
  
  final String convertPixels(ArgbColor paramArgbColor)
  {
    return "";
  }
}
