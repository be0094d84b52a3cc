/*
 * Holds one recurrence as a plain map from the K_ key constants to values, and renders it as XML
 * in toString. Scalar keys are read as String, byday as HashMap[] (each map holding day and
 * optionally ordwk), and the month-day and month lists as String[]. Other value types under these
 * keys make the casts in toString throw ClassCastException.
 */
package lorlanix.soap.util;

import java.util.HashMap;

public class RecurrenceDetails extends HashMap {
	public static final String K_ADD_EXCLUDE = "add_exclude";
	
	public static final String K_DATETIME_START = "date";
	
	public static final String K_TIMEZONE = "tz";
	
	public static final String K_RULE_FREQUENCY = "freq";
	public static final String K_RULE_DATETIME_END = "until";
	public static final String K_RULE_COUNT = "count";
	public static final String K_RULE_INTERVAL = "interval";
	public static final String K_RULE_BYSECOND = "bysecond";
	public static final String K_RULE_BYMINUTE = "byminute";
	public static final String K_RULE_BYHOUR = "byhour";
	public static final String K_RULE_BYDAY = "byday";
	public static final String K_RULE_BYDAY_ORDWK = "ordwk";
	public static final String K_RULE_BYDAY_DAY = "day";
	public static final String K_RULE_BYMONTHDAY = "bymonthday";
	public static final String K_RULE_BYYEARDAY = "byyearday";
	public static final String K_RULE_BYWEEKNO = "byweekno";
	public static final String K_RULE_BYMONTH = "bymonth";
	public static final String K_RULE_BYSETPOS = "bysetpos";
	public static final String K_RULE_WKST = "wkst";
	
	/**
	 * Writes nothing unless add_exclude is set, and its value names the enclosing element. Keys
	 * not read here, such as byyearday, stay in the map but add nothing to the XML. For a parsed
	 * "W2 MO #3" the output is <add><rule freq="WEE"><count num="3"/><interval
	 * ival="2"/><byday><wkday day="MO"/></byday></rule></add>.
	 */
	public String toString() {
		String add_exclude = (String)get(K_ADD_EXCLUDE);
		
		String timeZone = (String)get(K_TIMEZONE);
		String date = (String)get(K_DATETIME_START);
		
		String freq = (String)get(K_RULE_FREQUENCY);
		String until = (String)get(K_RULE_DATETIME_END);
		String count = (String)get(K_RULE_COUNT);
		String interval = (String)get(K_RULE_INTERVAL);
		HashMap[] byDay = (HashMap[])get(K_RULE_BYDAY);
		String[] byMonthDay = (String[])get(K_RULE_BYMONTHDAY);
		String[] byMonth = (String[])get(K_RULE_BYMONTH);
		
		StringBuffer xml = new StringBuffer();
		if (add_exclude != null) {
			xml.append("<").append(get(K_ADD_EXCLUDE)).append(">");
			// The tz attribute is always written, and it is empty when no time zone is stored.
			if (date != null) xml.append("<date d=\"").append(date).append("\" tz=\"").append(nullToVoid(timeZone)).append("\"/>");
			if (freq != null) xml.append("<rule freq=\"").append(freq).append("\">");
			if (until != null) xml.append("<until d=\"").append(until).append("\" tz=\"").append(nullToVoid(timeZone)).append("\"/>");
			if (count != null) xml.append("<count num=\"").append(count).append("\"/>");
			if (interval != null) xml.append("<interval ival=\"").append(interval).append("\"/>");
			if (byDay != null && byDay.length > 0) {
				xml.append("<byday>");
				for (int i = 0; i < byDay.length; i++) {
					String day = (String)byDay[i].get(RecurrenceDetails.K_RULE_BYDAY_DAY);
					String ordwk = (String)byDay[i].get(RecurrenceDetails.K_RULE_BYDAY_ORDWK);
					xml.append("<wkday ");
					// ordwk is omitted for weekly rules, whose maps carry only the day.
					if (ordwk != null) xml.append("ordwk=\"").append(ordwk).append("\" ");
					xml.append("day=\"").append(nullToVoid(day)).append("\"/>");
				}
				xml.append("</byday>");
			}
			if (byMonthDay != null && byMonthDay.length > 0) {
				// List values are joined with commas, so ["1","-1"] gives modaylist="1,-1".
				xml.append("<bymonthday modaylist=\"");
				for (int i = 0; i < byMonthDay.length; i++) {
					if (i > 0) xml.append(",");
					xml.append(byMonthDay[i]);
				}
				xml.append("\"/>");
			}
			if (byMonth != null && byMonth.length > 0) {
				xml.append("<bymonth molist=\"");
				for (int i = 0; i < byMonth.length; i++) {
					if (i > 0) xml.append(",");
					xml.append(byMonth[i]);
				}
				xml.append("\"/>");
			}
			if (freq != null) xml.append("</rule>");
			xml.append("</").append(add_exclude).append(">");
		}
		return xml.toString();
	}
	
	/**
	 * Maps both null and the literal text "null" to an empty string for attribute values.
	 */
	private static Object nullToVoid(Object obj) {
		if (obj == null || "null".equals(obj)) {
			return "";
		}
		return obj;
	}
}
