/*
 * Chooses which watch page to show when this screen is launched. After ARouter injects roomId,
 * handleIntent takes the room id from that field or from a link whose path is /liveInfo and whose
 * query has a roomId. openRoom then fetches the room's info and hands it to one of three other
 * activities. All other cases, and a successful fetch, end in showMainFragment, which adds a
 * WatchMainFragment to the mainView container. handleIntent runs only on a fresh create, because
 * on recreation the fragment manager restores the fragment that was already added.
 */
package com.rennolix.tjp.watch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.watch.bean.WatchRoomInfo;
import com.rennolix.tjp.watch.fragment.WatchMainFragment;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.net.api.YzApiRequest;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Other code opens this activity through ARouter with this path, and extra "0" on the route is
 * what fills roomId.
 */
@Route(path = "/watch/activity/WatchActivity")
public class WatchActivity extends BaseActivity {
    /**
     * Filled from extra "0" by the ARouter injector. It stays 0 when the extra is absent,
     * which sends handleIntent down the link path.
     */
    @Autowired(name = "0")
    int roomId = 0;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private WatchMainFragment fragment;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before handleIntent reads roomId. Without it roomId stays 0 and every
        // launch takes the link path.
        ARouter.getInstance().inject(this);
        // A non-null bundle means the activity is being recreated. Skipping handleIntent then
        // avoids a second room request and a second fragment stacked on the restored one.
        if (savedInstanceState == null) {
            handleIntent();
        }
    }

    @Override
    public void initData() {
        // The mainView container that showMainFragment adds to comes from this layout.
        setContentView(R.layout.watch_activity);
    }

    private void handleIntent() {
        // A positive injected id takes priority over any link data. Zero or a negative value falls
        // through to the link check.
        if(roomId > 0) {
            openRoom(roomId);
        }
        else {
            Intent intent = getIntent();
            if (intent == null) {
                showMainFragment();
            } else {
                Uri uri = intent.getData();
                if (uri == null) {
                    showMainFragment();
                } else {
                    String path = uri.getPath();
                    // Only an exact path match counts, so a link to /liveInfo/ or /other shows the
                    // main fragment instead.
                    if (!TextUtils.isEmpty(path) && path.equals("/liveInfo")) {
                        String roomId = uri.getQueryParameter("roomId");
                        // Integer.parseInt throws NumberFormatException both for a missing
                        // parameter (null) and for text such as "abc", so both land on the main
                        // fragment. A value of "42" opens room 42.
                        try {
                            openRoom(Integer.parseInt(roomId));
                        } catch (NumberFormatException e) {
                            showMainFragment();
                        }
                    } else {
                        showMainFragment();
                    }
                }
            }
        }
    }

    /**
     * Requests the room's info with an empty password and routes on the answer. The checks are
     * ordered: a live status of 2 goes to WatchAdvanceActivity before the access status is looked
     * at, and only after that does an access status of 3 go to WatchPasswordActivity. Every other
     * answer goes to WatchInfoActivity. The chosen page gets the parsed info under extra "0".
     */
    protected void openRoom(int roomId) {
        showLoading("获取中...");
        YzApiRequest.getInstance(this).getRoomInfo(roomId, "", new ApiCallback() {
            @Override
            public void onSuccess(String s, YzBaseModel yzBaseModel) {
                WatchRoomInfo roomDetail = gson.fromJson(yzBaseModel.data, WatchRoomInfo.class);
                // The id is copied from the request because the next pages read it from this
                // object, for example for WatchAdvanceActivity's trailer request and
                // WatchPasswordActivity's retry.
                roomDetail.setRoomId(roomId);
                Map<String, Object> extra;
                if (roomDetail.getLiveStatus() == 2) {
                    extra = new HashMap<>();
                    extra.put("0", roomDetail);
                    launchActivityWithExtras(WatchAdvanceActivity.class, false, extra);
                } else if (roomDetail.getAccessStatus() == 3) {
                    extra = new HashMap<>();
                    extra.put("0", roomDetail);
                    launchActivityWithExtras(WatchPasswordActivity.class, false, extra);
                } else {
                    extra = new HashMap<>();
                    extra.put("0", roomDetail);
                    launchActivityWithExtras(WatchInfoActivity.class, false, extra);
                }
                // The main fragment is added behind the launched page too, so this activity has
                // content under it.
                showMainFragment();
            }

            @Override
            public void onMessage(String s) {

            }

            @Override
            public void onError(int errorId, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Adds a new WatchMainFragment rather than replacing one. Within a fresh create, handleIntent
     * either calls this directly or goes through openRoom, whose success path calls it once.
     */
    private void showMainFragment() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new WatchMainFragment();
        fragmentTransaction.add(R.id.mainView, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }
}
