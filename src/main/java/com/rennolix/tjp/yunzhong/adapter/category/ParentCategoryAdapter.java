/*
 * Single-choice list of top categories, labelled by title, whose taps go to
 * OnCategoryClickListener.
 */
package com.rennolix.tjp.yunzhong.adapter.category;

import android.content.Context;

import com.rennolix.tjp.yunzhong.adapter.ChoiceAdapter;
import com.rennolix.tjp.yunzhong.model.category.YzCategoriesModel;

import java.util.List;

/**
 * Left-hand list of top categories; the first one starts selected.
 */
public class ParentCategoryAdapter extends ChoiceAdapter<YzCategoriesModel> {
    private final OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, YzCategoriesModel entity);
    }

    public ParentCategoryAdapter(Context context, List<YzCategoriesModel> data, OnCategoryClickListener listener) {
        super(context, data);
        this.listener = listener;
        // Position 0 is highlighted from the start, before any tap; on an empty list it matches no
        // cell.
        selectedPosition = 0;
    }

    @Override
    protected String getLabel(YzCategoriesModel item) {
        return item.getTitle();
    }

    /**
     * Only reports the tap; the highlight moves only when setSelectedPosition is called.
     */
    @Override
    protected void onItemClick(int position, YzCategoriesModel item) {
        listener.onCategoryClick(position, item);
    }
}
