package caldalia.lorlanix.items.dao;

import java.security.Principal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.logging.Level;

import caldalia.foundation.engine.source.SyncItemInfo;
import caldalia.lorlanix.exception.EntityException;
import caldalia.lorlanix.items.model.MeetingProperties;
import caldalia.lorlanix.util.UtilityCalendar;
import caldalia.lorlanix.util.LorlanixWrapper;

import lorlanix.soap.GetAllCalendarsIdsResponseHandler;
import lorlanix.soap.GetAppointementResponseHandler;
import lorlanix.soap.MessageResponseHandler;
import lorlanix.soap.SyncResponseHandler;
import lorlanix.soap.exceptions.SOAPException;
import lorlanix.soap.util.CalendarDetails;

/**
 *  DAO for Calendars
 */

public class CalendarDAO extends EntityDAO {

  protected CalendarDAO() {
  }
  
  public CalendarDAO (LorlanixWrapper lorlanixWrapperEx) {
    super(lorlanixWrapperEx);
  }

  /**
   * Retrieves all the calendars in the Lorlanix calendar for the user linked to this DAO
   *
   * @return the MeetingProperties array with all the calendars of this DAO. If there
   * are no calendars an empty array is returned.
   */
  public MeetingProperties[] getAllMeetings() throws EntityException {

    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.getAllMeetings started");
    }

    MeetingProperties[] meetings = null;

