/*
 * Maps color name strings to shared ArgbColor constants and answers lookups by name. A static
 * initializer fills one private StringKeyMap when the class is first initialized, and findColor
 * reads from that same map, so lookups need no setup call. Many keys are aliases that point to the
 * same constant as their full form, such as the dk, lt and med prefixed names and the grey
 * spellings. findColor never hands back the map's null: a miss becomes ArgbColor.transparent.
 */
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
 * Holds every name-to-color entry, and the static block below is the only code that adds to it.
 * Java runs static field initializers and static blocks in textual order, so this declaration must
 * stay above the block. If it moved below, registry would still be null when the first add runs,
 * the call would throw, and class initialization would fail with an ExceptionInInitializerError.
 * The false argument goes straight to the StringKeyMap constructor, and its meaning is defined by
 * that class.
 */
private static StringKeyMap registry = new StringKeyMap(false);
                               
/* Static initializer */                                
  static {
     // This block runs once, when the JVM first initializes the class, for example on the first
     // call to findColor. The table is therefore complete before any lookup runs. The JVM performs
     // class initialization under its initialization lock, so threads that call findColor
     // concurrently all see the filled map. Each entry stores a reference to an existing static
     // ArgbColor constant rather than building a new color object.
     registry.add("aliceBlue",            ArgbColor.aliceBlue);
     registry.add("antiqueWhite",         ArgbColor.antiqueWhite);
     registry.add("aqua",                 ArgbColor.aqua);
     registry.add("aquamarine",           ArgbColor.aquamarine);
     registry.add("azure",                ArgbColor.azure);
     registry.add("beige",                ArgbColor.beige);
     registry.add("bisque",               ArgbColor.bisque);
     registry.add("black",                ArgbColor.black);
     registry.add("blanchedAlmond",       ArgbColor.blanchedAlmond);
     registry.add("blue",                 ArgbColor.blue);
     registry.add("blueViolet",           ArgbColor.blueViolet);
     registry.add("brown",                ArgbColor.brown);
     registry.add("burlyWood",            ArgbColor.burlyWood);
     registry.add("cadetBlue",            ArgbColor.cadetBlue);
     registry.add("chartreuse",           ArgbColor.chartreuse);
     registry.add("chocolate",            ArgbColor.chocolate);
     registry.add("coral",                ArgbColor.coral);
     registry.add("cornflowerBlue",       ArgbColor.cornflowerBlue);
     registry.add("cornsilk",             ArgbColor.cornsilk);
     registry.add("crimson",              ArgbColor.crimson);
     registry.add("cyan",                 ArgbColor.cyan);
     // The dark family starts here. Each full dark name, including its grey variants, gets a
     // dk-prefixed alias further down that points at the very same constant, so the two names
     // always return one object.
     registry.add("darkBlue",             ArgbColor.darkBlue);
     registry.add("darkCyan",             ArgbColor.darkCyan);
     registry.add("darkGoldenrod",        ArgbColor.darkGoldenrod);
     registry.add("darkGray",             ArgbColor.darkGray);
     registry.add("darkGreen",            ArgbColor.darkGreen);
     // The "grey" spellings are separate keys that point to the same ArgbColor as their "gray"
     // forms. Each pair therefore resolves to one shared object. When adding a gray shade, add
     // both spellings, or lookups by the missing spelling fall through to transparent.
     registry.add("darkGrey",             ArgbColor.darkGray);
     registry.add("darkKhaki",            ArgbColor.darkKhaki);
     registry.add("darkMagenta",          ArgbColor.darkMagenta);
     registry.add("darkOliveGreen",       ArgbColor.darkOliveGreen);
     registry.add("darkOrange",           ArgbColor.darkOrange);
     registry.add("darkOrchid",           ArgbColor.darkOrchid);
     registry.add("darkRed",              ArgbColor.darkRed);
     registry.add("darkSalmon",           ArgbColor.darkSalmon);
     registry.add("darkSeaGreen",         ArgbColor.darkSeaGreen);
     registry.add("darkSlateBlue",        ArgbColor.darkSlateBlue);
     registry.add("darkSlateGray",        ArgbColor.darkSlateGray);
     registry.add("darkSlateGrey",        ArgbColor.darkSlateGray);
     registry.add("darkTurquoise",        ArgbColor.darkTurquoise);
     registry.add("darkViolet",           ArgbColor.darkViolet);
     registry.add("deepPink",             ArgbColor.deepPink);
     registry.add("deepSkyBlue",          ArgbColor.deepSkyBlue);
     registry.add("dimGray",              ArgbColor.dimGray);
     registry.add("dimGrey",              ArgbColor.dimGray);
     // These abbreviated aliases resolve to the same objects as the full names, so
     // findColor("dkBlue") == findColor("darkBlue") holds by reference. Adding a new dark shade
     // means adding both the full key and the dk key, or the two naming schemes drift apart and
     // the missing form falls through to transparent.
     registry.add("dkBlue",               ArgbColor.darkBlue);
     registry.add("dkCyan",               ArgbColor.darkCyan);
     registry.add("dkGoldenrod",          ArgbColor.darkGoldenrod);
     registry.add("dkGray",               ArgbColor.darkGray);
     registry.add("dkGreen",              ArgbColor.darkGreen);
     registry.add("dkGrey",               ArgbColor.darkGray);
     registry.add("dkKhaki",              ArgbColor.darkKhaki);
     registry.add("dkMagenta",            ArgbColor.darkMagenta);
     registry.add("dkOliveGreen",         ArgbColor.darkOliveGreen);
     registry.add("dkOrange",             ArgbColor.darkOrange);
     registry.add("dkOrchid",             ArgbColor.darkOrchid);
     registry.add("dkRed",                ArgbColor.darkRed);
     registry.add("dkSalmon",             ArgbColor.darkSalmon);
     registry.add("dkSeaGreen",           ArgbColor.darkSeaGreen);
     registry.add("dkSlateBlue",          ArgbColor.darkSlateBlue);
     registry.add("dkSlateGray",          ArgbColor.darkSlateGray);
     registry.add("dkSlateGrey",          ArgbColor.darkSlateGray);
     registry.add("dkTurquoise",          ArgbColor.darkTurquoise);
     registry.add("dkViolet",             ArgbColor.darkViolet);
     registry.add("dodgerBlue",           ArgbColor.dodgerBlue);
     // The key is registered as firebrick, while the constant it stores is named fireBrick.
     // Lookups go by the key string given here, so a caller reaches this entry by passing
     // "firebrick".
     registry.add("firebrick",            ArgbColor.fireBrick);
     registry.add("floralWhite",          ArgbColor.floralWhite);
     registry.add("forestGreen",          ArgbColor.forestGreen);
     registry.add("fuchsia",              ArgbColor.fuchsia);
     registry.add("gainsboro",            ArgbColor.gainsboro);
     registry.add("ghostWhite",           ArgbColor.ghostWhite);
     registry.add("gold",                 ArgbColor.gold);
     registry.add("goldenrod",            ArgbColor.goldenrod);
     registry.add("gray",                 ArgbColor.gray);
     registry.add("green",                ArgbColor.green);
     registry.add("greenYellow",          ArgbColor.greenYellow);
     registry.add("grey",                 ArgbColor.gray);
     registry.add("honeydew",             ArgbColor.honeydew);
     registry.add("hotPink",              ArgbColor.hotPink);
     registry.add("indianRed",            ArgbColor.indianRed);
     registry.add("indigo",               ArgbColor.indigo);
     registry.add("ivory",                ArgbColor.ivory);
     registry.add("khaki",                ArgbColor.khaki);
     registry.add("lavender",             ArgbColor.lavender);
     registry.add("lavenderBlush",        ArgbColor.lavenderBlush);
     registry.add("lawnGreen",            ArgbColor.lawnGreen);
     registry.add("lemonChiffon",         ArgbColor.lemonChiffon);
     registry.add("lightBlue",            ArgbColor.lightBlue);
     registry.add("lightCoral",           ArgbColor.lightCoral);
     registry.add("lightCyan",            ArgbColor.lightCyan);
     registry.add("lightGoldenrodYellow", ArgbColor.lightGoldenrodYellow);
     registry.add("lightGray",            ArgbColor.lightGray);
     registry.add("lightGreen",           ArgbColor.lightGreen);
     registry.add("lightGrey",            ArgbColor.lightGray);
     registry.add("lightPink",            ArgbColor.lightPink);
     registry.add("lightSalmon",          ArgbColor.lightSalmon);
     registry.add("lightSeaGreen",        ArgbColor.lightSeaGreen);
     registry.add("lightSkyBlue",         ArgbColor.lightSkyBlue);
     registry.add("lightSlateGray",       ArgbColor.lightSlateGray);
     registry.add("lightSlateGrey",       ArgbColor.lightSlateGray);
     registry.add("lightSteelBlue",       ArgbColor.lightSteelBlue);
     registry.add("lightYellow",          ArgbColor.lightYellow);
     registry.add("lime",                 ArgbColor.lime);
     registry.add("limeGreen",            ArgbColor.limeGreen);
     registry.add("linen",                ArgbColor.linen);
     // The lt aliases mirror the light family one for one, each pointing at the matching light
     // constant. Both gray and grey spellings are covered for lightGray and lightSlateGray, so
     // ltGrey and lightGray, for example, return the same object.
     registry.add("ltBlue",               ArgbColor.lightBlue);
     registry.add("ltCoral",              ArgbColor.lightCoral);
     registry.add("ltCyan",               ArgbColor.lightCyan);
     registry.add("ltGoldenrodYellow",    ArgbColor.lightGoldenrodYellow);
     registry.add("ltGray",               ArgbColor.lightGray);
     registry.add("ltGreen",              ArgbColor.lightGreen);
     registry.add("ltGrey",               ArgbColor.lightGray);
     registry.add("ltPink",               ArgbColor.lightPink);
     registry.add("ltSalmon",             ArgbColor.lightSalmon);
     registry.add("ltSeaGreen",           ArgbColor.lightSeaGreen);
     registry.add("ltSkyBlue",            ArgbColor.lightSkyBlue);
     registry.add("ltSlateGray",          ArgbColor.lightSlateGray);
     registry.add("ltSlateGrey",          ArgbColor.lightSlateGray);
     registry.add("ltSteelBlue",          ArgbColor.lightSteelBlue);
     registry.add("ltYellow",             ArgbColor.lightYellow);
     registry.add("magenta",              ArgbColor.magenta);
     registry.add("maroon",               ArgbColor.maroon);
     // The med aliases are interleaved with the medium names instead of grouped. As with dk and
     // lt, every medium name has a med twin pointing at the same constant, so medBlue and
     // mediumBlue both return ArgbColor.mediumBlue.
     registry.add("medAquamarine",        ArgbColor.mediumAquamarine);
     registry.add("medBlue",              ArgbColor.mediumBlue);
     registry.add("mediumAquamarine",     ArgbColor.mediumAquamarine);
     registry.add("mediumBlue",           ArgbColor.mediumBlue);
     registry.add("mediumOrchid",         ArgbColor.mediumOrchid);
     registry.add("mediumPurple",         ArgbColor.mediumPurple);
     registry.add("mediumSeaGreen",       ArgbColor.mediumSeaGreen);
     registry.add("mediumSlateBlue",      ArgbColor.mediumSlateBlue);
     registry.add("mediumSpringGreen",    ArgbColor.mediumSpringGreen);
     registry.add("mediumTurquoise",      ArgbColor.mediumTurquoise);
     registry.add("mediumVioletRed",      ArgbColor.mediumVioletRed);
     registry.add("medOrchid",            ArgbColor.mediumOrchid);
     registry.add("medPurple",            ArgbColor.mediumPurple);
     registry.add("medSeaGreen",          ArgbColor.mediumSeaGreen);
     registry.add("medSlateBlue",         ArgbColor.mediumSlateBlue);
     registry.add("medSpringGreen",       ArgbColor.mediumSpringGreen);
     registry.add("medTurquoise",         ArgbColor.mediumTurquoise);
     registry.add("medVioletRed",         ArgbColor.mediumVioletRed);
     registry.add("midnightBlue",         ArgbColor.midnightBlue);
     registry.add("mintCream",            ArgbColor.mintCream);
     registry.add("mistyRose",            ArgbColor.mistyRose);
     registry.add("moccasin",             ArgbColor.moccasin);
     registry.add("navajoWhite",          ArgbColor.navajoWhite);
     registry.add("navy",                 ArgbColor.navy);
     registry.add("oldLace",              ArgbColor.oldLace);
     registry.add("olive",                ArgbColor.olive);
     registry.add("oliveDrab",            ArgbColor.oliveDrab);
     registry.add("orange",               ArgbColor.orange);
     registry.add("orangeRed",            ArgbColor.orangeRed);
     registry.add("orchid",               ArgbColor.orchid);
     registry.add("paleGoldenrod",        ArgbColor.paleGoldenrod);
     registry.add("paleGreen",            ArgbColor.paleGreen);
     registry.add("paleTurquoise",        ArgbColor.paleTurquoise);
     registry.add("paleVioletRed",        ArgbColor.paleVioletRed);
     registry.add("papayaWhip",           ArgbColor.papayaWhip);
     registry.add("peachPuff",            ArgbColor.peachPuff);
     registry.add("peru",                 ArgbColor.peru);
     registry.add("pink",                 ArgbColor.pink);
     registry.add("plum",                 ArgbColor.plum);
     registry.add("powderBlue",           ArgbColor.powderBlue);
     registry.add("purple",               ArgbColor.purple);
     registry.add("red",                  ArgbColor.red);
     registry.add("rosyBrown",            ArgbColor.rosyBrown);
     registry.add("royalBlue",            ArgbColor.royalBlue);
     registry.add("saddleBrown",          ArgbColor.saddleBrown);
     registry.add("salmon",               ArgbColor.salmon);
     registry.add("sandyBrown",           ArgbColor.sandyBrown);
     registry.add("seaGreen",             ArgbColor.seaGreen);
     registry.add("seaShell",             ArgbColor.seaShell);
     registry.add("sienna",               ArgbColor.sienna);
     registry.add("silver",               ArgbColor.silver);
     registry.add("skyBlue",              ArgbColor.skyBlue);
     registry.add("slateBlue",            ArgbColor.slateBlue);
     registry.add("slateGray",            ArgbColor.slateGray);
     registry.add("slateGrey",            ArgbColor.slateGray);
     registry.add("snow",                 ArgbColor.snow);
     registry.add("springGreen",          ArgbColor.springGreen);
     registry.add("steelBlue",            ArgbColor.steelBlue);
     registry.add("tan",                  ArgbColor.tan);
     registry.add("teal",                 ArgbColor.teal);
     registry.add("thistle",              ArgbColor.thistle);
     registry.add("tomato",               ArgbColor.tomato);
     registry.add("turquoise",            ArgbColor.turquoise);
     registry.add("violet",               ArgbColor.violet);
     registry.add("wheat",                ArgbColor.wheat);
     registry.add("white",                ArgbColor.white);
     registry.add("whiteSmoke",           ArgbColor.whiteSmoke);
     // No key in this table maps to ArgbColor.transparent. With the table as shown, findColor
     // therefore returns transparent only on a miss. That would stop being true if a transparent
     // entry were ever registered.
     registry.add("yellow",               ArgbColor.yellow);
     // This is the last entry. A new name needs only one more add call inside this block, because
     // findColor reads straight from the map and keeps no reverse index or separate list to
     // update. Whether a repeated key replaces the earlier entry or keeps it is decided by
     // StringKeyMap.add. A duplicate add here can therefore silently change what an existing name
     // returns.
     registry.add("yellowGreen",          ArgbColor.yellowGreen);
  }

/**
 * Looks up a color by its registered key. Many keys share one entry, so the registry cannot
 * recover a single name from a ArgbColor.
 */
public static ArgbColor findColor(String name) {
  // The map stores plain objects, so the result is cast back. Only ArgbColor values are ever
  // added above, so the cast cannot fail for anything this class put in.
  ArgbColor color = (ArgbColor) registry.get(name);
  // Worked case: findColor("ltGray") gets ArgbColor.lightGray from the map, the check passes, and
  // that shared object is returned unchanged, identical to findColor("lightGray").
  // findColor("notAColor") gets null from the map and skips to the fallback below. Because every
  // result is a shared constant, callers receive the same instance the rest of the program sees
  // through ArgbColor.
  if (color != null) return color;
  // Unknown names yield ArgbColor.transparent instead of the null from the map, so callers get a
  // color back rather than a null to check. A caller cannot tell an unknown name from one that was
  // deliberately registered as transparent.
  return ArgbColor.transparent;  
  }        
}
