/*
 * Runs LorlanixCalendarSyncSource against the test server in vCalendar and SIF-E form: each sync
 * test begins a session for a device in Berlin, adds, changes or removes items, reads them back
 * and ends the session. The remaining tests pin down the conversions those jobs depend on:
 * RRuleParser and UtilityCalendar.getRRule for vCalendar 1.0 rules, GetAppointementResponseHandler
 * for recurrence XML, covertLocalDateToGMT for time zone labels and CalendarDAO.getCalendars for
 * matching by name and GMT times.
 */
package caldalia.lorlanix.engine.source;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;

import caldalia.framework.engine.SyncItem;
import caldalia.framework.engine.SyncItemKey;
import caldalia.framework.engine.source.SyncSourceException;
import caldalia.framework.security.CaldaliaPrincipal;
import caldalia.lorlanix.items.dao.CalendarDAO;
import caldalia.lorlanix.items.model.MeetingProperties;
import caldalia.lorlanix.util.LorlanixWrapper;
import caldalia.lorlanix.util.UtilityCalendar;
import lorlanix.soap.GetAppointementResponseHandler;
import lorlanix.soap.exceptions.MalformedRRuleException;
import lorlanix.soap.util.CalendarDetails;
import lorlanix.soap.util.RRuleParser;
import lorlanix.soap.util.RecurrenceDetails;

class CalendarSyncTest extends SyncTestSupport {

    static final String VCAL = "text/x-vcalendar";
    static final String SIFE = "text/x-s4j-sife";
    /**
     * A server time zone label, the form in which the details hold a zone; recurrence reads give
     * it back and covertLocalDateToGMT shifts it by one hour in winter and two in summer.
     */
    static final String BERLIN = "(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna";

    /**
     * Lines end in CRLF and the RRULE line appears only when rrule is non-null; the location is
     * always Room 4.
     */
    static String vcal(String summary, String start, String end, String rrule) {
        return "BEGIN:VCALENDAR\r\nVERSION:1.0\r\nBEGIN:VEVENT\r\nSUMMARY:" + summary + "\r\nLOCATION:Room 4\r\n"
            + "DTSTART:" + start + "\r\nDTEND:" + end + "\r\n" + (rrule == null ? "" : "RRULE:" + rrule + "\r\n")
            + "END:VEVENT\r\nEND:VCALENDAR\r\n";
    }

    /**
     * allDay goes into AllDayEvent as 0 or 1.
     */
    static String sife(String summary, String start, String end, int allDay) {
        return "<appointment><Subject>" + summary + "</Subject><Location>Room 7</Location><Start>" + start
            + "</Start><End>" + end + "</End><AllDayEvent>" + allDay + "</AllDayEvent></appointment>";
    }

    /** A source of the type for a device in Berlin, its session begun. */
    static LorlanixCalendarSyncSource begin(String uri, String type, CaldaliaPrincipal principal, int mode) throws Exception {
        // The device's zone is set before beginSync so the session reads local times as Berlin
        // time.
        deviceTimeZones.put(principal.getDeviceId(), "Europe/Berlin");
        LorlanixCalendarSyncSource source = source(new LorlanixCalendarSyncSource(), uri, type);
        source.beginSync(principal, mode);
        return source;
    }

    static String add(LorlanixCalendarSyncSource source, CaldaliaPrincipal principal, String content) throws Exception {
        // Returns the key setSyncItem gives back; the tests use it later to read, update, delete
        // and find the event from other devices.
        return source.setSyncItem(principal, item(source, "phone-1", null, content)).getKey().getKeyAsString();
    }

    static String get(LorlanixCalendarSyncSource source, CaldaliaPrincipal principal, String key) throws Exception {
        return content(source.getSyncItemFromId(principal, new SyncItemKey(key)));
    }

