package com.rennolix.tjp.yunzhong.adapter.address;

import android.content.Context;

import com.rennolix.tjp.yunzhong.adapter.ChoiceAdapter;
import com.rennolix.tjp.yunzhong.model.address.ProvincesModel;

import java.util.List;

/**
 * List of the provinces in the address picker; the item with the given id starts selected.
 */
public class ProvinceAdapter extends ChoiceAdapter<ProvincesModel> {
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, ProvincesModel itemValue);
    }

    public ProvinceAdapter(Context context, List<ProvincesModel> data, int selectedId, OnItemClickListener listener) {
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
    protected String getLabel(ProvincesModel item) {
        return item.getAreaname();
    }

    @Override
    protected void onItemClick(int position, ProvincesModel item) {
        listener.onItemClick(position, item);
    }
}
