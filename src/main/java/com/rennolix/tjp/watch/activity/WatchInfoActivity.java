/*
 * Builds the live room screen from one WatchRoomInfo. initData reads the room and sets the layout,
 * initViews attaches ten fragments in one synchronous transaction, onStart fills the streamer
 * header, onPostCreate hands over the room's packet and award, and initListeners routes the
 * fragments' callbacks back through the activity. Six fragments sit in their own frames and stay
 * shown. The goods, gift list, award and packet-result fragments share panelView, start hidden,
 * and are switched by showPanel and hidePanel, which also show or hide the container itself. The
 * public getters pass single roomInfo fields to callers.
 */
package com.rennolix.tjp.watch.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.watch.bean.RedPacketResult;
import com.rennolix.tjp.watch.bean.WatchRoomInfo;
import com.rennolix.tjp.watch.chat.model.ChatMessage;
import com.rennolix.tjp.watch.fragment.WatchChatSendFragment;
import com.rennolix.tjp.watch.fragment.WatchChatViewFragment;
import com.rennolix.tjp.watch.fragment.WatchDanmakuFragment;
import com.rennolix.tjp.watch.fragment.WatchGoodsFragment;
import com.rennolix.tjp.watch.fragment.WatchMemberAwardFragment;
import com.rennolix.tjp.watch.fragment.WatchMenuFragment;
import com.rennolix.tjp.watch.fragment.WatchRedPacketFragment;
import com.rennolix.tjp.watch.fragment.WatchRedPacketSuccessFragment;
import com.rennolix.tjp.watch.fragment.WatchRewardListFragment;
import com.rennolix.tjp.watch.fragment.WatchViewPeopleFragment;

/**
 * The live room. It takes the WatchRoomInfo under extra "0" and hosts the streamer header, the
 * danmaku layer, the chat list and input bar, the like/share menu, the red packet, and the goods,
 * gift, award and red-packet result panels. A message the user sends is added to the chat list
 * and shown as a danmaku.
 */
public class WatchInfoActivity extends BaseActivity {
    /**
     * Set once in initData from the intent; onStart, onPostCreate and every getter below
     * dereference it, so the activity needs the extra to be present.
     */
    private WatchRoomInfo roomInfo;

    /**
     * Each field is assigned a new instance in initViews and is the instance added to the screen,
     * so the listeners and panel calls act on the visible copy.
     */
    private WatchViewPeopleFragment viewPeopleFragment;
    private WatchDanmakuFragment danmakuFragment;
    private WatchChatViewFragment chatViewFragment;
    private WatchChatSendFragment chatSendFragment;
    private WatchMenuFragment menuFragment;
    private WatchRedPacketFragment redPacketFragment;
    private WatchGoodsFragment goodsFragment;
    private WatchRewardListFragment rewardListFragment;
    private WatchMemberAwardFragment memberAwardFragment;
    private WatchRedPacketSuccessFragment redPacketSuccessFragment;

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
    public void initData() {
        // A missing extra leaves roomInfo null, and an extra of another type fails the cast here.
        roomInfo = (WatchRoomInfo) getIntent().getSerializableExtra("0");
        // The layout supplies the container ids that initViews adds fragments to.
        setContentView(R.layout.watch_info_activity);
    }