    @Test
    void addedEventsComeBackWithTheirFieldsTimesAndRecurrence() throws Exception {
        CaldaliaPrincipal phone = principal("alice", PASSWORD, "add-phone");
        LorlanixCalendarSyncSource vcal = begin("cal-add", VCAL, phone, 200);
        // W1 MO WE #5 repeats weekly on Monday and Wednesday, five times in all.
        String key = add(vcal, phone, vcal("Team meeting", "20240610T090000", "20240610T100000", "W1 MO WE #5"));
        String back = get(vcal, phone, key);
        for (String line : new String[] { "SUMMARY:Team meeting", "LOCATION:Room 4", "DTSTART:20240610T090000",
                "DTEND:20240610T100000", "RRULE:W1 MO WE #5" }) {
            // Each expected line is checked with its CRLF, so a longer value that merely starts
            // with it would fail.
            assertTrue(back.contains(line + "\r\n"), back);
        }
        vcal.endSync(phone);

        LorlanixCalendarSyncSource sif = begin("scal-add", SIFE, phone, 200);
        // The start is sent in basic form and the end in extended form; both come back as basic
        // form, 20240110T100000 for the end.
        back = get(sif, phone, add(sif, phone, sife("Review", "20240110T090000", "2024-01-10T10:00:00", 0)));
        assertTrue(back.contains("<Subject>Review</Subject>\n<Location>Room 7</Location>\n<Start>20240110T090000</Start>\n"
            + "<End>20240110T100000</End>\n<AllDayEvent>0</AllDayEvent>"), back);
        sif.endSync(phone);
    }

    @Test
    void allDayEventsKeepTheirDay() throws Exception {
        CaldaliaPrincipal phone = principal("alice", PASSWORD, "allday-phone");
        LorlanixCalendarSyncSource vcal = begin("cal-allday", VCAL, phone, 200);
        // A date-only start and end come back from vCalendar in basic form, 20240612, but SIF-E
        // keeps 2024-06-12 alongside AllDayEvent 1.
        String back = get(vcal, phone, add(vcal, phone, vcal("Holiday", "2024-06-12", "2024-06-12", null)));
        assertTrue(back.contains("DTSTART:20240612\r\nDTEND:20240612\r\n"), back);
        vcal.endSync(phone);

        LorlanixCalendarSyncSource sif = begin("scal-allday", SIFE, phone, 200);
        back = get(sif, phone, add(sif, phone, sife("Day off", "2024-06-12", "2024-06-12", 1)));
        assertTrue(back.contains("<Start>2024-06-12</Start>\n<End>2024-06-12</End>\n<AllDayEvent>1</AllDayEvent>"), back);
        sif.endSync(phone);
    }

    @Test
    void aSecondDeviceReceivesTheEventAsNewUpdatedAndDeleted() throws Exception {
        CaldaliaPrincipal first = principal("bob", PASSWORD, "two-way-1");
        CaldaliaPrincipal second = principal("bob", PASSWORD, "two-way-2");
        // The second device syncs once before the event exists; its later sessions then report the
        // add, the change and the delete in turn.
        begin("cal-2way", VCAL, second, 200).endSync(second);

        LorlanixCalendarSyncSource source = begin("cal-2way", VCAL, first, 200);
        String key = add(source, first, vcal("Call", "20240610T090000", "20240610T093000", null));
        source.endSync(first);

        source = begin("cal-2way", VCAL, second, 200);
        assertEquals(List.of(key), keys(source.getNewSyncItems(second, null)));
        source.endSync(second);

        source = begin("cal-2way", VCAL, first, 200);
        // The same key as both item keys makes this an update of the stored event, moving it to 11
        // June 14:00.
        source.setSyncItem(first, item(source, key, key, vcal("Call", "20240611T140000", "20240611T143000", null)));
        source.endSync(first);

        source = begin("cal-2way", VCAL, second, 200);
        SyncItem[] updated = source.getUpdatedSyncItems(second, null);
        assertEquals(List.of(key), keys(updated));
        assertTrue(content(updated[0]).contains("DTSTART:20240611T140000"), content(updated[0]));
        // An event reported as updated is not reported as new in the same session.
        assertEquals(0, source.getNewSyncItems(second, null).length);
        source.endSync(second);

        source = begin("cal-2way", VCAL, first, 200);
        // Removal needs only the key, so the content is empty.
        source.removeSyncItem(first, item(source, key, key, ""));
        source.endSync(first);

        source = begin("cal-2way", VCAL, second, 200);
        assertEquals(List.of(key), keys(source.getDeletedSyncItems(second, null)));
        source.endSync(second);
    }

