/*
 * City column that labels each CityModel by its area name through RegionAdapter and passes every
 * tap on to the listener.
 */
package com.rennolix.tjp.yunzhong.adapter.address;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.address.CityModel;

import java.util.List;

/**
 * List of the cities of the chosen province in the address picker.
 */
public class CityAdapter extends RegionAdapter<CityModel> {
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, CityModel itemValue);
    }

    public CityAdapter(Context context, List<CityModel> data, int selectedId, OnItemClickListener listener) {
        // The city whose id equals selectedId starts highlighted; when no id matches, the position
        // is -1 and no city is highlighted.
        super(context, data, selectedId);
        this.listener = listener;
    }

    @Override
    protected void onItemClick(int position, CityModel item) {
        listener.onItemClick(position, item);
    }
}
