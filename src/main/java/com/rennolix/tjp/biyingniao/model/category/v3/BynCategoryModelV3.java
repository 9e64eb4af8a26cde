/*
 * Holds one node of the category tree: id, level, parent id and two names. children holds nodes of
 * this same type, so a whole tree nests in one Serializable object.
 */
package com.rennolix.tjp.biyingniao.model.category.v3;

import java.io.Serializable;
import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class BynCategoryModelV3 implements Serializable {
    private int id;
    private int level;
    private int parent_id;
    private String name;
    private String sname;
    private List<BynCategoryModelV3> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    /**
     * Returns the held list itself, not a copy. level, parent_id and sname have setters but no
     * getters.
     */
    public List<BynCategoryModelV3> getChildren() {
        return children;
    }
}