    @Test
    void twinHasTheSameSummaryStartAndEnd() throws Exception {
        CaldaliaPrincipal phone = principal("alice", PASSWORD, "twin-phone");
        LorlanixCalendarSyncSource source = begin("cal-twin", VCAL, phone, 200);
        // an event without a summary is no twin, and the search goes on past it
        add(source, phone, "BEGIN:VCALENDAR\r\nVERSION:1.0\r\nBEGIN:VEVENT\r\nDTSTART:20240301T080000\r\n"
            + "DTEND:20240301T090000\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n");
        // This event has the times the twin searches use.
        String key = add(source, phone, vcal("Twin check", "20240301T080000", "20240301T090000", null));

        // the same times in GMT, as another phone may send them
        SyncItem twin = source.getSyncItemFromTwin(phone,
            item(source, "x", null, vcal("Twin check", "20240301T070000Z", "20240301T080000Z", null)));
        assertEquals(key, twin.getKey().getKeyAsString());
        // 09:00 local is one hour later than the stored start, so there is no twin.
        assertNull(source.getSyncItemFromTwin(phone,
            item(source, "y", null, vcal("Twin check", "20240301T090000", "20240301T100000", null))));
        source.endSync(phone);
    }

    @Test
    void aMalformedRRuleOrAMissingDateFailsItsItemAndTheSessionGoesOn() throws Exception {
        CaldaliaPrincipal phone = principal("alice", PASSWORD, "bad-phone");
        LorlanixCalendarSyncSource source = begin("cal-bad", VCAL, phone, 200);
        SyncSourceException e = assertThrows(SyncSourceException.class, () -> source.setSyncItem(phone,
            item(source, "bad-1", null, vcal("Bad", "20240610T090000", "20240610T100000", "W1 MO #x"))));
        assertTrue(e.getMessage().contains("bad-1"), e.getMessage());
        // The MalformedRRuleException sits two causes below the SyncSourceException, whose message
        // names the device key.
        assertInstanceOf(MalformedRRuleException.class, e.getCause().getCause());

        // the server refuses an appointment with no start, so the user's other devices can still read theirs
        e = assertThrows(SyncSourceException.class, () -> source.setSyncItem(phone,
            item(source, "bad-2", null, "BEGIN:VCALENDAR\r\nVERSION:1.0\r\nBEGIN:VEVENT\r\nSUMMARY:No dates\r\n"
                + "END:VEVENT\r\nEND:VCALENDAR\r\n")));
        assertTrue(e.getMessage().contains("bad-2"), e.getMessage());
        assertTrue(e.getCause().getMessage().contains("bad start date"), e.getCause().getMessage());

        // After both failures the same session still stores an event, here daily for two
        // occurrences.
        String good = add(source, phone, vcal("Good", "20240610T090000", "20240610T100000", "D1 #2"));
        assertNotNull(get(source, phone, good));
        source.endSync(phone);
        CaldaliaPrincipal other = principal("alice", PASSWORD, "bad-phone-2");
        // Another device reading through a SIF-E source sees the good event among its new items.
        LorlanixCalendarSyncSource sif = begin("scal-bad", SIFE, other, 200);
        assertTrue(keys(sif.getNewSyncItems(other, null)).contains(good));
        sif.endSync(other);
    }

    // ------------------------------------------------------------ the rules the jobs rest on

