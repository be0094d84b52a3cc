/*
 * Adapts a calendar store, reached through CalendarManager, to the sync engine's SyncSource
 * contract by converting between engine SyncItems and Calendar objects. beginSync builds the
 * manager from the principal's credentials, the configured URL and the detected phone, and endSync
 * releases its session. The read, write and delete methods in between all go through that shared
 * manager, so beginSync must run first. Incoming items are decoded from their content and parsed
 * as iCal when getType() is "text/x-vcalendar", or as SIF-E XML otherwise; outgoing calendars take
 * the reverse path and are Base64-encoded when isEncode() is true. Batch methods loop over the
 * single-item methods, either stopping at the first failure or collecting failures and throwing
 * once at the end.
 */
package caldalia.lorlanix.engine.source;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.security.Principal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import caldalia.foundation.engine.source.SyncItemInfo;
import caldalia.foundation.pdi.common.Property;
import caldalia.foundation.pdi.converter.CalendarToIcalendar;
import caldalia.foundation.pdi.converter.CalendarToXML;
import caldalia.foundation.pdi.converter.ConverterException;
import caldalia.foundation.pdi.event.Calendar;
import caldalia.foundation.pdi.parser.ICalendarParser;
import caldalia.foundation.pdi.parser.XMLEventParser;
import caldalia.framework.engine.SyncItem;
import caldalia.framework.engine.SyncItemImpl;
import caldalia.framework.engine.SyncItemKey;
import caldalia.framework.engine.SyncProperty;
import caldalia.framework.engine.source.SyncSource;
import caldalia.framework.engine.source.SyncSourceException;
import caldalia.framework.security.CaldaliaPrincipal;
import caldalia.framework.tools.Base64;
import caldalia.framework.tools.beans.LazyInitBean;
import caldalia.lorlanix.exception.EntityException;
import caldalia.lorlanix.items.manager.CalendarManager;
import caldalia.lorlanix.util.ICalParser;
import caldalia.lorlanix.util.Utility;

/**
 * Lorlanix SyncSource
 *
 */
