/*
 * Turns pasted text with a goods link into a promotion short link in two network steps and lets
 * the user copy it. The text watcher drives one button: on an empty field it is disabled and the
 * result line hidden, and otherwise it is labelled 复制 or 转链 by whether a result is showing. A
 * press either runs convertLink, whose goods result is passed to requestPromoteLink, or copies the
 * field. The result line's visibility together with hasError decides which.
 */
package com.rennolix.tjp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynPromoteModelV3;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.goods.request.AlbumApi;
import com.rennolix.tjp.biyingniao.net.link.request.ConvertLinkRequest;
import com.rennolix.tjp.util.KeyboardUtils;

/**
 * 智能转链
 */
public class AiChangeLinkActivity extends BaseActivity {

    private EditText linkInput;
    private TextView resultText;
    private Button clearButton;
    private Button copyButton;
    /**
     * True when the last result shown was a failure, so the next press converts again instead of
     * copying; only showResult sets it.
     */
    private boolean hasError;

    @Override
    public void initData() {
        setContentView(R.layout.ai_change_link_activity);
    }

    @Override
    public void initViews() {
        setStatusBarColor(R.color.text_color_10, false);
        setTitle("智能转链");

        linkInput = findViewById(R.id.linkEd);
        resultText = findViewById(R.id.linkToastTv);
        clearButton = findViewById(R.id.clearBtn);
        copyButton = findViewById(R.id.copyBtn);
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        // 内容发生改变
        linkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit passes through here, including the setText calls in this class, so
                // clearing the field or writing the short URL into it also refreshes the button.
                updateCopyButton(charSequence.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 复制或者转链
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyOrConvertLink();
            }
        });

        // 清空
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linkInput.setText("");
            }
        });
    }

    /**
     * Copies only when a visible result was a success. After that success, and with no later edit,
     * the field holds the short URL that requestPromoteLink wrote into it.
     */
    private void copyOrConvertLink() {
        if (((resultText.getVisibility() != View.VISIBLE) || hasError)) {
            convertLink();
            return;
        }

        String text = linkInput.getText().toString().trim();

        // The toast appears only when BynUtils reports the copy worked; otherwise the press shows
        // nothing.
        if (BynUtils.copyToClipboard(AiChangeLinkActivity.this, text)) {
            showToast("复制成功");
        }
    }

    /**
     * returnVisible is whether the field has text. An empty field also hides the old result and
     * resets the label, so the next non-empty edit starts again from 转链.
     */
    private void updateCopyButton(boolean returnVisible) {
        copyButton.setEnabled(returnVisible);

        if (!returnVisible) {
            KeyboardUtils.hideKeyboard(this);

            resultText.setVisibility(View.INVISIBLE);
            copyButton.setText("转链");
            return;
        }

        if (resultText.getVisibility() == View.VISIBLE) {
            copyButton.setText("复制");
        } else {
            copyButton.setText("转链");
        }
    }

    /**
     * A failure gets the bg_color_4 background and a success bg_color_3; the button label is left
     * unchanged.
     */
    private void showResult(boolean error, String msg) {
        resultText.setVisibility(View.VISIBLE);
        resultText.setText(msg);
        resultText.setBackgroundResource(error ? R.color.bg_color_4 : R.color.bg_color_3);
        hasError = error;
    }

    private void convertLink() {
        // The loading dialog opened here is closed in onFinish, or by the promote request's
        // onFinish once that request has been started.
        showLoading("转换中...");

        String text = linkInput.getText().toString().trim();
        String link = BynUtils.extractLink(text);

        // When BynUtils finds no link inside the text, the whole trimmed input is sent as the
        // link.
        if (TextUtils.isEmpty(link)) {
            link = linkInput.getText().toString().trim();
        }

        ConvertLinkRequest.getInstance(this).convert(link, new BynRequestCallback() {
            // Becomes true only in onSuccess, just before the promote request starts; onFinish
            // reads it to decide whether closing the dialog is its job.
            private boolean promoteStarted;

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String msg, BynBaseModel entity) {
                // entity.data is parsed with the inherited gson into the goods model that supplies
                // the item id and platform id for the promote call.
                BynGoodsModelV3 goodsModelV3 = gson.fromJson(entity.data, BynGoodsModelV3.class);

                promoteStarted = true;
                requestPromoteLink(goodsModelV3);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showResult(true, "转链失败");
            }

            @Override
            public void onMessage(String msg) {

            }

            @Override
            public void onFinish() {
                if (!promoteStarted) {
                    hideLoading();
                }
            }
        });
    }

    private void requestPromoteLink(BynGoodsModelV3 goodsModelV3) {
        AlbumApi.getInstance(this).promote(goodsModelV3.getItem_id(),
                goodsModelV3.getPlatform_id(), new BynRequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String msg, BynBaseModel entity) {
                        BynPromoteModelV3 model = gson.fromJson(entity.data, BynPromoteModelV3.class);

                        // A missing or empty short URL counts as a failure even though the request
                        // itself succeeded.
                        if (!TextUtils.isEmpty(model.getShortURL())) {
                            // showResult must run before setText: setText fires the watcher, which
                            // then sees the result visible and relabels the button 复制. In the
                            // other order the label would stay 转链.
                            showResult(false, "转链成功");

                            linkInput.setText(model.getShortURL());
                        } else {
                            showResult(true, "转链失败");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showResult(true, "转链失败");
                    }

                    @Override
                    public void onMessage(String msg) {

                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog opened in convertLink whatever this request's outcome.
                        hideLoading();
                    }
                });
    }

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
        return true;
    }
}
