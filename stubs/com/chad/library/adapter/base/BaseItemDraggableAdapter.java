/*
 * Stand-in for the BaseRecyclerViewAdapterHelper library (served by no registry here): only the
 * members this project calls. The project uses no dragging, so this adds nothing to
 * BaseQuickAdapter.
 */
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
