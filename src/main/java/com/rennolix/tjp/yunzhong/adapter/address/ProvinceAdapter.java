/*
 * Province column that labels each ProvincesModel by its area name through RegionAdapter and
 * passes every tap on to the listener.
 */
package com.rennolix.tjp.yunzhong.adapter.address;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.address.ProvincesModel;

import java.util.List;

/**
 * List of the provinces in the address picker.
 */
public class ProvinceAdapter extends RegionAdapter<ProvincesModel> {
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, ProvincesModel itemValue);
    }

    public ProvinceAdapter(Context context, List<ProvincesModel> data, int selectedId, OnItemClickListener listener) {
        // The province whose id equals selectedId starts highlighted; an id that matches nothing
        // leaves the position at -1.
        super(context, data, selectedId);
        this.listener = listener;
    }

    @Override
    protected void onItemClick(int position, ProvincesModel item) {
        listener.onItemClick(position, item);
    }
}
