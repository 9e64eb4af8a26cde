/*
 * Holds the like and share buttons of a watch screen hosted by WatchInfoActivity. A like click
 * plays a Lottie animation and adds one to a counter kept in this fragment, and updateLikeCount
 * renders that counter. The host can also set the count through updateLikeCount. Share builds a
 * YzShareModel from the host's room data and starts YzShareActivity.
 */
package com.rennolix.tjp.watch.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.watch.activity.WatchInfoActivity;
import com.rennolix.tjp.yunzhong.activity.YzShareActivity;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;

import java.util.HashMap;
import java.util.Map;

public class WatchMenuFragment extends BaseFragment {

    private ConstraintLayout likeLayout;
    private ImageView likeIcon;
    private TextView likeCountView;
    private LottieAnimationView likeAnimation;
    private ConstraintLayout shareLayout;

    /**
     * Local like total. updateLikeCount overwrites it, and each like click adds one to it.
     */
    private int likeCount;

    private WatchInfoActivity infoActivity;

    @Override
    public void initData() {
        // The cast requires the host activity to be a WatchInfoActivity; otherwise a
        // ClassCastException is thrown here. shareRoom reads all its room data through this
        // reference.
        infoActivity = (WatchInfoActivity) getActivity();
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        likeLayout = view.findViewById(R.id.likeBtn);
        likeIcon = view.findViewById(R.id.likeIcon);
        likeCountView = view.findViewById(R.id.likeCount);
        likeAnimation = view.findViewById(R.id.lottieLike);
        shareLayout = view.findViewById(R.id.shareBtn);
    }

    @Override
    public void initParams() {
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click changes only the counter and its label in this fragment; nothing else
                // is notified.
                likeAnimation.playAnimation();
                likeCount++;
                updateLikeCount(likeCount);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareRoom();
            }
        });
    }

    /**
     * Builds a share link for the current room and opens YzShareActivity.
     * Any exception is only printed, so a failure opens nothing.
     */
    private void shareRoom() {
        try {
            YzShareModel shareModel = new YzShareModel();
            shareModel.setTitle(infoActivity.getShareTitle());
            shareModel.setDesc("");
            shareModel.setImgUrl(infoActivity.getShareImgUrl());

            // Any live status other than 2, 3 or 4 leaves the link as this empty string.
            String url = "";
            switch (infoActivity.getLiveStatus()) {
                case 2: // trailer
                    // The format arguments are, in order: domain, room id, the yz_i resource and
                    // the member id. The playback case inserts the playback id right after the
                    // room id.
                    url = String.format(getResources().getString(R.string.shareWebLiveUrlLiveTrailer), getResources().getString(R.string.yz_domain), infoActivity.getRoomId(), getResources().getString(R.string.yz_i), getMemberId());
                    break;
                case 3: // live
                    url = String.format(getResources().getString(R.string.shareWebLiveUrlLiveIn), getResources().getString(R.string.yz_domain), infoActivity.getRoomId(), getResources().getString(R.string.yz_i), getMemberId());
                    break;
                case 4: // playback
                    url = String.format(getResources().getString(R.string.shareWebLiveUrlLiveBack), getResources().getString(R.string.yz_domain), infoActivity.getRoomId(), infoActivity.getPlaybackId(), getResources().getString(R.string.yz_i), getMemberId());
                    break;
            }
            shareModel.setLink(url);


            // The share model travels in the extras map under the key "0".
            Map<String, Object> map = new HashMap<>();
            map.put("0", shareModel);
            launchActivityWithExtras(YzShareActivity.class, false, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A count of zero or less hides the label with INVISIBLE, so the label keeps its space in the
     * layout. Counts of 99 and above show ".." instead of digits: 98 shows "98", but 99 shows
     * "..".
     */
    public void updateLikeCount(int count) {
        likeCount = count;
        likeCountView.setVisibility(likeCount > 0 ? View.VISIBLE : View.INVISIBLE);
        likeCountView.setText(likeCount >= 99 ? ".." : String.valueOf(likeCount));
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.watch_menu_fragment;
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }
}
