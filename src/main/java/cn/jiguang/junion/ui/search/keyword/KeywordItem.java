/*
 * Holds a search keyword and an optional highlighted form of it for display; showKeyword builds
 * one with a null highlight.
 */
package cn.jiguang.junion.ui.search.keyword;

import android.text.SpannableString;

import java.io.Serializable;

public class KeywordItem implements Serializable {
    String keyword;
    SpannableString highlightText;

    public KeywordItem(String keyword, SpannableString highlight) {
        this.keyword = keyword;
        this.highlightText = highlight;
    }

    public String getKeyword() {
        return keyword;
    }

    public SpannableString getHighlightText() {
        return highlightText;
    }
}
