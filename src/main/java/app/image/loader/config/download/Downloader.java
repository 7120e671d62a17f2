package app.image.loader.config.download;

/**
 * The host's downloader, kept by ImageManager for the host's ImageLoader.
 */
public interface Downloader {
}
