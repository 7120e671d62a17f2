/*
 * Packs a color into one 32-bit int, with alpha in bits 24 to 31, red in bits 16 to 23, green in
 * bits 8 to 15 and blue in bits 0 to 7. The channel constructors clamp each value to 0..255 before
 * packing, while the int constructor and fromInt store the word unchanged. Every getter and
 * derived value (gray test, luminance, opaque copy, Android color) reads back from that single
 * field. Equality and hashing both rest on the packed int, so two instances with the same channels
 * are equal and hash alike. A table of named colors is built at class load from raw packed ints.
 */
package app.codec;

import android.graphics.Color;

public final class ArgbColor
{
  /**
   * Packed ARGB word; it is negative whenever alpha is 128 or more, because the alpha bits fill
   * the sign bit.
   */
  private int argb;

  /**
   * The shift is arithmetic, so a negative word sign-extends; the mask keeps only the low 8 bits,
   * for example -1 >> 24 is -1 and -1 & 0xff is 255.
   */
  public final int getAlpha() {
    return (argb >> 24) & 0xff;
  }

  public final int getRed() {
    return (argb >> 16) & 0xff;
  }

  public final int getGreen() {
    return (argb >> 8) & 0xff;
  }

  public final int getBlue() {
    return (argb) & 0xff;
  }

  /**
   * Alpha defaults to 255, so colors built from three channels are fully opaque.
   */
  public ArgbColor(int r, int g, int b) {
    this(255, r, g, b);
  }

  /**
   * Copies red, green and blue from base and replaces only alpha; base must be non-null or the
   * first getter call throws.
   */
  public ArgbColor(int alpha, ArgbColor base) {
    this(alpha, base.getRed(), base.getGreen(), base.getBlue());
  }

  /**
   * Each channel is clamped before shifting, so an out-of-range value cannot spill into a
   * neighbouring channel: red 300 packs as 255 and blue -5 packs as 0.
   */
  public ArgbColor(int alpha, int red, int green, int blue) {
    argb =
      (clamp(alpha) & 0xff) << 24 |
      (clamp(red) & 0xff) << 16 |
      (clamp(green) & 0xff) << 8 |
      (clamp(blue) & 0xff) << 0;
  }

  private static int clamp(int val) {
    if (val > 255) {
      val = 255;
    } else if (val < 0) {
      val = 0;
    }
    return val;
  }

  /**
   * The two null checks come before x.argb and y.argb are read, so a null argument never reaches
   * the final comparison. Distinct instances are equal only when their packed words match exactly,
   * alpha included.
   */
  public static boolean sameColor(ArgbColor x, ArgbColor y) {
    if (IdentityUtils.equal(x, y)) {
      return true;
    }
    if (IdentityUtils.equal(null, x)) {
      return false;
    }
    if (IdentityUtils.equal(null, y)) {
      return false;
    }
    return x.argb == y.argb;
  }

  public static ArgbColor fromRgb(int r, int g, int b) {
    return new ArgbColor(r, g, b);
  }

  public static ArgbColor fromArgb(int a, int r, int g, int b) {
    return new ArgbColor(a, r, g, b);
  }

  public static ArgbColor fromInt(int color) {
    return new ArgbColor(color);
  }

  /**
   * No clamping is needed here, because every int is a valid packed word.
   */
  public ArgbColor(int argb) {
    this.argb = argb;
  }

  /**
   * True only when all four channels are zero; transparentWhite has alpha 0 but nonzero color
   * bits, so it returns false.
   */
  public final boolean isTransparent() {
    return argb == 0;
  }

  @Override
  public final boolean equals(Object obj) {
    // Delegates to sameColor, which matches hashCode returning the packed word: equal colors
    // always have equal hashes.
    return obj instanceof ArgbColor && sameColor(this, (ArgbColor) obj);
  }

  @Override
  public final int hashCode() {
    return argb;
  }

  @Override
  public final String toString() {
    return StringUtils5.format("DrColor [{0}]", NumberText.formatHex8(argb));
  }

