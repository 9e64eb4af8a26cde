package com.rennolix.tjp.yunzhong.adapter.address;

import android.content.Context;

import com.rennolix.tjp.yunzhong.adapter.ChoiceAdapter;
import com.rennolix.tjp.yunzhong.model.address.CityModel;

import java.util.List;

/**
 * List of the cities of the chosen province in the address picker; the item with the given id starts selected.
 */
public class CityAdapter extends ChoiceAdapter<CityModel> {
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, CityModel itemValue);
    }

    public CityAdapter(Context context, List<CityModel> data, int selectedId, OnItemClickListener listener) {
        super(context, data);
        this.listener = listener;
        selectedPosition = getPositionById(selectedId);
    }

    /** Position of the item with this id, or -1. */
    public int getPositionById(int id) {
        for (int i = 0; data != null && i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected String getLabel(CityModel item) {
        return item.getAreaname();
    }

    @Override
    protected void onItemClick(int position, CityModel item) {
        listener.onItemClick(position, item);
    }
}
