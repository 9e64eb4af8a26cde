/*
 * Gives fragments the same toolbar and single-dialog helpers as the activity base, tied to the
 * fragment lifecycle. onLazyLoad binds the toolbar views from contentView, runs the base lazy load
 * and then calls the initTitle hook, so the title, color and button setters work only from that
 * point on. Every show method dismisses the current dialog, builds a new one into the shared field
 * from the cancelable and cancelButtonShown flags, and shows it if the host activity is not
 * finishing. The dismiss helpers catch and print exceptions. Events reach the abstract handleEvent
 * through onEvent; registration happens in onActivityCreated and unregistration in onDetach.
 */
package com.rennolix.tjp.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chaohuicai.tjp.R;
import com.dalnotec.app.customviewlibs.base.BaseFragment;
import com.rennolix.tjp.util.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("UseCompatLoadingForDrawables")
public abstract class BaseToolbarFragment extends BaseFragment {
    /**
     * Shared by all the dialog helpers. It is created in onCreate from getContext, replaced by
     * each show call and set to null in onPause, so outside readers must allow for null.
     */
    public SweetAlertDialog dialog;

    /**
     * Null until onLazyLoad binds them from contentView; the getters below return null before
     * then.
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
     * Read when a dialog is built, so they apply only to the next one. Both default to true and
     * are set back to true by the reset helpers and hideLoading.
     */
    boolean cancelable = true;
    boolean cancelButtonShown = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the field as a plain dialog that is not showing, so it is non-null until the
        // first onPause.
        dialog = new SweetAlertDialog(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration waits until the activity exists and depends on useEventBus. It is paired
        // with the unregistration in onDetach.
        if (useEventBus()) {
            EventBusHelper.register(this);
        }
    }