public final class LorlanixCalendarSyncSource
extends LorlanixSyncSource
implements SyncSource, Serializable, LazyInitBean  {

    /**
     * Created anew in each beginSync and only released, not cleared, in endSync. Until the first
     * beginSync it is null, so calling an item method earlier ends in a NullPointerException.
     */
    private CalendarManager calendarManager = null;

    /**
     * Builds the CalendarManager before calling super.beginSync. If the manager cannot be created,
     * a SyncSourceException is thrown and the superclass setup never runs. After the superclass
     * call, the manager receives the device timezone description.
     */
    public void beginSync(Principal principal, int syncMode)
    throws SyncSourceException {

        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.beginSync[" + sourceURI + "] with mode" + syncMode);
        }

        // calculate parameters
        String credentials = ((CaldaliaPrincipal)principal).getEncodedCredentials();
        // The principal must be a CaldaliaPrincipal, or these casts throw ClassCastException.
        String username = ((CaldaliaPrincipal)principal).getUsername();
        // The password is derived by Utility from the username and the encoded credentials; both
        // then go to the manager as plain map entries.
        String password = Utility.getPassword(username, credentials);

        // Raw HashMap keyed by the property names handed to CalendarManager: lorlanixUrl,
        // username, password and phone.
        HashMap calendarManagerProperties = new HashMap();
        calendarManagerProperties.put("lorlanixUrl", getLorlanixUrl());

        calendarManagerProperties.put("username", username);
        calendarManagerProperties.put("password", password);

	// set the phone name in calendarManagerProperties
	String deviceId = ((CaldaliaPrincipal)principal).getDeviceId();
	log.warning("Device ID: "+deviceId);
	// Stored on the instance as well as put in the map, so the detected phone stays available
	// after beginSync returns.
	this.phone = getPhone(deviceId);
	log.warning("Detected Phone: "+this.phone);
        calendarManagerProperties.put("phone", this.phone);

        // Create a manager
        try {
            // Replaces any manager left from an earlier sync on this instance.
            calendarManager = new CalendarManager(calendarManagerProperties);
        } catch (EntityException ex) {
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("LorlanixCalendarSyncSource.beginSync failed");
            }
            // Wraps the EntityException so callers only see SyncSourceException, keeping it as the
            // cause.
            throw new SyncSourceException("Error creation CalendarManager [" + ex.getMessage() + "]", ex);
        }

        // update timezone filter
        super.beginSync(principal, syncMode);
        // Runs after super.beginSync, so the manager gets deviceTimezoneDescr as it stands once
        // the superclass has set up the sync; moving this above that call would pass the earlier
        // value.
        calendarManager.setDeviceTimezoneDescr(deviceTimezoneDescr);

        if (log.isLoggable(Level.FINEST)) {
            log.finest("LorlanixCalendarSyncSource.beginSync  ended");
        }
    }

    /**
     * Lets the superclass finish first and then releases the manager's session. If super.endSync
     * throws, the release is skipped; if the release fails, its EntityException is rethrown as
     * SyncSourceException.
     */
    public void endSync(Principal principal)
    throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.endSync[" + sourceURI + "]");
        }
        if (log.isLoggable(Level.FINEST)) {
            log.finest("LorlanixCalendarSyncSource.endSync started [" + sourceURI + "]");
        }
        super.endSync(principal);

        // Null when beginSync never created a manager on this instance, in which case there is no
        // session to release.
        if (calendarManager != null) {
            try {
                calendarManager.releaseSession();
            } catch (EntityException e) {
                if (log.isLoggable(Level.SEVERE)) {
                    log.severe("LorlanixCalendarSyncSource.endSync failed");
                }
                throw new SyncSourceException(e);
            }
        }

        if (log.isLoggable(Level.FINEST)) {
            log.finest("LorlanixCalendarSyncSource.endSync ended");
        }
    }

    /**
     * Finds a stored calendar matching the incoming item's content rather than its key. The item
     * is parsed into a Calendar and handed to CalendarManager together with the current type; the
     * result is null when no twin exists, otherwise the twin wrapped as a new item.
     */
    public SyncItem getSyncItemFromTwin(Principal principal, SyncItem syncItemExt)
    throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getSyncItemFromTwin[" + syncItemExt.getKey().getKeyAsString() + "]");
        }

        SyncItem syncItem = null;

        // convert syncItem in calendar
        Calendar calendar;
        try {
            // Catches every Exception, not only EntityException, so any parse failure is reported
            // as a SyncSourceException naming the item.
            calendar = getFoundationCalendarFromSyncItem(syncItemExt);
        } catch (Exception e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("LorlanixCalendarSyncSource.getSyncItemFromTwin failed: " + e.toString());
            }
            throw new SyncSourceException("Error getting the item: " + syncItemExt, e);
        }

        Calendar calendarTwin;
        try {
            // The parsed calendar already carries the client key as its UID and the session
            // username as organizer, both set in getFoundationCalendarFromSyncItem.
            calendarTwin = calendarManager.getCalendarTwin(calendar, getType());
        } catch (EntityException e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("LorlanixCalendarSyncSource.getSyncItemFromTwin failed");
            }
            throw new SyncSourceException("Error reading items", e);
        }

        // Convert calendar in syncItem
        if(calendarTwin != null){
            if (log.isLoggable(Level.FINEST)) {
                log.finest("Document not Null");
            }
            try {
                // The twin is wrapped with state 'N' and keyed by the twin's own UID, not by the
                // incoming key.
                syncItem = getSyncItemFromCalendar(calendarTwin, 'N');
            } catch (EntityException ex) {
                if (log.isLoggable(Level.SEVERE)) {
                    log.severe("LorlanixCalendarSyncSource.getSyncItemFromTwin failed");
                }
                throw new SyncSourceException("Error converting calendar into SyncItem", ex);
            }
        }

        // return syncItem
        if (log.isLoggable(Level.FINEST)) {
            log.finest("LorlanixCalendarSyncSource.getSyncItemFromTwin ended");
        }

        // Null here means no twin was found; callers must treat it as no match, not as an error.
        return syncItem;
    }

    /**
     * Call getSyncItemFromTwin(principal,syncItemExt) for each item in the array and returns the result
     *
     * @param principal the user identification
     * @param syncItemExt the items to be processed
     *
     * @return a syncItem[] with the twins of the provided items
     */
    public SyncItem[] getSyncItemsFromTwins(Principal principal, SyncItem[] syncItemExt)
            throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getSyncItemsFromTwins");
        }
        // Null results from getSyncItemFromTwin are added as they are, so the returned array has
        // one slot per input item. Example: three input items with a twin only for the second give
        // [null, twin, null].
        ArrayList listItem = new ArrayList();

        // getting the number of items
        int num = syncItemExt.length;
        if (log.isLoggable(Level.FINEST)) {
            log.finest("Number of items: " + num);
        }

        // An empty input array makes no manager calls and yields an empty array.
        for (int i = 0; i < num; i++) {
            // The first SyncSourceException stops the loop and propagates; no partial array is
            // returned.
            SyncItem syncItem = getSyncItemFromTwin(principal, syncItemExt[i]);
            listItem.add(syncItem);
        }

        // Write array of syncItems
        SyncItem[] toReturn = (SyncItem[]) listItem.toArray(new SyncItem[0]);

        if (log.isLoggable(Level.FINEST)) {
            log.finest("LorlanixCalendarSyncSource.getSyncItemsFromTwins ended");
        }

        return toReturn;
    }

    /**
     * Add or update SyncItem[]
     * @param principal the user identification
     * @param syncItems the array of SyncItem to set
     *
     * @return SyncItem SyncItem[] array of SyncItems written.
     *
     * @throws SyncSourceException in case of failure in setting the item.
     */
    public SyncItem[] setSyncItems(Principal principal, SyncItem[] syncItems)
    throws SyncSourceException {

        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.setSyncItems");
        }

        // Failed input items are gathered here so that every item gets an attempt before any error
        // is reported.
        ArrayList syncItemsInError = new ArrayList();
        ArrayList ret = new ArrayList();

        // An empty input array makes no calls and returns an empty array.
        int l = syncItems.length;

        for(int i=0;i<l;++i) {
            try {
                // Only SyncSourceException is caught. setSyncItem wraps its own failures in that
                // type, so one bad item does not stop the rest.
                SyncItem syncItem = setSyncItem(principal,syncItems[i]);
                ret.add(syncItem);
            } catch (SyncSourceException e) {
                syncItemsInError.add(syncItems[i]);
            }
        }

        // Any failure makes the whole call throw. Items written before and after the failure stay
        // written, and their result items are discarded.
        if (syncItemsInError.size() > 0) {
            // The message lists the failed items through ArrayList.toString, which calls each
            // SyncItem's toString.
            throw new SyncSourceException("Error setting the following items: " + syncItemsInError.toString());
        }

        if (log.isLoggable(Level.SEVERE)) {
            log.severe("Lorlanix SyncSource " + sourceURI + " set syncItems");
        }

        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.setSyncItems");
        }

        // Reached only when every item succeeded, so the array matches the input in length and
        // order.
        return (SyncItem[]) ret.toArray(new SyncItem[0]);

    }


    /**
     * Add or update SyncItem
     * @param principal the user identification
     * @param syncItemExt the SyncItem to set
     *
     * @return SyncItem the item added
     *
     * @throws SyncSourceException in case of failure in setting the item.
     */
    public SyncItem setSyncItem(Principal principal, SyncItem syncItemExt)
    throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.setSyncItem");
        }

        // Used here only for log messages; the same key becomes the calendar UID inside
        // getFoundationCalendarFromSyncItem.
        String id = syncItemExt.getKey().getKeyAsString();

        if (log.isLoggable(Level.FINEST)) {
            Object value = syncItemExt.getPropertyValue("TIMESTAMP");
            log.finest("TIMESTAMP: " + (value == null ? null : value.getClass().getName()));
        }
        // The cast throws ClassCastException if TIMESTAMP holds another type, which the finest log
        // above helps diagnose. A missing property gives null, which is passed on to the manager.
        Timestamp time = (Timestamp)syncItemExt.getPropertyValue("TIMESTAMP");

        // convert syncItem in calendar
        Calendar calendarToSet;
        try {
            calendarToSet = getFoundationCalendarFromSyncItem(syncItemExt);
        } catch (EntityException ex) {
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("LorlanixCalendarSyncSource.setSyncItem failed:" + ex);
            }
            throw new SyncSourceException("Error converting item in calendar", ex);
        }

        SyncItem syncItem;
        try {
            char status;
            // A mapped key means the engine already links this item to a stored one, so it is an
            // update; without one it is an insert.
            if (syncItemExt.getMappedKey() != null) {
                if (log.isLoggable(Level.FINEST)) {
                    log.finest("Update item with id: " + id);
                }
                // Update operation
                status = 'U';
                // The update returns nothing used here, so the returned item is built from the
                // calendar as the client sent it.
                calendarManager.updateCalendar(calendarToSet, getType(), time);
            } else {
                if (log.isLoggable(Level.FINEST)) {
                    log.finest("Insert item with id: " + id);
                }
                // Add operation
                status = 'N';
                // The insert's returned calendar replaces the parsed one, so the returned item is
                // keyed by the UID of the stored calendar.
                calendarToSet = calendarManager.insertCalendar(calendarToSet, getType(), time);
            }
            // The status follows the branch taken: 'U' for updates, 'N' for inserts.
            syncItem = getSyncItemFromCalendar(calendarToSet, status);
        } catch (Exception e) {
            // Any Exception, including runtime ones from the manager or the conversion, is wrapped
            // so setSyncItems can collect it.
            String errorMessage = "Error setting the item: " + syncItemExt;
            if (log.isLoggable(Level.SEVERE)) {
                log.severe(errorMessage);
            }
            throw new SyncSourceException(errorMessage,e);
        }

        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.setSyncItem");
        }

        return syncItem;

    }


    /**
     * Remove syncItems
     * @param principal the user identification
     * @param syncItems the SyncItem to delete
     *
     * @throws SyncSourceException in case of failure in deleting the items
     */
    public void removeSyncItems(Principal principal, SyncItem[] syncItems)
    throws SyncSourceException {

        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.removeSyncItems");
        }

        ArrayList syncItemsInError = new ArrayList();

        int l = syncItems.length;

        for(int i=0;i<l;++i) {
            try {
                // Each item is attempted in turn; failures are collected and reported together
                // below, after all deletes have run.
                removeSyncItem(principal,syncItems[i]);
            } catch (SyncSourceException e) {
                syncItemsInError.add(syncItems[i]);
            }
        }

        if (syncItemsInError.size() > 0) {
            String errMsg = "Error deleting the following items: " + syncItemsInError.toString();
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("ERROR: LorlanixCalendarSyncSource.removeSyncItems:" + errMsg);
            }
            // The thrown exception has no cause attached; the detail of each failure appears only
            // in removeSyncItem's warning log.
            throw new SyncSourceException(errMsg);
        }

        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.removeSyncItems");
        }
    }

    /**
     * Remove SyncItem
     * @param principal the user identification
     * @param syncItem the SyncItem to delete
     *
     * @throws SyncSourceException in case of failure in deleting the item
     */
    public void removeSyncItem(Principal principal, SyncItem syncItem)
    throws SyncSourceException {
        String id = syncItem.getKey().getKeyAsString();
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.removeSyncItem for id " + id);
        }
        try {
            if (log.isLoggable(Level.FINEST)) {
                log.finest("MESSAGE: remove item with UID: " + id);
            }
            // The client key string is passed straight through as the calendar id, with no type
            // argument, unlike the read methods.
            calendarManager.removeCalendar(id);
        } catch (EntityException e) {
            if (log.isLoggable(Level.WARNING)) {
                log.warning("ERROR: LorlanixCalendarSyncSource.removeSyncItem for id " + id + ": " + e);
            }
            throw new SyncSourceException(e);
        }

        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.removeSyncItem for id " + id);
        }
    }

    /**
     * Return array of SyncItems associate to provided array of SyncItems ids.
     *
     * @param syncItemsKeys the array of id to process
     * @return SyncItems the array of syncitems
     */
    public SyncItem[] getSyncItemsFromIds(Principal principal, SyncItemKey[] syncItemsKeys)
    throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getSyncItemFromIds");
        }
        ArrayList listItem = new ArrayList();
        int num = syncItemsKeys.length;
        for(int i=0;i<num;i++){
            // A key with no stored calendar gives null, which is kept in its slot; a
            // SyncSourceException stops the loop and propagates.
            SyncItem syncItem = getSyncItemFromId(principal, syncItemsKeys[i]);
            listItem.add(syncItem);
        }

        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.getSyncItemFromIds");
        }
        return  (SyncItem[]) listItem.toArray(new SyncItem[0]);

    }

    /**
     * Return SyncItem associate to the provided SyncItemKey.
     * @param principal the user identification
     * @param syncItemKey SyncItemKey
     * @return SyncItem
     */
    public SyncItem getSyncItemFromId(Principal principal, SyncItemKey syncItemKey)
    throws SyncSourceException {

        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getSyncItemFromId");
        }

        SyncItem syncItem;

        String id = syncItemKey.getKeyAsString();

        // retrieve calendar UID
        Calendar calendar;
        try {
            // Reads by the key string within the current type.
            calendar = calendarManager.getCalendarByUID(id, getType());
        } catch (EntityException e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("LorlanixCalendarSyncSource.getSyncItemFromId failed: " + e);
            }
            throw new SyncSourceException("Error reading items", e);
        }

        // Convert calendar in syncItem
        try {
            if(calendar != null){
                // Items read by id get state 'N', the same as twins.
                syncItem = getSyncItemFromCalendar(calendar, 'N');
            } else {
                if (log.isLoggable(Level.FINEST)) {
                    log.finest("calendar with key " + syncItemKey.getKeyAsString() + " not found");
                }
                // Not-found is not an error here; the caller receives null.
                syncItem = null;
            }
        } catch (EntityException ex) {
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("LorlanixCalendarSyncSource.getSyncItemFromId failed: " + ex);
            }
            throw new SyncSourceException("Error converting calendar into SyncItem", ex);
        }

        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.getSyncItemFromId");
        }

        // return syncItem
            return syncItem;

    }

    /**
     * Return all SyncItems of defined type
     * @return SyncItem[] all the syncItem
     *
     * @throws SyncSourceException in case of failure in reading the calendars.
     */
    public SyncItem[] getAllSyncItems(Principal principal)
    throws SyncSourceException {

        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getAllSyncItems");
        }

        // Blank state, so items from a full read carry no new or updated status.
        char status = ' ';
        SyncItem[] syncItems;

        // get all calendars
        Calendar[] calendars;
        try {
            calendars = calendarManager.getAllCalendars(getType());
            // Conversion runs inside the same try, so a failure while converting is also reported
            // as "Error reading calendars".
            syncItems = getSyncItemsFromCalendars(calendars, status);
        } catch (EntityException e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("LorlanixCalendarSyncSource.getAllSyncItems failed: " + e);
            }
            e.printStackTrace();
            throw new SyncSourceException("Error reading calendars [" + e.getMessage() + "]", e);
        }

        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.getAllSyncItems");
        }

        return syncItems;

    }


    /**
     * Convert the iCal string into a Foundation calendar
     *
     * @param content
     * @return Calendar
     *
     * @throws EntityException
     */
    public Calendar getFoundationCalendarFromICal(String content) throws EntityException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getFoundationCalendarFromICal");
        }

        Calendar calendar;

        // remove \r chars
        content = ICalParser.remove13(content);
        if (log.isLoggable(Level.FINEST)) {
            log.finest("MESSAGE: iCal to convert:\n" + content);
        }

        try {
            // set return object
            calendar = new Calendar();

            // adjustDates runs on the already filtered text, and its output is filtered again with
            // remove13 before becoming bytes in the platform default charset.
            byte[] filteredCotent = ICalParser.remove13(ICalParser.adjustDates(content)).getBytes();
            ByteArrayInputStream buffer = new ByteArrayInputStream(filteredCotent);

            // Empty content skips the parser, so the method returns a new empty Calendar instead
            // of failing. The check uses the filtered but unadjusted text, while the parser reads
            // the adjusted bytes.
            if(content.getBytes().length > 0){
                // parse the calendar
                ICalendarParser parser = new ICalendarParser(buffer, deviceTimezoneDescr, deviceCharset);
                // The parser is given the device timezone description and charset; its result
                // replaces the empty Calendar.
                calendar = parser.iCalendar();
            }
        } catch (Exception e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("ERROR: LorlanixCalendarSyncSource.getFoundationCalendarFromICal: " + e);
            }
            // Every failure, including runtime errors from the parser, leaves as an
            // EntityException with the original message and cause.
            throw new EntityException(e.getMessage(), e);
        }

        if (log.isLoggable(Level.FINEST)) {
            log.finest("MESSAGE: obtained Calendar:\n" + calendar.toString());
        }

        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.getFoundationCalendarFromICal");
        }

        return calendar;
    }

    /**
     * Convert the Foundation Calendar into a XML string
     *
     * @param calendar
     * @return String (xml)
     *
     * @throws EntityException
     */
    public String getXMLFromFoundationCalendar(Calendar calendar) throws EntityException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getFoundationCalendarFromXML");
        }

        String xml;

        try {
            // Uses deviceTimezone and deviceCharset, not the timezone description used when
            // parsing iCal.
            CalendarToXML c2xml = new CalendarToXML(deviceTimezone, deviceCharset);
            xml = c2xml.convert(calendar);
            log.finest("XML to be sent to device: " + xml);
        } catch (ConverterException ex) {
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("ERROR: LorlanixCalendarSyncSource.getFoundationCalendarFromXML: " + ex);
            }
            // The ConverterException is kept as the cause.
            throw new EntityException("Error converting calendar in xml", ex);
        }


        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.getFoundationCalendarFromXML");
        }

        return xml;
    }

    /**
     * Convert a SIF-E string into a Foundation Calendar
     *
     * @param content
     * @return Calendar
     *
     * @throws EntityException
     */
    public Calendar getFoundationCalendarFromXML(String content) throws EntityException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getFoundationCalendarFromXML");
        }

        Calendar calendar;

        // Print calendar to convert
        if (log.isLoggable(Level.FINEST)) {
            log.finest("SIF-E to convert:\n" + content);
        }

        try {
            // set return object
            calendar = new Calendar();
            // Bytes use the platform default charset; unlike the iCal path, no carriage-return
            // stripping or date adjustment is applied.
            ByteArrayInputStream buffer = new ByteArrayInputStream(content.getBytes());

            // Empty content returns an empty Calendar instead of calling the XML parser.
            if (content.getBytes().length > 0) {
                XMLEventParser parser = new XMLEventParser(buffer);
                calendar = parser.parse();
            }
        } catch (Exception e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("ERROR: LorlanixCalendarSyncSource.getFoundationCalendarFromXML: " + e);
            }
            // Uses e.toString() as the message, so the exception class name is part of it.
            throw new EntityException(e.toString(), e);
        }

        //  print object
        if (log.isLoggable(Level.FINEST))
            log.finest("Obtained Calendar:\n" + calendar);

        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.getFoundationCalendarFromXML");
        }

        return calendar;
    }

    /**
     * get Calendar from SyncItem
     * @param syncItem
     *
     * @return Calendar
     */
    public Calendar getFoundationCalendarFromSyncItem(SyncItem syncItem) throws EntityException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getFoundationCalendarFromSyncItem" + " for item with id: " + syncItem.getKey().getKeyAsString());
        }

        Calendar foundationCalendar;

        // take item content
        String content = Utility.getContentFromSyncItem(syncItem, isEncode());

        // The type string chooses the format: "text/x-vcalendar" goes to the iCal parser, and any
        // other type is treated as SIF-E XML.
        if("text/x-vcalendar".equals(getType())){
            foundationCalendar = getFoundationCalendarFromICal(content);
        } else {
            foundationCalendar = getFoundationCalendarFromXML(content);
        }

        // set the calendar UID with the id received from the client
        foundationCalendar.getEvent().getUid().setPropertyValue(syncItem.getKey().getKeyAsString());

        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.getFoundationCalendarFromSyncItem" + " for item with id: " + syncItem.getKey().getKeyAsString());
        }

        // The organizer is overwritten with the session username for each incoming item, whatever
        // the client sent. Together with the UID override above, an item keyed "17" yields an
        // event whose UID is "17" and whose organizer is getUsername().
        foundationCalendar.getEvent().getOrganizer().setPropertyValue(this.getUsername());
        return foundationCalendar;
    }

    /**
     * get SyncItem from Calendar
     * @param foundationCalendar
     * @param state
     *
     * @return SyncItem
     */
    protected SyncItem getSyncItemFromCalendar(Calendar foundationCalendar, char state) throws EntityException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getSyncItemFromCalendar");
        }

        String content;

        // The same type check as on input, so outgoing content uses the format the source is
        // configured for.
        if("text/x-vcalendar".equals(getType()))
            content = getICalFromFoundationCalendar(foundationCalendar);
        else
            content = getXMLFromFoundationCalendar(foundationCalendar);

        // Create a new SyncItem
        SyncItem syncItem = new SyncItemImpl(this, foundationCalendar.getEvent().getUid().getPropertyValue(), state);

        // set Item content (encoding if necessary)
        if(isEncode()){
            // With encoding on, the content bytes, in the platform default charset, are
            // Base64-encoded before being stored as BINARY_CONTENT.
            syncItem.setProperty(new
                                 SyncProperty("BINARY_CONTENT",
                                              Base64.encode(content.getBytes())));
        } else {
            // Without encoding, the raw bytes are stored as they are.
            syncItem.setProperty(new
                                 SyncProperty("BINARY_CONTENT",
                                              content.getBytes()));
        }

        // syncItem set
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.getSyncItemFromCalendar");
        }

        return syncItem;

    }

    /**
     * get SyncItem[] from Calendar[]
     * @param calendars array of calendar to get
     *
     * @return SyncItem[] all the syncItem
     */
    public SyncItem[] getSyncItemsFromCalendars(Calendar[] calendars, char state) throws EntityException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getSyncItemsFromCalendars");
        }

        int size = calendars.length;

        // The output array has the same length and order as the input, and every item gets the
        // same state.
        SyncItem[] items = new SyncItem[size];

        for(int i=0;i<size;++i){
            // The first conversion failure aborts the whole array.
            items[i] = getSyncItemFromCalendar(calendars[i], state);
        }

        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.getSyncItemsFromCalendars");
        }

        return items;
    }

    /**
     * Convert the Foundation Calendar into a iCal string
     *
     * @param foundationCalendar
     * @return String (iCal)
     *
     * @throws EntityException
     */
    public String getICalFromFoundationCalendar(Calendar foundationCalendar) throws EntityException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getICalFromFoundationCalendar");
        }

        String ical;

        // Print VEvent to convert
        if (log.isLoggable(Level.FINEST)) {
            log.finest("MESSAGE: Calendar to convert:\n" + foundationCalendar);
        }

        try {
            // Built with deviceTimezone and deviceCharset, matching the XML converter.
            CalendarToIcalendar c2ical = new CalendarToIcalendar(deviceTimezone, deviceCharset);
            // Set VERSION to 1.0, if not available
            if(foundationCalendar.getVersion().getPropertyValue() == null){
                if (log.isLoggable(Level.FINEST)) {
                    log.finest("MESSAGE: Version is Null, so setting it to 1.0");
                }
                // This changes the caller's Calendar object, so the default version stays on it
                // after the call.
                foundationCalendar.setVersion(new Property("1.0"));
            }
            ical = c2ical.convert(foundationCalendar);
        } catch (ConverterException ex) {
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("ERROR: LorlanixCalendarSyncSource.getICalFromFoundationCalendar: " + ex);
            }
            throw new EntityException("Error converting calendar in iCal", ex);
        }

        //  print object
        if (log.isLoggable(Level.FINEST))
            log.finest("MESSAGE: Obtained iCal:\n" + ical);

        return ical;
    }

    /**
     * Delegates entirely to the manager, passing the principal on; an EntityException becomes a
     * SyncSourceException with its message appended.
     */
    public SyncItemInfo[] getAllSyncItemInfo(Principal principal)
    throws SyncSourceException {

        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixCalendarSyncSource.getAllSyncItemInfo");
        }

        SyncItemInfo[] itemInfos = null;

        try {
            itemInfos = calendarManager.getAllSyncItemInfo(principal);
        } catch (EntityException e) {
            if (log.isLoggable(Level.SEVERE)) {
                log.severe("ERROR: LorlanixCalendarSyncSource.getAllSyncItemInfo: " + e);
            }
            throw new SyncSourceException("Error getting all calendars: " + e.getMessage(), e);
        }

        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixCalendarSyncSource.getAllSyncItemInfo");
        }

        return itemInfos;
    }

}
