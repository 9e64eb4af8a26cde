/*
 * Gives activities a shared toolbar and one reusable SweetAlertDialog for loading, confirm and
 * warning prompts, plus optional EventBus registration. loadData binds the toolbar views; after
 * that, setTitle and the left and right button setters can change them. Every show method first
 * dismisses whatever the dialog field holds, then builds a new dialog into that field and shows it
 * if the host activity is not finishing. The cancelable and cancelButtonShown flags are read when
 * a dialog is built, and resetAndDismiss, resetAndDismissByCancel and hideLoading set them back to
 * true. onPause dismisses the dialog and clears the field, and onDestroy unregisters from
 * EventBus.
 */
package com.rennolix.tjp.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chaohuicai.tjp.R;
import com.dalnotec.app.customviewlibs.base.BaseActivity;
import com.rennolix.tjp.util.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("UseCompatLoadingForDrawables")
public abstract class BaseToolbarActivity extends BaseActivity {

    /**
     * Toolbar views bound by loadData. They stay null until then, so the title and button setters
     * must not be called earlier.
     */
    private TextView titleText;
    private ImageButton leftButton1;
    private ImageButton rightButton1;
    private ImageButton rightButton2;
    private ImageButton leftButton2;

    private TextView rightText1;
    private TextView rightText2;
    private TextView leftText1;
    private TextView leftText2;

    /**
     * The one dialog that every show and dismiss helper works on. It is created in onCreate,
     * replaced by each show call and set to null in onPause, so outside code reading it must allow
     * for null.
     */
    public SweetAlertDialog dialog;

