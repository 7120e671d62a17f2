package app.codec;

/**
 * Converts objects to and from the types it supports.
 */
interface ObjectConverter {
  /**
   * Reports whether this converter handles the given type.
   */
  boolean supports(Class type);

  Object convertTo(Object source);

  Object convertFrom(Object stream);
}
