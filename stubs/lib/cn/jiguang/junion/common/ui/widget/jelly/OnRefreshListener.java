// Stand-in for the content SDK (cn.jiguang.junion): pull-down refresh and load-more of a RefreshLayout.
package cn.jiguang.junion.common.ui.widget.jelly;

public interface OnRefreshListener {
    default void onRefresh() {
    }

    default void onLoadMore() {
    }
}
