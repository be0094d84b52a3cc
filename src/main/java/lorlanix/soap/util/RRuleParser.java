/*
 * Turns a compact recurrence-rule string into a RecurrenceDetails map by moving a single character
 * cursor, index, from left to right. getRecurrenceDetails (or the static parse) resets the cursor
 * and picks a frequency handler from the rule's prefix. Each handler reads the interval and then
 * its own list of week days, month days, ordinals, months or year days. After the handler, an
 * optional '#count' and an optional end date are read from wherever the cursor was left, so every
 * helper must leave index just past what it consumed. List helpers pair a StringTokenizer over the
 * remaining text with the cursor and stop at the first token they do not accept.
 */
package lorlanix.soap.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import lorlanix.soap.exceptions.MalformedRRuleException;

public class RRuleParser {
	
	public static final String FREQUENCY_DAILY = "D";
	public static final String FREQUENCY_WEEKLY = "W";
	public static final String FREQUENCY_MONTHLY_BY_POSITION = "MP";
	public static final String FREQUENCY_MONTHLY_BY_DAY = "MD";
	public static final String FREQUENCY_YEARLY_BY_MONTH = "YM";
	public static final String FREQUENCY_YEARLY_BY_DAY = "YD";
	
	public static final String SUNDAY = "SU";
 	public static final String MONDAY = "MO";
 	public static final String TUESDAY = "TU";
 	public static final String WEDNESDAY = "WE";
 	public static final String THURSDAY = "TH";
 	public static final String FRIDAY = "FR";
 	public static final String SATURDAY = "SA";
	
 	public static final String LAST_DAY = "LD";
	
	/**
	 * Cursor into rRule shared by every parsing helper; each one starts reading at index and
	 * leaves it just after the characters it accepted.
	 */
	int index; 
	String rRule;
	
	/**
	 * Result under construction; replaced on each getRecurrenceDetails call, so one parser can be
	 * reused after setRRule.
	 */
	RecurrenceDetails recurrenceDetails;
	
	/**
	 * Leaves rRule null, so setRRule must be called before getRecurrenceDetails, whose startsWith
	 * call would otherwise throw NullPointerException.
	 */
	RRuleParser() {
		
	}

	RRuleParser(String rRule) {
		this.rRule = rRule;
	}
	
	public void setRRule(String rRule) {
		this.rRule = rRule;
	}
	
	/**
	 * Parses the constructor's rRule and creates a {@link RecurrenceDetails} object to hold the details.
	 * @return The recurrence details of this parser's rRule
	 * @throws MalformedRRuleException Thrown if the rRule is not valid
	 */
	public RecurrenceDetails getRecurrenceDetails() throws MalformedRRuleException {
		index = 0;
		recurrenceDetails = new RecurrenceDetails();
		// Every parsed rule is tagged "add"; RecurrenceDetails.toString uses this value as the
		// name of the enclosing XML element.
		recurrenceDetails.put(RecurrenceDetails.K_ADD_EXCLUDE, "add");
		
		// Only the first matching prefix runs; a rule with none of these prefixes leaves the
		// frequency key unset and ends in the exception below.
		if (this.rRule.startsWith(FREQUENCY_DAILY)) getDailyRecurrence();
		else if (this.rRule.startsWith(FREQUENCY_WEEKLY)) getWeeklyRecurrence();
		else if (this.rRule.startsWith(FREQUENCY_MONTHLY_BY_POSITION)) getMonthlyByPosRecurrence();
		else if (this.rRule.startsWith(FREQUENCY_MONTHLY_BY_DAY)) getMonthlyByDayRecurrence();
		else if (this.rRule.startsWith(FREQUENCY_YEARLY_BY_MONTH)) getYearlyByMonthRecurrence();
		else if (this.rRule.startsWith(FREQUENCY_YEARLY_BY_DAY)) getYearlyByDayRecurrence();
		
		if (recurrenceDetails.containsKey(RecurrenceDetails.K_RULE_FREQUENCY)) {
			ignoreBlanks();
			// Count and end date are optional and are read in this order. For "W2 MO #10" the
			// weekly handler leaves index on '#', giving count "10", and getEndDate returns null
			// at the end of the string. Leftover text that is neither '#count' nor digits makes
			// getEndDate throw.
			String numOccurrences = getNumOccurrences();
			if(numOccurrences != null)
				recurrenceDetails.put(RecurrenceDetails.K_RULE_COUNT, numOccurrences);
			
			ignoreBlanks();
			String endDate = getEndDate();
			if (endDate != null)
				recurrenceDetails.put(RecurrenceDetails.K_RULE_DATETIME_END, endDate);
			return recurrenceDetails;
		}
		else
			throw new MalformedRRuleException("Invalid frequency in recurrence rule: " + this.rRule);
	}
	
