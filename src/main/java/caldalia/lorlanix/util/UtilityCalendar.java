package caldalia.lorlanix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

import lorlanix.soap.util.RecurrenceDetails;

/**
 * Helpers for the calendar: meeting times and recurrence rules.
 */
public class UtilityCalendar {

    /**
     * Converts a local date-time "yyyyMMdd'T'HHmmss" of the zone with the given server label into
     * GMT, "yyyyMMdd'T'HHmmss'Z'". The label goes to a Java zone through
     * LorlanixWrapper.lorlanixToJavaTimeZone, so an unknown label reads the time as UTC.
     */
    public static String covertLocalDateToGMT(String date, String tzLabel) throws ParseException {
        SimpleDateFormat local = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        local.setTimeZone(TimeZone.getTimeZone(new LorlanixWrapper().lorlanixToJavaTimeZone(tzLabel)));
        // Both formats are built on every call, as SimpleDateFormat instances must not be shared
        // between threads.
        SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        // "20240610T090000" in a zone at UTC+2 gives "20240610T070000Z".
        return gmt.format(local.parse(date));
    }

    /**
     * Writes recurrence details as a vCalendar 1.0 RRULE, the inverse of RRuleParser: for example
     * weekly, interval 1, MO and WE, count 5 gives "W1 MO WE #5". Without count or end date the
     * rule repeats forever ("#0").
     */
    public static String getRRule(RecurrenceDetails details) {
        String freq = (String) details.get(RecurrenceDetails.K_RULE_FREQUENCY);
        String interval = (String) details.get(RecurrenceDetails.K_RULE_INTERVAL);
        HashMap[] byDay = (HashMap[]) details.get(RecurrenceDetails.K_RULE_BYDAY);
        String[] byMonthDay = (String[]) details.get(RecurrenceDetails.K_RULE_BYMONTHDAY);
        String[] byMonth = (String[]) details.get(RecurrenceDetails.K_RULE_BYMONTH);

        StringBuffer rule = new StringBuffer();
        if ("DAI".equals(freq)) {
            rule.append("D");
        } else if ("WEE".equals(freq)) {
            rule.append("W");
        } else if ("MON".equals(freq)) {
            // Monthly by weekday is MP, by day of month MD; yearly by month is YM, else YD. Any
            // other frequency, or none, is written as yearly.
            rule.append(byDay != null ? "MP" : "MD");
        } else {
            rule.append(byMonth != null ? "YM" : "YD");
        }
        // A missing interval is written as 1.
        rule.append(interval == null ? "1" : interval);

        for (int i = 0; byDay != null && i < byDay.length; i++) {
            String ordwk = (String) byDay[i].get(RecurrenceDetails.K_RULE_BYDAY_ORDWK);
            if (ordwk != null) {
                // "+1" and "1" are written "1+", "-1" is written "1-"
                rule.append(' ').append(ordwk.replaceAll("[+-]", "")).append(ordwk.startsWith("-") ? "-" : "+");
            }
            rule.append(' ').append(byDay[i].get(RecurrenceDetails.K_RULE_BYDAY_DAY));
        }
        for (int i = 0; byMonthDay != null && i < byMonthDay.length; i++) {
            String day = byMonthDay[i];
            // "-3" is written "3-", "+5" and "5" as "5".
            rule.append(' ').append(day.startsWith("-") ? day.substring(1) + "-" : day.replace("+", ""));
        }
        for (int i = 0; byMonth != null && i < byMonth.length; i++) {
            rule.append(' ').append(byMonth[i]);
        }

        String count = (String) details.get(RecurrenceDetails.K_RULE_COUNT);
        String until = (String) details.get(RecurrenceDetails.K_RULE_DATETIME_END);
        // A count wins when both a count and an end date are set.
        if (count != null) {
            rule.append(" #").append(count);
        } else if (until != null) {
            rule.append(' ').append(until);
        } else {
            rule.append(" #0");
        }
        return rule.toString();
    }
}
