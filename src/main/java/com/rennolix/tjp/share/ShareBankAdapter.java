/*
 * Lists bank names with a check mark each, kept by name in checkedStates, which all start
 * unchecked. A tap only reports position and name to the listener; state changes only through
 * toggleChecked, which flips one entry and redraws every row. getCheckedStates returns the map
 * itself, so callers see later toggles.
 */
package com.rennolix.tjp.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行列表适配器
 */
public class ShareBankAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> names;
    private OnItemClickListener listener;

    private int selectedIndex = -1;
    /**
     * Keyed by name, so two equal names share one entry and toggle together.
     */
    private Map<String, Boolean> checkedStates = new HashMap();

    public ShareBankAdapter(Context context, List<String> names, OnItemClickListener listener) {
        this.context = context;
        this.names = names;
        this.listener = listener;

        initStates();
    }

    private void initStates() {
        for (String name : names) {
            checkedStates.put(name, false);
        }
    }

    public Map<String, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * name must be one of those given at construction; an unknown name makes get return null, and
     * unboxing it throws NullPointerException.
     */
    public void toggleChecked(String name) {
        checkedStates.put(name, !checkedStates.get(name));
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_bank_item, parent, false);
        return new BankViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BankViewHolder viewHolder = (BankViewHolder) holder;

        viewHolder.titleView.setText(names.get(position));

        // A checked row gets text_color_4 and the filled icon, an unchecked one text_color_8 and
        // the empty icon.
        if (checkedStates.get(names.get(position))) {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            viewHolder.checkIcon.setImageResource(R.drawable.icon_select1_yes);
        } else {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color_8));
            viewHolder.checkIcon.setImageResource(R.drawable.icon_select1_no);
        }
        // A new listener is set on every bind; the position it reports is this bind's, which
        // notifyDataSetChanged refreshes after each toggle.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, names.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /** 事件监听 */
    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }

    /** 自定义ViewHolder */
    static class BankViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView titleView;
        public ImageView checkIcon;

        public BankViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.itemBtn);
            titleView = itemView.findViewById(R.id.name);
            checkIcon = itemView.findViewById(com.chaohuicai.tjp.R.id.icon);
        }
    }
}
