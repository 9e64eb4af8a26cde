/*
 * One gift filled by Gson; the price stays the string sent and the gift grid shows it unchanged.
 */
package com.rennolix.tjp.watch.model.reward;

/**
 * One gift of the gift panel.
 */
public class RewardItem {
    private int id;
    private String name;
    private String price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
