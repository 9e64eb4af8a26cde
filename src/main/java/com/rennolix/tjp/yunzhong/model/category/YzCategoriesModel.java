/*
 * A node of the category tree whose child list holds the same type, so walking the whole tree
 * means recursing through child until it is null or empty.
 */
package com.rennolix.tjp.yunzhong.model.category;

import java.io.Serializable;
import java.util.List;

/**
 * One category; target is the raw target object of its target_type.
 */
public class YzCategoriesModel implements Serializable {
    private String title;
    private int need_login;
    private int target_type;
    /**
     * target is typed Object, so its shape is not fixed here and a reader has to cast or convert
     * it according to target_type.
     */
    private Object target;
    private List<YzCategoriesModel> child;

    public String getTitle() {
        return title;
    }

    public int getNeed_login() {
        return need_login;
    }

    public int getTarget_type() {
        return target_type;
    }

    public Object getTarget() {
        return target;
    }

    public List<YzCategoriesModel> getChild() {
        return child;
    }
}
