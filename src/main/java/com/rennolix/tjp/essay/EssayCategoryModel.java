/*
 * One essay category as read by Gson: id, title, image, link, a count and the essays it contains.
 * Only id, title and content have getters. The other fields appear only in toString, which labels
 * the image with the JSON key img_url.
 */
package com.rennolix.tjp.essay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EssayCategoryModel {
    private int id;
    private String title;
    @SerializedName("img_url")
    private String imgUrl;
    private String url;
    private int number;
    private List<EssayModel> content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<EssayModel> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "EssayCategoryModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", img_url='" + imgUrl + '\'' +
                ", url='" + url + '\'' +
                ", number=" + number +
                ", content=" + content +
                '}';
    }

}
