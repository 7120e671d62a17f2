package app.image.loader.dispatch;

import java.util.List;

import app.image.loader.config.ConfigItem;

/**
 * A host's own settings, added after the defaults by ImageManager.addConfigs.
 */
public interface ExtraConfigs {

    List<ConfigItem> getConfigs();
}
