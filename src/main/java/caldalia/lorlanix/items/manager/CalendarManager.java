package caldalia.lorlanix.items.manager;

import java.security.Principal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.logging.Level;

import caldalia.foundation.engine.source.SyncItemInfo;
import caldalia.foundation.pdi.event.Calendar;
import caldalia.foundation.pdi.event.Event;
import caldalia.lorlanix.exception.EntityException;
import caldalia.lorlanix.items.dao.CalendarDAO;
import caldalia.lorlanix.items.model.MeetingProperties;
import caldalia.lorlanix.util.UtilityCalendar;

import lorlanix.soap.exceptions.MalformedRRuleException;
import lorlanix.soap.util.RRuleParser;
import lorlanix.soap.util.RecurrenceDetails;

/**
 * Calendar manager: converts between the phone's events and the server's meetings and hands the
 * meetings to the CalendarDAO.
 *
 * Times: a meeting holds its start and end as the phone wrote them, local ("yyyyMMdd'T'HHmmss")
 * in the zone of its "tz" label, or GMT ("...Z"); an all-day meeting holds the day alone
 * ("yyyyMMdd"). A phone's local times are read in the device's time zone. Towards the phone the
 * times are given in GMT, which the converters write as the device's local time.
 */
public class CalendarManager extends EntityManager {

	private CalendarDAO calendarDao = null;

	/**
	 * The device's Java time zone id, or null when the device has none.
	 */
	private String deviceTimezoneDescr = null;

	/**
	 * lorlanixWrapper is set by the superclass constructor, so the DAO is built after super and
	 * shares its session.
	 */
	public CalendarManager(HashMap properties) throws EntityException {
		super(properties);
		calendarDao = new CalendarDAO(lorlanixWrapper);
	}

	/**
	 * Read on every conversion, so set it before the first insert, update or twin search.
	 */
	public void setDeviceTimezoneDescr(String deviceTimezoneDescr) {
		this.deviceTimezoneDescr = deviceTimezoneDescr;
	}

	/**
	 * All the meetings of the user as Calendars.
	 */
	public Calendar[] getAllCalendars(String itemFormat) throws EntityException {
		MeetingProperties[] meetings = calendarDao.getAllMeetings();
		Calendar[] calendars = new Calendar[meetings.length];
		// One meeting that cannot be converted fails the whole list.
		for (int i = 0; i < meetings.length; i++) {
			calendars[i] = getCalendarFromMeeting(meetings[i]);
		}
		return calendars;
	}

	/**
	 * The meeting with the given id as a Calendar, or null if there is none.
	 */
	public Calendar getCalendarByUID(String UID, String itemFormat) throws EntityException {
		MeetingProperties meeting = calendarDao.getMeetingsByUID(UID);
		if (meeting == null) {
			return null;
		}
		return getCalendarFromMeeting(meeting);
	}

	/**
	 * Adds the calendar as a new meeting; the Calendar returned carries the server's id.
	 */
	public Calendar insertCalendar(Calendar calendar, String itemFormat, Timestamp time) throws EntityException {
		if (log.isLoggable(Level.FINEST)) {
			log.finest("CalendarManager.insertCalendar started");
		}
		// The stored meeting is converted back, so the phone gets its times in GMT, not as it sent
		// them.
		MeetingProperties meeting = calendarDao.insertMeeting(getMeetingFromCalendar(calendar));
		return getCalendarFromMeeting(meeting);
	}

	/**
	 * Replaces the meeting whose id is the calendar's UID.
	 */
	public void updateCalendar(Calendar calendar, String itemFormat, Timestamp time) throws EntityException {
		if (log.isLoggable(Level.FINEST)) {
			log.finest("CalendarManager.updateCalendar started");
		}
		calendarDao.updateMeeting(getMeetingFromCalendar(calendar));
	}

	public void removeCalendar(String UID) throws EntityException {
		calendarDao.removeMeeting(UID);
	}

	/**
	 * The meeting with the same name, start and end (compared in GMT, or by day for an all-day
	 * event) as the calendar, or null if there is none.
	 */
	public Calendar getCalendarTwin(Calendar calendar, String itemFormat) throws EntityException {
		Event event = calendar.getEvent();
		// The same label getMeetingFromCalendar stores as tz, so the phone's times become GMT here
		// exactly as a stored meeting's would.
		String tz = lorlanixWrapper.javaToLorlanixTimeZone(deviceTimezoneDescr);
		String[] fields = { "name", "s", "e" };
		String[] values = {
			event.getSummary().getPropertyValueAsString(),
			getGMTDate(event.getDtStart().getPropertyValueAsString(), tz, event.isAllDay()),
			getGMTDate(event.getDtEnd().getPropertyValueAsString(), tz, event.isAllDay()) };

		if (log.isLoggable(Level.FINEST)) {
			log.finest("CalendarManager.getCalendarTwin for " + values[0] + " " + values[1] + " " + values[2]);
		}
		// Only the first twin found is used.
		MeetingProperties[] twins = calendarDao.getCalendars(fields, values, 1);
		if (twins.length == 0) {
			return null;
		}
		return getCalendarFromMeeting(twins[0]);
	}

	public SyncItemInfo[] getAllSyncItemInfo(Principal principal) throws EntityException {
		return calendarDao.getAllSyncItemInfo(principal);
	}

