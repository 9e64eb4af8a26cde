/*
 * A test activity whose whole content is one FrameLayout with a generated id, so that tests can
 * add a tab fragment into it by CONTAINER.
 */
package com.rennolix.tjp.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/** Holds one tab fragment, as the main screen's R.id.mainView does. */
public class BrowseHostActivity extends FragmentActivity {
    /**
     * Generated once when the class loads, so the id is unique among generated ids.
     */
    public static final int CONTAINER = View.generateViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
    }
}
