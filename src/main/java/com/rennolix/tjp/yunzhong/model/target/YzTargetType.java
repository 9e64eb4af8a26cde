/*
 * Carries the fields of every target type in one class, so for any one link many fields can stay
 * null or 0. Only keyword, mini_id and mini_route have setters, so only those three can change
 * after reading. Because it is Serializable, the object stored in activity_info must also be
 * serializable when it is written, or serialization fails.
 */
package com.rennolix.tjp.yunzhong.model.target;

import java.io.Serializable;

/**
 * Where a link leads, by its target type.
 */
public class YzTargetType implements Serializable {
    private String keyword;
    /**
     * brand_id and brand_goods_id are ints while album_id and list_id are Strings, so ids are not
     * stored alike across kinds.
     */
    private int brand_id;
    private int brand_goods_id;
    private String app_path;
    private String app_route;
    private String path;
    private String path_param;
    private String album_type;
    private String album_id;
    private String list_type;
    private String list_id;
    /**
     * another_plat is an int switch kept beside the mini_id and mini_route strings.
     */
    private int another_plat;
    private String mini_id;
    private String mini_route;
    private String web_title;
    private String web_url;
    private Object activity_info;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public int getBrand_goods_id() {
        return brand_goods_id;
    }

    public String getApp_path() {
        return app_path;
    }

    public String getApp_route() {
        return app_route;
    }

    public String getPath() {
        return path;
    }

    public String getPath_param() {
        return path_param;
    }

    public String getAlbum_type() {
        return album_type;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getList_type() {
        return list_type;
    }

    public String getList_id() {
        return list_id;
    }

    public int getAnother_plat() {
        return another_plat;
    }

    public String getMini_id() {
        return mini_id;
    }

    public void setMini_id(String mini_id) {
        this.mini_id = mini_id;
    }

    public String getMini_route() {
        return mini_route;
    }

    public void setMini_route(String mini_route) {
        this.mini_route = mini_route;
    }

    public String getWeb_title() {
        return web_title;
    }

    public String getWeb_url() {
        return web_url;
    }

    public Object getActivity_info() {
        return activity_info;
    }
}
