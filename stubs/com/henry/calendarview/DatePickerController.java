// Stand-in for the calendar date-range picker library (not served): what DayPickerView reports.
package com.henry.calendarview;

import java.util.List;

public interface DatePickerController {

    /** Why a picked range was refused. */
    enum FailEven {
        /** The range holds fewer days than DataModel.leastDaysNum. */
        NO_REACH_LEAST_DAYS,
        /** The range holds more days than DataModel.mostDaysNum. */
        NO_REACH_MOST_DAYS
    }

    /** The first day of a new range was picked. */
    void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay selectedDay);

    /** A range was picked: every day from its first to its last, in order. */
    void onDateRangeSelected(List<SimpleMonthAdapter.CalendarDay> selectedDays);

    void alertSelectedFail(FailEven even);
}
