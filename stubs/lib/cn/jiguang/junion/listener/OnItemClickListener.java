// Stand-in for the content SDK (cn.jiguang.junion): a list row tap.
package cn.jiguang.junion.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    default void onItemClick(View view, int position, T item) {
    }
}
