// Stand-in for the killua UI library, a private module no registry serves.
package com.killua.ui.entitiys;

import androidx.databinding.ObservableField;

/**
 * Stand-in for the killua UI library's list item: whether it is ticked, whether the list is in
 * manage mode, and which row type shows it.
 */
public abstract class BaseRecycleEntity {
    public final ObservableField<Boolean> checked = new ObservableField<>(false);
    public final ObservableField<Boolean> showSvgManage = new ObservableField<>(false);

    public abstract int getViewType();
}