    @Test
    void rruleParserReadsFrequenciesCountsAndEndDatesAndTheyAreWrittenBack() throws Exception {
        // D2 #3 gives frequency DAI, interval 2 and count 3.
        RecurrenceDetails daily = RRuleParser.parse("D2 #3");
        assertEquals(List.of("add", "DAI", "2", "3"), Arrays.asList(daily.get("add_exclude"), daily.get("freq"),
            daily.get("interval"), daily.get("count")));

        // MP1 is monthly by position: 1+ MO becomes day MO with ordwk +1, 1- FR becomes FR with
        // -1, and the trailing date is the end, so there is no count.
        RecurrenceDetails monthly = RRuleParser.parse("MP1 1+ MO 1- FR 20241231T000000Z");
        assertEquals("MON", monthly.get("freq"));
        assertEquals("20241231T000000Z", monthly.get("until"));
        assertNull(monthly.get("count"));
        HashMap[] days = (HashMap[]) monthly.get("byday");
        assertEquals(List.of("MO", "+1", "FR", "-1"),
            Arrays.asList(days[0].get("day"), days[0].get("ordwk"), days[1].get("day"), days[1].get("ordwk")));

        // #0 sets no count.
        assertNull(RRuleParser.parse("W1 SU #0").get("count"), "#0 repeats forever");
        // A rule with no count is written back with #0.
        assertEquals("MP1 1+ MO #0", UtilityCalendar.getRRule(RRuleParser.parse("MP1 1+ MO")));
        // LD, the last day, is stored as -1.
        assertArrayEquals(new String[] { "15", "-1" }, (String[]) RRuleParser.parse("MD1 15 LD #0").get("bymonthday"));
        assertArrayEquals(new String[] { "6", "12" }, (String[]) RRuleParser.parse("YM1 6 12 #2").get("bymonth"));

        // These rules are already in the form getRRule writes, so each comes back unchanged.
        for (String rule : new String[] { "D2 #3", "W1 MO WE #5", "W2 TU 20241231T000000Z", "MP1 1+ MO 1- FR #4",
                "MD1 15 1- #0", "YM1 6 12 #2" }) {
            assertEquals(rule, UtilityCalendar.getRRule(RRuleParser.parse(rule)));
        }
        // Each breaks one part: the frequency letter, the interval, the count, the weekday, and a
        // monthly position with no weekday after it.
        for (String bad : new String[] { "Q1 MO", "Wx MO", "W1 MO #x", "W1 FOO", "MP1 2+ #1" }) {
            assertThrows(MalformedRRuleException.class, () -> RRuleParser.parse(bad), bad);
        }
    }

