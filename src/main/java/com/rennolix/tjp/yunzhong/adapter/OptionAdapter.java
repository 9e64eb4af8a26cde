/*
 * Single-choice grid that hands taps to the listener without moving the highlight itself.
 */
package com.rennolix.tjp.yunzhong.adapter;

import android.content.Context;

import java.util.List;

/**
 * Single-choice grid of the radio picker; the current value starts selected.
 */
public class OptionAdapter extends ChoiceAdapter<String> {
    private final OptionClickListener listener;

    public interface OptionClickListener {
        void onItemClick(int position, String option);
    }

    public OptionAdapter(Context context, List<String> options, String selectedValue, OptionClickListener listener) {
        super(context, options);
        this.listener = listener;
        // Position of the current value, or -1 when the value is absent or the list is null.
        selectedPosition = options == null ? -1 : options.indexOf(selectedValue);
    }

    public void updateOptions(List<String> options) {
        // Going through setData clears the highlight to -1, even if the current value is among the
        // new options, and triggers no redraw.
        setData(options);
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
