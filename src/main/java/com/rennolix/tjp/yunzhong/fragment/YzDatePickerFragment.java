/*
 * Shows a one-month grid of days, lets the user step by month or year and pick a day, and returns
 * that day as a "yyyy-MM-dd" string to the hosting YzDateActivity. Fragment arguments supply the
 * title, the starting time in milliseconds and the compare flag. initListeners passes them to
 * applyTitle and applyTime, which use the views bindView looks up, so bindView must have run
 * first. showMonth is the single redraw path: it resets the calendar field, builds one WeekDay per
 * day of that month and hands the list to showDays, which creates the DateAdapter once and
 * afterwards only swaps its data. The adapter holds the selected day, which the item listener sets
 * and onConfirm reads back.
 */
package com.rennolix.tjp.yunzhong.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.yunzhong.activity.YzDateActivity;
import com.rennolix.tjp.yunzhong.adapter.DateAdapter;
import com.rennolix.tjp.yunzhong.model.WeekDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class YzDatePickerFragment extends BaseFragment {

    private boolean showTagTime;

    /**
     * The month on screen; showMonth replaces it and the prev/next handlers add to it, so it
     * carries the position from one tap to the next.
     */
    private Calendar calendar;

    private YzDateActivity dateActivity;

    /**
     * Read from the "timeCompareTo" argument and passed to the DateAdapter only when showDays
     * first creates it.
     */
    private boolean compareTime;
    private DateAdapter dateAdapter;


    /**
     * Day-key pattern shared by WeekDay.timeString, the adapter's selected date and the parse in
     * onConfirm; they must use the same pattern for a selection to match a cell.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private TextView titleView;
    private TextView lastMonthButton;

    private TextView nextMonthButton;
    private ImageButton lastYearButton;
    private ImageButton nextYearButton;
    private TextView monthView;

    private RecyclerView recyclerView;
    private Button cancelButton;
    private Button confirmButton;
    private Bundle args;

    private String title;
    private Date selectedDate;

    /**
     * Tapping a cell stores that cell's "yyyy-MM-dd" string as the adapter's selection, which
     * onConfirm later reads.
     */
    private DateAdapter.OnItemSelectListener itemSelectListener = (position, data) -> dateAdapter.setSelectedDate(data.getTimeString());

    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public void initData() {
        args = getArguments();
        // Cast directly, so a host that is not a YzDateActivity throws ClassCastException here.
        dateActivity = (YzDateActivity) getActivity();
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.titleTv);
        lastMonthButton = view.findViewById(R.id.lastMonthBtn);
        nextMonthButton = view.findViewById(R.id.nextMonthBtn);
        lastYearButton = view.findViewById(R.id.lastYearBtn);
        nextYearButton = view.findViewById(R.id.nextYearBtn);
        monthView = view.findViewById(R.id.monthTv);
        recyclerView = view.findViewById(R.id.recyclerView);
        cancelButton = view.findViewById(R.id.cancelBtn);
        confirmButton = view.findViewById(R.id.sureBtn);

    }

    @Override
    public int getLayoutId() {
        return R.layout.date_time_fragment;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    public void initParams() {
        lastMonthButton.setOnClickListener(v -> prevMonth());
        nextMonthButton.setOnClickListener(v -> nextMonth());
        lastYearButton.setOnClickListener(v -> prevYear());
        nextYearButton.setOnClickListener(v -> nextYear());
        cancelButton.setOnClickListener((v) -> finishActivity());
        confirmButton.setOnClickListener((v) -> onConfirm());
    }

    @Override
    public void initListeners() {
        // Without arguments the title stays unset and no month is built until a navigation button
        // is tapped.
        if (args != null) {
            applyTitle();
            applyTime();
        }
    }

    @Override
    public void handleEvent(Object event) {

    }

    private void applyTitle() {
        // Falls back to "选择时间" when the key is absent; the same title is reused in the prompt
        // onConfirm shows.
        title = args.getString("title", "选择时间");
        titleView.setText(title);
    }


    private void applyTime() {
        // A missing "time" key reads as 0, which showMonth turns into the current time.
        long time = args.getLong("time");
        compareTime = args.getBoolean("timeCompareTo", false);

        showMonth(time);
        applyTagTime();

    }

    private void applyTagTime() {
        showTagTime = args.getBoolean("isShowTagTime", false);
        //如果已显示
        if (dateAdapter != null) {
            // applyTime has already run showMonth, so the adapter exists here and the passed time
            // is preselected by its date part only.
            long seteedTime = args.getLong("time");
            dateAdapter.setSelectedDate(
                    dateFormat.format(seteedTime)
            );
        }

    }

    @SuppressLint("SetTextI18n")
    private void showMonth(long milliseconds) {
        // Zero or negative input means no start time, so the current moment is shown.
        if (milliseconds <= 0) {
            milliseconds = System.currentTimeMillis();
        }
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so index 2 is shown as 3月.
        int month = calendar.get(Calendar.MONTH) + 1;

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        monthView.setText(year + "年" + month + "月");
        List<WeekDay> weekDays = buildWeekDays(milliseconds);
        showDays(weekDays);
    }

    @SuppressLint("SimpleDateFormat")
    private List<WeekDay> buildWeekDays(long millis) {
        List<WeekDay> weekDays = new ArrayList<>();
        // len is the length of the month in calendar, which showMonth has just set to the same
        // millis; for a 28-day February the loop runs i = 0 to 27.
        for (int i = 0, len = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i < len; i++) {
            // A fresh local Calendar per day shadows the field, so the field keeps the month
            // position the navigation buttons rely on.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            // The day number is 1 + i, so this covers days 1 to len whatever the first weekday.
            calendar.set(Calendar.DAY_OF_MONTH, 1 + i);
            String week = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.CHINA);
            WeekDay weekDay = new WeekDay();
            weekDay.setWeek(week);
            // "dd" pads to two digits, so day 5 is stored as "05".
            weekDay.setDay(new SimpleDateFormat("dd").format(calendar.getTime()));
            // Only the day field changed, so each entry keeps the hour and minute of the input
            // millis.
            weekDay.setTime(calendar.getTime().getTime());

            //固定格式的日期
            weekDay.setTimeString(dateFormat.format(calendar.getTime()));
            weekDays.add(weekDay);
        }
        return weekDays;
    }

    private void showDays(List<WeekDay> weekDays) {
        if (dateAdapter == null) {
            // Built once; compareTime and the listener are fixed here, and later months only
            // replace the list.
            dateAdapter = new DateAdapter(getActivity(), weekDays, compareTime, itemSelectListener);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 7);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setItemViewCacheSize(10);
            recyclerView.setAdapter(dateAdapter);
        } else {
            dateAdapter.updateData(weekDays);
            dateAdapter.notifyDataSetChanged();
        }
    }

    private void prevYear() {
        // Covers a tap before showMonth has ever run, so navigation then starts from the current
        // month.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Calendar.add keeps the day valid, e.g. one year back from 29 February gives 28 February;
        // only year and month matter for the redraw.
        calendar.add(Calendar.YEAR, -1);
        showMonth(calendar.getTime().getTime());
    }

    private void nextYear() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.add(Calendar.YEAR, 1);
        showMonth(calendar.getTime().getTime());
    }

    private void nextMonth() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Month overflow rolls the year, so December plus one shows January of the next year.
        calendar.add(Calendar.MONTH, 1);
        showMonth(calendar.getTime().getTime());
    }

    private void prevMonth() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.add(Calendar.MONTH, -1);
        showMonth(calendar.getTime().getTime());
    }


    private void onConfirm() {
        // An existing adapter with no selection prompts "请选择" plus the title and keeps the picker
        // open.
        if (dateAdapter != null && TextUtils.isEmpty(dateAdapter.getSelectedDate())) {
            showToast("请选择" + title);
            return;
        }
        assert dateAdapter != null;
        // This local String shadows the Date field, and it is the String that goes back to the
        // activity.
        String selectedDate = dateAdapter.getSelectedDate();
        try {
            // The parsed Date is kept in the field; a parse failure is only logged and the raw
            // string is still returned.
            this.selectedDate = dateFormat.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Without a YzDateActivity host the screen closes with no result.
        if (dateActivity != null)
            dateActivity.finishWithResult(selectedDate);
        else
            finishActivity();
    }


}
