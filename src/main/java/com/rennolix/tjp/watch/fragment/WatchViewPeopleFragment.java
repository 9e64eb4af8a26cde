/*
 * Shows the header for a watched user (avatar, name, location with view count) and a follow button
 * that switches between follow and unfollow requests. The host pushes data in through the public
 * setters: showUserHeader sets the userId used by the follow requests, setLocationAndViews stores
 * a location that later view-count updates reuse as a prefix, and updateFollowState keeps
 * followStatus and the button label in step. parseUserInfo is another way to refresh the count
 * from raw JSON. All setters write to views found in bindView, so they can only be called after
 * the view is bound.
 */
package com.rennolix.tjp.watch.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.watch.model.info.UserViewInfo;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.net.api.YzApiRequest;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchViewPeopleFragment extends BaseFragment {

    private TextView nameText;
    private TextView viewCountText;
    private SimpleDraweeView avatarView;
    private Button followButton;

    private WatchViewPeopleFragment.UserCallback callback;

    /**
     * Stays 0 until showUserHeader sets it; follow and unfollow send this value.
     */
    private int userId;
    private String location;
    // 0 = not followed, otherwise followed
    private int followStatus;
    /**
     * Latest result of parseUserInfo; only its view count is used here.
     */
    private UserViewInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.watch_view_people_fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        nameText = view.findViewById(R.id.userName);
        viewCountText = view.findViewById(R.id.viewCountTv);
        avatarView = view.findViewById(R.id.userIcon);
        followButton = view.findViewById(R.id.followBtn);
    }

    @Override
    public void initListeners() {
        // The branch depends on followStatus, which changes only after a request succeeds, so a
        // failed request leaves the button and state as they were.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followStatus == 0) {
                    followUser();
                } else {
                    unfollowUser();
                }
            }
        });
    }

    @Override
    public void handleEvent(Object o) {

    }

    @Override
    public void initTitle() {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    /**
     * On success the state and label switch to "not followed"; onFinish calls BaseFragment's
     * hideLoading whether or not the request succeeded.
     */
    private void unfollowUser() {
        YzApiRequest.getInstance(getContext()).unfollow(userId, new ApiCallback() {
            @Override
            public void onSuccess(String s, YzBaseModel baseModel) {
                showToast(baseModel.msg);
                updateFollowState(0);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Mirror of unfollowUser: on success it sets state 1, so the button shows the followed label.
     */
    private void followUser() {
        YzApiRequest.getInstance(getContext()).follow(userId, new ApiCallback() {
            @Override
            public void onSuccess(String s, YzBaseModel baseModel) {
                showToast(baseModel.msg);
                updateFollowState(1);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    public void showUserHeader(int userId,String userName, String userIcon) {
        this.userId = userId;
        nameText.setText(userName);
        // An empty icon leaves the current avatar in place rather than clearing it.
        if (!TextUtils.isEmpty(userIcon)) {
            avatarView.setImageURI(Uri.parse(userIcon));
        }
    }

    /**
     * Stores the location so later setViewCount and parseUserInfo calls keep the same prefix.
     */
    @SuppressLint("SetTextI18n")
    public void setLocationAndViews(String location, int views) {
        this.location = location;
        setViewCount(views);
    }

    @SuppressLint("SetTextI18n")
    public void setViewCount(int views) {
        // E.g. location "Park" with 12 views gives "Park | 12观看", and an empty or null location
        // gives "12观看".
        if (TextUtils.isEmpty(location)) {
            viewCountText.setText(views + "观看");
        } else {
            viewCountText.setText(location + " | " + views + "观看");
        }
    }

    /**
     * Any nonzero state shows the followed label and makes the next click send an unfollow
     * request.
     */
    public void updateFollowState(int state) {
        followStatus = state;
        followButton.setText(state == 0 ? "关注" : "已关注");
    }

    @SuppressLint("SetTextI18n")
    public void parseUserInfo(String json) {
        // This early return is taken for a null or empty string.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Only text that parses as a JSON object passes, so a JSON array or a bare value is
        // ignored.
        if (!isValidJson(json)) {
            return;
        }
        // Formats the count the same way as setViewCount, but it does not change the stored
        // location.
        userInfo = gson.fromJson(json, UserViewInfo.class);
        if (userInfo != null) {
            if (TextUtils.isEmpty(location)) {
                viewCountText.setText(userInfo.getViewCount() + "观看");
            } else {
                viewCountText.setText(location + " | " + userInfo.getViewCount() + "观看");
            }
        }
    }

    /**
     * The JSONObject constructor throws JSONException on anything that is not object syntax; the
     * trace is printed and false is returned.
     */
    private boolean isValidJson(String json) {
        try {
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setCallback(WatchViewPeopleFragment.UserCallback callback) {
        this.callback = callback;
    }

    public interface UserCallback {
    }
}
