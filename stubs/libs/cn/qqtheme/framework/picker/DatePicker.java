// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year / month / day wheels limited to a range. Values are reported as strings, month and day
 * two digits ("2018", "01", "09").
 */
public class DatePicker extends WheelPicker {
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2050, endMonth = 12, endDay = 31;
    private int year, month = 1, day = 1;
    private boolean resetWhileWheel = true;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** When true, turning the year (month) wheel moves the later wheels back to their first value. */
    public void setResetWhileWheel(boolean reset) {
        resetWhileWheel = reset;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return twoDigits(month);
    }

    public String getSelectedDay() {
        return twoDigits(day);
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** Keeps year, month and day inside the range, and the wheels' bounds in step with them. */
    private void fitSelection(boolean resetMonth, boolean resetDay) {
        year = Math.max(startYear, Math.min(endYear, year));
        int minMonth = year == startYear ? startMonth : 1;
        int maxMonth = year == endYear ? endMonth : 12;
        month = resetMonth ? minMonth : Math.max(minMonth, Math.min(maxMonth, month));
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int minDay = year == startYear && month == startMonth ? startDay : 1;
        int maxDay = year == endYear && month == endMonth
                ? Math.min(endDay, c.getActualMaximum(Calendar.DAY_OF_MONTH))
                : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = resetDay ? minDay : Math.max(minDay, Math.min(maxDay, day));
        if (yearWheel == null) return;
        setBounds(yearWheel, startYear, endYear, year);
        setBounds(monthWheel, minMonth, maxMonth, month);
        setBounds(dayWheel, minDay, maxDay, day);
    }

    private static void setBounds(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeRow();
        yearWheel = addWheel(row, "年");
        monthWheel = addWheel(row, "月");
        dayWheel = addWheel(row, "日");
        monthWheel.setFormatter(DatePicker::twoDigits);
        dayWheel.setFormatter(DatePicker::twoDigits);
        fitSelection(false, false);
        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            year = newVal;
            fitSelection(resetWhileWheel, resetWhileWheel);
            if (onWheelListener != null) onWheelListener.onYearWheeled(year - startYear, getSelectedYear());
        });
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            month = newVal;
            fitSelection(false, resetWhileWheel);
            if (onWheelListener != null) onWheelListener.onMonthWheeled(month - monthWheel.getMinValue(), getSelectedMonth());
        });
        dayWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            day = newVal;
            if (onWheelListener != null) onWheelListener.onDayWheeled(day - dayWheel.getMinValue(), getSelectedDay());
        });
        return row;
    }

    @Override
    protected void onSubmit() {
        fitSelection(false, false);
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
