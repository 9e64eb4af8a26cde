/*
 * One essay entry read by Gson, with SerializedName mapping snake_case JSON keys to camelCase
 * fields. Callers can read only title, url and image url. The id, academy id and is_show flag
 * appear only in toString.
 */
package com.rennolix.tjp.essay;

import com.google.gson.annotations.SerializedName;

public class EssayModel {
    private int id;
    @SerializedName("academy_id")
    private int academyId;
    private String title;
    private String url;
    @SerializedName("is_show")
    private int isShow;
    @SerializedName("img_url")
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "EssayModel{" +
                "id=" + id +
                ", academy_id=" + academyId +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", is_show=" + isShow +
                ", img_url='" + imgUrl + '\'' +
                '}';
    }
}
