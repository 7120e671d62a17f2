/*
 * A named filter that writes through a codec and accepts only some color and transform inputs.
 */
package app.codec;

interface StreamFilter {

    String getName();

    void write(Codec codec) throws Exception;

    boolean accepts(ColorSpec colorSpec, AffineTransform matrixStack);
}
