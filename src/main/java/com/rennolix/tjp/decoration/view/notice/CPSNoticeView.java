/*
 * Shows a single-line notice and forwards taps on the whole view to cpsCallback with the stored
 * link. The listener is set once in the constructor and reads the link field at tap time, so
 * initNotice only has to update that field.
 */
package com.rennolix.tjp.decoration.view.notice;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;

/**
 * U_notice: a one-line notice; a tap opens its link.
 */
public class CPSNoticeView extends CPSBaseView {
    private final TextView notice;
    /**
     * Starts empty, so a tap before initNotice passes an empty string rather than null.
     */
    private String link = "";

    public CPSNoticeView(Context context) {
        super(context);
        notice = new TextView(context);
        int padding = dip2px(context, 10);
        notice.setPadding(padding, padding, padding, padding);
        notice.setSingleLine(true);
        addView(notice);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cpsCallback != null) cpsCallback.onLinkClick(0, link);
            }
        });
    }

    public void initNotice(Object remoteData) {
        JsonObject json = toJson(remoteData);
        notice.setText(getString(json, "text"));
        link = getString(json, "link");
        setBaseTextColor(notice, getString(json, "text_color"));
        setBaseBackgroundColor(this, getString(json, "bg_color"));
        setFirstBg(getString(json, "bg_color"));
    }
}
