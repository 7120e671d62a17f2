/*
 * Process-wide singleton holding the image loader, expression options, config source and
 * downloader for the image-loading code. init stores the source and loader, then builds a config
 * list from the source and registers it with ConfigRegistry. addConfigs separately combines
 * default and extra configs and passes them to ConfigDispatcher. Getters return null until the
 * matching setter or init has run.
 */
package app.image.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.image.loader.config.ConfigItem;
import app.image.loader.config.ConfigRegistry;
import app.image.loader.config.ConfigSource;
import app.image.loader.config.download.Downloader;
import app.image.loader.dispatch.ConfigDispatcher;
import app.image.loader.dispatch.DefaultConfigs;
import app.image.loader.dispatch.ExtraConfigs;
import app.template.expr.ExpressionProvider;

/**
 * 图片管理器
 * 用于初始化和管理图片加载相关的配置
 */
public class ImageManager {
    private ImageLoader loader;
    private ExpressionProvider options;

    private List<ConfigItem> configs;
    private ConfigSource configSource;
    private Downloader downloader;
    
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ImageManager instance;
    
    private ImageManager() {
    }
    
    public static ImageManager getInstance() {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Builds a fresh list on every call; a null source yields an empty list that is still
     * registered.
     */
    private void initConfigs() {
        configs = new ArrayList<>();
        if (configSource != null) {
            configs.addAll(configSource.getConfigs());
        }
        ConfigRegistry.register(configs);
    }

    public ImageLoader getLoader() {
        return loader;
    }

    public void setOptions(ExpressionProvider options) {
        this.options = options;
    }

    public ExpressionProvider getOptions() {
        return options;
    }

    /**
     * 初始化配置
     * 
     * @param context 上下文
     * @param configSource 提供控件查找对应配置的实现
     * @param loader 图片加载器
     */
    public void init(Context context, ConfigSource configSource, ImageLoader loader) {
        this.configSource = configSource;
        this.loader = loader;
        // Must follow the assignments because initConfigs reads configSource.
        initConfigs();
    }

    /**
     * 设置业务自定义的配置。
     * 自动在默认配置之后挂钩。
     */
    public void addConfigs(ExtraConfigs extraConfigs) {
        // Defaults always come first, then extras; a null extraConfigs passes the defaults alone.
        DefaultConfigs defaultConfigs = new DefaultConfigs();
        List configItems = new ArrayList<>(defaultConfigs.getConfigs());
        if (extraConfigs != null) {
            configItems.addAll(extraConfigs.getConfigs());
        }
        ConfigDispatcher.setConfigs(configItems);
    }

    /**
     * 设置业务提供的下载器。
     *
     * @param downloader 实现 [Downloader] 的实例
     */
    public void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    /**
     * 获取业务提供的下载器。
     *
     * @return 已设置的下载器，未设置时返回 null。
     */
    public Downloader getDownloader() {
        return downloader;
    }
}
