package com.tool.newfile5.entitys;

import com.killua.ui.entitiys.BaseRecycleEntity;

/**
 * The add tile at the end of the merge grid.
 */
public class AddMergeEntity extends BaseRecycleEntity {

    @Override
    public int getViewType() {
        return 1;
    }
}
