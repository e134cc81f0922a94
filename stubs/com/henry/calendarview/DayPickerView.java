// Stand-in for the calendar date-range picker library (not served): a scrolling list of months to pick a range of days in.
package com.henry.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DayPickerView extends ListView {

    /** Months shown (from yearStart/monthStart, month 0-based, for monthCount months) and range limits. */
    public static class DataModel {
        public int yearStart;
        public int monthStart;
        public int monthCount;
        public int leastDaysNum;
        public int mostDaysNum;
        /** Small text shown under each day. */
        public String defTag;
    }

    public DayPickerView(Context context) {
        super(context);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParameter(DataModel dataModel, DatePickerController controller) {
        setDivider(null);
        setAdapter(new SimpleMonthAdapter(getContext(), dataModel, controller));
    }
}