	/**
	 * Static method. Parses a rRule and creates a {@link RecurrenceDetails} object to hold the details.
	 * @param rRule the recurrence rule to parse
	 * @return The recurrence details of this rRule
	 * @throws MalformedRRuleException Thrown if the rRule is not valid
	 */
	public static RecurrenceDetails parse(String rRule) throws MalformedRRuleException {
		RRuleParser rRuleParser = new RRuleParser(rRule);
		return rRuleParser.getRecurrenceDetails();
	}
	
	/**
	 * Single-letter prefix, so the interval starts at index 1; daily rules have no further list.
	 */
	private void getDailyRecurrence() throws MalformedRRuleException {
		recurrenceDetails.put(RecurrenceDetails.K_RULE_FREQUENCY, "DAI");
		index = 1;
		recurrenceDetails.put(RecurrenceDetails.K_RULE_INTERVAL, getInterval());
	}
	
	/**
	 * Week days are optional here: when none follow the interval, no byday entry is stored. Each
	 * day becomes its own map holding only the day key, with no ordinal.
	 */
	private void getWeeklyRecurrence() throws MalformedRRuleException {
		recurrenceDetails.put(RecurrenceDetails.K_RULE_FREQUENCY, "WEE");
		
		index = 1;
		recurrenceDetails.put(RecurrenceDetails.K_RULE_INTERVAL, getInterval());
		
		ignoreBlanks();
		String[] weekDays = getWeekDayList();
			HashMap[] hm = null;
			if (weekDays != null) {
				hm = new HashMap[weekDays.length];
				for(int i = 0; i < hm.length; i++) {
					hm[i] = new HashMap();
					hm[i].put(RecurrenceDetails.K_RULE_BYDAY_DAY, weekDays[i]);
				}
				recurrenceDetails.put(RecurrenceDetails.K_RULE_BYDAY, hm);
			}
	}
	
	/**
	 * Ordinal-plus-week-day form; each day becomes a map holding both day and ordwk, built by
	 * getOccurrencesInMonth.
	 */
	private void getMonthlyByPosRecurrence() throws MalformedRRuleException {
		recurrenceDetails.put(RecurrenceDetails.K_RULE_FREQUENCY, "MON");
		index = 2;
		recurrenceDetails.put(RecurrenceDetails.K_RULE_INTERVAL, getInterval());
		
		ignoreBlanks();
		HashMap[] occurrences = getOccurrencesInMonth();
		if(occurrences != null) {
			recurrenceDetails.put(RecurrenceDetails.K_RULE_BYDAY, occurrences);
		}
	}
	
	/**
	 * Stores month days as strings such as "15", "-1" for LD, or "-3" for "3-".
	 */
	private void getMonthlyByDayRecurrence() throws MalformedRRuleException {
		recurrenceDetails.put(RecurrenceDetails.K_RULE_FREQUENCY, "MON");
		index = 2;
		recurrenceDetails.put(RecurrenceDetails.K_RULE_INTERVAL, getInterval());
		
		ignoreBlanks();
		String[] occurrences = getDayOccurrencesInMonth();
		if(occurrences != null) {
			recurrenceDetails.put(RecurrenceDetails.K_RULE_BYMONTHDAY, occurrences);
		}
	}
	
	/**
	 * Months are limited to 1..12 by getMonthsList.
	 */
	private void getYearlyByMonthRecurrence() throws MalformedRRuleException {
		recurrenceDetails.put(RecurrenceDetails.K_RULE_FREQUENCY, "YEA");
		index = 2;
		recurrenceDetails.put(RecurrenceDetails.K_RULE_INTERVAL, getInterval());
		
		ignoreBlanks();
		String[] months = getMonthsList();
		if(months != null)
			recurrenceDetails.put(RecurrenceDetails.K_RULE_BYMONTH, months);
	}
	
