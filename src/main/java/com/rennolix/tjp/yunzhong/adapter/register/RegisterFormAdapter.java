package com.rennolix.tjp.yunzhong.adapter.register;

import android.content.Context;

import com.rennolix.tjp.yunzhong.adapter.ChoiceAdapter;

import java.util.List;

/**
 * Body of the registration list between its header (the form) and its footer (agreement and
 * button): one text row per entry; a tap goes to the listener when there is one.
 */
public class RegisterFormAdapter extends ChoiceAdapter<String> {
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }

    public RegisterFormAdapter(Context context, List<String> data, OnItemClickListener listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    protected String getLabel(String item) {
        return item;
    }

    @Override
    protected void onItemClick(int position, String item) {
        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }
}
