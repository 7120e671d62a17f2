package app.codec;

/**
 * Represents an interface of the objects which provide geometry.
 */
interface ShapeSource
{
//region ShapeSource Members

    /**
     * Gets the container of the shape source
     *
     * @return the container.
     */
    ContentContainer getContainer();

    /**
     * Builds geometric path for the shape source using the given path builder.
     *
     * @param pathBuilder the path builder.
     *
     * @throws Exception Exception.
     */
    void buildPath(PathSink pathBuilder) throws Exception;

//endregion
}