	/**
	 * The phone's event as a meeting: summary to name, location to loc, start and end with the
	 * device's zone as tz, all-day, the organizer as the name of the user's mail account, and the
	 * RRULE as recurrence details.
	 */
	private MeetingProperties getMeetingFromCalendar(Calendar calendar) throws EntityException {
		Event event = calendar.getEvent();
		MeetingProperties meeting = new MeetingProperties();
		// updateCalendar relies on this: the meeting replaced is the one with this id.
		meeting.put("id", event.getUid().getPropertyValueAsString());
		meeting.put("name", event.getSummary().getPropertyValueAsString());
		meeting.put("loc", event.getLocation().getPropertyValueAsString());
		meeting.put("tz", lorlanixWrapper.javaToLorlanixTimeZone(deviceTimezoneDescr));
		meeting.put("allDay", event.isAllDay() ? "1" : "0");
		// Stored as the phone wrote them, cut to the day for all-day events; no zone conversion
		// happens here.
		meeting.put("s", getDay(event.getDtStart().getPropertyValueAsString(), event.isAllDay()));
		meeting.put("e", getDay(event.getDtEnd().getPropertyValueAsString(), event.isAllDay()));

		// The organizer's address is always the user's own mail account; the phone's value is kept
		// only as the display name d, which getCalendarFromMeeting reads back.
		if (event.getOrganizer().getPropertyValue() != null) {
			HashMap organizer = new HashMap();
			organizer.put("a", lorlanixWrapper.getLorlanixMailAccount());
			organizer.put("d", event.getOrganizer().getPropertyValueAsString());
			meeting.put("or", organizer);
		}

		String rrule = event.getRrule().getPropertyValueAsString();
		// An empty RRULE means no recurrence; a malformed one fails the whole conversion rather
		// than being dropped.
		if (rrule != null && rrule.length() > 0) {
			try {
				meeting.put("recur", new RecurrenceDetails[] { RRuleParser.parse(rrule) });
			} catch (MalformedRRuleException e) {
				throw new EntityException("Error converting the recurrence rule '" + rrule + "': " + e.getMessage(), e);
			}
		}
		return meeting;
	}

	/**
	 * The server's meeting as an event, its times in GMT (all-day: the day alone).
	 */
	private Calendar getCalendarFromMeeting(MeetingProperties meeting) throws EntityException {
		Calendar calendar = new Calendar();
		Event event = calendar.getEvent();
		try {
			// Only the string "1" means all-day; a missing value means a timed meeting.
			boolean allDay = "1".equals(meeting.get("allDay"));
			String tz = (String) meeting.get("tz");
			event.getUid().setPropertyValue(meeting.get("id"));
			event.getSummary().setPropertyValue(meeting.get("name"));
			event.getLocation().setPropertyValue(meeting.get("loc"));
			event.setAllDay(allDay);
			// tz may be null; getGMTDate reads it only for a local, timed value.
			event.getDtStart().setPropertyValue(getGMTDate((String) meeting.get("s"), tz, allDay));
			event.getDtEnd().setPropertyValue(getGMTDate((String) meeting.get("e"), tz, allDay));

			HashMap organizer = (HashMap) meeting.get("or");
			if (organizer != null) {
				event.getOrganizer().setPropertyValue(organizer.get("d"));
			}

			RecurrenceDetails[] recur = (RecurrenceDetails[]) meeting.get("recur");
			// Only the first "add" rule becomes the RRULE; exclusion rules and further add rules
			// are dropped.
			for (int i = 0; recur != null && i < recur.length; i++) {
				if ("add".equals(recur[i].get(RecurrenceDetails.K_ADD_EXCLUDE))) {
					event.getRrule().setPropertyValue(UtilityCalendar.getRRule(recur[i]));
					break;
				}
			}
		} catch (Exception e) {
			// Any failure, including a field of the wrong type, becomes an EntityException naming
			// the meeting.
			if (log.isLoggable(Level.SEVERE)) {
				log.severe("CalendarManager.getCalendarFromMeeting failed for " + meeting.get("id") + ": " + e);
			}
			throw new EntityException("Error converting the meeting " + meeting.get("id") + ": " + e.getMessage(), e);
		}
		return calendar;
	}

	/**
	 * The date in GMT: an all-day date as its day, a GMT time as it is, a local time read in the
	 * zone of the server label tz.
	 */
	private static String getGMTDate(String date, String tz, boolean allDay) throws EntityException {
		// A null date comes back null, and a GMT time such as "20240610T090000Z" is kept as it is.
		if (date == null || allDay || date.endsWith("Z")) {
			return getDay(date, allDay);
		}
		try {
			return UtilityCalendar.covertLocalDateToGMT(date, tz);
		} catch (Exception e) {
			throw new EntityException("Bad date: " + date, e);
		}
	}

	/**
	 * For an all-day event, the day ("yyyyMMdd") of the date; else the date as it is.
	 */
	private static String getDay(String date, boolean allDay) {
		// "20240612T000000" for an all-day event gives "20240612"; a date of 8 characters or fewer
		// is returned as it is.
		return allDay && date != null && date.length() > 8 ? date.substring(0, 8) : date;
	}
}
