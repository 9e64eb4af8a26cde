/*
 * Shows the children of one category in a four-column grid and returns the tapped child to the
 * caller. The caller passes a title under "0" and a YzCategoriesModel under "1". onCreate reads
 * them and then fills the title and the grid. Tapping a child sets RESULT_OK with its index and
 * model and finishes. Cancel finishes with no result set.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.yunzhong.adapter.category.CategoryChildAdapter;
import com.rennolix.tjp.yunzhong.model.category.YzCategoriesModel;

import java.util.List;

public class YzCategoryChildActivity extends BaseActivity {
    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView cancelButton;
    private CategoryChildAdapter childAdapter;

    private String title;
    private YzCategoriesModel category;

    @Override
    protected boolean isLoadDataEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the sibling pickers, extras are read after super.onCreate, so title and category
        // are still null during any setup inside it. showCategory needs titleView and
        // recyclerView already assigned.
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("0");
        // The category extra is required, since showCategory reads its child list directly.
        category = (YzCategoriesModel) getIntent().getSerializableExtra("1");
        showCategory();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void initData() {
        setContentView(R.layout.yz_category_child_activity);
    }

    @Override
    public void initViews() {
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Unlike the bottom-sheet pickers, this window fills the screen in both directions and is
        // centered.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        this.setFinishOnTouchOutside(true);

        //控件
        titleView = findViewById(com.chaohuicai.tjp.R.id.title);
        recyclerView = findViewById(R.id.recyclerViewChild);
        cancelButton = findViewById(R.id.cancelBtn);
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    private void showCategory() {
        titleView.setText(title);
        showChildCategories(category.getChild());
    }

    private void showChildCategories(List<YzCategoriesModel> child) {
        // Each call makes a new adapter and a new four-cells-per-row GridLayoutManager, so calling
        // it again replaces the grid rather than updating it.
        childAdapter = new CategoryChildAdapter(this, child, itemClickListener);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(childAdapter);
    }

    private CategoryChildAdapter.OnItemClickListener itemClickListener = new CategoryChildAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, YzCategoriesModel itemValue) {
            Intent intent = new Intent();
            // "0" is the index within the child list, not an id, and "1" is the tapped model
            // itself.
            intent.putExtra("0", position);
            intent.putExtra("1", itemValue);
            setResult(Activity.RESULT_OK, intent);
            finishActivity();
        }
    };
}
