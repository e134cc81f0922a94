/*
 * Lets the user pick a date range on a calendar that starts at the current month and spans 16
 * months, then hands the first and last picked days back to the caller. The picker's range
 * callback stores each new selection in calendarDays. The confirm button reads that field, shows a
 * toast when fewer than two days are held, and otherwise puts both ends into the result intent as
 * year-month-day strings before finishing.
 */
package com.evrolix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.henry.calendarview.DatePickerController;
import com.henry.calendarview.DayPickerView;
import com.henry.calendarview.SimpleMonthAdapter;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;

import java.util.Calendar;
import java.util.List;

public class OrderChooseDateActivity extends BaseActivity {

    private DayPickerView dayPickerView;
    /**
     * Last range the picker reported, in the picker's order; confirm reads only its first and last
     * elements. It stays null until a range is selected.
     */
    private List<SimpleMonthAdapter.CalendarDay> calendarDays;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_choose_date);
        initView();
    }

    public void softKeyBordShow() {

    }

    public void softKeyBordDown() {

    }

    private void initView(){
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true,0.2f).init();
        View mReturn=findViewById(R.id.ic_return);
        View ensure=findViewById(R.id.ic_ensure);
        dayPickerView=(DayPickerView)findViewById(R.id.dpv_calendar);
        DayPickerView.DataModel dataModel=new DayPickerView.DataModel();
        long time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.MONTH,0);
        // Both values come from the current time; Calendar.MONTH is zero-based and is passed to
        // the picker unchanged.
        dataModel.yearStart=calendar.get(Calendar.YEAR);
        dataModel.monthStart=calendar.get(Calendar.MONTH);
        dataModel.monthCount=16;
        // The picker's least day count of 2 matches the confirm check, which needs at least two
        // entries.
        dataModel.leastDaysNum=1*2;
        dataModel.defTag="";
        dataModel.mostDaysNum=100;
        dayPickerView.setParameter(dataModel,new DatePickerController(){

            @Override
            public void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay selectedDay) {

            }

            @Override
            public void onDateRangeSelected(List<SimpleMonthAdapter.CalendarDay> selectedDays) {
                // Only this callback writes state, so single-day picks and failed selections leave
                // the previous range in place.
                calendarDays=selectedDays;
            }

            @Override
            public void alertSelectedFail(FailEven F) {

            }
        });
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null covers a confirm press before any range; both cases show the toast and keep
                // the screen open.
                if(calendarDays==null||(calendarDays.size()<2)){
                    Toast.makeText(OrderChooseDateActivity.this,"请选择往返日期",Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent=new Intent();
                SimpleMonthAdapter.CalendarDay first = calendarDays.get(0);
                SimpleMonthAdapter.CalendarDay last = calendarDays.get(calendarDays.size() - 1);
                // The +1 turns the zero-based month into a calendar month: year Y, month field 0,
                // day 7 becomes "Y-1-7", with no zero padding.
                intent.putExtra("first",first.year+"-"+(first.month+1)+"-"+first.day);
                intent.putExtra("last",last.year+"-"+(last.month+1)+"-"+last.day);
                // Result code 0 is the same value as Activity.RESULT_CANCELED, so a caller must
                // match 0 rather than RESULT_OK.
                setResult(0,intent);
                finish();
            }
        });
    }
}
