package lanravia.wheelview;

import android.view.View;

/**
 * Fills the date dialog's wheels: year, month and day always, hour and minute only for
 * SelectType.TIME (for BIRTHDAY those two wheels get no adapter and are hidden).
 * <p>
 * The five numbers are the values the wheels start on: year, month (1-12), day, hour (0-23),
 * minute, as PayTypeWheelDialog.getWheel takes them from its caller (DateUtils.getYear() …
 * getMinute()). Years run from 1900 to the current year (for TIME to ten years ahead); the day
 * wheel follows the chosen year and month, so 2月30日 can't be picked.
 */
public class WheelViewUtils {
    private static final int START_YEAR = 1900;
    private static final int TIME_YEARS_AHEAD = 10;

    private final WheelView wheelYear;
    private final WheelView wheelMonth;
    private final WheelView wheelDay;
    private final int startYear;

    public WheelViewUtils(PayTypeWheelDialog.SelectType selectType, int year, int month, int day,
                          int hour, int minute, WheelView wheel1, WheelView wheel2, WheelView wheel3,
                          WheelView wheel4, WheelView wheel5) {
        this.wheelYear = wheel1;
        this.wheelMonth = wheel2;
        this.wheelDay = wheel3;
        boolean withTime = selectType == PayTypeWheelDialog.SelectType.TIME;
        int endYear = Math.max(DateUtils.getYear(), year) + (withTime ? TIME_YEARS_AHEAD : 0);
        this.startYear = Math.min(START_YEAR, year);

        wheelYear.setAdapter(new NumericWheelAdapter(startYear, endYear).setNumberType(NumericWheelAdapter.NumberType.YEAR));
        wheelYear.setCurrentItem(year - startYear);
        wheelMonth.setAdapter(new NumericWheelAdapter(1, 12).setNumberType(NumericWheelAdapter.NumberType.MONTH));
        wheelMonth.setCurrentItem(month - 1);
        updateDays(day - 1);

        OnItemSelectedListener yearOrMonthChanged = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays(wheelDay.getCurrentItem());
            }
        };
        wheelYear.setOnItemSelectedListener(yearOrMonthChanged);
        wheelMonth.setOnItemSelectedListener(yearOrMonthChanged);

        if (withTime) {
            wheel4.setAdapter(new NumericWheelAdapter(0, 23).setNumberType(NumericWheelAdapter.NumberType.HOUR));
            wheel4.setCurrentItem(hour);
            wheel5.setAdapter(new NumericWheelAdapter(0, 59).setNumberType(NumericWheelAdapter.NumberType.MINUTE));
            wheel5.setCurrentItem(minute);
        } else {
            wheel4.setVisibility(View.GONE);
            wheel5.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the day wheel as many days as the chosen month has, keeping dayIndex (or the last day
     * when the month is shorter).
     */
    private void updateDays(int dayIndex) {
        int days = DateUtils.getDaysOfMonth(startYear + wheelYear.getCurrentItem(), wheelMonth.getCurrentItem() + 1);
        if (wheelDay.getAdapter() == null || wheelDay.getItemsCount() != days) {
            wheelDay.setAdapter(new NumericWheelAdapter(1, days).setNumberType(NumericWheelAdapter.NumberType.DAY));
        }
        wheelDay.setCurrentItem(Math.min(Math.max(dayIndex, 0), days - 1));
    }
}
