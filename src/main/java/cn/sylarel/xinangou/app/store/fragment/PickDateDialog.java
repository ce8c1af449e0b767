/*
 * Shows a bottom dialog with year, month and optional day wheels and reports the chosen date to a
 * listener. Each wheel's value is an index into one of three Integer lists (years, months, days),
 * and the getYears/getMonths/getDays* helpers rebuild those shared lists while producing the
 * labels. onViewCreated builds all three wheels once from the starting date and range. After that,
 * onValueChange rebuilds the lower wheels: a year change rebuilds months and then days, and a
 * month change rebuilds days. The range setters and setDaysVisible are read in onViewCreated, so
 * they must be called before the view is created.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.widgets.NumberPickerView;
import cn.sylarel.xinangou.appstub.BaseBottomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickDateDialog extends BaseBottomDialog implements NumberPickerView.OnValueChangeListener, View.OnClickListener {

    private TextView mTvCancel, mTvSure;
    private NumberPickerView mPickerYear, mPickerMonth, mPickerDay;

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";

    /**
     * Numeric values behind each wheel's labels, in the same order, so a wheel index maps straight
     * to a year, month or day. Each list is cleared and refilled by the helper that builds its
     * labels.
     */
    private List<Integer> mYearList = new ArrayList<>(),
            mMonthList = new ArrayList<>(),
            mDayList = new ArrayList<>();

    /**
     * The selected date as plain values plus each value's position in its list; the two are kept
     * in step after every rebuild or wheel change.
     */
    private int mCurYear,
            mCurMonth,
            mCurDay,
            mCurYearIndex,
            mCurMonthIndex,
            mCurDayIndex;

    private boolean mIsLeapYear = false;

    /**
     * Selectable bounds. A start or end year of 0 means no year range was set, so the fixed
     * default years are shown. The month and day bounds only narrow the first and last year, or
     * the first and last month.
     */
    private int mStartYear = 0,
            mEndYear = 0,
            mStartMonth = 1,
            mEndMonth = 12,
            mStartDay = 1,
            mEndDay = 31;

    private boolean mIsStartOrEndYear = true,
            mIsShowDays = true;

    private OnConfirmListener mOnConfirmListener;

    /**
     * With no arguments the year and month stay 0, so onViewCreated starts at today's date.
     */
    public static PickDateDialog getInstance() {
        return new PickDateDialog();
    }

    /**
     * The day key is not stored, so onCreate reads 0 for the day. No day list contains 0, so the
     * day wheel starts on its first entry.
     */
    public static PickDateDialog getInstance(@IntRange(from = 1) int year,
                                             @IntRange(from = 1, to = 12) int month) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_YEAR, year);
        bundle.putInt(KEY_MONTH, month);
        PickDateDialog dialog = new PickDateDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static PickDateDialog getInstance(@IntRange(from = 1) int year,
                                             @IntRange(from = 1, to = 12) int month,
                                             @IntRange(from = 1, to = 31) int day) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_YEAR, year);
        bundle.putInt(KEY_MONTH, month);
        bundle.putInt(KEY_DAY, day);
        PickDateDialog dialog = new PickDateDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key; 0 then marks "no starting value" for the
        // checks in onViewCreated.
        Bundle args = getArguments();
        if (args != null) {
            mCurYear = args.getInt(KEY_YEAR);
            mCurMonth = args.getInt(KEY_MONTH);
            mCurDay = args.getInt(KEY_DAY);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_date_picker;
    }

    @Override
    public void bindView(View view) {
        mTvCancel = view.findViewById(R.id.tv_date_picker_cancel);
        mTvSure = view.findViewById(R.id.tv_date_picker_sure);
        mPickerYear = view.findViewById(R.id.picker_year);
        mPickerMonth = view.findViewById(R.id.picker_month);
        mPickerDay = view.findViewById(R.id.picker_day);
        mTvCancel.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mPickerYear.setOnValueChangedListener(this);
        mPickerMonth.setOnValueChangedListener(this);
        mPickerDay.setOnValueChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mIsShowDays) {
            mPickerDay.setVisibility(View.VISIBLE);
        } else {
            mPickerDay.setVisibility(View.GONE);
        }
        // If either the year or the month is missing, the whole date is taken from today's
        // Calendar. MONTH is 0-based, so 1 is added to match the 1-12 months used here.
        if (mCurYear == 0 || mCurMonth == 0) {
            Calendar calendar = Calendar.getInstance();
            mCurYear = calendar.get(Calendar.YEAR);
            mCurMonth = calendar.get(Calendar.MONTH) + 1;
            mCurDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Both bounds must be non-zero for the custom range; otherwise the default years are used.
        // Either call fills mYearList as a side effect, and the search below relies on that.
        if (mStartYear != 0 && mEndYear != 0) {
            mPickerYear.setDisplayedValues(getYears(mStartYear, mEndYear));
        } else {
            mPickerYear.setDisplayedValues(getYears());
        }
        // Comparing Integer to int unboxes, so this compares numbers. If the year is not in the
        // list, mCurYearIndex keeps its earlier value (0 on first show), and the next line moves
        // mCurYear to that year.
        for (int i = 0; i < mYearList.size(); i++) {
            if (mYearList.get(i) == mCurYear) {
                mCurYearIndex = i;
                break;
            }
        }
        mCurYear = mYearList.get(mCurYearIndex);
        mPickerYear.setMaxValue(mYearList.size() - 1);
        mPickerYear.setMinValue(0);
        mPickerYear.setValue(mCurYearIndex);
        if (mCurYear % 4 == 0) {
            mIsLeapYear = true;
        } else {
            mIsLeapYear = false;
        }
        if (mCurYearIndex == 0 || mCurYearIndex == mYearList.size() - 1) {
            mIsStartOrEndYear = true;
        } else {
            mIsStartOrEndYear = false;
        }

        // For a range from 2018-03 to 2020-05: index 0 (2018) gives months 3-12, the last index
        // (2020) gives 1-5, and 2019 gives 1-12. A one-year range uses mStartMonth through
        // mEndMonth.
        if (mCurYearIndex == 0) {
            mPickerMonth.setDisplayedValues(getMonths(mStartMonth, mYearList.size() == 1 ? mEndMonth : 12));
        } else if (mCurYearIndex == mYearList.size() - 1) {
            mPickerMonth.setDisplayedValues(getMonths(1, mEndMonth));
        } else {
            mPickerMonth.setDisplayedValues(getMonths(1, 12));
        }
        mPickerMonth.setMaxValue(mMonthList.size() - 1);
        mPickerMonth.setMinValue(0);
        // If the month is not listed, the index stays as before (0 on first show), so the wheel
        // falls back to the first month offered.
        for (int i = 0; i < mMonthList.size(); i++) {
            if (mMonthList.get(i) == mCurMonth) {
                mCurMonthIndex = i;
                break;
            }
        }
        mCurMonth = mMonthList.get(mCurMonthIndex);
        mPickerMonth.setValue(mCurMonthIndex);

        if (mIsShowDays) {
            // The start-day bound applies only at the first year and first month, and the end-day
            // bound only at the last year and last month. The first check wins, so in a range of
            // one month only mStartDay narrows the days. The end day is capped at the month's
            // length, so mEndDay 31 in April gives 1-30.
            if (mCurYearIndex == 0 && mCurMonthIndex == 0) {
                mPickerDay.setDisplayedValues(getDaysByDayRange(mStartDay, getDaysOfMonth(mYearList.get(mCurYearIndex), mMonthList.get(mCurMonthIndex))));
            } else if (mCurYearIndex == mYearList.size() - 1 && mCurMonthIndex == mMonthList.size() - 1) {
                mPickerDay.setDisplayedValues(getDaysByDayRange(1, Math.min(mEndDay, getDaysOfMonth(mCurYear, mCurMonth))));
            } else {
                mPickerDay.setDisplayedValues(getDays(mCurYear, mCurMonth));
            }
            mPickerDay.setMaxValue(mDayList.size() - 1);
            mPickerDay.setMinValue(0);
            for (int i = 0; i < mDayList.size(); i++) {
                if (mDayList.get(i) == mCurDay) {
                    mCurDayIndex = i;
                    break;
                }
            }
            // Keeps the index inside the rebuilt list, for example when a stale index is larger
            // than the new day count.
            int dayIndex = mPickerDay.getMaxValue();
            if (mCurDayIndex > dayIndex) {
                mCurDayIndex = dayIndex;
            }
            mCurDay = mDayList.get(mCurDayIndex);
            mPickerDay.setValue(mCurDayIndex);
        }
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Wheels are told apart by view id, and newVal is an index into the matching list.
        switch (picker.getId()) {
            case R.id.picker_year:
                mCurYearIndex = newVal;
                mCurYear = mYearList.get(mCurYearIndex);
                // Months are rebuilt before days because the day range depends on mCurMonthIndex
                // and mMonthList, which resetMonthPickerData updates.
                resetMonthPickerData();
                if (mIsShowDays) {
                    resetDayPickerData();
                }
                break;
            case R.id.picker_month:
                mCurMonthIndex = newVal;
                mCurMonth = mMonthList.get(mCurMonthIndex);
                if (mIsShowDays) {
                    resetDayPickerData();
                }
                break;
            case R.id.picker_day:
                mCurDayIndex = newVal;
                mCurDay = mDayList.get(mCurDayIndex);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same month bounds as onViewCreated, then keeps the previous month if the new list
     * still has it. Otherwise it jumps to the first entry: with month 2 and a first year starting
     * at month 3, the index becomes 0 and the month becomes 3.
     */
    private void resetMonthPickerData() {
        if (mCurYearIndex == 0) {
            mPickerMonth.refreshByNewDisplayedValues(getMonths(mStartMonth, mYearList.size() == 1 ? mEndMonth : 12));
        } else if (mCurYearIndex == mYearList.size() - 1) {
            mPickerMonth.refreshByNewDisplayedValues(getMonths(1, mEndMonth));
        } else {
            mPickerMonth.refreshByNewDisplayedValues(getMonths(1, 12));
        }
        mPickerMonth.setMaxValue(mMonthList.size() - 1);
        mPickerMonth.setMinValue(0);
        boolean reset = false;
        for (int i = 0; i < mMonthList.size(); i++) {
            if (mMonthList.get(i) == mCurMonth) {
                mCurMonthIndex = i;
                mPickerMonth.setValue(mCurMonthIndex);
                reset = true;
                break;
            }
        }
        if (!reset) {
            mPickerMonth.setValue(0);
            mCurMonthIndex = 0;
        }
        mCurMonth = mMonthList.get(mCurMonthIndex);
    }

    /**
     * Uses the same day bounds as onViewCreated for the current year and month. It keeps the
     * previous day when still present, so going from 31 March to April, where 31 is absent,
     * selects day 1.
     */
    private void resetDayPickerData() {
        if (mCurYearIndex == 0 && mCurMonthIndex == 0) {
            mPickerDay.refreshByNewDisplayedValues(getDaysByDayRange(mStartDay, getDaysOfMonth(mCurYear, mCurMonth)));
        } else if (mCurYearIndex == mYearList.size() - 1 && mCurMonthIndex == mMonthList.size() - 1) {
            mPickerDay.refreshByNewDisplayedValues(getDaysByDayRange(1, Math.min(mEndDay, getDaysOfMonth(mCurYear, mCurMonth))));
        } else {
            mPickerDay.refreshByNewDisplayedValues(getDays(mCurYear, mCurMonth));
        }
        mPickerDay.setMaxValue(mDayList.size() - 1);
        mPickerDay.setMinValue(0);
        boolean reset = false;
        for (int i = 0; i < mDayList.size(); i++) {
            if (mDayList.get(i) == mCurDay) {
                mCurDayIndex = i;
                mPickerDay.setValue(mCurDayIndex);
                reset = true;
                break;
            }
        }
        if (!reset) {
            mPickerDay.setValue(0);
            mCurDayIndex = 0;
        }
        mCurDay = mDayList.get(mCurDayIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_picker_cancel:
                dismiss();
                break;
            case R.id.tv_date_picker_sure:
                if (mOnConfirmListener != null) {
                    // The month is 1-based, and the day is 0 when the day wheel is hidden. The
                    // dialog is dismissed whether or not a listener is set.
                    mOnConfirmListener.onConfirm(mCurYear, mCurMonth, mIsShowDays ? mCurDay : 0);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置年的区间
     *
     * @param startYear 开始年
     * @param endYear   结束年
     */
    public PickDateDialog setYearsRange(@IntRange(from = 1) int startYear,
                                        @IntRange(from = 1) int endYear) {
        // An end year before the start collapses the range to the single start year.
        if (endYear < startYear) {
            endYear = startYear;
        }
        mStartYear = startYear;
        mEndYear = endYear;
        return this;
    }

    /**
     * 设置年月的区间
     *
     * @param startYear  开始年
     * @param startMonth 开始月
     * @param endYear    结束的年
     * @param endMonth   结束的月
     */
    public PickDateDialog setYearsMonthRange(@IntRange(from = 1) int startYear,
                                             @IntRange(from = 1, to = 12) int startMonth,
                                             @IntRange(from = 1) int endYear,
                                             @IntRange(from = 1, to = 12) int endMonth) {
        mStartYear = startYear;
        mStartMonth = startMonth;
        mEndYear = endYear;
        mEndMonth = endMonth;
        return this;
    }

    /**
     * 设置年月日的区间
     *
     * @param startYear  开始年
     * @param startMonth 开始月
     * @param startDay   开始日
     * @param endYear    结束的年
     * @param endMonth   结束的月
     * @param endDay     结束的日
     */
    public PickDateDialog setYearMonthDayRange(@IntRange(from = 1) int startYear,
                                               @IntRange(from = 1, to = 12) int startMonth,
                                               @IntRange(from = 1, to = 31) int startDay,
                                               @IntRange(from = 1) int endYear,
                                               @IntRange(from = 1, to = 12) int endMonth,
                                               @IntRange(from = 1, to = 31) int endDay) {
        mStartYear = startYear;
        mStartMonth = startMonth;
        mStartDay = startDay;
        mEndYear = endYear;
        mEndMonth = endMonth;
        mEndDay = endDay;
        return this;
    }

    /**
     * 设置是否显示日,true为显示,false为不显示
     */
    public PickDateDialog setDaysVisible(boolean visible) {
        // Read only in onViewCreated; when false, no day list is built and confirm reports day 0.
        mIsShowDays = visible;
        return this;
    }

    /**
     * 初始化年的数据集合(默认2017到2027年)
     */
    private String[] getYears() {
        // Default years 2017-2027 inclusive, eleven entries, matching the fixed array size.
        String[] years = new String[11];
        mYearList.clear();
        for (int i = 2017; i <= 2017 + 10; i++) {
            years[i - 2017] = String.valueOf(i) + "年";
            mYearList.add(i);
        }
        return years;
    }

    /**
     * 初始化年的数据集合
     */
    private String[] getYears(int startYear, int endYear) {
        if (endYear < startYear) {
            endYear = startYear;
        }
        // Array size is the inclusive count; for example 2018-2020 gives 3 entries at indices 0-2.
        String[] years = new String[endYear - startYear + 1];
        mYearList.clear();
        for (int i = startYear; i <= endYear; i++) {
            years[i - startYear] = String.valueOf(i) + "年";
            mYearList.add(i);
        }
        return years;
    }

    /**
     * 初始化月的数据集合
     */
    private String[] getMonths(@IntRange(from = 1) int startMonth, @IntRange(from = 12) int endMonth) {
        // An end month before the start gives a single month, the start month.
        if (endMonth < startMonth) {
            endMonth = startMonth;
        }
        String[] months = new String[endMonth - startMonth + 1];
        mMonthList.clear();
        for (int i = startMonth; i <= endMonth; i++) {
            months[i - startMonth] = String.valueOf(i) + "月";
            mMonthList.add(i);
        }
        return months;
    }

    /**
     * 所给的月份是否是30天的月份
     */
    private boolean is30DaysOfMonth(@IntRange(from = 1, to = 12) int month) {
        return month == 4 || month == 6 || month == 9 || month == 11;
    }

    /**
     * 初始化日的数据集合/根据每个月的日数来(28-31)
     */
    private String[] getDaysByDay(@IntRange(from = 28, to = 31) int day) {
        String[] days = new String[day];
        mDayList.clear();
        for (int i = 1; i <= day; i++) {
            days[i - 1] = String.valueOf(i) + "日";
            mDayList.add(i);
        }
        return days;
    }

    /**
     * 初始化日的数据集合/根据所给的日区间来
     */
    private String[] getDaysByDayRange(@IntRange(from = 1, to = 31) int startDay, @IntRange(from = 1, to = 31) int endDay) {
        if (endDay < startDay) {
            endDay = startDay;
        }
        // An end day before the start gives just the start day: start 31 with end 30 yields the
        // list [31].
        String[] days = new String[endDay - startDay + 1];
        mDayList.clear();
        for (int i = startDay; i <= endDay; i++) {
            days[i - startDay] = String.valueOf(i) + "日";
            mDayList.add(i);
        }
        return days;
    }

    /**
     * 初始化日的数据集合
     *
     * @param year  年
     * @param month 月
     */
    private String[] getDays(@IntRange(from = 1) int year, @IntRange(from = 1, to = 12) int month) {
        // Days 1 through the month's length, taking leap Februaries into account.
        return getDaysByDay(getDaysOfMonth(year, month));
    }

    /**
     * 根据年月得到天数
     */
    private int getDaysOfMonth(int year, int month) {
        int days = 0;
        if (month != 2) {
            days = is30DaysOfMonth(month) ? 30 : 31;
        } else {
            // Gregorian leap rule: 2024 and 2000 give 29, and 1900 gives 28, being divisible by
            // 100 but not 400.
            days = year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
        }
        return days;
    }

    /**
     * Parses str with the pattern, then formats the result and requires the exact original text
     * back. With a lenient SimpleDateFormat, "2019-02-30" rolls over to 2019-03-02 and fails the
     * comparison. Any parse exception also yields false.
     */
    private boolean isValidDate(String str, String pattern) {
        boolean result = false;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date date = format.parse(str);
            if (str.equals(format.format(date))) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public PickDateDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
        return this;
    }

    /**
     * Receives the confirmed year, 1-based month and day (0 when days are hidden).
     */
    public interface OnConfirmListener {
        void onConfirm(int year, int month, int day);
    }
}
