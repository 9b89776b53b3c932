/*
 * Maps wheel indices to number strings that count up from minValue, each suffixed with the unit
 * chosen by NumberType. When maxValue is more than one below minValue, the range wraps through 12:
 * the count gains 12, and values above 12 drop by 12. getItem and getItemsCount make this choice
 * with the same test.
 */
package lanravia.wheelview;

/**
 * The numeric wheel adapter
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;
    private String unit;
    private NumberType numberType;

    /**
     * Picks the unit suffix for getItem and returns this, so the call can follow the constructor.
     */
    public NumericWheelAdapter setNumberType(NumberType numberType) {
        this.numberType = numberType;
        switch (numberType) {
            case YEAR:
                unit = "年";
                break;
            case MONTH:
                unit = "月";
                break;
            case DAY:
                unit = "日";
                break;
            case HOUR:
                unit = "时";
                break;
            case MINUTE:
                unit = "分";
                break;
        }
        return this;
    }

    public enum NumberType {
        YEAR, MONTH, DAY,HOUR,MINUTE
    }
    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Wrap example: min 10 and max 2 give -7 here, so there are 5 items: 10, 11, 12, then
            // 13-12=1 and 14-12=2.
            if (maxValue - minValue+1 >= 0) {
                return minValue + index + unit;
            } else {
                if (minValue + index > 12) {
                    return minValue + index - 12 + unit;
                } else {
                    return minValue + index  + unit;
                }

            }
        }
        // An out-of-range index returns the Integer 0, not a String.
        return 0;
    }

    @Override
    public int getItemsCount() {
        // When max equals min-1, the result is 0 items, with no wrap.
        if (maxValue - minValue+1 >= 0) {
            return maxValue - minValue+1;
        } else {
            return maxValue - minValue +1+12;
        }
    }

    @Override
    public int indexOf(Object o) {
        try {
            // A value only becomes an index when it casts to int, giving value minus minValue. A
            // failed cast, or a null that fails unboxing, gives -1.
            return (int) o - minValue;
        } catch (Exception e) {
            return -1;
        }
    }

}
