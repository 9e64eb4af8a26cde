// Stand-in for the content SDK (cn.jiguang.junion): makes the view holders of an ItemAdapter.
package cn.jiguang.junion.adapter;

import android.content.Context;
import android.view.ViewGroup;

public interface ViewHolderFactory<T> {
    ItemViewHolder<T> create(Context context, ViewGroup parent, int viewType);
}
