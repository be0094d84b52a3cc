/*
 * Builds calendar-item maps that hold the four item keys and fourteen calendar keys, each filled
 * with a default or a copied value. Each constructor first runs the matching ItemDetails
 * constructor for id, md, f and l. It then walks keysArray and defaultValues together by index,
 * putting one entry per key. Keys defined here but absent from keysArray, such as inv_id, compNum
 * and the a, d, role and ptst keys, are never set by either constructor.
 */
package lorlanix.soap.util;

import java.util.HashMap;

/**
 * calendar details.
 */
public class CalendarDetails extends ItemDetails
{
  //-------------------
    // Constans
  //-------------------
  public static final String K_DEFUALT_INV_ID = "inv_id";
  public static final String K_COMP_NUM = "compNum";
  public static final String K_TYPE = "type";
  public static final String K_STATUS = "status";
  public static final String K_FREE_BUSSY = "fb";
  public static final String K_ACTUAL_FREE_BUSSY = "fba";
  public static final String K_TRANSPARENCY = "transp";
  public static final String K_ALL_DAY = "allDay";
  public static final String K_NAME = "name";
  public static final String K_LOCATION = "loc";
  public static final String K_TIMEZONE = "tz";
  public static final String K_START_DATETIME = "s";
  public static final String K_END_DATETIME = "e";
  public static final String K_ORGANIZER = "or";
  public static final String K_ATTENDEES = "at";
  public static final String K_RECURRENCE = "recur";

  /**
   * These four keys and the V_ values below are not in keysArray, so the constructors never put
   * them; callers that need them must put them themselves.
   */
  public static final String K_ADDRESS = "a";
  public static final String K_FRIENDLY_NAME = "d";
  public static final String K_ATTENDEE_ROLE = "role";
  public static final String K_ATTENDEE_PTST = "ptst";

  public static final String V_ATTENDEE_ROLE_CHAIR = "CHA";
  public static final String V_ATTENDEE_ROLE_REQUIRED = "REQ";
  public static final String V_ATTENDEE_ROLE_OPTIONAL = "OPT";
  public static final String V_ATTENDEE_ROLE_NONPARTICIPANT = "NON";
  public static final String V_ATTENDEE_ROLE_RESOURCE = "RES";

  public static final String V_ATTENDEE_PTST_NEEDS_ACTION = "NE";
  public static final String V_ATTENDEE_PTST_TENTATIVE = "TE";
  public static final String V_ATTENDEE_PTST_ACCEPT = "AC";
  public static final String V_ATTENDEE_PTST_DECLINE = "DE";
  public static final String V_ATTENDEE_PTST_DELEGATED = "DG";
  public static final String V_ATTENDEE_PTST_COMPLETED = "CO";
  public static final String V_ATTENDEE_PTST_INPROCESS = "IN";


  //-------------------
    // keys array
  //-------------------
  protected static final String[] keysArray =
  {
    K_TYPE,K_STATUS,K_FREE_BUSSY,K_ACTUAL_FREE_BUSSY,K_TRANSPARENCY,K_ALL_DAY,K_NAME,K_LOCATION,
    K_TIMEZONE,K_START_DATETIME,K_END_DATETIME,K_ORGANIZER,K_ATTENDEES,K_RECURRENCE
  };

  //--------------------
    // default values
  //--------------------
  protected static final Object DEFAULT_TYPE = "event";
  protected static final Object DEFAULT_STATUS ="CONF";
  protected static final Object DEFAULT_FREE_BUSSY = "B";
  protected static final Object DEFAULT_ACTUAL_FREE_BUSSY = "B";
  protected static final Object DEFAULT_TRANSPARENCY = "O";
  protected static final Object DEFAULT_ALL_DAY = "0";
  protected static final Object DEFAULT_NAME = null;
  protected static final Object DEFAULT_LOCATION = "";
  protected static final Object DEFAULT_TIMEZONE = "";
  protected static final Object DEFAULT_START_DATETIME = null;
  protected static final Object DEFAULT_END_DATETIME = null;
  protected static final Object DEFAULT_ORGANIZER = null;
  protected static final Object DEFAULT_ATTENDEES = null;
  protected static final Object DEFAULT_RECURRENCE = null;

  /**
   * Must stay parallel to keysArray: entry i is the default for keysArray[i], so both arrays hold
   * fourteen items in the same order. A null default still creates the key, because HashMap stores
   * null values.
   */
  protected static final Object[] defaultValues =
  { 
      DEFAULT_TYPE, DEFAULT_STATUS, DEFAULT_FREE_BUSSY, DEFAULT_ACTUAL_FREE_BUSSY, DEFAULT_TRANSPARENCY,
      DEFAULT_ALL_DAY, DEFAULT_NAME, DEFAULT_LOCATION, DEFAULT_TIMEZONE, DEFAULT_START_DATETIME,
      DEFAULT_END_DATETIME, DEFAULT_ORGANIZER, DEFAULT_ATTENDEES, DEFAULT_RECURRENCE
  };

  //--------------------------
    // Constructors
  //--------------------------
  public CalendarDetails()
  {
    int i;
    for( i=0; i<keysArray.length; i++)
      put( keysArray[i], defaultValues[i] );
  }

  /**
   * Only keys listed in the two keysArrays are taken over. For example, {type=task, x=1} yields
   * type task, status CONF, fb B, id null, md empty, and no x entry.
   */
  public CalendarDetails(HashMap other)
  {
    // other must not be null, because the ItemDetails constructor calls other.containsKey straight
    // away.
    super(other);
    int i;
    // A key present in other but mapped to null copies that null instead of the default.
    for ( i=0; i<keysArray.length; i++)
        if (other.containsKey(keysArray[i]))
            put( keysArray[i], other.get(keysArray[i]) );
        else
            put( keysArray[i], defaultValues[i] );
  }
}
