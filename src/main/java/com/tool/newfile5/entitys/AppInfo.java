/*
 * Plain holder for one installed app: uid, icon bitmap, label, package name, class name, source
 * path and size text. The icon, label and package name are also public fields.
 */
package com.tool.newfile5.entitys;

import android.graphics.Bitmap;

/**
 * An installed app as the app list shows and sends it; size is already formatted.
 */
public class AppInfo {

    /**
     * uid and classname have setters only; nothing here reads them back.
     */
    private int uid;
    public Bitmap icon;
    public String label;
    public String package_name;
    private String classname;
    private String sourceDir;
    /**
     * Holds display text rather than a byte count, so it cannot be summed or compared as a number.
     */
    private String size;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
