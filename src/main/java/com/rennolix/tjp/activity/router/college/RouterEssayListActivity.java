/*
 * Routes to the essay list through ARouter by reusing YzEssayActivity, and clears the title once
 * the parent has set up its views.
 */
package com.rennolix.tjp.activity.router.college;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rennolix.tjp.yunzhong.activity.YzEssayActivity;

@Route(path = "/activity/RouterEssayListActivity")
public class RouterEssayListActivity extends YzEssayActivity {

    @Override
    public void initViews() {
        super.initViews();
        setTitle("");
    }
}
