package app.codec;

/**
 * Maps a data-source type to the item type of its rows: supports tells whether a type is an item
 * type it handles, acceptsType whether a type is a container of such items; getItemType gives
 * the item type and getIterableType the marker type of an iterable of items.
 */
interface TypeMapper {
    boolean supports(Class type);

    boolean acceptsType(Class type);

    Class getItemType();

    Class getIterableType();
}
