/*
 * Holds the url, title, extra string and string result callback shared by web-page fragments, with
 * the url and title read from the fragment arguments.
 */
package com.rennolix.tjp.base;

import android.text.TextUtils;

public abstract class BaseWebFragment extends BaseFragment {
    protected String url = "";
    protected String extra;
    public interface StringCallback {
        void handleEvent(String result);
    }
    protected StringCallback listener;
    protected String title = "";
    protected boolean finished = false;
    protected boolean visible = true;

    /**
     * Falls back to defaultTitle when there are no arguments or the "title" argument is null or
     * empty. For example, a title of "" yields defaultTitle.
     */
    public String initTitle(String defaultTitle) {
        if (getArguments() != null) {

            title = getArguments().getString("title");
            title = !TextUtils.isEmpty(title) ? title : defaultTitle;

        } else {
            title = defaultTitle;
        }
        return title;
    }


    public String initUrl() {

        // Without arguments, url keeps its current value, which is "" by default. With arguments
        // that lack a "url" key, getString returns null and url becomes null.
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        return url;
    }


    public boolean isFinished() {
        return this.finished;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setListener(StringCallback listener) {
        this.listener = listener;
    }
}
