package com.rennolix.tjp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.cache.SearchHistoryDao;
import com.rennolix.tjp.cache.SearchHistoryDaoImpl;
import com.rennolix.tjp.fragment.search.SearchMallFragment;
import com.rennolix.tjp.util.KeyboardUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The search screen: a search box over a fragment (hot words and history here, the results in
 * GoodsListBySearchActivity). A search saves its keyword in the history, then opens the results.
 */
public class SearchMainActivity extends BaseActivity {
    private EditText searchEdit;
    private SearchHistoryDao historyDao;

    @Override
    public void initData() {
        setContentView(R.layout.search_main_activity);
        historyDao = new SearchHistoryDaoImpl(this);
    }

    @Override
    public void initViews() {
        setStatusBarColor(R.color.white, true);
        searchEdit = findViewById(R.id.searchEd);
        // Replace, not add: a restored instance already holds a fragment, and the results one keeps
        // page references its pager does not give back, so the restored one is dropped.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainView, createFragment()).commit();
    }

    @Override
    public void initListeners() {
        findViewById(R.id.backBtn).setOnClickListener(v -> finishActivity());
        findViewById(R.id.searchBtn).setOnClickListener(v -> startSearch(searchEdit.getText().toString(), true));
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            startSearch(searchEdit.getText().toString(), true);
            return true;
        });
        searchEdit.setOnClickListener(v -> setSearching(false));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) clearKeyword();
            }
        });
    }

    /** The fragment under the search box. */
    protected Fragment createFragment() {
        return new SearchMallFragment();
    }

    /**
     * fromInput is false when the keyword was picked (a hot word or a history entry): it is then put
     * into the search box first.
     */
    public void startSearch(String keyword, boolean fromInput) {
        String word = keyword == null ? "" : keyword.trim();
        if (TextUtils.isEmpty(word)) {
            showToast("请先输入关键词");
            return;
        }
        if (!fromInput) setSearchText(word);
        if (hasSearchHistory() && historyDao.findByKeyword(word).isEmpty()) {
            historyDao.insert(word);
        }
        onSearch(1, word);
    }

    /** Opens the results for the keyword ("0" search type, "1" keyword). */
    protected void onSearch(int type, String keyword) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("0", type);
        extras.put("1", keyword);
        launchActivityWithExtras(GoodsListBySearchActivity.class, false, extras);
    }

    public String getKeyword() {
        return searchEdit.getText().toString().trim();
    }

    /** Called when the search box is emptied; the box is the keyword here. */
    public void clearKeyword() {
    }

    /** Whether searches from this screen are saved in the history. */
    protected boolean hasSearchHistory() {
        return true;
    }

    protected void setSearchText(String text) {
        searchEdit.setText(text);
        searchEdit.setSelection(searchEdit.getText().length());
    }

    /** While searching the box gives up the keyboard; a tap on it edits again. */
    protected void setSearching(boolean searching) {
        searchEdit.setCursorVisible(!searching);
        if (searching) KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isLoadDataEnabled() {
        return true;
    }
}
