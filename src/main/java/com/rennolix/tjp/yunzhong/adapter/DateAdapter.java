/*
 * Overrides both hooks of ChoiceAdapter. Selection compares each day's yyyy-MM-dd text with
 * selectedDate instead of a position, and enabling compares the day's time with the current clock.
 */
package com.rennolix.tjp.yunzhong.adapter;

import android.content.Context;

import com.rennolix.tjp.yunzhong.model.WeekDay;

import java.util.List;

/**
 * Day grid of the date picker. The selection is kept as a yyyy-MM-dd string, so it survives a
 * change of month. With compareTime, days after today cannot be chosen.
 */
public class DateAdapter extends ChoiceAdapter<WeekDay> {
    private final boolean compareTime;
    private final OnItemSelectListener listener;
    /**
     * Empty until setSelectedDate is called, so no day is highlighted at first.
     */
    private String selectedDate = "";

    public interface OnItemSelectListener {
        void onItemSelect(int position, WeekDay data);
    }

    public DateAdapter(Context context, List<WeekDay> data, boolean compareTime, OnItemSelectListener listener) {
        super(context, data);
        this.compareTime = compareTime;
        this.listener = listener;
    }

    public void updateData(List<WeekDay> data) {
        // setData also resets selectedPosition, which this grid ignores, so the chosen date stays
        // highlighted if it appears in the new month; the grid redraws only after a notify call.
        setData(data);
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
        notifyDataSetChanged();
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    @Override
    protected boolean isSelected(int position) {
        return data.get(position).getTimeString().equals(selectedDate);
    }

    @Override
    protected boolean isEnabled(WeekDay item) {
        // Compared with System.currentTimeMillis, so the time is read as epoch milliseconds; a day
        // dated exactly now still counts as allowed.
        return !compareTime || item.getTime() <= System.currentTimeMillis();
    }

    @Override
    protected String getLabel(WeekDay item) {
        return item.getDay();
    }

    @Override
    protected void onItemClick(int position, WeekDay item) {
        listener.onItemSelect(position, item);
    }
}
