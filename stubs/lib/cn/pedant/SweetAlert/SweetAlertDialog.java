// Stand-in for the app's fork of sweet-alert-dialog (cn.pedant.SweetAlert). The served library
// (cn.pedant.sweetalert:library, com.github.f0ris.sweetalert:library) lacks the fork's members the tree
// calls (setCountdown, DismissCallback, ismCloseFromCancel, dismissWithAnimationByCancel), so this one
// dialog stands in for it: title, content, confirm/cancel buttons, an alert type (5 shows a spinner),
// and a countdown that shows the seconds left on the confirm button and dismisses the dialog at zero.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public interface DismissCallback {
        void dismissCallback(boolean closeFromCancel);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int alertType;
    private String titleText;
    private String contentText;
    private String confirmText = "OK";
    private String cancelText = "Cancel";
    private boolean showCancel;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;
    private DismissCallback mDismissCallback;
    private boolean mCloseFromCancel;
    private int countdown;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;
    private ProgressBar progress;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 0) return;
            countdown--;
            updateViews();
            if (countdown == 0) {
                dismissWithAnimationByCancel(false);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        // Builds a plain layout in code with a spinner, title, content and two buttons; unlike the
        // public sweet-alert-dialog library, the success, error, warning and custom-image types
        // show no icon here, and only the progress type changes what is shown.
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(40, 40, 40, 40);
        progress = new ProgressBar(c);
        titleView = new TextView(c);
        contentView = new TextView(c);
        LinearLayout buttons = new LinearLayout(c);
        cancelButton = new Button(c);
        confirmButton = new Button(c);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        root.addView(progress);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
        confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onClick(this);
            else dismissWithAnimation();
        });
        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onClick(this);
            else dismissWithAnimationByCancel(true);
        });
        updateViews();
    }

    @Override
    protected void onStart() {
        // Plays no entry animation, unlike the public library, which starts its open animation in
        // onStart.
        super.onStart();
        if (countdown > 0) handler.post(tick);
    }

    private void updateViews() {
        if (titleView == null) return;
        titleView.setText(titleText);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        contentView.setText(contentText);
        contentView.setVisibility(TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        progress.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        boolean buttonsShown = alertType != PROGRESS_TYPE;
        confirmButton.setText(countdown > 0 ? confirmText + " (" + countdown + ")" : confirmText);
        confirmButton.setVisibility(buttonsShown ? View.VISIBLE : View.GONE);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(buttonsShown && showCancel ? View.VISIBLE : View.GONE);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        updateViews();
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title == null ? null : title.toString());
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        showCancel = text != null;
        updateViews();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        updateViews();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public void changeAlertType(int type) {
        alertType = type;
        updateViews();
    }

    public int getAlertType() {
        return alertType;
    }

    /** Seconds until the dialog dismisses itself; 0 stops a running countdown. */
    public void setCountdown(int seconds) {
        handler.removeCallbacks(tick);
        countdown = Math.max(0, seconds);
        updateViews();
        if (countdown > 0 && isShowing()) handler.post(tick);
    }

    public void setDismissCallback(DismissCallback callback) {
        mDismissCallback = callback;
    }

    public DismissCallback getmDismissCallback() {
        return mDismissCallback;
    }

    public boolean ismCloseFromCancel() {
        return mCloseFromCancel;
    }

    public void dismissWithAnimation() {
        dismissWithAnimationByCancel(false);
    }

    /**
     * Dismisses at once, unlike the public library, whose dismissWithAnimation first plays an exit
     * animation and only then dismisses the dialog.
     */
    public void dismissWithAnimationByCancel(boolean byCancel) {
        mCloseFromCancel = byCancel;
        handler.removeCallbacks(tick);
        dismiss();
    }
}
