/*
 * One advert tile with a title and image, and where a tap leads, given as a target type number, a
 * login flag held as an int and an untyped target.
 */
package com.rennolix.tjp.biyingniao.model.index;



/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class IndexGoodsAdvertModel {
    private String title;
    private int need_login;
    private int target_type;
    private Object target;
    private String image;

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

    public String getImage() {
        return image;
    }
}
