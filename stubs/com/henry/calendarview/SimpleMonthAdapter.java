// Stand-in for the calendar date-range picker library (not served): the months of DayPickerView and the picking of a range.
package com.henry.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The first tap picks the first day of a range. The next tap on a later day closes the range if
 * its length is within the limits (otherwise the controller hears why not); a tap on an earlier
 * day, or after a closed range, starts a new range.
 */
public class SimpleMonthAdapter extends BaseAdapter {

    public static class CalendarDay {
        public int year;
        /** 0-based, as in Calendar. */
        public int month;
        public int day;

        CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        int key() {
            return year * 10000 + month * 100 + day;
        }
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Context mContext;
    private final DayPickerView.DataModel mModel;
    private final DatePickerController mController;
    private CalendarDay mFirst, mLast;

    SimpleMonthAdapter(Context context, DayPickerView.DataModel model, DatePickerController controller) {
        mContext = context;
        mModel = model;
        mController = controller;
    }

    @Override
    public int getCount() {
        return mModel.monthCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthView view = convertView != null ? (MonthView) convertView : new MonthView(mContext);
        int months = mModel.monthStart + position;
        view.setMonth(mModel.yearStart + months / 12, months % 12);
        return view;
    }

    private void onDayClick(CalendarDay day) {
        if (mFirst == null || mLast != null || day.key() < mFirst.key()) {
            mFirst = day;
            mLast = null;
            mController.onDayOfMonthSelected(day);
        } else {
            List<CalendarDay> range = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(mFirst.year, mFirst.month, mFirst.day);
            CalendarDay d = mFirst;
            while (d.key() <= day.key()) {
                range.add(d);
                c.add(Calendar.DAY_OF_MONTH, 1);
                d = new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            }
            if (range.size() < mModel.leastDaysNum) {
                mController.alertSelectedFail(DatePickerController.FailEven.NO_REACH_LEAST_DAYS);
            } else if (range.size() > mModel.mostDaysNum) {
                mController.alertSelectedFail(DatePickerController.FailEven.NO_REACH_MOST_DAYS);
            } else {
                mLast = day;
                mController.onDateRangeSelected(range);
            }
        }
        notifyDataSetChanged();
    }

    /** One month: its title, the week days and a grid of its days. */
    private class MonthView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mDensity;
        private int mYear, mMonth, mFirstWeekDay, mDays;

        MonthView(Context context) {
            super(context);
            mDensity = context.getResources().getDisplayMetrics().density;
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        void setMonth(int year, int month) {
            mYear = year;
            mMonth = month;
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month, 1);
            mFirstWeekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
            mDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            requestLayout();
            invalidate();
        }

        private float cell() {
            return 48 * mDensity;
        }

        private float top() {
            return 70 * mDensity;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int rows = (mFirstWeekDay + mDays + 6) / 7;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (top() + rows * cell()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float colWidth = getWidth() / 7f;
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextSize(16 * mDensity);
            canvas.drawText(mYear + "年" + (mMonth + 1) + "月", getWidth() / 2f, 28 * mDensity, mPaint);
            mPaint.setTextSize(13 * mDensity);
            for (int i = 0; i < 7; i++) {
                canvas.drawText(WEEK[i], colWidth * (i + 0.5f), 60 * mDensity, mPaint);
            }
            for (int day = 1; day <= mDays; day++) {
                int index = mFirstWeekDay + day - 1;
                float cx = colWidth * (index % 7 + 0.5f);
                float cy = top() + cell() * (index / 7 + 0.5f);
                int key = mYear * 10000 + mMonth * 100 + day;
                boolean end = (mFirst != null && key == mFirst.key()) || (mLast != null && key == mLast.key());
                boolean inside = mFirst != null && mLast != null && key > mFirst.key() && key < mLast.key();
                if (end || inside) {
                    mPaint.setColor(end ? 0xFF2BB673 : 0x332BB673);
                    canvas.drawCircle(cx, cy, cell() / 2 - 2 * mDensity, mPaint);
                }
                mPaint.setColor(end ? Color.WHITE : Color.DKGRAY);
                mPaint.setTextSize(15 * mDensity);
                canvas.drawText(String.valueOf(day), cx, cy, mPaint);
                if (mModel.defTag != null && !mModel.defTag.isEmpty()) {
                    mPaint.setTextSize(10 * mDensity);
                    canvas.drawText(mModel.defTag, cx, cy + 14 * mDensity, mPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > top()) {
                int index = (int) ((event.getY() - top()) / cell()) * 7 + (int) (event.getX() / (getWidth() / 7f));
                int day = index - mFirstWeekDay + 1;
                if (day >= 1 && day <= mDays) {
                    onDayClick(new CalendarDay(mYear, mMonth, day));
                }
            }
            return true;
        }
    }
}
