// Stand-in for the content SDK (cn.jiguang.junion): a RecyclerView adapter over a list, with a holder factory and a row tap listener.
package cn.jiguang.junion.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.jiguang.junion.listener.OnItemClickListener;

public class ItemAdapter<T> extends RecyclerView.Adapter<ItemViewHolder<T>> {
    private ViewHolderFactory<T> factory;
    private OnItemClickListener<T> listener;
    private List<T> data;

    public ItemAdapter<T> setViewHolderFactory(ViewHolderFactory<T> factory) {
        this.factory = factory;
        return this;
    }

    public ItemAdapter<T> setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemViewHolder<T> holder = factory.create(parent.getContext(), parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, position, data.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<T> holder, int position) {
        holder.bind(data.get(position), data);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
