/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a Chinese "… ago" label; text that fails to parse
 * yields an empty string.
 */
package com.evrolix.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTool {

    public String getTime(String time){
        String showTime = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=null;
        try {
            date = df.parse(time);
            long ts1 =date.getTime();
            String strotherTime = df.format(new Date());
            // 将字符串形式的时间转化为Date类型的时间
            Date a=null;
            // The current time is formatted and parsed again, so both times are whole seconds in
            // the same pattern.
            a = df.parse(strotherTime);

            long ts2 = a.getTime();
            int second =(int)((ts2-ts1)/1000);
            // The sign is dropped, so a time in the future also reads as "ago".
            if(second<0){
                second = 0-second;
            }
            // Months count as 30 days and years as 360 days. For 90000 s, 1500 minutes and 25
            // hours are both too many, so the result is 1 day, "1天前".
            if(second<60){
                showTime = second+"秒前";
            }else if(second/60<60){
                int minute = second/60;
                showTime = minute+"分前";
            }else if(second/3600<24){
                int hour = second/3600;
                showTime = hour+"小时前";
            }else if(second/3600/24<30){
                int day = second/3600/24;
                showTime = day+"天前";
            }else if(second/30/24/3600<12){
                int month = second/3600/24/30;
                showTime = month+"月前";
            }else {
                int year = second/3600/24/30/12;
                showTime = year+"年前";
            }
        } catch (ParseException e) {
        }
        return showTime;
    }
}