    @Override
    public void initViews() {
        viewPeopleFragment = new WatchViewPeopleFragment();
        danmakuFragment = new WatchDanmakuFragment();
        chatViewFragment = new WatchChatViewFragment();
        chatSendFragment = new WatchChatSendFragment();
        menuFragment = new WatchMenuFragment();
        redPacketFragment = new WatchRedPacketFragment();
        goodsFragment = new WatchGoodsFragment();
        rewardListFragment = new WatchRewardListFragment();
        memberAwardFragment = new WatchMemberAwardFragment();
        redPacketSuccessFragment = new WatchRedPacketSuccessFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A restored instance gets a fresh set too: the room fragments restored with it go, so no
        // second copy overlaps and the fields name the ones on screen.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            // Only BaseFragment instances are removed; a restored fragment of any other type stays
            // in place.
            if (restored instanceof BaseFragment) {
                transaction.remove(restored);
            }
        }
        transaction.add(R.id.roomPeopleFrame, viewPeopleFragment);
        transaction.add(R.id.roomDanmakuFrame, danmakuFragment);
        transaction.add(R.id.roomChatFrame, chatViewFragment);
        transaction.add(R.id.roomChatSendFrame, chatSendFragment);
        transaction.add(R.id.roomMenuFrame, menuFragment);
        transaction.add(R.id.roomRedPacketFrame, redPacketFragment);
        // The four panel fragments stack in the same container, so whichever is shown covers the
        // panel area.
        transaction.add(R.id.panelView, goodsFragment);
        transaction.add(R.id.panelView, rewardListFragment);
        transaction.add(R.id.panelView, memberAwardFragment);
        transaction.add(R.id.panelView, redPacketSuccessFragment);
        // All four panels start hidden; only showPanel makes one visible.
        transaction.hide(goodsFragment).hide(rewardListFragment).hide(memberAwardFragment).hide(redPacketSuccessFragment);
        // commitNow applies the transaction before returning, so the fragments are attached by the
        // time later callbacks call into them.
        transaction.commitNow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragments have their views from here on.
        viewPeopleFragment.showUserHeader(roomInfo.getMemberId(), roomInfo.getNickname(), roomInfo.getAvatarUrl());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Once per room, after onStart: the packet shows its icon and the award opens its panel.
        if (roomInfo.getRedPacket() != null) {
            redPacketFragment.setRedPacket(roomInfo.getRedPacket());
        }
        if (roomInfo.getAward() != null) {
            // The award's type is passed next to the award itself, read from the same object.
            memberAwardFragment.setAwardData(roomInfo.getAward(), roomInfo.getAward().getType());
            showPanel(memberAwardFragment);
        }
    }

    @Override
    public void initListeners() {
        chatSendFragment.setChatListener(new WatchChatSendFragment.ChatSendListener() {
            @Override
            public void onSendMessage(String message) {
                // Type -1000 marks a member text message and true marks it as the user's own; the
                // message carries an empty sender payload.
                ChatMessage chatMessage = new ChatMessage(-1000, true, new ChatMessage.Message(message, ""));
                chatViewFragment.addMessage(chatMessage);
                // The same text goes to the chat list and, flagged as the user's own, to the
                // danmaku layer.
                danmakuFragment.sendDanmaku(true, message);
            }

            @Override
            public void onGoodsClick() {
                // The panel is shown first and then asked to load, so loading starts with the
                // panel already on screen.
                showPanel(goodsFragment);
                goodsFragment.loadGoods();
            }

            @Override
            public void onRewardClick() {
                // Each opening of the gift panel asks it to refresh its list.
                showPanel(rewardListFragment);
                rewardListFragment.refresh();
            }
        });
        goodsFragment.setListener(new WatchGoodsFragment.GoodsListener() {
            @Override
            public void onBack() {
                hidePanel(goodsFragment);
            }
        });
        rewardListFragment.setRewardListener(new WatchRewardListFragment.RewardListener() {
            @Override
            public void onClose() {
                hidePanel(rewardListFragment);
            }
        });
        memberAwardFragment.setListener(new WatchMemberAwardFragment.AwardListener() {
            @Override
            public void showError(String message) {
                // Award errors surface only as a toast; the award panel stays as it is.
                showToast(message);
            }

            @Override
            public void onCloseClicked() {
                hidePanel(memberAwardFragment);
            }
        });
        redPacketFragment.setListener(new WatchRedPacketFragment.RedPacketListener() {
            @Override
            public void onRedPacketOpened(RedPacketResult result) {
                // An opened packet shows the result panel and fills it with the amount and unit
                // returned.
                showPanel(redPacketSuccessFragment);
                redPacketSuccessFragment.showResult(result);
            }
        });
        redPacketSuccessFragment.setListener(new WatchRedPacketSuccessFragment.SuccessListener() {
            @Override
            public void onSureClicked() {
                hidePanel(redPacketSuccessFragment);
            }
        });
    }

    /**
     * The shared container is made visible before the fragment inside it is shown.
     */
    private void showPanel(Fragment fragment) {
        findViewById(R.id.panelView).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
    }

    /**
     * The fragment is hidden and then the whole container goes GONE, which also hides any other
     * panel still shown in it.
     */
    private void hidePanel(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        findViewById(R.id.panelView).setVisibility(View.GONE);
    }

    /**
     * These getters read single fields of roomInfo; getPlaybackId returns the room's replayId.
     */
    public int getRoomId() {
        return roomInfo.getRoomId();
    }

    public String getShareTitle() {
        return roomInfo.getTitle();
    }

    public String getShareImgUrl() {
        return roomInfo.getCoverUrl();
    }

    public int getLiveStatus() {
        return roomInfo.getLiveStatus();
    }

    public int getPlaybackId() {
        return roomInfo.getReplayId();
    }
}