  /**
   * Android's Color.argb packs the channels in the same bit layout, so the result equals the
   * stored packed word.
   */
  public final int toAndroidColor() {
    return Color.argb(getAlpha(), getRed(), getGreen(), getBlue());
  }

  public final int getArgb() {
    return argb;
  }

  /**
   * Alpha is ignored; any color whose three color channels match counts as gray, including black
   * and white.
   */
  public final boolean isGray() {
    return getRed() == getGreen() && getGreen() == getBlue();
  }

  /**
   * Weights 0.3, 0.59 and 0.11 sum to 1, so the result ranges from 0 to about 1 and alpha is
   * ignored. For pure red (255, 0, 0) it gives 0.3, and for white it gives about 1.0.
   */
  public final float getLuminance() {
    return 0.3f * getRed() / 255 + 0.59f * getGreen() / 255 + 0.11f * getBlue() / 255;
  }

  /**
   * Only the all-zero color is returned as the same instance and stays transparent. Any other
   * color, even one with alpha 0 such as transparentWhite, comes back with alpha 255 and the same
   * RGB, so 0x00ffffff becomes 0xffffffff.
   */
  public final ArgbColor toOpaque() {
    if (isTransparent()) {
      return this;
    }
    return new ArgbColor(getRed(), getGreen(), getBlue());
  }

