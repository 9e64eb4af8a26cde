/*
 * Binds each area-code entry to an inflated area_code_item row through the adapter library's quick
 * holder, showing its name, its code and the select mark.
 */
package com.rennolix.tjp.adapter.login;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.yunzhong.model.login.AreaCodeModel;

import java.util.List;

/**
 * Rows of the area-code picker: name, code and a mark on the chosen entry.
 */
public class AreaCodeAdapter extends BaseQuickAdapter<AreaCodeModel, QuickViewHolder> {

    public AreaCodeAdapter(List<AreaCodeModel> items) {
        super(items);
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.area_code_item, parent);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, AreaCodeModel item) {
        // The mark is shown only when isSelect is true, so the models decide which entry is
        // chosen; the adapter keeps no selection of its own.
        holder.setText(R.id.areaName, item.getName())
                .setText(R.id.areaCode, item.getCode())
                .setVisible(R.id.areaSelect, item.isSelect());
    }
}
