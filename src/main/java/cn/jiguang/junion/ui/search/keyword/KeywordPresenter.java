package cn.jiguang.junion.ui.search.keyword;

import cn.jiguang.junion.common.ui.base.BasePresenter;
import cn.jiguang.junion.ui.search.JGSearchActivity;

public class KeywordPresenter extends BasePresenter<KeywordFragment, Object> {

    /**
     * Does nothing on a null item, a released view, or a host that is not JGSearchActivity. The
     * box is filled before the search starts.
     */
    public void onKeywordSelected(KeywordItem item) {
        if (item == null || view.get() == null) {
            return;
        }
        if (view.get().getActivity() instanceof JGSearchActivity) {
            JGSearchActivity activity = (JGSearchActivity) view.get().getActivity();
            activity.fillSearchBox(item.getKeyword());
            activity.performSearch(item.getKeyword());
        }
    }

}