    @Test
    void recurrenceXmlIsReadBackIntoRecurrenceDetails() throws Exception {
        RecurrenceDetails weekly = RRuleParser.parse("W2 MO WE 20241231T000000Z");
        RecurrenceDetails monthly = RRuleParser.parse("MD1 15 LD #3");
        // The recurrence XML is what RecurrenceDetails.toString() writes, as in a create request.
        String xml = "<GetAppointmentResponse><appt id=\"7\"><inv id=\"1\" compNum=\"0\"><comp name=\"n\">"
            + "<s d=\"20240610T090000\" tz=\"Europe/Berlin\"/><e d=\"20240610T100000\"/><recur>" + weekly + monthly
            + "</recur></comp></inv></appt></GetAppointmentResponse>";
        GetAppointementResponseHandler handler = new GetAppointementResponseHandler();
        // The default SAX parser is not namespace aware and may give an empty localName, which is
        // why the handlers fall back to qName.
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), handler);

        RecurrenceDetails[] recur = (RecurrenceDetails[]) ((CalendarDetails) handler.getOutcome()[0]).get("recur");
        assertEquals(2, recur.length);
        assertEquals("W2 MO WE 20241231T000000Z", UtilityCalendar.getRRule(recur[0]));
        // LD was stored as -1, which getRRule writes as 1-, so the rule changes form on the way
        // back.
        assertEquals("MD1 15 1- #3", UtilityCalendar.getRRule(recur[1]));
        assertEquals(List.of("add", "WEE", "2"), Arrays.asList(recur[0].get("add_exclude"), recur[0].get("freq"),
            recur[0].get("interval")));
        // without a date and time zone of their own they take the appointment's
        assertEquals("20240610T090000", recur[1].get("date"));
        // The appointment's Java zone id Europe/Berlin comes back as the server label.
        assertEquals(BERLIN, recur[1].get("tz"));
    }

    @Test
    void localTimesAreReadInTheZoneOfTheirLabel() throws Exception {
        // June in Berlin is two hours ahead of GMT, so 09:00 becomes 07:00Z; January is one hour
        // ahead, giving 08:00Z.
        assertEquals("20240610T070000Z", UtilityCalendar.covertLocalDateToGMT("20240610T090000", BERLIN));
        assertEquals("20240110T080000Z", UtilityCalendar.covertLocalDateToGMT("20240110T090000", BERLIN));
        // Eastern is five hours behind GMT, 09:00 becoming 14:00Z, and Atlantic four, giving
        // 13:00Z.
        assertEquals("20240110T140000Z", UtilityCalendar.covertLocalDateToGMT("20240110T090000",
            "(GMT-05.00) Eastern Time (US & Canada)"));
        assertEquals("20240110T130000Z", UtilityCalendar.covertLocalDateToGMT("20240110T090000",
            "(GMT-04.00) Atlantic Time (Canada)"));
        // An unknown label leaves the time as it is, only marked with Z.
        assertEquals("20240610T090000Z", UtilityCalendar.covertLocalDateToGMT("20240610T090000", "no such label"));
        // A time not in the basic form fails to parse.
        assertThrows(ParseException.class, () -> UtilityCalendar.covertLocalDateToGMT("10.06.2024", BERLIN));
    }

    @Test
    void getCalendarsMatchesTheNameAndTheTimesInGmt() throws Exception {
        LorlanixWrapper wrapper = new LorlanixWrapper();
        // A real session with the test server, released at the end.
        wrapper.createSession("http://localhost:" + server.getPort() + "/service/soap", "alice", PASSWORD);
        CalendarDAO dao = new CalendarDAO(wrapper);
        String local = meeting(dao, "Match", "20240610T090000", "20240610T100000", BERLIN, "0");
        // Times that end in Z are already GMT, so this one matches the 07:00Z search despite its
        // Eastern label.
        String gmt = meeting(dao, "Match", "20240610T070000Z", "20240610T080000Z",
            "(GMT-05.00) Eastern Time (US & Canada)", "0");
        String allDay = meeting(dao, "Match day", "20240815", "20240815", BERLIN, "1");
        String[] fields = { "name", "s", "e" };

        // The Berlin meeting at 09:00 local matches 07:00Z because it is converted by its label;
        // List.of also fixes the order getCalendars must return.
        assertEquals(List.of(local, gmt), ids(dao.getCalendars(fields,
            new String[] { "Match", "20240610T070000Z", "20240610T080000Z" }, 1)));
        // 09:00Z matches the local meeting's face value but not its GMT time, so nothing is found.
        assertEquals(List.of(), ids(dao.getCalendars(fields,
            new String[] { "Match", "20240610T090000Z", "20240610T100000Z" }, 1)));
        // With a null name and date-only times, only the all-day meeting is found.
        assertEquals(List.of(allDay), ids(dao.getCalendars(fields, new String[] { null, "20240815", "20240815" }, 1)));
        wrapper.releaseSession();
    }

    /**
     * Inserts through CalendarDAO with allDay as the string 0 or 1 and returns the id from the
     * stored properties.
     */
    static String meeting(CalendarDAO dao, String name, String s, String e, String tz, String allDay) throws Exception {
        MeetingProperties meeting = new MeetingProperties();
        meeting.put("name", name);
        meeting.put("s", s);
        meeting.put("e", e);
        meeting.put("tz", tz);
        meeting.put("allDay", allDay);
        return (String) dao.insertMeeting(meeting).get("id");
    }

    static List<Object> ids(MeetingProperties[] meetings) {
        // Ids in the order of the array, so comparisons against List.of check order as well.
        return Arrays.stream(meetings).map(m -> m.get("id")).toList();
    }
}
