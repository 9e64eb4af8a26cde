// Stands in for the content SDK's video search screen: a search box over the keyword page and the result page.
package cn.jiguang.junion.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jiguang.junion.R;
import cn.jiguang.junion.ui.BaseActivity;
import cn.jiguang.junion.ui.search.keyword.KeywordFragment;
import cn.jiguang.junion.ui.search.result.ResultFragment;

public class JGSearchActivity extends BaseActivity {
    private EditText searchBox;
    private KeywordFragment keywordFragment;
    private ResultFragment resultFragment;

    /** keyword may be null; otherwise it is searched at once. */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, JGSearchActivity.class);
        // A null keyword is stored as a null extra, and onCreate skips it.
        intent.putExtra("keyword", keyword);
        // Starting an activity from a non-activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jg_activity_search);
        searchBox = findViewById(R.id.search_box);
        // After recreation the fragment manager restores both pages itself. They are found by
        // container instead of added again, which would duplicate them.
        if (savedInstanceState != null) {
            keywordFragment = (KeywordFragment) getSupportFragmentManager().findFragmentById(R.id.keyword_content);
            resultFragment = (ResultFragment) getSupportFragmentManager().findFragmentById(R.id.result_content);
        } else {
            keywordFragment = KeywordFragment.newInstance();
            resultFragment = ResultFragment.newInstance();
            // The result page is added hidden, so the keyword page shows first. commitNow attaches
            // both before this method goes on to use them.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.keyword_content, keywordFragment)
                    .add(R.id.result_content, resultFragment)
                    .hide(resultFragment)
                    .commitNow();
        }
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch(searchBox.getText().toString());
            }
        });
        findViewById(R.id.player_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final String keyword = getIntent().getStringExtra("keyword");
        // TextUtils.isEmpty treats null and "" alike, so either means no initial keyword.
        if (!TextUtils.isEmpty(keyword)) {
            // after the pages have their views
            searchBox.post(new Runnable() {
                @Override
                public void run() {
                    // The keyword is passed to the keyword page, not to performSearch.
                    keywordFragment.showKeyword(keyword);
                }
            });
        }
    }

    public void fillSearchBox(String keyword) {
        searchBox.setText(keyword);
        // Moves the caret after the last character.
        searchBox.setSelection(keyword.length());
    }

    public void performSearch(String keyword) {
        // keyword must be non-null. Text that is empty or all spaces does nothing, and the trimmed
        // text is what gets searched.
        if (TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        // commitNow completes the page swap before the search starts, so the result page is shown
        // when it receives the keyword.
        getSupportFragmentManager().beginTransaction().hide(keywordFragment).show(resultFragment).commitNow();
        resultFragment.search(keyword.trim());
    }

    public void hideResultPage() {
        // Only the result page is hidden here. showKeywordPage must be called separately to bring
        // the keyword page back.
        getSupportFragmentManager().beginTransaction().hide(resultFragment).commitNow();
    }

    public void showKeywordPage() {
        getSupportFragmentManager().beginTransaction().show(keywordFragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        // The result page handles back first. Only when it returns false does the default
        // behaviour close the screen.
        if (!resultFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
