/*
 * Holds the home page sections as untyped lists, so whoever reads an entry must convert it to its
 * own model first; a list the payload leaves out stays null.
 */
package com.rennolix.tjp.biyingniao.model.index;

import java.util.List;

/**
 * Biyingniao bean; field names follow the server JSON.
 */
public class IndexData {
    private List<Object> banners;
    private List<Object> zones;
    private List<Object> channels;
    private List<Object> middles;
    private List<Object> flash_sales;

    public List<Object> getBanners() {
        return banners;
    }

    public List<Object> getZones() {
        return zones;
    }

    public List<Object> getChannels() {
        return channels;
    }

    public List<Object> getMiddles() {
        return middles;
    }

    public List<Object> getFlash_sales() {
        return flash_sales;
    }
}
