// Stand-in for the content SDK (cn.jiguang.junion): a view holder inflated from a layout, which binds one item.
package cn.jiguang.junion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    public ItemViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        initViews();
    }

    protected abstract void initViews();

    public abstract void bind(T data, List<T> items);
}
