/*
 * Shows two tag clouds on the search screen: hot search words fetched from the network and the
 * search history stored on the device. Tapping a tag starts a search in the hosting
 * SearchMainActivity. initData gets the activity and the history store, bindView finds the views,
 * initParams attaches click listeners, and initListeners starts the hot-word request. onResume
 * reloads the history each time the fragment comes back. Both lists are kept in fields that the
 * click listeners and FlowAdapters index by position, and clearing the history goes through a
 * confirmation dialog.
 */
package com.rennolix.tjp.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chaohuicai.tjp.R;
import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.SearchMainActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.search.BynSearchHotWords;
import com.rennolix.tjp.biyingniao.model.search.BynSearchHotWordsModel;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.net.search.api.BynRequestManager;
import com.rennolix.tjp.cache.SearchHistoryDao;
import com.rennolix.tjp.cache.SearchHistoryDaoImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchHotFragment extends BaseFragment {
    private AutoFlowLayout hotWordsLayout, historyLayout;
    private ImageButton clearButton;

    //所在Activity，用于触发搜索
    private SearchMainActivity activity;

    /**
     * Replaced as a whole on each successful response, and never null after the first parse; the
     * click guard covers taps that come before any data.
     */
    private List<BynSearchHotWordsModel> hotWords;
    private List<String> historyWords;

    /**
     * Captures the full type for Gson, so the parse in setHotWords gives a typed BynSearchHotWords
     * object.
     */
    private Type hotWordsType = new TypeToken<BynSearchHotWords>() {
    }.getType();
    private SearchHistoryDao historyManager;

    /**
     * Uses the views found in bindView, so bindView must have run first or these calls throw
     * NullPointerException.
     */
    @Override
    public void initParams() {
        hotWordsLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int i, View view) {
                if (hotWords != null && !hotWords.isEmpty()) {
                    // The tapped index matches the list index because the FlowAdapter below builds
                    // one view for each hotWords entry, in the same order.
                    search(hotWords.get(i).getTitle());
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearDialog();
            }
        });

        historyLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int i, View view) {
                if (historyWords != null && !historyWords.isEmpty()) {
                    search(historyWords.get(i));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Requires the hosting activity to be a SearchMainActivity; any other host makes this cast
        // throw ClassCastException.
        activity = (SearchMainActivity) getActivity();
        historyManager = new SearchHistoryDaoImpl(getContext());
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        hotWordsLayout = view.findViewById(R.id.hotSearchAfl);
        historyLayout = view.findViewById(R.id.searchHistoryAfl);
        clearButton = view.findViewById(R.id.clearBtn);
    }

    @Override
    public void initListeners() {
        loadHotWords();
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_hot_fragment;
    }

    /**
     * 请求热门搜索词
     */
    protected void loadHotWords() {
        BynRequestManager.getInstance(getContext()).requestHotSearchWords(new BynRequestCallback() {
            @Override
            public void onSuccess(String url, BynBaseModel result) {
                // The payload is the raw JSON string in result.data; setHotWords parses it and
                // builds the views.
                setHotWords(result.data);
            }

            @Override
            public void onError(int code, String msg) {
                // A failure only shows the message; the hot-word layout keeps whatever it showed
                // before.
                showToast(msg);
            }

            @Override
            public void onMessage(String msg) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void setHotWords(String data) {
        BynSearchHotWords hotWordsBean = gson.fromJson(data, hotWordsType);
        // A response with no hot-word list becomes an empty list, so neither the adapter nor the
        // click guard ever sees null.
        if (hotWordsBean.getHot_search_words() == null) {
            hotWords = new ArrayList<>();
        } else {
            hotWords = hotWordsBean.getHot_search_words();
        }

        // The old tag views are removed first, so a repeated load replaces the cloud instead of
        // adding to it.
        hotWordsLayout.clearViews();
        hotWordsLayout.setAdapter(new FlowAdapter(hotWords) {
            @Override
            public View getView(int position) {
                View v = View.inflate(getActivity(), R.layout.search_hot_words_item, null);
                TextView tv = v.findViewById(R.id.hotWordsTitle);
                // Reads the hotWords field when the view is inflated, so the text follows whatever
                // list the field holds at that moment.
                tv.setText(hotWords.get(position).getTitle());
                return v;
            }
        });
    }

    private void loadHistory() {
        if (historyWords != null) {
            historyWords.clear();
        }

        // The clear above empties the previous list object before the field is pointed at the list
        // that getAll returns.
        historyWords = historyManager.getAll();

        historyLayout.clearViews();
        historyLayout.setAdapter(new FlowAdapter(historyWords) {
            @Override
            public View getView(int position) {
                View v = View.inflate(getActivity(), R.layout.search_hot_words_item, null);
                TextView tv = v.findViewById(R.id.hotWordsTitle);
                tv.setText(historyWords.get(position));
                return v;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes searches added while another screen was in front show up
        // when the user returns.
        loadHistory();
    }

    private void showClearDialog() {
        // Both dialog buttons call resetAndDismiss; only the second also deletes every stored
        // history entry and reloads, which leaves the history cloud empty.
        showConfirmDialog("", "",
                "", "",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        resetAndDismiss();
                    }
                },
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        resetAndDismiss();
                        historyManager.deleteAll();
                        loadHistory();
                    }
                });
    }

    private void search(String keyword) {
        // The same false flag is passed for taps on hot words and on history words.
        activity.startSearch(keyword, false);
    }
}
