package app.image.loader.config;

/**
 * One image-loading setting a host provides; the loader only collects them.
 */
public interface ConfigItem {
}
