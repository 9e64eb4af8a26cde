/*
 * Holds the essay category list read by Gson under the JSON key categories. toString prints the
 * list under the label data.
 */
package com.rennolix.tjp.essay;

import java.util.List;

public class EssayCategoryData {
    private List<EssayCategoryModel> categories;

    public List<EssayCategoryModel> getCategories() {
        return categories;
    }

    @Override
    public String toString() {
        return "EssayCategoryData{" +
                "data=" + categories +
                '}';
    }
}