    //是否接收EventBus事件
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters without checking useEventBus.
        EventBusHelper.unregister(this);
    }

    /**
     * Passes every posted object to handleEvent on the main thread. Any type can arrive, so
     * implementations must check the type themselves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        handleEvent(object);
    }

    public abstract void handleEvent(Object object);

    @Override
    protected void onLazyLoad() {

        // Each id must exist in the fragment's contentView, or findViewById leaves the field null
        // and the setters fail.
        leftButton1 = contentView.findViewById(R.id.leftBtn1);
        leftButton2 = contentView.findViewById(R.id.leftBtn2);
        rightButton1 = contentView.findViewById(R.id.rightBtn1);
        rightButton2 = contentView.findViewById(R.id.rightBtn2);
        leftText1 = contentView.findViewById(R.id.leftText1);
        leftText2 = contentView.findViewById(R.id.leftText2);
        rightText1 = contentView.findViewById(R.id.rightText1);
        rightText2 = contentView.findViewById(R.id.rightText2);
        titleText = contentView.findViewById(R.id.titleTextView);

        super.onLazyLoad();
        // Runs after the views are bound and the base lazy load is done, so an override of
        // initTitle is a point where setTitle and the button setters can be called.
        initTitle();
    }

    //标题栏绑定后设置标题
    public void initTitle() {
    }

    public void setTitle(String str) {
        if (TextUtils.isEmpty(str))
            titleText.setText("");
        else
            titleText.setText(str);
    }

    /**
     * Takes a color value, not a color resource id.
     */
    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * Forwards the key to the host activity's onKeyDown. requireActivity throws if the fragment is
     * not attached.
     */
    public boolean onKeyDownDelegate(int keyCode, KeyEvent event) {
        return requireActivity().onKeyDown(keyCode, event);
    }

    public ImageButton getLeftButton1() {

        return leftButton1;
    }

    public ImageButton getRightButton1() {
        return rightButton1;
    }

    public TextView getTitleView() {

        return titleText;
    }


    /**
     * Applies to the next dialog built, not to the one currently showing.
     */
    protected void setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
    }

    protected void setCancelButtonShown(boolean cancelButtonShown) {
        this.cancelButtonShown = cancelButtonShown;
    }

    // Unwraps context wrappers until the hosting activity is reached
    private Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper)
            context = ((ContextWrapper) context).getBaseContext();

        if (context instanceof Activity)
            return (Activity) context;

        return null;
    }

    /**
     * Shows the dialog only if its host activity is not finishing and the dialog is not already
     * visible. findActivity must reach an activity from the dialog's context.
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
        // A progress dialog follows the cancelable flag but never shows a cancel button.
        dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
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

    /**
     * Builds a new dialog from the current flags. The content is set only when it is non-empty,
     * and the cancel text only when the cancel button is shown.
     */
    private void showConfirmDialog(int countdown, String title, String content, String cancelTitle, String confirmTitle,
                                   SweetAlertDialog.OnSweetClickListener cancelListener,
                                   SweetAlertDialog.OnSweetClickListener confirmListener,
                                   SweetAlertDialog.DismissCallback dismissCallback) {
        dismissDialog();
        dialog = new SweetAlertDialog(getContext());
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
        // positive countdown.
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

    private void dismissDialogByCancel(boolean byCancel) {
        // Any exception during dismissal is printed and dropped, so the caller carries on as if
        // the dismissal had been tried.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.setCountdown(0);
                // Unwraps the dialog's context only one level. If that does not yield a live
                // activity, the dialog stays open, although its countdown is already 0.
                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (context instanceof Activity)
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dialog.dismissWithAnimationByCancel(byCancel);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both flags back to true before dismissing and passes byCancel on to the dialog's
     * dismissal.
     */
    protected void resetAndDismissByCancel(boolean byCancel) {
        setCancelButtonShown(true);
        setCancelableFlag(true);
        dismissDialogByCancel(byCancel);
    }

    /**
     * Sets both flags back to true, then dismisses normally, so the next dialog starts from the
     * defaults.
     */
    protected void resetAndDismiss() {
        setCancelButtonShown(true);
        setCancelableFlag(true);
        dismissDialog();
    }

    private void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.setCountdown(0);
                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (context instanceof Activity)
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dialog.dismissWithAnimation();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideLoading() {
        try {
            // Dismisses only a progress dialog that is showing and leaves other dialog types open.
            if ((dialog != null) && (dialog.getAlertType() == SweetAlertDialog.PROGRESS_TYPE) && dialog.isShowing()) {
                dialog.setCountdown(0);
                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (context instanceof Activity)
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dialog.dismissWithAnimation();
                    }
            }
            // The flag reset sits inside the try, so an exception thrown during the dismissal
            // above skips it.
            setCancelButtonShown(true);
            setCancelableFlag(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Changes the icon and makes the button visible but keeps its existing click listener. A resId
     * of 0 or below leaves the icon as it is.
     */
    public void setLeftButtonIcon(final int resId) {

        if (resId > 0) {
            leftButton1.setImageResource(resId);

        }

        leftButton1.setVisibility(View.VISIBLE);
        leftText1.setVisibility(View.GONE);
    }

    /**
     * A resId of 0 or below keeps the icon, but the listener is still replaced; the left text is
     * always hidden.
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
     * A null drawable keeps the current image, but the button is still shown and its listener
     * replaced.
     */
    public void setLeftButton(final Drawable drawable, final View.OnClickListener clickListener) {

        if (drawable != null) {
            leftButton1.setImageDrawable(drawable);
        }

        leftButton1.setVisibility(View.VISIBLE);
        leftButton1.setOnClickListener(clickListener);

        leftText1.setVisibility(View.GONE);
    }

    /**
     * Shows the right text, left empty when title is null or empty, and hides the right icon
     * button.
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
     * Changes the icon and visibility only; the existing click listener stays.
     */
    public void setRightButtonIcon(final int resId) {

        if (resId > 0) {
            rightButton1.setImageResource(resId);

        }

        rightButton1.setVisibility(View.VISIBLE);

        rightText1.setVisibility(View.GONE);
    }

    public void setRightButton(final int resId, final View.OnClickListener clickListener) {

        if (resId > 0) {
            rightButton1.setImageResource(resId);

        }

        rightButton1.setVisibility(View.VISIBLE);
        rightButton1.setOnClickListener(clickListener);

        rightText1.setVisibility(View.GONE);
    }

    /**
     * A null drawable keeps the current image; the right text is hidden either way.
     */
    public void setRightButton(final Drawable drawable, final View.OnClickListener clickListener) {
        if (drawable != null) {
            rightButton1.setImageDrawable(drawable);
        }

        rightButton1.setVisibility(View.VISIBLE);
        rightButton1.setOnClickListener(clickListener);

        rightText1.setVisibility(View.GONE);
    }

    /**
     * Uses the second right-side button and hides the second right text. A null drawable keeps the
     * button's current image.
     */
    public void setExtraButton(final Drawable drawable, final View.OnClickListener clickListener) {
        if (drawable != null) {
            rightButton2.setImageDrawable(drawable);
        }
        rightButton2.setOnClickListener(clickListener);

        rightButton2.setVisibility(View.VISIBLE);
        rightText2.setVisibility(View.GONE);
    }

    /**
     * Rounds to the nearest pixel: 2 dp at density 2.25 gives 4.5 + 0.5 = 5.0, so 5 px rather than
     * 4.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any dialog that is showing and clears the field, so the next show call builds
        // a new one.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismissWithAnimation();
        }
        dialog = null;
    }


    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts the
     * request through the host activity and returns false at once; the outcome arrives later in
     * the activity's onRequestPermissionsResult under request code 4, not as this return value.
     */
    public boolean checkStoragePermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    4);
            return false;
        }
        return true;
    }

}