  /**
   * The named colors are built through the unclamped int constructor. The fields are public,
   * static and not final, so reassigning one changes it for every caller. Pairs that share a
   * value, such as aqua and cyan or fuchsia and magenta, compare equal.
   */
  public static ArgbColor aliceBlue = new ArgbColor(-984833);
  public static ArgbColor antiqueWhite = new ArgbColor(-332841);
  public static ArgbColor aqua = new ArgbColor(-16711681);
  public static ArgbColor aquamarine = new ArgbColor(-8388652);
  public static ArgbColor azure = new ArgbColor(-983041);
  public static ArgbColor beige = new ArgbColor(-657956);
  public static ArgbColor bisque = new ArgbColor(-6972);
  public static ArgbColor black = new ArgbColor(-16777216);
  public static ArgbColor blanchedAlmond = new ArgbColor(-5171);
  public static ArgbColor blue = new ArgbColor(-16776961);
  public static ArgbColor blueViolet = new ArgbColor(-7722014);
  public static ArgbColor brown = new ArgbColor(-5952982);
  public static ArgbColor burlyWood = new ArgbColor(-2180985);
  public static ArgbColor cadetBlue = new ArgbColor(-10510688);
  public static ArgbColor chartreuse = new ArgbColor(-8388864);
  public static ArgbColor chocolate = new ArgbColor(-2987746);
  public static ArgbColor coral = new ArgbColor(-32944);
  public static ArgbColor cornflowerBlue = new ArgbColor(-10185235);
  public static ArgbColor cornsilk = new ArgbColor(-1828);
  public static ArgbColor crimson = new ArgbColor(-2354116);
  public static ArgbColor cyan = new ArgbColor(-16711681);
  public static ArgbColor darkBlue = new ArgbColor(-16777077);
  public static ArgbColor darkCyan = new ArgbColor(-16741493);
  public static ArgbColor darkGoldenrod = new ArgbColor(-4684277);
  public static ArgbColor darkGray = new ArgbColor(-5658199);
  public static ArgbColor darkGreen = new ArgbColor(-16751616);
  public static ArgbColor darkKhaki = new ArgbColor(-4343957);
  public static ArgbColor darkMagenta = new ArgbColor(-7667573);
  public static ArgbColor darkOliveGreen = new ArgbColor(-11179217);
  public static ArgbColor darkOrange = new ArgbColor(-29696);
  public static ArgbColor darkOrchid = new ArgbColor(-6737204);
  public static ArgbColor darkRed = new ArgbColor(-7667712);
  public static ArgbColor darkSalmon = new ArgbColor(-1468806);
  public static ArgbColor darkSeaGreen = new ArgbColor(-7357297);
  public static ArgbColor darkSlateBlue = new ArgbColor(-12042869);
  public static ArgbColor darkSlateGray = new ArgbColor(-13676721);
  public static ArgbColor darkTurquoise = new ArgbColor(-16724271);
  public static ArgbColor darkViolet = new ArgbColor(-7077677);
  public static ArgbColor deepPink = new ArgbColor(-60269);
  public static ArgbColor deepSkyBlue = new ArgbColor(-16728065);
  public static ArgbColor dimGray = new ArgbColor(-9868951);
  public static ArgbColor dodgerBlue = new ArgbColor(-14774017);
  public static ArgbColor fireBrick = new ArgbColor(-5103070);
  public static ArgbColor floralWhite = new ArgbColor(-1296);
  public static ArgbColor forestGreen = new ArgbColor(-14513374);
  public static ArgbColor fuchsia = new ArgbColor(-65281);
  public static ArgbColor gainsboro = new ArgbColor(-2302756);
  public static ArgbColor ghostWhite = new ArgbColor(-460545);
  public static ArgbColor gold = new ArgbColor(-10496);
  public static ArgbColor gray = new ArgbColor(-8355712);
  public static ArgbColor green = new ArgbColor(-16744448);
  public static ArgbColor greenYellow = new ArgbColor(-5374161);
  public static ArgbColor goldenrod = new ArgbColor(-2448096);
  public static ArgbColor honeydew = new ArgbColor(-983056);
  public static ArgbColor hotPink = new ArgbColor(-38476);
  public static ArgbColor indianRed = new ArgbColor(-3318692);
  public static ArgbColor indigo = new ArgbColor(-11861886);
  public static ArgbColor ivory = new ArgbColor(-16);
  public static ArgbColor khaki = new ArgbColor(-989556);
  public static ArgbColor lavender = new ArgbColor(-1644806);
  public static ArgbColor lavenderBlush = new ArgbColor(-3851);
  public static ArgbColor lawnGreen = new ArgbColor(-8586240);
  public static ArgbColor lemonChiffon = new ArgbColor(-1331);
  public static ArgbColor lightBlue = new ArgbColor(-5383962);
  public static ArgbColor lightCoral = new ArgbColor(-1015680);
  public static ArgbColor lightCyan = new ArgbColor(-2031617);
  public static ArgbColor lightGoldenrodYellow = new ArgbColor(-329006);
  public static ArgbColor lightGray = new ArgbColor(-2894893);
  public static ArgbColor lightGreen = new ArgbColor(-7278960);
  public static ArgbColor lightPink = new ArgbColor(-18751);
  public static ArgbColor lightSalmon = new ArgbColor(-24454);
  public static ArgbColor lightSeaGreen = new ArgbColor(-14634326);
  public static ArgbColor lightSkyBlue = new ArgbColor(-7876870);
  public static ArgbColor lightSlateGray = new ArgbColor(-8943463);
  public static ArgbColor lightSteelBlue = new ArgbColor(-5192482);
  public static ArgbColor lightYellow = new ArgbColor(-32);
  public static ArgbColor lime = new ArgbColor(-16711936);
  public static ArgbColor limeGreen = new ArgbColor(-13447886);
  public static ArgbColor linen = new ArgbColor(-331546);
  public static ArgbColor magenta = new ArgbColor(-65281);
  public static ArgbColor maroon = new ArgbColor(-8388608);
  public static ArgbColor mediumAquamarine = new ArgbColor(-10039894);
  public static ArgbColor mediumBlue = new ArgbColor(-16777011);
  public static ArgbColor mediumOrchid = new ArgbColor(-4565549);
  public static ArgbColor mediumPurple = new ArgbColor(-7114533);
  public static ArgbColor mediumSeaGreen = new ArgbColor(-12799119);
  public static ArgbColor mediumSlateBlue = new ArgbColor(-8689426);
  public static ArgbColor mediumSpringGreen = new ArgbColor(-16713062);
  public static ArgbColor mediumTurquoise = new ArgbColor(-12004916);
  public static ArgbColor mediumVioletRed = new ArgbColor(-3730043);
  public static ArgbColor midnightBlue = new ArgbColor(-15132304);
  public static ArgbColor mintCream = new ArgbColor(-655366);
  public static ArgbColor mistyRose = new ArgbColor(-6943);
  public static ArgbColor moccasin = new ArgbColor(-6987);
  public static ArgbColor navajoWhite = new ArgbColor(-8531);
  public static ArgbColor navy = new ArgbColor(-16777088);
  public static ArgbColor oldLace = new ArgbColor(-133658);
  public static ArgbColor olive = new ArgbColor(-8355840);
  public static ArgbColor oliveDrab = new ArgbColor(-9728477);
  public static ArgbColor orange = new ArgbColor(-23296);
  public static ArgbColor orangeRed = new ArgbColor(-47872);
  public static ArgbColor orchid = new ArgbColor(-2461482);
  public static ArgbColor paleGoldenrod = new ArgbColor(-1120086);
  public static ArgbColor paleGreen = new ArgbColor(-6751336);
  public static ArgbColor paleTurquoise = new ArgbColor(-5247250);
  public static ArgbColor paleVioletRed = new ArgbColor(-2396013);
  public static ArgbColor papayaWhip = new ArgbColor(-4139);
  public static ArgbColor peachPuff = new ArgbColor(-9543);
  public static ArgbColor peru = new ArgbColor(-3308225);
  public static ArgbColor pink = new ArgbColor(-16181);
  public static ArgbColor plum = new ArgbColor(-2252579);
  public static ArgbColor powderBlue = new ArgbColor(-5185306);
  public static ArgbColor purple = new ArgbColor(-8388480);
  public static ArgbColor red = new ArgbColor(-65536);
  public static ArgbColor rosyBrown = new ArgbColor(-4419697);
  public static ArgbColor royalBlue = new ArgbColor(-12490271);
  public static ArgbColor saddleBrown = new ArgbColor(-7650029);
  public static ArgbColor salmon = new ArgbColor(-360334);
  public static ArgbColor sandyBrown = new ArgbColor(-744352);
  public static ArgbColor seaGreen = new ArgbColor(-13726889);
  public static ArgbColor seaShell = new ArgbColor(-2578);
  public static ArgbColor sienna = new ArgbColor(-6270419);
  public static ArgbColor silver = new ArgbColor(-4144960);
  public static ArgbColor skyBlue = new ArgbColor(-7876885);
  public static ArgbColor slateBlue = new ArgbColor(-9807155);
  public static ArgbColor slateGray = new ArgbColor(-9404272);
  public static ArgbColor snow = new ArgbColor(-1286);
  public static ArgbColor springGreen = new ArgbColor(-16711809);
  public static ArgbColor steelBlue = new ArgbColor(-12156236);
  public static ArgbColor tan = new ArgbColor(-2968436);
  public static ArgbColor teal = new ArgbColor(-16744320);
  public static ArgbColor thistle = new ArgbColor(-2572328);
  public static ArgbColor tomato = new ArgbColor(-40121);
  public static ArgbColor turquoise = new ArgbColor(-12525360);
  public static ArgbColor violet = new ArgbColor(-1146130);
  public static ArgbColor wheat = new ArgbColor(-663885);
  public static ArgbColor white = new ArgbColor(-1);
  public static ArgbColor whiteSmoke = new ArgbColor(-657931);
  public static ArgbColor yellow = new ArgbColor(-256);
  public static ArgbColor yellowGreen = new ArgbColor(-6632142);
  /**
   * Alpha is 0 and red, green and blue are each 255; because the word is nonzero, isTransparent
   * reports false for it.
   */
  public static ArgbColor transparentWhite = new ArgbColor(0xffffff);
  /**
   * The all-zero word, and the only value for which isTransparent is true.
   */
  public static ArgbColor transparent = new ArgbColor(0);
}