    /**
     * Read when a dialog is built, not when it is shown, so changing them affects only the next
     * dialog. Both default to true and are set back to true by the reset helpers and hideLoading.
     */
    boolean cancelable = true;
    boolean cancelButtonShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the field as a plain dialog that is not showing, so it is non-null until the
        // first onPause.
        dialog = new SweetAlertDialog(this);
        // Subclasses opt out by overriding useEventBus; its answer is read only once, here.
        if (useEventBus()) {
            EventBusHelper.register(this);
        }
    }

    //是否接收EventBus事件
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Receives every posted event type on the main thread. The body is empty, so events do nothing
     * here unless a subclass overrides this method. It also gives the registered object the
     * subscriber method that EventBus requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
    }

    @Override
    protected void loadData() {

        // Binds the toolbar views before the base load runs, so anything called from
        // super.loadData can already use the setters. Each id must exist in the subclass layout,
        // or findViewById leaves the field null.
        leftButton1 = findViewById(R.id.leftBtn1);
        leftButton2 = findViewById(R.id.leftBtn2);
        rightButton1 = findViewById(R.id.rightBtn1);
        rightButton2 = findViewById(R.id.rightBtn2);
        leftText1 = findViewById(R.id.leftText1);
        leftText2 = findViewById(R.id.leftText2);
        rightText1 = findViewById(R.id.rightText1);
        rightText2 = findViewById(R.id.rightText2);
        titleText = findViewById(R.id.titleTextView);


        super.loadData();
    }

    /**
     * A null or empty title clears the text. titleText must already be bound by loadData.
     */
    public void setTitle(String str) {
        if (TextUtils.isEmpty(str))
            titleText.setText("");
        else
            titleText.setText(str);
    }



    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 3 dp at density
     * 1.5 gives 4.5 + 0.5 = 5.0, so 5 px, where a bare cast would give 4.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Applies to the next dialog built, not to the one currently showing.
     */
    protected void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    protected void setCancelButtonShown(boolean cancelButtonShown) {
        this.cancelButtonShown = cancelButtonShown;
    }

    // Unwraps context wrappers until the hosting activity is reached
    private Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper)
            context = ((ContextWrapper)context).getBaseContext();


        if (context instanceof Activity)
            return (Activity)context;

        // Reached when the chain ends in a context that is neither an Activity nor a
        // ContextWrapper, such as the application context.
        return null;
    }

    /**
     * Shows the dialog only if its host activity is not finishing and the dialog is not already
     * visible. It relies on findActivity reaching an activity, which dialogs built on this
     * activity provide.
     */
    private void showDialog(SweetAlertDialog dialog) {
        Activity activity = findActivity(dialog.getContext());
        if (!activity.isFinishing() && !dialog.isShowing())
            dialog.show();
    }

    protected void showLoading(String title) {
        // The old dialog must be dismissed before the field is replaced; afterwards the dismiss
        // helpers could no longer reach it.
        dismissDialog();
        // A progress dialog follows the cancelable flag but never shows a cancel button, whatever
        // cancelButtonShown says.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(title);
        dialog.setCancelable(this.cancelable);
        dialog.showCancelButton(false);
        showDialog(dialog);
    }

    protected void showConfirmDialog(String title, String content, String cancelTitle, String confirmTitle,
                                     SweetAlertDialog.OnSweetClickListener cancelListener,
                                     SweetAlertDialog.OnSweetClickListener confirmListener) {
        // Passes countdown 0 and no dismiss callback, so the private overload skips its countdown
        // branch.
        showConfirmDialog(0, title, content, cancelTitle, confirmTitle, cancelListener, confirmListener, null);
    }

    protected void showCountdownDialog(int countdown, String title, String content, String cancelButtonTitle, String confirmButtonTitle,
                                       SweetAlertDialog.OnSweetClickListener cancelListener,
                                       SweetAlertDialog.OnSweetClickListener confirmListener,
                                       SweetAlertDialog.DismissCallback dismissCallback) {
        // Adds one to a positive countdown before it reaches the dialog, so 5 becomes 6. A
        // countdown of 0 or below passes unchanged and turns off the countdown branch.
        showConfirmDialog(countdown > 0 ? (countdown + 1) : countdown, title,
                content, cancelButtonTitle, confirmButtonTitle, cancelListener, confirmListener, dismissCallback);
    }

    /**
     * Builds a new dialog from the current flags. The content is set only when it is non-empty,
     * and the cancel text only when the cancel button is shown.
     */
    private void showConfirmDialog(int countdown, String title, String content, String cancelTitle, String confirmTitle,
                                   SweetAlertDialog.OnSweetClickListener cancelListener,
                                   SweetAlertDialog.OnSweetClickListener confirmListener,
                                   SweetAlertDialog.DismissCallback dismissCallback) {
        // Dismisses first for the same reason as in showLoading: the field is about to be
        // overwritten.
        dismissDialog();
        dialog = new SweetAlertDialog(this);
        dialog.setConfirmText(confirmTitle);
        if (!TextUtils.isEmpty(content))
            dialog.setContentText(content);
        dialog.setCancelClickListener(cancelListener);
        dialog.setConfirmClickListener(confirmListener);
        dialog.setTitleText(title);
        if (this.cancelButtonShown)
            dialog.setCancelText(cancelTitle);
        dialog.setCancelable(this.cancelable);
        dialog.showCancelButton(this.cancelButtonShown);

        // The countdown, the dismiss callback and the dismiss listener are attached only for a
        // positive countdown. Without one, no dismiss listener is installed here.
        if (countdown > 0) {
            dialog.setCountdown(countdown);
            dialog.setDismissCallback(dismissCallback);

            // Passes the dialog's own dismiss callback the flag saying whether it closed through
            // cancel.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The dismissed dialog itself: the field may already be null or a newer dialog.
                    SweetAlertDialog dismissed = (SweetAlertDialog) dialogInterface;
                    if (dismissed.getmDismissCallback() != null)
                        dismissed.getmDismissCallback().dismissCallback(dismissed.ismCloseFromCancel());
                }
            });
        }
        showDialog(dialog);
    }

    /**
     * Warning variant with no countdown. Unlike the confirm dialog, it always sets the content,
     * even when that content is empty.
     */
    protected void showWarningDialog(String title, String content, String cancelButtonTitle, String confirmButtonTitle,
                                     SweetAlertDialog.OnSweetClickListener cancelListener,
                                     SweetAlertDialog.OnSweetClickListener confirmListener) {
        showWarningDialogInternal(0, title, content, cancelButtonTitle, confirmButtonTitle, cancelListener, confirmListener, null);
    }

    protected void showWarningDialog(int countdown, String title, String content, String cancelButtonTitle, String confirmButtonTitle,
                                     SweetAlertDialog.OnSweetClickListener cancelListener,
                                     SweetAlertDialog.OnSweetClickListener confirmListener,
                                     SweetAlertDialog.DismissCallback dismissCallback) {
        // Makes the same positive-countdown adjustment as showCountdownDialog, so 3 becomes 4.
        showWarningDialogInternal(countdown > 0 ? (countdown + 1) : countdown, title,
                content, cancelButtonTitle, confirmButtonTitle, cancelListener, confirmListener, dismissCallback);
    }

    private void showWarningDialogInternal(int countdown, String title, String content, String cancelButtonTitle, String confirmButtonTitle,
                                           SweetAlertDialog.OnSweetClickListener cancelListener,
                                           SweetAlertDialog.OnSweetClickListener confirmListener,
                                           SweetAlertDialog.DismissCallback dismissCallback) {
        dismissDialog();

        dialog = new SweetAlertDialog(this);
        dialog.setConfirmText(confirmButtonTitle);
        dialog.setCancelClickListener(cancelListener);
        dialog.setConfirmClickListener(confirmListener);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        if (this.cancelButtonShown)
            dialog.setCancelText(cancelButtonTitle);
        dialog.showCancelButton(this.cancelButtonShown);
        dialog.setCancelable(this.cancelable);
        // Unlike the confirm dialog, this one changes its alert type after the texts and buttons
        // are set.
        dialog.changeAlertType(3);
        if (countdown > 0) {
            dialog.setCountdown(countdown);
            dialog.setDismissCallback(dismissCallback);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The dismissed dialog itself: the field may already be null or a newer dialog.
                    SweetAlertDialog dismissed = (SweetAlertDialog) dialogInterface;
                    if (dismissed.getmDismissCallback() != null)
                        dismissed.getmDismissCallback().dismissCallback(dismissed.ismCloseFromCancel());
                }
            });
        }
        showDialog(dialog);
    }

    /**
     * Works like dismissDialog, but passes byCancel on to the dialog's dismissal.
     */
    private void dismissDialogByCancel(boolean byCancel) {
            if (dialog != null && dialog.isShowing()) {
                dialog.setCountdown(0);
                // Unwraps the dialog's context only one level, unlike findActivity. If that does
                // not yield a live activity, the dialog stays open, although its countdown has
                // already been set to 0.
                Context context = ((ContextWrapper)dialog.getContext()).getBaseContext();
                if (context instanceof Activity)
                    if (!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
                        dialog.dismissWithAnimationByCancel(byCancel);
                    }
            }
    }

    /**
     * Sets both flags back to true before dismissing, so the next dialog built starts from the
     * defaults whatever the caller had set.
     */
    protected void resetAndDismissByCancel(boolean byCancel) {
        setCancelButtonShown(true);
        setCancelable(true);
        dismissDialogByCancel(byCancel);
    }

    /**
     * Same reset as resetAndDismissByCancel, followed by an ordinary dismissal.
     */
    protected void resetAndDismiss() {
        setCancelButtonShown(true);
        setCancelable(true);
        dismissDialog();
    }

    private void dismissDialog() {
            // Does nothing when the field is null or the dialog is not showing, which covers calls
            // made after onPause has cleared it.
            if (dialog != null && dialog.isShowing()) {
                dialog.setCountdown(0);
                Context context = ((ContextWrapper)dialog.getContext()).getBaseContext();
                if (context instanceof Activity)
                    if (!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
                        dialog.dismissWithAnimation();
                    }
            }
    }

    protected void hideLoading() {
            // Dismisses only a progress dialog that is showing and leaves confirm and warning
            // dialogs open. The flags below are reset in every case.
            if ((dialog != null) && (dialog.getAlertType() == SweetAlertDialog.PROGRESS_TYPE) && dialog.isShowing()) {
                dialog.setCountdown(0);
                Context context = ((ContextWrapper)dialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
                        dialog.dismissWithAnimation();
                    }
                }
            }
            setCancelButtonShown(true);
            setCancelable(true);
    }


    /**
     * A resId of 0 or below keeps the current icon, but the button is still shown and its listener
     * replaced. The left text is hidden every time this runs.
     */
    public void setLeftButton(final int resId, final View.OnClickListener clickListener) {

        if (resId > 0) {
            leftButton1.setImageResource(resId);

        }

        leftButton1.setVisibility(View.VISIBLE);
        leftButton1.setOnClickListener(clickListener);

        leftText1.setVisibility(View.GONE);
    }

    /**
     * Shows the right text, left empty when title is null or empty, and hides the right icon
     * button so only one right control is visible.
     */
    public void setRightText(String title, final View.OnClickListener clickListener) {
        if (TextUtils.isEmpty(title))
            rightText1.setText("");
        else
            rightText1.setText(title);
        rightText1.setVisibility(View.VISIBLE);
        rightText1.setOnClickListener(clickListener);

        rightButton1.setVisibility(View.GONE);
    }

    /**
     * Right-side counterpart of setLeftButton: a resId of 0 or below keeps the icon, and the right
     * text is hidden.
     */
    public void setRightButton(final int resId, final View.OnClickListener clickListener) {

        if (resId > 0) {
            rightButton1.setImageResource(resId);

        }

        rightButton1.setVisibility(View.VISIBLE);
        rightButton1.setOnClickListener(clickListener);

        rightText1.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any dialog that is showing and clears the field. After a pause the helpers
        // start from null, and the next show call builds a new dialog.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismissWithAnimation();
        }
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters without checking useEventBus.
        EventBusHelper.unregister(this);
    }
}
