/*
 * Shows a bottom-anchored, half-height list of area codes parsed from a JSON string resource, lets
 * the user filter and pick one, and posts the pick on the event bus. initViews reads a preselected
 * name from the intent extras, flags that entry and scrolls to it. The click listener, the delayed
 * search runnable and the OK button share the full list, filteredAreas and selectedArea. OK posts
 * and finishes only once selectedArea is set.
 */
package com.rennolix.tjp.activity.login;

import com.chad.library.adapter4.BaseQuickAdapter;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.adapter.login.AreaCodeAdapter;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.util.EventBusHelper;
import com.rennolix.tjp.yunzhong.model.login.AreaCodeModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AreaCodeDialogActivity extends BaseActivity {

    /**
     * Gson needs this TypeToken to keep the List<AreaCodeModel> element type at runtime, so
     * fromJson builds AreaCodeModel objects rather than generic maps.
     */
    private final Type areaCodeType = new TypeToken<List<AreaCodeModel>>() {
    }.getType();
    /**
     * Reused buffer for search results: it is cleared and refilled on each non-empty search and
     * then handed to the adapter, so the adapter can hold this same list object.
     */
    private final List<AreaCodeModel> filteredAreas = new ArrayList<>();
    private String selectedAreaName;
    /**
     * Set from the preselected name or from a click; while it is null, OK shows a toast instead of
     * posting.
     */
    private AreaCodeModel selectedArea;

    @Override
    public void initData() {
        setContentView(R.layout.dialog_area_activity);
    }

    @Override
    public void initViews() {
        Display display = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = this.getWindow().getAttributes();  // 获取对话框当前的参数值
        // Half the display height, truncated by the cast: a 1920 px display gives a 960 px dialog.
        p.height = (int) (display.getHeight() * 0.5); // 高度占50%
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.alpha = 1.0f;  // 设置本身透明度
        this.getWindow().setAttributes(p);     //设置生效
        // Bottom gravity, full width and finish-on-touch-outside make the activity act like a
        // bottom sheet.
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.setFinishOnTouchOutside(true);

        TextView cancel = findViewById(R.id.cancel);
        TextView OK = findViewById(R.id.OK);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        EditText searchEdit = findViewById(R.id.etSearch);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedAreaName = bundle.getString("areaCodeDialog");
        }
        // The full list is parsed fresh from the string resource each time the view is built, so
        // selection flags never carry over between openings.
        List<AreaCodeModel> areas = gson.fromJson(getResources().getString(R.string.areaCode), areaCodeType);
        int index = -1;
        // Every entry whose name matches is flagged; if several match, the last one sets index and
        // selectedArea.
        if (!TextUtils.isEmpty(selectedAreaName)) {
            for (AreaCodeModel area : areas) {
                if (area.getName().equals(selectedAreaName)) {
                    area.setSelect(true);
                    index = areas.indexOf(area);
                    selectedArea = area;
                }
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (index != -1) {
            // An offset of 0 puts the preselected row at the top of the list.
            linearLayoutManager.scrollToPositionWithOffset(index, 0);
        }
        AreaCodeAdapter adapter = new AreaCodeAdapter(areas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(BaseQuickAdapter clickedAdapter, View view, int position) {
                // position indexes the adapter's current list, which is filteredAreas during a
                // search, so the row is read from the adapter rather than from areas.
                List<AreaCodeModel> data = adapter.getItems();
                selectedArea = data.get(position);

                // Single selection: the clicked item is flagged and every other item in the full
                // list is cleared, compared by name.
                for (AreaCodeModel area : areas) {
                    area.setSelect(area.getName().equals(selectedArea.getName()));
                }

                adapter.notifyDataSetChanged();
            }
        });
        // The no-argument Handler posts to the looper of the thread that creates it, so the search
        // runs on that same thread.
        Handler handler = new Handler();
        Runnable searchRunnable = new Runnable() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void run() {
                String keyword = searchEdit.getText().toString().trim();
                // An empty or whitespace-only keyword restores the full list.
                if (TextUtils.isEmpty(keyword)) {
                    adapter.submitList(areas);
                } else {
                    if (!filteredAreas.isEmpty()) {
                        filteredAreas.clear();
                    }
                    for (AreaCodeModel areaCodeModel : areas) {
                        // Matching is a case-sensitive substring test on name or code; the keyword
                        // "1", for example, keeps every entry whose code contains a 1.
                        if (areaCodeModel.getName().contains(keyword) | areaCodeModel.getCode().contains(keyword)) {
                            filteredAreas.add(areaCodeModel);
                        }
                    }
                    adapter.submitList(filteredAreas);
                }
                // Called after submitList so the rows redraw with their current selection flags.
                adapter.notifyDataSetChanged();
            }
        };
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: each edit cancels the pending search and schedules it 600 ms later, so
                // typing three characters quickly runs the filter only once.
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 600);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancel.setOnClickListener(v -> onCancelClicked(v));
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedArea == null) {
                    showToast("请选择~");
                    return;
                }
                // Subscribers of the event bus receive the chosen AreaCodeModel itself.
                EventBusHelper.post(selectedArea);
                finishActivity();
            }
        });
    }

    private void onCancelClicked(View v) {
        finishActivity();
    }

    @Override
    public void initListeners() {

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
