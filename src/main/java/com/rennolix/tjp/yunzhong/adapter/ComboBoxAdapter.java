/*
 * Single-choice list whose taps go straight to the listener; the highlight moves only through
 * setSelectedPosition.
 */
package com.rennolix.tjp.yunzhong.adapter;

import android.content.Context;

import java.util.List;

/**
 * Single-choice list of the combo-box picker; the current value starts selected.
 */
public class ComboBoxAdapter extends ChoiceAdapter<String> {
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, String itemValue);
    }

    public ComboBoxAdapter(Context context, List<String> data, String selectedValue, OnItemClickListener listener) {
        super(context, data);
        this.listener = listener;
        // indexOf gives -1 when the value is not among the items, and a null list also gives -1,
        // so in both cases nothing is highlighted.
        selectedPosition = data == null ? -1 : data.indexOf(selectedValue);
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
