/*
 * Shows a full-window screen asking the user to accept the user terms and privacy policy, and
 * turns both titles inside the message into tappable links. Accepting stores agreement in
 * PrivacyStore and returns RESULT_OK with extra "0" set to 1. Declining first opens
 * PrivacyTipsActivity, and only if that screen returns RESULT_OK does this one finish with extra
 * "0" set to 0. SpanLinkMovement, findClickedSpan and DebouncedClickSpan work together so a touch
 * presses, highlights and clicks only the link under the finger, at most once a second per link.
 */
package com.rennolix.tjp.activity.privacy;

import android.content.Intent;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.activity.login.PrivacyAgreementActivity;
import com.rennolix.tjp.activity.login.UserAgreementActivity;
import com.rennolix.tjp.base.BaseActivity;

public class PrivacyConfirmActivity extends BaseActivity {
    private TextView infoText;
    private TextView cancelButton;
    private TextView sureButton;


    @Override
    public void initData() {
        setContentView(R.layout.privacy_confirm_activity);
    }

    @Override
    public void initViews() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = -1;
        attributes.gravity = 17;
        window.setAttributes(attributes);
        setFinishOnTouchOutside(true);
        infoText = findViewById(R.id.info);
        cancelButton = findViewById(R.id.cancelBtn);
        sureButton = findViewById(R.id.sureBtn);
        setStatusBarColor(R.color.white, false);
        showInfoText();
    }

    @Override
    public void initListeners() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining opens the tips screen under request code 2000, and onActivityResult
                // decides what happens when it returns.
                launchActivityForResult(2000, PrivacyTipsActivity.class);
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithConfirm();
            }
        });
    }



    private void showInfoText() {
        // The template is filled with the app name before the titles are searched, so the link
        // ranges come from the final text whatever the name's length.
        String content = String.format(getString(R.string.privacy_confirm_text), getString(R.string.app_name));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // indexOf gives -1 when the title is absent, and then no span is added. The span covers
        // the title with its brackets: found at 12, it runs from 12 to 18, six characters.
        int startIndex1 = content.indexOf("《用户条款》");//找到需要设置成可点击的起始位置
        if (startIndex1 >= 0) {
            spannableString.setSpan(new DebouncedClickSpan(ContextCompat.getColor(this, R.color.colorAccent), ContextCompat.getColor(this, R.color.colorAccent)) {
                @Override
                public void onSpanClick(View widget) {
                    launchActivity(UserAgreementActivity.class);
                }
            }, startIndex1, startIndex1 + "《用户条款》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same rule for the second title. Each link gets its own DebouncedClickSpan, with its own
        // press state and debounce clock.
        int startIndex2 = content.indexOf("《隐私政策》");//找到需要设置成可点击的起始位置
        if(startIndex2 >= 0) {
            spannableString.setSpan(new DebouncedClickSpan(ContextCompat.getColor(this, R.color.colorAccent), ContextCompat.getColor(this, R.color.colorAccent)) {
                @Override
                public void onSpanClick(View widget) {
                    launchActivity(PrivacyAgreementActivity.class);
                }
            }, startIndex2, startIndex2 + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        infoText.setText(spannableString);

        // Replaces default link handling, so every click passes through SpanLinkMovement's press
        // tracking.
        infoText.setMovementMethod(new SpanLinkMovement());
    }


    /**
     * 此类解决TextView中多个有效点击时点击其中某一个会连带点击其他点击区域的问题
     */
    class SpanLinkMovement extends LinkMovementMethod {

        /**
         * The span under the finger at ACTION_DOWN. It is cleared when the finger leaves that span
         * or the gesture ends.
         */
        private DebouncedClickSpan pressedSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://点击
                    // Down only marks and selects the span; no click fires yet.
                    pressedSpan = findClickedSpan(widget, buffer, event);
                    if(pressedSpan != null){
                        pressedSpan.setPressed(true);
                        Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan),
                                buffer.getSpanEnd(pressedSpan));
                    }
                    break;
                case MotionEvent.ACTION_MOVE://滑动
                    DebouncedClickSpan cs = findClickedSpan(widget, buffer, event);
                    // Moving off the pressed span, onto plain text or another link, cancels the
                    // press, so lifting afterwards clicks nothing.
                    if (pressedSpan != null && cs != pressedSpan) {
                        pressedSpan.setPressed(false);
                        pressedSpan = null;
                        Selection.removeSelection(buffer);
                    }
                    break;
                default: //点击抬起
                    // Up and every other action land here. Only a span that is still pressed
                    // passes the event to LinkMovementMethod, which runs onClick on the span under
                    // the finger for ACTION_UP.
                    if (pressedSpan != null) {
                        pressedSpan.setPressed(false);
                        super.onTouchEvent(widget, buffer, event);
                    }
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                    break;
            }
            // Returning true consumes every touch on the text, including touches outside any link.
            return true;
        }
    }

    /**
     * Turns the touch point into text-layout coordinates, then a line, then a character offset,
     * and returns the first DebouncedClickSpan at that offset or null. Example: a touch at x 130
     * with 20 left padding and no scroll becomes x 110 in the layout.
     */
    private DebouncedClickSpan findClickedSpan(TextView widget, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // A zero-length range at off yields the spans lying on that offset; if there are none,
        // null is returned.
        DebouncedClickSpan[] link = spannable.getSpans(off, off, DebouncedClickSpan.class);
        return link.length > 0 ? link[0] : null;
    }

    /**
     * 此类解决防频繁点击和点击时设置文字颜色的问题
     */
    abstract class DebouncedClickSpan extends ClickableSpan {
        private long lastClickTime;
        private boolean pressed;
        private int normalColor;
        private int pressedColor;
        public DebouncedClickSpan(int normalColor, int pressedColor){
            this.normalColor = normalColor;
            this.pressedColor = pressedColor;
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(pressed ? pressedColor : normalColor);
            ds.bgColor = 0;
            ds.setUnderlineText(false);
        }

        /**
         * Drops a click that comes less than 1000 ms after the last accepted one on this span.
         * Accepted at 5000, a click at 5600 is dropped (600 < 1000), and one at 6000 runs.
         * lastClickTime starts at 0, so the first click passes.
         */
        @Override
        public void onClick(View widget) {
            final long now = System.currentTimeMillis();
            if (now - lastClickTime < 1000) return;
            lastClickTime = now;
            onSpanClick(widget);
        }

        public abstract void onSpanClick(View widget);
    }

    /**
     * Request code 256 ends the screen exactly as finishWithConfirm does, whatever the grant
     * results; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 256) {
            Intent intent = new Intent();
            PrivacyStore.setAgreed(true);
            intent.putExtra("0", 1);
            setResult(RESULT_OK, intent);
            finishActivity();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from a child screen acts here. The tips screen's confirm button sets no
        // result, so this screen stays open.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 2000 comes from the decline button: the tips screen confirmed leaving, so a
                // refusal is reported.
                case 2000:
                    //点了下一步的取消按钮
                    finishWithCancel();
                    break;
                // Code 1000 is treated as acceptance.
                case 1000:
                    finishWithConfirm();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores agreement before finishing, then reports RESULT_OK with extra "0" equal to 1.
     */
    private void finishWithConfirm() {
        Intent intent = new Intent();
        PrivacyStore.setAgreed(true);
        intent.putExtra("0", 1);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    /**
     * Reports RESULT_OK with extra "0" equal to 0 and writes nothing to PrivacyStore, so the
     * caller must read the extra rather than the result code.
     */
    private void finishWithCancel() {
        Intent intent = new Intent();
        intent.putExtra("0", 0);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns before the superclass handler sees it, so the default back handling is
        // skipped.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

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
        return true;
    }
}
