package app.image.loader.config;

/**
 * The options a host's ImageRenderer draws with; their content is the host's.
 */
public interface RenderOptions {
}