	/**
	 * Days of the year are limited to 1..366 by getYearDaysList.
	 */
	private void getYearlyByDayRecurrence() throws MalformedRRuleException {
		recurrenceDetails.put(RecurrenceDetails.K_RULE_FREQUENCY, "YEA");
		index = 2;
		recurrenceDetails.put(RecurrenceDetails.K_RULE_INTERVAL, getInterval());
		
		ignoreBlanks();
		String[] days = getYearDaysList();
		if(days != null)
			recurrenceDetails.put(RecurrenceDetails.K_RULE_BYYEARDAY, days);
	}
	
	/**
	 * Leading zeros are dropped, so "W007" gives "7" and "W0" gives "0". A missing number, as in
	 * "W MO", becomes a MalformedRRuleException.
	 */
	private String getInterval() throws MalformedRRuleException {
		try{
			return getNumericalPart(false);
		}
		catch (NumberFormatException e) {
			throw new MalformedRRuleException("Invalid reccurence interval in rrule: " + rRule, e);
		}
	}
	
	/**
	 * Returns null unless the cursor is on '#'; then the digits after it are the count.
	 */
	private String getNumOccurrences() throws MalformedRRuleException  {
		if(index >= rRule.length())
			return null;
		
		String numOccurrences = null;
		if(rRule.charAt(index) == '#') {
			try {
				index++;
				numOccurrences = getNumericalPart(false);
			}
			catch (NumberFormatException e) {
				throw new MalformedRRuleException("Invalid number of occurrences in rrule: " + rRule, e);
			}
		}
		// A count of "0" (also from "#000") is treated as absent, so no count key is stored.
		if("0".equals(numOccurrences)) {
			return null;
		}
		return numOccurrences;
	}
		
	/**
	 * Reads two-letter day codes at the cursor, advancing index by each code's length. Returns
	 * null when the first token is not a day code, which callers treat as no list.
	 */
	private String[] getWeekDayList() throws MalformedRRuleException {
		List weekDayList = new LinkedList();
		try {
			StringTokenizer st = new StringTokenizer(rRule.substring(index, rRule.length()), " ");
			int numElems = 0;
			while(st.hasMoreElements()) {
				// The separator blank is counted only between tokens, so index stays on the
				// current token only when tokens are separated by single blanks.
				if(numElems > 0)
					index++;
				numElems++;
				Object element = st.nextElement();
				if (SUNDAY.equals(element)) {
					weekDayList.add(SUNDAY);
					index = index + SUNDAY.length();
				}
				else if (MONDAY.equals(element)) {
					weekDayList.add(MONDAY);
					index = index + MONDAY.length();
				}
				else if (TUESDAY.equals(element)) {
					weekDayList.add(TUESDAY);
					index = index + TUESDAY.length();
				}
				else if (WEDNESDAY.equals(element)) {
					weekDayList.add(WEDNESDAY);
					index = index + WEDNESDAY.length();
				}
				else if (THURSDAY.equals(element)) {
					weekDayList.add(THURSDAY);
					index = index + THURSDAY.length();
				}
				else if(FRIDAY.equals(element)) {
					weekDayList.add(FRIDAY);
					index = index + FRIDAY.length();
				}
				else if(SATURDAY.equals(element)) {
					weekDayList.add(SATURDAY);
					index = index + SATURDAY.length();
				}
				else {
					// The blank before the rejected token was already consumed, leaving index on
					// that token for the next reader.
					break;
				}
			}
		}
		catch (Exception e) {
			throw new MalformedRRuleException("Invalid week days list in rrule: " + rRule, e);
		}
		return (weekDayList.size() > 0 ) ? (String[]) weekDayList.toArray(new String[] {}) : null;
	}
	