    try {
      
      String request = "<SyncRequest xmlns=\"urn:lorlanixMail\"/>";
      // One request lists the ids, and each id then costs two more requests in getMeetingsByUID.
      // With no ids the result is an empty array.
      Object[] ids = lorlanixWrapper.getSOAPTransporter().sendRequest(request, new GetAllCalendarsIdsResponseHandler()); 
      LinkedList found = new LinkedList();
         
      for(int i =0;i < ids.length;i++){
        
          // getMeetingsByUID returns null on failure; such a meeting is left out, as it is when
          // looked up by its id.
          MeetingProperties meeting = getMeetingsByUID(ids[i].toString());
          if (meeting != null) {
            found.add(meeting);
          }
      }
      meetings = (MeetingProperties[]) found.toArray(new MeetingProperties[0]);
    } catch (Exception e) {

      if (log.isLoggable(Level.SEVERE)) {
        log.severe("CalendarDAO.getAllMeetings failed ["+e.getMessage()+"]");
      }
      throw new EntityException(e);
    }

    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.getAllMeetings ended");
    }

    return meetings;
  }

  /**
   * Get Calendar with a specific UID
   *
   * @param UID There can be only unique UID
   * @return MeetingProperties object for the user linked to this DAO, or null
   *         if the meeting could not be retrieved
   *
   */
  public MeetingProperties getMeetingsByUID(String UID) throws EntityException {

    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.getMeetingsByUID started");
    }

    MeetingProperties meeting = null;
    Object[] result = null;
    try {
      String request = MessageFormat.format("<GetAppointmentRequest id=\"{0}\" xmlns=\"urn:lorlanixMail\"/>", new Object[]{UID});
      result = lorlanixWrapper.getSOAPTransporter().sendRequest(request, new GetAppointementResponseHandler());
      
      if (log.isLoggable(Level.FINEST)) {
        log.finest("Meeting with ID '" + UID + "' found");
      }
      
      // Only the first handler result is used.
      HashMap invite = (HashMap)  result[0];

      meeting = new MeetingProperties(invite);
      
      String invite_id = (String) invite.get("inv_id");
      
      log.finest("ID: "+UID);
      log.finest("Invite ID: "+invite_id);
      
      // The message id is built as UID, dash, invite id; for UID 42 and invite 7 it is "42-7".
      String messageRequest= MessageFormat.format("<GetMsgRequest xmlns=\"urn:lorlanixMail\"> <m id=\"{0}-{1}\" read=\"1\" html=\"1\"/> </GetMsgRequest> ", new Object[]{UID, invite_id});
      
      result = lorlanixWrapper.getSOAPTransporter().sendRequest(messageRequest, new  MessageResponseHandler());
      
      HashMap message = (HashMap) result[0];
      
      log.finest("Start time:"+message.get("s"));
      log.finest("End time:"+message.get("e"));
      log.finest("Timezone:"+message.get("tz"));
      
      // Start and end are copied from the message, not from the appointment response.
      meeting.put("s",message.get("s"));
      meeting.put("e",message.get("e"));
    } catch (Exception e) {

      if (log.isLoggable(Level.WARNING)) {
        log.warning("MESSAGE: Meeting with ID '" + UID + "' NOT found");
      }
      // Every failure, including a missing or malformed response, ends here: callers get null,
      // never an EntityException.
      meeting = null;
    }

    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.getMeetingsByUID ended");
    }

    return meeting;
  }


  /**
   * Remove a Meetings identified by the UID
   *
   * @param UID the id of the meeting to remove
   */
  public void removeMeeting(String UID) throws EntityException {

    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.removeMeeting started for id " + UID);
    }

    try {
      lorlanixWrapper.getSOAPTransporter().deleteItem(UID);
    } catch (SOAPException e) {
      if (log.isLoggable(Level.WARNING)) {
        log.warning("ERROR: CalendarDAO.removeMeeting failed for id " + UID);
      }
      throw new EntityException("Failed to delete calendar with id: "+UID);
    }

    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.removeMeeting ended for id " + UID);
    }

  }

  /**
   * Update a Meetings identified by the UID
   *
   * @param meeting the meeting to update
   */
  public void updateMeeting(MeetingProperties meeting) throws EntityException{

     // A meeting without "id" throws NullPointerException here, before the try, so it is not
     // wrapped in EntityException.
     String id = meeting.get("id").toString();

     if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.updateMeeting started for id " + id );
     }

     try {
       CalendarDetails details = new CalendarDetails(meeting.getHashMap());

       // Without an organizer, both "a" and "d" are filled with the mail account.
       if(details.get("or") == null){
         HashMap orgHash = new HashMap();
         orgHash.put("a",lorlanixWrapper.getLorlanixMailAccount());
         orgHash.put("d",lorlanixWrapper.getLorlanixMailAccount());
         details.put("or",orgHash);
       }

       String resultId = lorlanixWrapper.getSOAPTransporter().updateCalendar(details, lorlanixWrapper.getUserID());

       //replace the id with the new id returned from the server
       if (meeting.getHashMap().containsKey("id")){
         meeting.getHashMap().remove("id");
       }
       // The server may return a different id. The meeting carries it afterwards, so later calls
       // refer to the server's item.
       meeting.getHashMap().put("id",resultId);

     } catch (Exception e) {
      if (log.isLoggable(Level.SEVERE)) {
        log.severe("CalendarDAO.insertMeeting failed for "+ meeting.getHashMap() + " error: "+e);
      }
      throw new EntityException("Failed to update calendar with id: "+id);
     }


    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.updateMeeting ended for id " + id);
    }
  }

  /**
   * Add a new MeetingProperties to the DAO's calendar
   *
   * @param meeting the calendar to add
   */
  public MeetingProperties insertMeeting(MeetingProperties meeting) throws EntityException {

     if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.insertMeeting started");
     }

     try {
       CalendarDetails details = new CalendarDetails(meeting.getHashMap());

       if(details.get("or") == null){
         HashMap orgHash = new HashMap();
         orgHash.put("a",lorlanixWrapper.getLorlanixMailAccount());
         orgHash.put("d",lorlanixWrapper.getLorlanixMailAccount());
         details.put("or",orgHash);
       }

       // The caller's object is changed in place and also returned.
       String id = lorlanixWrapper.getSOAPTransporter().createCalendar(details);

       //replace the id with the new one from the server
       if (meeting.getHashMap().containsKey("id")){
         meeting.getHashMap().remove("id");
       }

       meeting.getHashMap().put("id",id);

     } catch (Exception e) {
      if (log.isLoggable(Level.SEVERE)) {
        log.severe("CalendarDAO.insertMeeting failed for "+ meeting.getHashMap() + " error: "+e);
      }
      throw new EntityException(e);
     }

     if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.insertMeeting ended");
     }

     return meeting;
  }

  /**
   * Retrieves a set of Meetings that match the searching fields and their values.
   * The start ("s") and end ("e") fields are compared in GMT.
   *
   * @param fields the fields to be used in the search
   * @param values the values to search
   * @param maxResults max number of results (not used)
   *
   * @return MeetingProperties array with all calendars matching the search
   */
  public MeetingProperties[] getCalendars(String fields[], String values[],
                                   int maxResults) throws EntityException{

    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.getCalendars started");
    }

    LinkedList meetingsList = new LinkedList();

    // Every search fetches all meetings in full; maxResults does not shorten this.
    MeetingProperties[] allCals = getAllMeetings();

    for (int i = 0; i < allCals.length; i++) {

      int j = 0;

      // fields and values are read in parallel, so values must be at least as long as fields. For
      // ordinary fields a null value matches anything, and a meeting without the field matches
      // no other value.
      for (j = 0; j < fields.length; j++) {

        if (!fields[j].equals("s") && !fields[j].equals("e")) {
          if (values[j] != null && !values[j].equals(allCals[i].get(fields[j]))) {
            break;
          }
        } else {
          // Start and end follow their own rules: a meeting without the field never matches, and a
          // null search value never matches either.
          Object allDay = allCals[i].get("allDay");
          String val = (String) allCals[i].get(fields[j]);
          if (val == null) {
            break;
          }
          if (allDay != null && "1".equals(allDay)){
            // All-day values are compared on their first eight characters only, so the search
            // value must be in that shortened form.
            val = val.substring(0,8);
          }
          else if (!val.endsWith("Z")) {
            try {
              // Local times are converted with the meeting's own "tz" before comparing; values
              // ending in "Z" are taken as GMT already. A conversion failure aborts the whole
              // search.
              val = UtilityCalendar.covertLocalDateToGMT(val, (String) allCals[i].get("tz"));
            }
            catch (Exception e){
              if(log.isLoggable(Level.WARNING)) {
                log.warning("ERROR: CalendarDAO.getCalendars: " + e);
              }
              throw new EntityException(e);
            }
          }
          if (!val.equals(values[j])) {
            break;
          }
        }
      }

      // j reaches fields.length only if no field broke out, so an empty fields array matches every
      // meeting.
      if (j == fields.length) {
        meetingsList.add(allCals[i]);
      }
     }
    MeetingProperties[] calendars = (MeetingProperties[]) meetingsList.toArray(new MeetingProperties[0]);

    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.getCalendars found "+calendars.length+" matches");
    }

    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.getCalendars ended");
    }

    return calendars;
  }

  /**
   *
   * Gets the sync item info (id and last modification time) of all the
   * calendars of the user linked to this DAO.
   *
   * @param principal the PII
   *
   * @return an array of SyncItemInfo data structures with id and audit
   *         information
   */
  public SyncItemInfo[] getAllSyncItemInfo(Principal principal) throws EntityException {
    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.getAllSyncItemInfo started");
    }

    SyncItemInfo[] syncItems = null;

    try {

      String request = MessageFormat.format("<SyncRequest token=\"{0}\" xmlns=\"urn:lorlanixMail\"/>", new Object[]{"1"});
      HashMap result[] = (HashMap[]) lorlanixWrapper.getSOAPTransporter().sendRequest(request, new SyncResponseHandler());

      // Only the calendars of the first result are used. A missing key fails and is wrapped in
      // EntityException.
      Object [] calendars = (Object [])result[0].get("calendars");

      syncItems = new SyncItemInfo[calendars.length];

       for (int i = 0; i < syncItems.length; i++) {

         HashMap hm = (HashMap)calendars[i];

         // md is in seconds; for example md 1700 becomes a Timestamp of 1,700,000 ms.
         syncItems[i] = new SyncItemInfo(hm.get("id").toString(),
                                          new Timestamp(1000L*Long.parseLong(hm.get("md").toString())));

       }

    } catch (Exception e) {
      if (log.isLoggable(Level.SEVERE)) {
        log.severe("CalendarDAO.getAllSyncItemInfo failed");
      }
     throw new EntityException(e);
    }

    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.getAllSyncItemInfo found "+syncItems.length+" calendars");
    }

    if (log.isLoggable(Level.FINEST)) {
      log.finest("CalendarDAO.getAllSyncItemInfo ended");
    }

    return syncItems;}

}
