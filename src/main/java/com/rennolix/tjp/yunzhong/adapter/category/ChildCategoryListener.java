package com.rennolix.tjp.yunzhong.adapter.category;

import com.rennolix.tjp.yunzhong.model.category.YzCategoriesModel;

/**
 * Listeners of the child-category list.
 */
public interface ChildCategoryListener {

    /** A tap on a category inside a row of ChildCategoryAdapter. */
    interface OnChildClickListener {
        void onChildClick(int position, YzCategoriesModel model);
    }
}
