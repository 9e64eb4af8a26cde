/*
 * Single-choice picker shown as a bottom sheet with a vertical list of strings. The caller passes
 * a title under "0", the options under "1" and the current value under "2". The adapter receives
 * that value, and each tap updates both selectedValue and the adapter's selected position. Confirm
 * needs the adapter to report a position of 0 or more, then returns selectedValue under "0".
 * Cancel or an outside touch finishes with no result.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.yunzhong.adapter.ComboBoxAdapter;

import java.util.List;

public class YzComboBoxActivity extends BaseActivity {
    private TextView titleView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Button cancelButton, sureButton;
    private ComboBoxAdapter adapter;
    private String title, selectedValue;
    private List<String> options;

    @Override
    protected boolean isLoadDataEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("0");
        options = getIntent().getStringArrayListExtra("1");
        // Extras are read before super.onCreate so title is set when initViews writes the heading.
        selectedValue = getIntent().getStringExtra("2");
        super.onCreate(savedInstanceState);
        showOptions();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void initData() {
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

        layoutManager = new LinearLayoutManager(this);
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
            // The preset value is handed to the adapter, which matches it to a row.
            adapter = new ComboBoxAdapter(this, options, selectedValue, itemListener);
            recyclerView.setAdapter(adapter);

        } else {
            adapter.setData(options);
            adapter.notifyDataSetChanged();
        }
    }

    private ComboBoxAdapter.OnItemClickListener itemListener = new ComboBoxAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, String itemValue) {
            // Value and position are set together, so after any tap the returned string matches
            // the highlighted row.
            selectedValue = itemValue;
            adapter.setSelectedPosition(position);
        }
    };

    private void confirmSelection() {
        // A negative position means nothing is selected. If the adapter marks the preset row,
        // confirming without a tap returns the preset value unchanged.
        if (adapter.getSelectedPosition() < 0) {
            showToast("请选择" + title);
            return;
        }
        Intent intent = new Intent();
        // The result is the chosen string itself, not its index.
        intent.putExtra("0", selectedValue);
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }
}