	/**
	 * Reads digits with leading zeros kept, then an optional 'T' with more digits and an optional
	 * 'Z'. Text at the cursor that does not begin with a digit throws, and getRecurrenceDetails
	 * reports that as a malformed rule.
	 */
	private String getEndDate() throws MalformedRRuleException {
		
		if(index >= rRule.length())
			return null;
		
		StringBuffer endDate = new StringBuffer();
		try {
			endDate.append(getNumericalPart(true));
			if(index < rRule.length() && rRule.charAt(index) == 'T') {
				endDate.append('T');
				index++;
				endDate.append(getNumericalPart(true));
				if(index < rRule.length() && rRule.charAt(index) == 'Z') {
					endDate.append('Z');
					index++;
				}
			}
		}
		catch (Exception e) {
			throw new MalformedRRuleException("Invalid end date in rrule: " + rRule, e);
		}
		return (endDate.length() > 0) ? endDate.toString() : null;
	}
	
	/**
	 * Accepts "LD" (stored as "-1") or numbers 1..31 read directly from rRule at the cursor; the
	 * tokenizer's token is only compared against LD. A sign after the number moves to the front:
	 * "3-" becomes "-3" and "2+" becomes "+2".
	 */
	public String[] getDayOccurrencesInMonth() throws MalformedRRuleException {
		if(index >= rRule.length())
			return null;
		
		List occurrences = new LinkedList();
		try {
			StringTokenizer st = new StringTokenizer(rRule.substring(index), " ");
			int numElems = 0;
			while(st.hasMoreElements()) {
				if(numElems > 0)
					index++;
				numElems++;
				
				Object element = st.nextElement();
				if(LAST_DAY.equals(element)) {
					occurrences.add("-1");
					index = index + LAST_DAY.length();
				}
				else{
					int oldIndex = index;
					String ocurr;
					try {
						// A token with no digits, such as "#5", ends the list with index
						// unchanged.
						ocurr = getNumericalPart(false);
					}
					catch (NumberFormatException e) {
						break;
					}
					// Out-of-range numbers such as 0 or 45 restore the cursor, so that text is
					// left for the count or end-date step.
					if(Integer.parseInt(ocurr) < 1 || Integer.parseInt(ocurr) > 31) {
						index = oldIndex;
						break;
					}
					if(index < rRule.length() && (rRule.charAt(index) == '+' || rRule.charAt(index) == '-')) {
						occurrences.add(new StringBuffer().append(rRule.charAt(index++)).append(ocurr).toString());
					}
					else if(index < rRule.length() && rRule.charAt(index) == 'T') {
						// A number followed directly by 'T' is taken as the start of an end date:
						// index moves back 8 characters and the list ends, leaving getEndDate to
						// read from there.
						index = index - 8;
						break;
					}
					else {
						occurrences.add(ocurr);
					}
				}
			}
		}
		catch (Exception e) {
			throw new MalformedRRuleException("Invalid occurrences list in rrule: " + rRule, e);
		}
		return (occurrences.size() > 0)? (String[]) occurrences.toArray(new String[] {}) : null;
	}
	
	/**
	 * Reads groups made of an ordinal followed by week days. For "MP1 1+ MO TU 2- FR #4" it yields
	 * +1/MO, +1/TU and -2/FR, then stops at "#4" so that the count step reads 4.
	 */
	public HashMap[] getOccurrencesInMonth() throws MalformedRRuleException {
		if(index >= rRule.length())
			return null;
		
		List occurrences = new LinkedList();
		try {
			StringTokenizer st = new StringTokenizer(rRule.substring(index), " ");
			int numElems = 0;
			while(st.hasMoreElements()) {
				// Skips the blank before this token; after the week days of the ordinal before
				// it, index is already at the token.
				if(numElems > 0)
					ignoreBlanks();
				numElems++;
				
				Object element = st.nextElement();
				String occurr = null;
				if(LAST_DAY.equals(element)) {
					// LD as an ordinal is stored as "-1".
					index += LAST_DAY.length();
					occurr = "-1";
				}
				else {
					int oldIndex = index;
					try {
						occurr = getNumericalPart(false);
					}
					catch (NumberFormatException e) {
						break;
					}
					if(Integer.parseInt(occurr) < 1 || Integer.parseInt(occurr) > 31) {
						index = oldIndex;
						break;
					}
					if(index < rRule.length() && (rRule.charAt(index) == '+' || rRule.charAt(index) == '-')) {
						occurr = new StringBuffer().append(rRule.charAt(index++)).append(occurr).toString();
					}
					else if(index < rRule.length() && rRule.charAt(index) == 'T') {
						index -= 8;
						break;
					}
				}
				// Every ordinal must be followed by at least one week day; when none follows,
				// weekDays is null, the loop throws, and the whole rule is reported malformed.
				// getWeekDayList starts at its first token, so the blank before it is skipped.
				ignoreBlanks();
				String[] weekDays = getWeekDayList();
				for(int i = 0; i < weekDays.length; i++) {
					st.nextElement(); // skip the week day token already read by getWeekDayList
					HashMap hm = new HashMap();
					hm.put(RecurrenceDetails.K_RULE_BYDAY_DAY, weekDays[i]);
					hm.put(RecurrenceDetails.K_RULE_BYDAY_ORDWK, occurr);
					occurrences.add(hm);
				}
			}
		}
		catch (Exception e) {
			throw new MalformedRRuleException("Invalid occurrences list in rrule: " + rRule, e);
		}
		return (occurrences.size() > 0) ? (HashMap[]) occurrences.toArray(new HashMap[] {}) : null;
	}
	
