/*
 * Supplies a charset provider backed by a one-element list of Iso2022KrCharsetDef. Lookup
 * upper-cases the requested name and compares it with each charset's name and aliases.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ExtraCharsetProvider extends CharsetProvider {
  private final List<Iso2022KrCharsetDef> charsetList = Arrays.asList(new Iso2022KrCharsetDef[] {new Iso2022KrCharsetDef()});
  @Override
  public final Charset charsetForName(String name) {
    // Null or empty names match nothing.
    if (StringUtils5.isNullOrEmpty(name))
      return null;
    // The comparison below is case-sensitive, so only upper-case registered names and aliases can
    // match.
    name = name.toUpperCase();
    for (Charset charset : charsetList) {
      if (charset.name().equals(name) || charset.aliases().contains(name))
        return charset;
    }
    return null;
  }
  @Override
  public final Iterator charsets() {
    return charsetList.iterator();
  }
}
