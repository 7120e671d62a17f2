package app.image.loader.dispatch;

import java.util.ArrayList;
import java.util.List;

import app.image.loader.config.ConfigItem;

/**
 * The settings in force: the defaults followed by the host's extras, as ImageManager.addConfigs
 * last set them.
 */
public class ConfigDispatcher {

    private static List<ConfigItem> configs = new ArrayList<>();

    public static void setConfigs(List<ConfigItem> items) {
        configs = items;
    }
}
