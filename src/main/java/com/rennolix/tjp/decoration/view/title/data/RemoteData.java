/*
 * Holds the title component's settings with getters only and no setters. The fields fall into two
 * parallel groups, one for the main title and one for the second title, each with its own show
 * flag, size, colour, alignment, style and text; the four paddings and preview_color belong to the
 * component as a whole.
 */
package com.rennolix.tjp.decoration.view.title.data;

import com.rennolix.tjp.decoration.view.base.PreviewColor;

/**
 * Settings of the U_title component. Paddings are in dp, text sizes in sp; the alignments are
 * "left", "center" or "right" and the styles "bold" or "normal".
 */
public class RemoteData {
    private int padding_left;
    private int padding_top;
    private int padding_right;
    private int padding_bottom;
    private PreviewColor preview_color;
    /**
     * A boolean field starts false, so a settings object without this flag reads as not showing
     * the title.
     */
    private boolean show_title;
    /**
     * Likewise 0 when never set; the sizes have no separate flag to tell a missing value from an
     * explicit 0.
     */
    private int text_size;
    private String text_color;
    private String text_align;
    private String text_style;
    private String title;
    /**
     * Same default as show_title: false unless set.
     */
    private boolean show_second_title;
    private int second_text_size;
    private String second_text_color;
    private String second_text_align;
    private String second_text_style;
    private String second_title;

    public int getPadding_left() {
        return padding_left;
    }

    public int getPadding_top() {
        return padding_top;
    }

    public int getPadding_right() {
        return padding_right;
    }

    public int getPadding_bottom() {
        return padding_bottom;
    }

    public PreviewColor getPreview_color() {
        return preview_color;
    }

    public boolean isShow_title() {
        return show_title;
    }

    public int getText_size() {
        return text_size;
    }

    public String getText_color() {
        return text_color;
    }

    public String getText_align() {
        return text_align;
    }

    public String getText_style() {
        return text_style;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShow_second_title() {
        return show_second_title;
    }

    public int getSecond_text_size() {
        return second_text_size;
    }

    public String getSecond_text_color() {
        return second_text_color;
    }

    public String getSecond_text_align() {
        return second_text_align;
    }

    public String getSecond_text_style() {
        return second_text_style;
    }

    public String getSecond_title() {
        return second_title;
    }
}
