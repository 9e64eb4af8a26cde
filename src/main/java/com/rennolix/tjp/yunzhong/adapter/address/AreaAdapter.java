/*
 * Area column that labels each AreaModel by its area name through RegionAdapter and forwards every
 * tap to the listener unchanged.
 */
package com.rennolix.tjp.yunzhong.adapter.address;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.address.AreaModel;

import java.util.List;

/**
 * List of the areas of the chosen city in the address picker.
 */
public class AreaAdapter extends RegionAdapter<AreaModel> {
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, AreaModel itemValue);
    }

    public AreaAdapter(Context context, List<AreaModel> data, int selectedId, OnItemClickListener listener) {
        // RegionAdapter highlights the area whose id equals selectedId, or none when no id
        // matches.
        super(context, data, selectedId);
        this.listener = listener;
    }

    @Override
    protected void onItemClick(int position, AreaModel item) {
        listener.onItemClick(position, item);
    }
}
