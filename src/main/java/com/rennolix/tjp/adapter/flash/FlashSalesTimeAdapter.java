/*
 * Lists time slots as single labels whose look depends on whether the slot's index equals the
 * stored selected index. A tap reports the slot and its position to the listener. Neither
 * setSelectedPosition nor updateData raises a change notice, so whoever calls them must also
 * refresh the rows.
 */
package com.rennolix.tjp.adapter.flash;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.biyingniao.model.goods.BynFlashSalesTimeModel;

import java.util.List;

/** Horizontal strip of flash-sale time slots; the caller marks the selection and redraws. */
public class FlashSalesTimeAdapter extends RecyclerView.Adapter<FlashSalesTimeAdapter.Holder> {
    private final Context context;
    private List<BynFlashSalesTimeModel> data;
    private final FlashSalesTimeListener listener;
    /**
     * The index drawn as selected; 0 marks the first slot until it is changed.
     */
    private int selectedPosition = 0;

    public FlashSalesTimeAdapter(Context context, List<BynFlashSalesTimeModel> data, FlashSalesTimeListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public void updateData(List<BynFlashSalesTimeModel> data) {
        this.data = data;
    }

    public void setSelectedPosition(int position) {
        // Only stores the index, so rows already on screen keep their old look until the adapter
        // is notified.
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.flash_sales_time_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        boolean selected = position == selectedPosition;
        h.time.setText(data.get(position).getShow_time());
        h.time.setTextColor(selected ? Color.WHITE : Color.parseColor("#FFD8D5"));
        // The one-argument setTextSize uses scaled pixels, so 18 and 15 follow the user's
        // font-size setting.
        h.time.setTextSize(selected ? 18 : 15);
        h.itemView.setOnClickListener(v -> {
            int p = h.getAdapterPosition();
            // The position is taken at tap time, and a row being removed (NO_POSITION) is ignored.
            if (listener != null && p != RecyclerView.NO_POSITION) listener.onTimeSelected(p, data.get(p));
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** A tap on a slot (one method: the screen passes a lambda). */
    public interface FlashSalesTimeListener {
        void onTimeSelected(int position, BynFlashSalesTimeModel time);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.timeText);
        }
    }
}
