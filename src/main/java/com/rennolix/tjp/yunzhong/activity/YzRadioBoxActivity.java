/*
 * Presents a bottom-anchored picker that lets the user choose one option from a list passed in the
 * launch intent, then returns that choice to the caller. Extras "0", "1" and "2" give the title
 * text, the options and the preselected value. OptionAdapter shows the options in a four-column
 * grid and reports taps to itemClickListener, which records the choice. Confirm sends the chosen
 * value back under key "0" with RESULT_OK; cancel or a touch outside closes without setting a
 * result.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.rennolix.tjp.yunzhong.adapter.OptionAdapter;

import java.util.List;

public class YzRadioBoxActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private TextView titleView;
    private Button cancelButton, confirmButton;
    private String hintTitle;
    private List<String> options;
    private OptionAdapter optionAdapter;
    private String selectedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so hintTitle, options and selectedValue are already set for
        // everything that follows.
        hintTitle = getIntent().getStringExtra("0");
        options = getIntent().getStringArrayListExtra("1");
        selectedValue = getIntent().getStringExtra("2");
        super.onCreate(savedInstanceState);
        // Must come after initViews, because it attaches the adapter to recyclerView.
        setupAdapter();
    }

    @Override
    public void initData() {
        setContentView(R.layout.yz_combobox_activity);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        Window window = getWindow();
        //让对话框全屏
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, content height and bottom gravity make the window sit like a sheet along the
        // lower edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setFinishOnTouchOutside(true);
        titleView = findViewById(R.id.titleTv);
        recyclerView = findViewById(R.id.recyclerView);
        cancelButton = findViewById(R.id.cancelBtn);
        confirmButton = findViewById(R.id.sureBtn);

        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        titleView.setText("请选择" + hintTitle);
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });
    }

    private void setupAdapter() {
        // The first call builds the adapter with the preselected value; any later call keeps that
        // adapter and only swaps in the current options.
        if (optionAdapter == null) {
            optionAdapter = new OptionAdapter(this, options, selectedValue, itemClickListener);
            recyclerView.setAdapter(optionAdapter);
        } else {
            optionAdapter.updateOptions(options);
            optionAdapter.notifyDataSetChanged();
        }
    }

    private OptionAdapter.OptionClickListener itemClickListener = new OptionAdapter.OptionClickListener() {
        @Override
        public void onItemClick(int position, String option) {
            // Keeps selectedValue and the adapter's highlighted position in step.
            selectedValue = option;
            optionAdapter.setSelectedPosition(position);
        }
    };

    private void confirmSelection() {
        // The check uses the adapter's position, not selectedValue; a negative position means
        // nothing is chosen, so the picker stays open.
        if (optionAdapter.getSelectedPosition() < 0) {
            showToast("请选择" + hintTitle);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("0", selectedValue);
        setResult(RESULT_OK, intent);
        finishActivity();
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
        return false;
    }
}
