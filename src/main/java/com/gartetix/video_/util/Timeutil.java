/*
 * Parses a date-time string in a fixed pattern of year, month, day, hour, minute and second with
 * Chinese unit characters. It uses the device's default time zone and returns epoch milliseconds
 * as a decimal string, or an empty string if parsing fails.
 */
package com.gartetix.video_.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Timeutil {

    public static String dateToStamp(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        try {
            Date date = format.parse(time);
            return String.valueOf(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
