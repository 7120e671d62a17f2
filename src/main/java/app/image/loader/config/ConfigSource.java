package app.image.loader.config;

import java.util.List;

/**
 * Where ImageManager.init takes the host's settings from.
 */
public interface ConfigSource {

    List<ConfigItem> getConfigs();
}
