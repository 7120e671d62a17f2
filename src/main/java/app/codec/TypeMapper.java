package app.codec;

/**
 * Maps a data-source type to the item type of its rows: supports tells whether a type is an item
 * type it handles, acceptsType whether a type is a container of such items; getWrapperType gives
 * the item type and getPrimitiveType the marker type of an iterable of items.
 */
interface TypeMapper {
    boolean supports(Class type);

    boolean acceptsType(Class type);

    Class getWrapperType();

    Class getPrimitiveType();
}
