/*
 * Keeps its own list of chosen values beside the base class's single position, so any number of
 * cells can be highlighted. A tap only reaches the listener; the chosen set changes through
 * selectItem.
 */
package com.rennolix.tjp.yunzhong.adapter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-choice grid of the check-box picker. A tap toggles an option; the chosen ones are
 * returned comma-joined in list order.
 */
public class CheckBoxAdapter extends ChoiceAdapter<String> {
    private final OnItemClickListener listener;
    private final List<String> selected;

    public interface OnItemClickListener {
        void onItemClick(int position, String itemValue);
    }

    public CheckBoxAdapter(Context context, List<String> data, List<String> selected, OnItemClickListener listener) {
        super(context, data);
        this.listener = listener;
        // Copied, so toggling never changes the caller's list.
        this.selected = new ArrayList<>(selected);
    }

    public void selectItem(int position) {
        String value = data.get(position);
        // remove returns false when the value was not chosen, and the value is then added, which
        // makes each call a toggle.
        if (!selected.remove(value)) {
            selected.add(value);
        }
        notifyDataSetChanged();
    }

    public String getSelectedValues() {
        List<String> values = new ArrayList<>();
        // Walks the options rather than the chosen list, so the result follows list order and
        // drops chosen values no longer offered; with options A, B, C and first C then A chosen,
        // it gives "A,C".
        for (String option : data) {
            if (selected.contains(option)) {
                values.add(option);
            }
        }
        return TextUtils.join(",", values);
    }

    @Override
    protected boolean isSelected(int position) {
        return selected.contains(data.get(position));
    }

    @Override
    protected String getLabel(String item) {
        return item;
    }

    @Override
    protected void onItemClick(int position, String item) {
        listener.onItemClick(position, item);
    }
}
