/*
 * Registers the advertising screen with ARouter under a route path and adds no behavior of its own
 * to AdvertisingActivity.
 */
package com.rennolix.tjp.activity.router;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rennolix.tjp.activity.AdvertisingActivity;

@Route(path = "/activity/AdvertisingActivity")
public class RouterAdvertisingActivity extends AdvertisingActivity {

}
