/*
 * Shows a single article list for one category. The category id and title arrive as extras, and
 * initViews adds a list fragment to the mainView container, passing the id as argument key "0".
 */
package com.rennolix.tjp.activity.college;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.fragment.college.EssayListFragment;

/**
 * @description 文章列表
 */
public class EssayListByIdActivity extends BaseActivity {
    //文章分类id
    private int categoryId;
    //标题
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so categoryId and title are already set whenever initViews
        // runs.
        categoryId = getIntent().getIntExtra("0", 0);
        title = getIntent().getStringExtra("1");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        setContentView(R.layout.essay_list_by_id_activity);
    }

    @Override
    public void initViews() {
        setStatusBarColor(com.chaohuicai.tjp.R.color.white, true);
        setTitle(title);
        // A restored instance already holds the list.
        if (getSupportFragmentManager().findFragmentById(R.id.mainView) != null) {
            return;
        }
        //开启碎片事务
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //创建碎片
        EssayListFragment essayListFragment = new EssayListFragment();
        Bundle bundle = new Bundle();
        // EssayListFragment receives the category through argument key "0"; without the extra the
        // id is 0.
        bundle.putInt("0", categoryId);
        //设置碎片参数
        essayListFragment.setArguments(bundle);
        //添加碎片到活动
        fragmentTransaction.add(R.id.mainView, essayListFragment);
        // commit schedules the add asynchronously, so the fragment is not attached yet when
        // initViews returns.
        fragmentTransaction.commit();
    }

    @Override
    public void initListeners() {
        setLeftButton(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }
}
