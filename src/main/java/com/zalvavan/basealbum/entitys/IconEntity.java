package com.zalvavan.basealbum.entitys;

/**
 * One launcher disguise: its label, its icon (a mipmap id) and the component that shows it.
 */
public class IconEntity {
    private final String name;
    private final int mipmap;
    private final String componentName;

    public IconEntity(String name, int mipmap, String componentName) {
        this.name = name;
        this.mipmap = mipmap;
        this.componentName = componentName;
    }

    public String getName() {
        return name;
    }

    public int getMipmap() {
        return mipmap;
    }

    public String getComponentName() {
        return componentName;
    }
}
