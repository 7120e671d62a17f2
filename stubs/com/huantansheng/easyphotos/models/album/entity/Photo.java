// Stand-in for the EasyPhotos library (JitPack only), which no registry here serves.
package com.huantansheng.easyphotos.models.album.entity;

/**
 * Stand-in for the EasyPhotos library's picked photo: the file's path.
 */
public class Photo {
    public final String path;

    public Photo(String path) {
        this.path = path;
    }
}
