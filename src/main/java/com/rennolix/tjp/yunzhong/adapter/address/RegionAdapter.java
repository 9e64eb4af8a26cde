package com.rennolix.tjp.yunzhong.adapter.address;

import android.content.Context;

import com.rennolix.tjp.yunzhong.adapter.ChoiceAdapter;
import com.rennolix.tjp.yunzhong.model.address.RegionModel;

import java.util.List;

/**
 * A column of the address picker, labelled by area name; the item with the given id starts selected.
 */
public abstract class RegionAdapter<T extends RegionModel> extends ChoiceAdapter<T> {

    protected RegionAdapter(Context context, List<T> data, int selectedId) {
        super(context, data);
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
    protected String getLabel(T item) {
        return item.getAreaname();
    }
}
