package com.rennolix.tjp.tiktok.base;

import com.rennolix.tjp.base.BaseWebFragment;

/**
 * Base of the short-video pages: the tab pager, the feeds and the comment sheet. It binds the
 * title bar (lazy load on), applies the status-bar font the page asks for, and opens the login
 * screen when the server says the token is gone.
 */
public abstract class BaseVideoFragment extends BaseWebFragment {

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * True when the page draws under the status bar.
     */
    protected boolean isImmersive() {
        return false;
    }

    /**
     * True when the status bar behind an immersive page is light, so it needs dark text.
     */
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isImmersive()) {
            setStatusBarDarkMode(isLightStatusBar());
        }
    }

    protected void toLogin() {
        launchActivityWithIntent(getLoginIntent());
    }
}
