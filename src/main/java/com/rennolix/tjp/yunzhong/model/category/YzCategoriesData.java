/*
 * Wraps the top level of the category tree with three int display settings; each YzCategoriesModel
 * in list can nest its own child entries, so the tree may go deeper than one level.
 */
package com.rennolix.tjp.yunzhong.model.category;

import java.util.List;

/**
 * The category tree (getCategory).
 */
public class YzCategoriesData {
    private int max_level;
    private int shape;
    private int radius;
    private List<YzCategoriesModel> list;

    public int getMax_level() {
        return max_level;
    }

    public int getShape() {
        return shape;
    }

    public int getRadius() {
        return radius;
    }

    public List<YzCategoriesModel> getList() {
        return list;
    }
}
