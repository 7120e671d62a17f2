package app.codec;

/**
 * Item type of ElementList3.
 */
abstract class ElementItem {
}
