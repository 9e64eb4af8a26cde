/*
 * Chat input bar for the watch screen. Text in the input field is trimmed and sent when the
 * keyboard's send action fires. The goods and reward buttons pass their taps to a ChatSendListener
 * that the host supplies through setChatListener. A small badge shows the goods count. Views are
 * looked up in bindView and the handlers are attached in initParams, so bindView must have run
 * before initParams.
 */
package com.rennolix.tjp.watch.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;

public class WatchChatSendFragment extends BaseFragment {
    /**
     * Host callback set by setChatListener. While it is null, submitMessage neither sends the text
     * nor clears the field.
     */
    private ChatSendListener chatListener;
    private ImageView goodsButton;
    private TextView goodsCountView;
    private EditText chatInput;
    private ConstraintLayout rewardButton;

    @Override
    public void initData() {

    }

    @Override
    public void bindView(View parent, Bundle savedInstanceState) {
        goodsButton=parent.findViewById(R.id.goodsBtn);
        goodsCountView=parent.findViewById(R.id.goodsCountTv);
        chatInput=parent.findViewById(R.id.chatEd);
        rewardButton=parent.findViewById(R.id.rewardBtn);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initParams() {
        // The goods and reward taps call chatListener directly, so the host should call
        // setChatListener before the user can tap either button.
        goodsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assert chatListener != null;
                chatListener.onGoodsClick();
            }
        });
        chatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is consumed; returning true stops the keyboard's
                // default handling. Every other action returns false and is left to the system.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND://发送信息
                        submitMessage();
                        return true;
                }
                return false;
            }
        });
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assert chatListener != null;
                chatListener.onRewardClick();
            }
        });
    }

    private void submitMessage() {
        // The text is trimmed first, so whitespace-only input counts as empty and shows a prompt
        // toast instead of sending. For example, "  hi " is sent as "hi".
        String sendMessage=chatInput.getText().toString().trim();
        if (TextUtils.isEmpty(sendMessage)) {
            showToast("请输入消息内容");
            return;
        }
        // The field is cleared only after a listener has received the message, so with no listener
        // the typed text stays in place.
        if (chatListener != null) {
            chatListener.onSendMessage(chatInput.getText().toString().trim());
            chatInput.setText("");
        }
    }

    @Override
    public void handleEvent(Object event) {

    }

    public void setGoodsCount(int goodsCount) {
        // Zero or negative counts hide the badge with INVISIBLE, which keeps its layout space. The
        // text is still written, so a count of 0 sets "0" behind the hidden badge.
        goodsCountView.setVisibility(goodsCount <= 0 ? View.INVISIBLE : View.VISIBLE);
        goodsCountView.setText(String.valueOf(goodsCount));
    }

    public void setChatListener(ChatSendListener listener){
        this.chatListener = listener;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.watch_chat_send_fragment;
    }

    /**
     * Callbacks from the input bar to its host, one for each user action the bar exposes.
     */
    public interface ChatSendListener{
        void onSendMessage(String message);

        void onGoodsClick();

        void onRewardClick();
    }
}
