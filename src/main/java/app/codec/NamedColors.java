package app.codec;

/******************************************************************************\
|                             Named Color Registry                             |
\******************************************************************************/

/***
 *                                 NamedColors
 *
 *  Class provides a repository for the names of default colors.
 *
 ***/

public final class NamedColors {

/**
 * The static block below depends on this initializer having run first. Java runs static
 * initializers in textual order, and the block reads this field by its simple name. Keep this
 * declaration above the block, or the block no longer compiles as an illegal forward reference.
 */
private static StringKeyMap registry = new StringKeyMap(false);
                               
/* Static initializer */                                
  static {
     // Every entry is added once, when the class is initialized, and nothing in this class adds or
     // removes entries afterwards. A new color needs its own line here, plus a line for each short
     // or alternate spelling it should answer to. No key is repeated in this list. What add does
     // with a repeated key is decided by StringKeyMap, so keep new keys unique.
     registry.add("aliceBlue",            ColorEntry.aliceBlue);
     registry.add("antiqueWhite",         ColorEntry.antiqueWhite);
     registry.add("aqua",                 ColorEntry.aqua);
     registry.add("aquamarine",           ColorEntry.aquamarine);
     registry.add("azure",                ColorEntry.azure);
     registry.add("beige",                ColorEntry.beige);
     registry.add("bisque",               ColorEntry.bisque);
     registry.add("black",                ColorEntry.black);
     registry.add("blanchedAlmond",       ColorEntry.blanchedAlmond);
     registry.add("blue",                 ColorEntry.blue);
     registry.add("blueViolet",           ColorEntry.blueViolet);
     registry.add("brown",                ColorEntry.brown);
     registry.add("burlyWood",            ColorEntry.burlyWood);
     registry.add("cadetBlue",            ColorEntry.cadetBlue);
     registry.add("chartreuse",           ColorEntry.chartreuse);
     registry.add("chocolate",            ColorEntry.chocolate);
     registry.add("coral",                ColorEntry.coral);
     registry.add("cornflowerBlue",       ColorEntry.cornflowerBlue);
     registry.add("cornsilk",             ColorEntry.cornsilk);
     registry.add("crimson",              ColorEntry.crimson);
     registry.add("cyan",                 ColorEntry.cyan);
     registry.add("darkBlue",             ColorEntry.darkBlue);
     registry.add("darkCyan",             ColorEntry.darkCyan);
     registry.add("darkGoldenrod",        ColorEntry.darkGoldenrod);
     registry.add("darkGray",             ColorEntry.darkGray);
     registry.add("darkGreen",            ColorEntry.darkGreen);
     // The "grey" spellings are separate keys that point to the same ColorEntry as their "gray"
     // forms. Each pair therefore resolves to one shared object. When adding a gray shade, add
     // both spellings, or lookups by the missing spelling fall through to transparent.
     registry.add("darkGrey",             ColorEntry.darkGray);
     registry.add("darkKhaki",            ColorEntry.darkKhaki);
     registry.add("darkMagenta",          ColorEntry.darkMagenta);
     registry.add("darkOliveGreen",       ColorEntry.darkOliveGreen);
     registry.add("darkOrange",           ColorEntry.darkOrange);
     registry.add("darkOrchid",           ColorEntry.darkOrchid);
     registry.add("darkRed",              ColorEntry.darkRed);
     registry.add("darkSalmon",           ColorEntry.darkSalmon);
     registry.add("darkSeaGreen",         ColorEntry.darkSeaGreen);
     registry.add("darkSlateBlue",        ColorEntry.darkSlateBlue);
     registry.add("darkSlateGray",        ColorEntry.darkSlateGray);
     registry.add("darkSlateGrey",        ColorEntry.darkSlateGray);
     registry.add("darkTurquoise",        ColorEntry.darkTurquoise);
     registry.add("darkViolet",           ColorEntry.darkViolet);
     registry.add("deepPink",             ColorEntry.deepPink);
     registry.add("deepSkyBlue",          ColorEntry.deepSkyBlue);
     registry.add("dimGray",              ColorEntry.dimGray);
     registry.add("dimGrey",              ColorEntry.dimGray);
     // The "dk" prefix gives abbreviated keys for the matching "dark" entries. These lines only
     // reuse existing entries and introduce no new colors. Each "dk" key must name the same entry
     // as its "dark" counterpart, including both gray and grey spellings.
     registry.add("dkBlue",               ColorEntry.darkBlue);
     registry.add("dkCyan",               ColorEntry.darkCyan);
     registry.add("dkGoldenrod",          ColorEntry.darkGoldenrod);
     registry.add("dkGray",               ColorEntry.darkGray);
     registry.add("dkGreen",              ColorEntry.darkGreen);
     registry.add("dkGrey",               ColorEntry.darkGray);
     registry.add("dkKhaki",              ColorEntry.darkKhaki);
     registry.add("dkMagenta",            ColorEntry.darkMagenta);
     registry.add("dkOliveGreen",         ColorEntry.darkOliveGreen);
     registry.add("dkOrange",             ColorEntry.darkOrange);
     registry.add("dkOrchid",             ColorEntry.darkOrchid);
     registry.add("dkRed",                ColorEntry.darkRed);
     registry.add("dkSalmon",             ColorEntry.darkSalmon);
     registry.add("dkSeaGreen",           ColorEntry.darkSeaGreen);
     registry.add("dkSlateBlue",          ColorEntry.darkSlateBlue);
     registry.add("dkSlateGray",          ColorEntry.darkSlateGray);
     registry.add("dkSlateGrey",          ColorEntry.darkSlateGray);
     registry.add("dkTurquoise",          ColorEntry.darkTurquoise);
     registry.add("dkViolet",             ColorEntry.darkViolet);
     registry.add("dodgerBlue",           ColorEntry.dodgerBlue);
     // This key is spelled in lowercase while the entry it points to is fireBrick. The key text,
     // not the field name, is what callers must pass.
     registry.add("firebrick",            ColorEntry.fireBrick);
     registry.add("floralWhite",          ColorEntry.floralWhite);
     registry.add("forestGreen",          ColorEntry.forestGreen);
     registry.add("fuchsia",              ColorEntry.fuchsia);
     registry.add("gainsboro",            ColorEntry.gainsboro);
     registry.add("ghostWhite",           ColorEntry.ghostWhite);
     registry.add("gold",                 ColorEntry.gold);
     registry.add("goldenrod",            ColorEntry.goldenrod);
     registry.add("gray",                 ColorEntry.gray);
     registry.add("green",                ColorEntry.green);
     registry.add("greenYellow",          ColorEntry.greenYellow);
     registry.add("grey",                 ColorEntry.gray);
     registry.add("honeydew",             ColorEntry.honeydew);
     registry.add("hotPink",              ColorEntry.hotPink);
     registry.add("indianRed",            ColorEntry.indianRed);
     registry.add("indigo",               ColorEntry.indigo);
     registry.add("ivory",                ColorEntry.ivory);
     registry.add("khaki",                ColorEntry.khaki);
     registry.add("lavender",             ColorEntry.lavender);
     registry.add("lavenderBlush",        ColorEntry.lavenderBlush);
     registry.add("lawnGreen",            ColorEntry.lawnGreen);
     registry.add("lemonChiffon",         ColorEntry.lemonChiffon);
     registry.add("lightBlue",            ColorEntry.lightBlue);
     registry.add("lightCoral",           ColorEntry.lightCoral);
     registry.add("lightCyan",            ColorEntry.lightCyan);
     registry.add("lightGoldenrodYellow", ColorEntry.lightGoldenrodYellow);
     registry.add("lightGray",            ColorEntry.lightGray);
     registry.add("lightGreen",           ColorEntry.lightGreen);
     registry.add("lightGrey",            ColorEntry.lightGray);
     registry.add("lightPink",            ColorEntry.lightPink);
     registry.add("lightSalmon",          ColorEntry.lightSalmon);
     registry.add("lightSeaGreen",        ColorEntry.lightSeaGreen);
     registry.add("lightSkyBlue",         ColorEntry.lightSkyBlue);
     registry.add("lightSlateGray",       ColorEntry.lightSlateGray);
     registry.add("lightSlateGrey",       ColorEntry.lightSlateGray);
     registry.add("lightSteelBlue",       ColorEntry.lightSteelBlue);
     registry.add("lightYellow",          ColorEntry.lightYellow);
     registry.add("lime",                 ColorEntry.lime);
     registry.add("limeGreen",            ColorEntry.limeGreen);
     registry.add("linen",                ColorEntry.linen);
     // The "lt" prefix gives abbreviated keys for the "light" entries, following the same rules as
     // the "dk" block.
     registry.add("ltBlue",               ColorEntry.lightBlue);
     registry.add("ltCoral",              ColorEntry.lightCoral);
     registry.add("ltCyan",               ColorEntry.lightCyan);
     registry.add("ltGoldenrodYellow",    ColorEntry.lightGoldenrodYellow);
     registry.add("ltGray",               ColorEntry.lightGray);
     registry.add("ltGreen",              ColorEntry.lightGreen);
     registry.add("ltGrey",               ColorEntry.lightGray);
     registry.add("ltPink",               ColorEntry.lightPink);
     registry.add("ltSalmon",             ColorEntry.lightSalmon);
     registry.add("ltSeaGreen",           ColorEntry.lightSeaGreen);
     registry.add("ltSkyBlue",            ColorEntry.lightSkyBlue);
     registry.add("ltSlateGray",          ColorEntry.lightSlateGray);
     registry.add("ltSlateGrey",          ColorEntry.lightSlateGray);
     registry.add("ltSteelBlue",          ColorEntry.lightSteelBlue);
     registry.add("ltYellow",             ColorEntry.lightYellow);
     registry.add("magenta",              ColorEntry.magenta);
     registry.add("maroon",               ColorEntry.maroon);
     // The "med" keys abbreviate the "medium" entries. They sit in alphabetical order among the
     // full names, so "medAquamarine" and "medBlue" come before "mediumAquamarine".
     registry.add("medAquamarine",        ColorEntry.mediumAquamarine);
     registry.add("medBlue",              ColorEntry.mediumBlue);
     registry.add("mediumAquamarine",     ColorEntry.mediumAquamarine);
     registry.add("mediumBlue",           ColorEntry.mediumBlue);
     registry.add("mediumOrchid",         ColorEntry.mediumOrchid);
     registry.add("mediumPurple",         ColorEntry.mediumPurple);
     registry.add("mediumSeaGreen",       ColorEntry.mediumSeaGreen);
     registry.add("mediumSlateBlue",      ColorEntry.mediumSlateBlue);
     registry.add("mediumSpringGreen",    ColorEntry.mediumSpringGreen);
     registry.add("mediumTurquoise",      ColorEntry.mediumTurquoise);
     registry.add("mediumVioletRed",      ColorEntry.mediumVioletRed);
     registry.add("medOrchid",            ColorEntry.mediumOrchid);
     registry.add("medPurple",            ColorEntry.mediumPurple);
     registry.add("medSeaGreen",          ColorEntry.mediumSeaGreen);
     registry.add("medSlateBlue",         ColorEntry.mediumSlateBlue);
     registry.add("medSpringGreen",       ColorEntry.mediumSpringGreen);
     registry.add("medTurquoise",         ColorEntry.mediumTurquoise);
     registry.add("medVioletRed",         ColorEntry.mediumVioletRed);
     registry.add("midnightBlue",         ColorEntry.midnightBlue);
     registry.add("mintCream",            ColorEntry.mintCream);
     registry.add("mistyRose",            ColorEntry.mistyRose);
     registry.add("moccasin",             ColorEntry.moccasin);
     registry.add("navajoWhite",          ColorEntry.navajoWhite);
     registry.add("navy",                 ColorEntry.navy);
     registry.add("oldLace",              ColorEntry.oldLace);
     registry.add("olive",                ColorEntry.olive);
     registry.add("oliveDrab",            ColorEntry.oliveDrab);
     registry.add("orange",               ColorEntry.orange);
     registry.add("orangeRed",            ColorEntry.orangeRed);
     registry.add("orchid",               ColorEntry.orchid);
     registry.add("paleGoldenrod",        ColorEntry.paleGoldenrod);
     registry.add("paleGreen",            ColorEntry.paleGreen);
     registry.add("paleTurquoise",        ColorEntry.paleTurquoise);
     registry.add("paleVioletRed",        ColorEntry.paleVioletRed);
     registry.add("papayaWhip",           ColorEntry.papayaWhip);
     registry.add("peachPuff",            ColorEntry.peachPuff);
     registry.add("peru",                 ColorEntry.peru);
     registry.add("pink",                 ColorEntry.pink);
     registry.add("plum",                 ColorEntry.plum);
     registry.add("powderBlue",           ColorEntry.powderBlue);
     registry.add("purple",               ColorEntry.purple);
     registry.add("red",                  ColorEntry.red);
     registry.add("rosyBrown",            ColorEntry.rosyBrown);
     registry.add("royalBlue",            ColorEntry.royalBlue);
     registry.add("saddleBrown",          ColorEntry.saddleBrown);
     registry.add("salmon",               ColorEntry.salmon);
     registry.add("sandyBrown",           ColorEntry.sandyBrown);
     registry.add("seaGreen",             ColorEntry.seaGreen);
     registry.add("seaShell",             ColorEntry.seaShell);
     registry.add("sienna",               ColorEntry.sienna);
     registry.add("silver",               ColorEntry.silver);
     registry.add("skyBlue",              ColorEntry.skyBlue);
     registry.add("slateBlue",            ColorEntry.slateBlue);
     registry.add("slateGray",            ColorEntry.slateGray);
     registry.add("slateGrey",            ColorEntry.slateGray);
     registry.add("snow",                 ColorEntry.snow);
     registry.add("springGreen",          ColorEntry.springGreen);
     registry.add("steelBlue",            ColorEntry.steelBlue);
     registry.add("tan",                  ColorEntry.tan);
     registry.add("teal",                 ColorEntry.teal);
     registry.add("thistle",              ColorEntry.thistle);
     registry.add("tomato",               ColorEntry.tomato);
     registry.add("turquoise",            ColorEntry.turquoise);
     registry.add("violet",               ColorEntry.violet);
     registry.add("wheat",                ColorEntry.wheat);
     registry.add("white",                ColorEntry.white);
     registry.add("whiteSmoke",           ColorEntry.whiteSmoke);
     registry.add("yellow",               ColorEntry.yellow);
     registry.add("yellowGreen",          ColorEntry.yellowGreen);
  }

/**
 * Looks up a color by its registered key. Many keys share one entry, so the registry cannot
 * recover a single name from a ColorEntry.
 */
public static ColorEntry findColor(String name) {
  // The map stores plain objects, so the result is cast back. Only ColorEntry values are ever
  // added above, so the cast cannot fail for anything this class put in.
  ColorEntry color = (ColorEntry) registry.get(name);
  // A null result means the name was not registered. That includes a misspelled key or a spelling
  // with no alias line above.
  if (color != null) return color;
  // Unknown names yield ColorEntry.transparent instead of the null from the map, so callers get a
  // color back rather than a null to check. A caller cannot tell an unknown name from one that was
  // deliberately registered as transparent.
  return ColorEntry.transparent;  
  }        
}