	/**
	 * Month numbers 1..12. The token is pulled only to keep the tokenizer in step; the value
	 * itself is parsed from rRule at the cursor.
	 */
	public String[] getMonthsList() throws MalformedRRuleException {
		if(index >= rRule.length())
			return null;
		
		List months = new LinkedList();
		try {
			StringTokenizer st = new StringTokenizer(rRule.substring(index), " ");
			int numElems = 0;
			while(st.hasMoreElements()) {
				if(numElems > 0)
					index++;
				numElems++;
				st.nextElement();
				
				int oldIndex = index;
				String month;
				try {
					month = getNumericalPart(false);
				}
				catch (NumberFormatException e) {
					break;
				}
				if(Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12) {
					index = oldIndex;
					break;
				}
				months.add(month);
			}
		}
		catch (Exception e) {
			throw new MalformedRRuleException("Invalid months list in rrule: " + rRule, e);
		}
		return (months.size() > 0) ? (String[]) months.toArray(new String[] {}) : null;
	}
	
	/**
	 * Same scheme as getMonthsList, with days of the year 1..366.
	 */
	public String[] getYearDaysList() throws MalformedRRuleException {
		if(index >= rRule.length())
			return null;
		
		List days = new LinkedList();
		try {
			StringTokenizer st = new StringTokenizer(this.rRule.substring(index), " ");
			int numElems = 0;
			while(st.hasMoreElements()) {
				if(numElems > 0)
					index++;
				numElems++;
				st.nextElement();
				
				int oldIndex = index;
				String day;
				try{
					day = getNumericalPart(false);
				}
				catch (NumberFormatException e) {
					break;
				}
				if(Integer.parseInt(day) < 1 || Integer.parseInt(day) > 366) {
					index = oldIndex;
					break;
				}
				days.add(day);
			}
		}
		catch (Exception e) {
			throw new MalformedRRuleException("Invalid days list in rrule: " + this.rRule, e);
		}
		return (days.size() > 0) ? (String[]) days.toArray(new String[] {}) : null;
	}
	
	/**
	 * Reads a run of ASCII digits at the cursor and moves index past it. Without leadingZeros,
	 * zeros are skipped first: "007" gives "7" and "000" gives "0". When no digit is at the cursor
	 * it throws NumberFormatException and leaves index untouched.
	 */
	private String getNumericalPart(boolean leadingZeros) throws NumberFormatException {
		int start = index;
		for(; start < rRule.length() && !leadingZeros && rRule.charAt(start) == '0'; start++);
		int end = start;
		for(; end < rRule.length() && rRule.charAt(end) >= '0' && rRule.charAt(end) <= '9'; end++);
		if(end == start) {
			if(start > index) {
				index = end;
				return "0";
			}
			else
				throw new NumberFormatException("No numerical part at index " + index + " of the string " + rRule + "!");
		}
		index = end;
		return rRule.substring(start, end);
	}
	
	/**
	 * Skips spaces only; other whitespace stays in place.
	 */
	private void ignoreBlanks() {
		while(index < rRule.length() && rRule.charAt(index) == ' ')
			index++;
	}
	
}
