package com.tool.newfile5.entitys;

import androidx.databinding.ObservableField;

import com.killua.ui.entitiys.BaseRecycleEntity;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * A picked picture in the merge grid; it becomes one page, of the size at pageSizeType (see
 * DocumentPageSizeUtils), A4 when none is set.
 */
public class ImgMergeFileEntity extends BaseRecycleEntity {

    public final ObservableField<Integer> pageSizeType = new ObservableField<>();
    private final LocalMedia localMedia;

    public ImgMergeFileEntity(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    /**
     * The picture's file on storage.
     */
    public String getFilePath() {
        return localMedia.getRealPath();
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
