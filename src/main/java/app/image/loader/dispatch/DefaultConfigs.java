package app.image.loader.dispatch;

import java.util.List;

import app.image.loader.config.ConfigItem;
import app.image.loader.config.ConfigRegistry;

/**
 * The default settings: those the host registered through ImageManager.init.
 */
public class DefaultConfigs {

    public List<ConfigItem> getConfigs() {
        return ConfigRegistry.getConfigs();
    }
}
