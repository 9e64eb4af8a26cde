/*
 * Bottom-sheet host for a date picker fragment. onCreate gathers a title, a start time in
 * milliseconds and two flags from the intent. initViews packs them into the fragment's arguments,
 * and the picked value comes back through finishWithResult as one string under "0".
 */
package com.rennolix.tjp.yunzhong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.yunzhong.fragment.YzDatePickerFragment;

public class YzDateActivity extends BaseActivity {
    private String title = "日期";
    private long timeMillis;
    private boolean timeCompareTo;
    private boolean showTagTime;

    private YzDatePickerFragment dateFragment;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    @Override
    protected boolean isLoadDataEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String extraTitle = getIntent().getStringExtra("0");
        // A missing title keeps the field's default instead of becoming null.
        if (extraTitle != null) {
            title = extraTitle;
        }
        // With no "time" extra, the picker starts from the current moment.
        timeMillis = getIntent().getLongExtra("time", System.currentTimeMillis());
        showTagTime = getIntent().getBooleanExtra("isShowTagTime", false);
        timeCompareTo = getIntent().getBooleanExtra("timeCompareTo", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void initData() {
        setContentView(R.layout.yz_date_activity);
    }

    @Override
    public void initViews() {
        //底部弹出的dialog
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        this.setFinishOnTouchOutside(true);

        // A restored instance already holds the date picker.
        if (getSupportFragmentManager().findFragmentById(R.id.my_main_view) != null) {
            return;
        }
        //创建数据
        Bundle bundle = new Bundle();
        // The fragment gets the title with a fixed prefix, and the time and flags under the same
        // keys the intent used.
        bundle.putString("title", "选择" + title);
        bundle.putLong("time", this.timeMillis);
        bundle.putBoolean("timeCompareTo", this.timeCompareTo);
        bundle.putBoolean("isShowTagTime", this.showTagTime);
        //创建fragment
        this.fragmentManager = getSupportFragmentManager();
        this.fragmentTransaction = this.fragmentManager.beginTransaction();
        this.dateFragment = new YzDatePickerFragment();
        this.dateFragment.setArguments(bundle);
        this.fragmentTransaction.add(R.id.my_main_view, this.dateFragment);
        this.fragmentTransaction.commit();
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }


    /**
     * This is a public entry point for delivering the picked string. A null or empty value ends
     * with no result set, which the caller sees as a cancel.
     */
    public void finishWithResult(String selectedValue) {
        if (TextUtils.isEmpty(selectedValue)) {
            finishActivity();
            return;
        }
        Intent data = new Intent();
        data.putExtra("0", selectedValue);
        setResult(Activity.RESULT_OK, data);
        finishActivity();
    }
}
