/*
 * Shows a shaking red-packet icon while a red packet is on offer, and claims the packet when the
 * icon is tapped. The host supplies the packet either as an object through setRedPacket or as JSON
 * through showRedPacket; both start the shake. resetRedPacket replaces the packet and cancels the
 * shake but keeps the icon visible. A tap sends the room id and packet id to receiveRedPacket, and
 * the parsed result goes to RedPacketListener.
 */
package com.rennolix.tjp.watch.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.watch.activity.WatchInfoActivity;
import com.rennolix.tjp.watch.bean.RedPacketResult;
import com.rennolix.tjp.watch.bean.redpacket.RedPacketInfo;
import com.rennolix.tjp.yunzhong.net.api.YzApiRequest;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;

public class WatchRedPacketFragment extends BaseFragment {

    private TranslateAnimation shakeAnimation;
    private ImageView redPacketIcon;
    private RedPacketListener listener;
    private WatchInfoActivity infoActivity;
    /**
     * Stays null until one of the three setters runs. A tap while it is null does nothing.
     */
    private RedPacketInfo redPacketInfo;//红包信息

    @Override
    public void initData() {
        // Needs a WatchInfoActivity host, because its room id goes into each claim request.
        infoActivity = (WatchInfoActivity) getActivity();
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        redPacketIcon = view.findViewById(R.id.redPacketIv);
        // Moves the icon 5 pixels left and back. Each pass takes 150 ms, REVERSE mode brings the
        // icon back, and INFINITE repeats the motion until it is cancelled.
        shakeAnimation = new TranslateAnimation(0, -5, 0, 0);
        shakeAnimation.setInterpolator(new OvershootInterpolator());
        shakeAnimation.setDuration(150);
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        redPacketIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveRedPacket();
            }
        });
    }

    @Override
    public void initParams() {

    }

    /**
     * The null check tests shakeAnimation, which bindView creates. A call before bindView still
     * stores the packet but leaves the icon untouched.
     */
    public void setRedPacket(RedPacketInfo info) {
        redPacketInfo = info;
        if (shakeAnimation != null) {
            redPacketIcon.setVisibility(View.VISIBLE);
            redPacketIcon.startAnimation(shakeAnimation);
        }
    }

    public void showRedPacket(String data) {
        redPacketInfo = gson.fromJson(data, RedPacketInfo.class);
        if (shakeAnimation != null) {
            redPacketIcon.setVisibility(View.VISIBLE);
            redPacketIcon.startAnimation(shakeAnimation);
        }
    }

    /**
     * Cancelling stops only the shake; the icon stays visible and can be tapped to claim the newly
     * parsed packet.
     */
    public void resetRedPacket(String data) {
        redPacketInfo = gson.fromJson(data, RedPacketInfo.class);
        redPacketIcon.setVisibility(View.VISIBLE);
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }
    }

    private void receiveRedPacket() {
        if (redPacketInfo == null) {
            return;
        }

        showLoading("获取中...");
        // Errors appear as a toast here and are not passed to the listener. onFinish closes the
        // loading dialog in both cases.
        YzApiRequest.getInstance(getContext()).receiveRedPacket(infoActivity.getRoomId(), redPacketInfo.getId(), new ApiCallback() {
            @Override
            public void onSuccess(String message, YzBaseModel data) {
                RedPacketResult redPacketResult = gson.fromJson(data.data, RedPacketResult.class);
                if (listener != null) {
                    listener.onRedPacketOpened(redPacketResult);
                }
            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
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

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.watch_red_packet_fragment;
    }

    @Override
    public void initListeners() {

    }

    public void setListener(RedPacketListener listener) {
        this.listener = listener;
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
     * Receives the parsed claim result after a successful request.
     */
    public interface RedPacketListener {
        void onRedPacketOpened(RedPacketResult result);
    }
}
