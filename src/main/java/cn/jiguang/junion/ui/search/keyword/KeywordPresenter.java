/*
 * Acts on a chosen keyword by writing it into the hosting JGSearchActivity's search box and then
 * starting a search for it.
 */
package cn.jiguang.junion.ui.search.keyword;

import cn.jiguang.junion.common.ui.mvp.BasePresenter;
import cn.jiguang.junion.ui.search.JGSearchActivity;

public class KeywordPresenter extends BasePresenter<KeywordFragment, Object> {

    public void onKeywordSelected(KeywordItem item) {
        // A null item or a cleared fragment reference ends the call here, and below a host other
        // than JGSearchActivity is ignored.
        if (item == null || viewRef.get() == null) {
            return;
        }
        if (viewRef.get().getActivity() instanceof JGSearchActivity) {
            JGSearchActivity activity = (JGSearchActivity) viewRef.get().getActivity();
            activity.fillSearchBox(item.getKeyword());
            activity.performSearch(item.getKeyword());
        }
    }

}
