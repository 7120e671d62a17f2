package app.image.loader.config;

/**
 * What a host's ImageLoader is asked to load with; its content is the host's.
 */
public interface Request {
}
