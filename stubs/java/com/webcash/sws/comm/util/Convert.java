// Small replacement of the maker's private library, written from the app's calls:
// date texts (dates are yyyyMMdd, times HHmmss, shown in Korean) and phone number texts.
package com.webcash.sws.comm.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Convert {

    public static String getNumber(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^0-9]", "");
    }

    public static String pubCharL(String text, int length, String pad) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < length) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }

    public static class ComDate {

        private static final String[] KOR_WEEKDAYS = {"일", "월", "화", "수", "목", "금", "토"};

        private static String now(String pattern) {
            return new SimpleDateFormat(pattern, Locale.KOREA).format(new Date());
        }

        public static String today() {
            return now("yyyyMMdd");
        }

        public static String currDateTime() {
            return now("yyyyMMddHHmmss");
        }

        public static String getCurrHourMn() {
            return now("HHmm");
        }

        public static String formatKormmDD(String date) {
            if (date == null || date.length() < 8) {
                return date;
            }
            return date.substring(4, 6) + "월 " + date.substring(6, 8) + "일";
        }

        public static String formatKorYYmmDD(String date) {
            if (date == null || date.length() < 8) {
                return date;
            }
            return date.substring(0, 4) + "년 " + date.substring(4, 6) + "월 " + date.substring(6, 8) + "일";
        }

        public static String formatDelimiter(String date) {
            if (date == null || date.length() < 8) {
                return date;
            }
            return date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
        }

        public static String getDayOfWeek(String date) {
            if (date == null || date.length() < 8) {
                return "";
            }
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
                    Integer.parseInt(date.substring(6, 8)));
            return KOR_WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }

        public static String dayOfWeek(String date) {
            return getDayOfWeek(date);
        }

        public static class strTime {

            public static String convertKorTime(String time) {
                if (time == null || time.length() < 4) {
                    return time;
                }
                int hour = Integer.parseInt(time.substring(0, 2));
                String ampm = hour < 12 ? "오전" : "오후";
                int hour12 = hour % 12 == 0 ? 12 : hour % 12;
                return ampm + " " + hour12 + ":" + time.substring(2, 4);
            }
        }
    }

    public static class PhoneNum {

        public static String formatPhoneNum(String phone) {
            String n = getNumber(phone);
            if (n.startsWith("02") && (n.length() == 9 || n.length() == 10)) {
                return n.substring(0, 2) + "-" + n.substring(2, n.length() - 4) + "-" + n.substring(n.length() - 4);
            }
            if (n.startsWith("0") && (n.length() == 10 || n.length() == 11)) {
                return n.substring(0, 3) + "-" + n.substring(3, n.length() - 4) + "-" + n.substring(n.length() - 4);
            }
            if (n.length() == 8 && !n.startsWith("0")) {
                return n.substring(0, 4) + "-" + n.substring(4);
            }
            return phone == null ? "" : phone;
        }
    }
}
