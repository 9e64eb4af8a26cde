/*
 * Shows a room's cover and host along with a countdown to its start time, then moves on to
 * WatchInfoActivity when the countdown ends. onCreate reads the WatchRoomInfo passed as extra "0",
 * and loadTrailerInfo fetches the detail whose start time feeds startCountdown. bindDetail fills
 * the header from the room info itself. A CountDownTimer refreshes four two-digit fields each
 * second. The timer is cancelled before a replacement starts and when the activity is destroyed.
 * The share button builds a link from string templates chosen by the room's live status and opens
 * YzShareActivity with it.
 */
package com.rennolix.tjp.watch.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.watch.bean.WatchDetailInfo;
import com.rennolix.tjp.watch.bean.WatchRoomInfo;
import com.rennolix.tjp.yunzhong.activity.YzShareActivity;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.net.api.YzApiRequest;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

public class WatchAdvanceActivity extends BaseActivity {
    private SimpleDraweeView coverView;
    private SimpleDraweeView userIconView;
    private TextView userNameView;
    private TextView countdownDayView;
    private TextView countdownHourView;
    private TextView countdownMinuteView;
    private TextView countdownSecondView;
    private Button shareButton;

    private WatchRoomInfo roomInfo;
    /**
     * At most one timer runs. startCountdown cancels the previous timer and onDestroy cancels the
     * last one, so onFinish does not open the info page for a screen that is already gone.
     */
    private CountDownTimer countDownTimer;
    Calendar calendar=Calendar.getInstance();

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before anything below uses it. loadTrailerInfo needs its room id and bindDetail
        // needs its title and images.
        roomInfo = (WatchRoomInfo)getIntent().getSerializableExtra("0");
        super.onCreate(savedInstanceState);
        loadTrailerInfo();
    }

    @Override
    public void initData() {
        setContentView(R.layout.watch_advance_activity);
    }

    @Override
    public void initViews() {
        coverView = (SimpleDraweeView)findViewById(R.id.liveCover);
        userIconView = (SimpleDraweeView)findViewById(R.id.userIcon);
        userNameView = (TextView)findViewById(R.id.userName);
        shareButton = (Button)findViewById(R.id.shareBtn);
        countdownDayView = (TextView)findViewById(R.id.countdownDay);
        countdownHourView = (TextView)findViewById(R.id.countdownHour);
        countdownMinuteView = (TextView)findViewById(R.id.countdownTime);
        countdownSecondView = (TextView)findViewById(R.id.countdownSecond);
    }

    /**
     * On error only a toast is shown and no countdown starts, so the page does not move on to
     * WatchInfoActivity by itself.
     */
    private void loadTrailerInfo() {
        showLoading("获取中...");
        YzApiRequest.getInstance(this).getTrailerInfo(roomInfo.getRoomId(), new ApiCallback() {
            @Override
            public void onSuccess(String s, YzBaseModel yzBaseModel) {
                WatchDetailInfo detail = gson.fromJson(yzBaseModel.data, WatchDetailInfo.class);
                bindDetail(detail);
            }

            @Override
            public void onMessage(String s) {

            }

            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * The title, images and name come from the passed room info, and only the start time comes
     * from the fetched detail.
     */
    private void bindDetail(WatchDetailInfo detail) {
        setTitle(roomInfo.getTitle());
        coverView.setImageURI(Uri.parse(roomInfo.getCoverUrl()));
        userIconView.setImageURI(Uri.parse(roomInfo.getAvatarUrl()));
        userNameView.setText(roomInfo.getNickname());
        startCountdown(detail.getStartTime());
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareRoom();
            }
        });
    }

    /**
     * advanceTime is in seconds and is scaled to milliseconds before it is compared with the
     * clock. For example, a start 90 seconds away gives millis of about 90000 and a timer that
     * ticks once per second. A start time already past gives millis of zero or less, so the fields
     * are zeroed and the info page opens at once.
     */
    private void startCountdown(long advanceTime) {
        long startTime = advanceTime*1000;
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        final long millis = startTime - System.currentTimeMillis();
        if(millis > 0) {
            countDownTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each of the four fields gets its own part of the remaining time.
                    long remainSeconds = millisUntilFinished / 1000;
                    // Example: with 90061 seconds left the fields show 01 day, 01 hour (90061 /
                    // 3600 = 25, and 25 % 24 = 1), 01 minute (1501 % 60 = 1) and 01 second. Days
                    // are not wrapped, so 100 days or more prints three digits.
                    countdownDayView.setText(String.format(Locale.ROOT, "%02d", remainSeconds / 86400));
                    countdownHourView.setText(String.format(Locale.ROOT, "%02d", remainSeconds / 3600 % 24));
                    countdownMinuteView.setText(String.format(Locale.ROOT, "%02d", remainSeconds / 60 % 60));
                    countdownSecondView.setText(String.format(Locale.ROOT, "%02d", remainSeconds % 60));
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onFinish() {
                    countdownDayView.setText("00");
                    countdownHourView.setText("00");
                    countdownMinuteView.setText("00");
                    countdownSecondView.setText("00");
                    openInfoPage();
                }
            }.start();
        }
        else {
            countdownDayView.setText("00");
            countdownHourView.setText("00");
            countdownMinuteView.setText("00");
            countdownSecondView.setText("00");
            openInfoPage();
        }
    }

    @Override
    protected void onDestroy() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void openInfoPage() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("0", roomInfo);
        // Hands the same room info on under "0", so WatchInfoActivity gets the id, title and
        // images this page was opened with.
        launchActivityWithExtras(WatchInfoActivity.class, true, extra);
    }

    /**
     * Each template is filled by String.format with the domain string, the room id, the yz_i
     * string and the member id. Status 4 also inserts the replay id after the room id. Any other
     * status leaves the link empty. The launches into this activity in these files happen only
     * when the live status is 2, so case 2 is the one they reach. Any exception is printed and no
     * share page opens.
     */
    private void shareRoom() {
        try {
            YzShareModel shareModel = new YzShareModel();
            shareModel.setTitle(roomInfo.getTitle());
            shareModel.setDesc("");
            shareModel.setImgUrl(roomInfo.getCoverUrl());
            String urlString = "";
            switch (roomInfo.getLiveStatus()) {
                case 3:
                    urlString = String.format(getResources().getString(R.string.shareWebLiveUrlLiveIn), getResources().getString(R.string.yz_domain), roomInfo.getRoomId(), getResources().getString(R.string.yz_i), getMemberId());
                    break;
                case 2:
                    urlString = String.format(getResources().getString(R.string.shareWebLiveUrlLiveTrailer), getResources().getString(R.string.yz_domain), roomInfo.getRoomId(), getResources().getString(R.string.yz_i), getMemberId());
                    break;
                case 4:
                    urlString = String.format(getResources().getString(R.string.shareWebLiveUrlLiveBack), getResources().getString(R.string.yz_domain), roomInfo.getRoomId(), roomInfo.getReplayId(), getResources().getString(R.string.yz_i), getMemberId());
                    break;
                default:
                    break;
            }
            shareModel.setLink(urlString);
            Map<String, Object> extras = new HashMap<>();
            extras.put("0", shareModel);
            launchActivityWithExtras(YzShareActivity.class, false, extras);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
