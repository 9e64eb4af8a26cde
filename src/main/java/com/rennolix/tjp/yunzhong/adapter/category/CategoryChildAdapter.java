/*
 * Uses ChoiceAdapter's text cells for child categories; selectedPosition stays -1 unless it is
 * set, so no cell starts highlighted.
 */
package com.rennolix.tjp.yunzhong.adapter.category;

import android.content.Context;

import com.rennolix.tjp.yunzhong.adapter.ChoiceAdapter;
import com.rennolix.tjp.yunzhong.model.category.YzCategoriesModel;

import java.util.List;

/**
 * Grid of child categories, one title cell each; a tap reports the category and its position.
 */
public class CategoryChildAdapter extends ChoiceAdapter<YzCategoriesModel> {
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, YzCategoriesModel itemValue);
    }

    public CategoryChildAdapter(Context context, List<YzCategoriesModel> data, OnItemClickListener listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    protected String getLabel(YzCategoriesModel item) {
        return item.getTitle();
    }

    /**
     * isEnabled is not overridden, so every item counts as enabled and every tap is forwarded.
     */
    @Override
    protected void onItemClick(int position, YzCategoriesModel item) {
        // The position is the child's index in this grid, which ChildCategoryAdapter passes on
        // unchanged.
        listener.onItemClick(position, item);
    }
}
