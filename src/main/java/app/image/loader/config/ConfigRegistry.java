package app.image.loader.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings registered by the last ImageManager.init; empty before that.
 */
public class ConfigRegistry {

    private static List<ConfigItem> configs = new ArrayList<>();

    public static void register(List<ConfigItem> items) {
        configs = items;
    }

    public static List<ConfigItem> getConfigs() {
        return configs;
    }
}
