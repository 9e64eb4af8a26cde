/*
 * Multi-choice picker shown as a bottom sheet. Options arrive under "1" as a string list and
 * earlier picks under "2" as one comma-separated string, and they are laid out as a four-column
 * grid of toggles. The adapter owns the checked state; this class forwards taps to it. On confirm
 * it reads back the adapter's joined selection string and returns it under "0". Cancel or a touch
 * outside finishes with no result.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.yunzhong.adapter.CheckBoxAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YzCheckBoxActivity extends BaseActivity {
    private TextView titleView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private Button cancelButton, sureButton;
    private CheckBoxAdapter adapter;
    private String title, selectedValue;
    private List<String> options;
    private List<String> selectedList = new ArrayList<>();

    @Override
    protected boolean isLoadDataEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("0");
        options = getIntent().getStringArrayListExtra("1");
        selectedValue = getIntent().getStringExtra("2");
        // Splitting turns a preset of "A,B," into ["A", "B"], since String.split drops trailing
        // empty strings; a null or empty preset leaves selectedList as the empty ArrayList.
        if (!TextUtils.isEmpty(selectedValue)) {
            selectedList = Arrays.asList(selectedValue.split(","));
        }
        super.onCreate(savedInstanceState);
        // showOptions runs after super.onCreate because it attaches the adapter to recyclerView,
        // which initViews assigns.
        showOptions();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void initData() {
        // This reuses the single-choice layout, so every id looked up in initViews must exist in
        // it.
        setContentView(R.layout.yz_combobox_activity);
    }

    @SuppressLint("SetTextI18n")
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

        //控件
        titleView = findViewById(R.id.titleTv);
        recyclerView = findViewById(R.id.recyclerView);
        cancelButton = findViewById(R.id.cancelBtn);
        sureButton = findViewById(R.id.sureBtn);

        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        titleView.setText("请选择" + title);
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    private void showOptions() {

        if (adapter == null) {
            // On the first call the adapter is created with the preset selection; the else branch
            // only swaps the option list.
            adapter = new CheckBoxAdapter(this, options,selectedList, itemListener);
            recyclerView.setAdapter(adapter);

        } else {
            adapter.setData(options);
            adapter.notifyDataSetChanged();
        }
    }

    private CheckBoxAdapter.OnItemClickListener itemListener = new CheckBoxAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, String itemValue) {
            // Each tap goes straight to the adapter's selectItem; selectedList is not updated
            // here.
            adapter.selectItem(position);
        }
    };

    private void confirmSelection() {
        // An empty selection string shows the prompt and keeps the sheet open; otherwise that same
        // string is returned.
        if (TextUtils.isEmpty(adapter.getSelectedValues())) {
            showToast("请选择" + title);
            return;
        }
        selectedValue = adapter.getSelectedValues();
        Intent intent = new Intent();
        intent.putExtra("0", selectedValue);
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }
}
