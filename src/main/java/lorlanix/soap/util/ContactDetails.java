/*
 * Holds one contact as a HashMap from string keys to values and turns it into a run of <a
 * n="key">value</a> elements. keysArray is the full key list: the copy constructor filters on it,
 * and GetContactsResponseHandler keeps it by default. The other arrays are per-phone subsets that
 * getCreateClause chooses from. Every array ends with the same five keys, id, md, t, f and l,
 * which getCreateClause leaves out by trimming the last five entries, so a new key must be
 * inserted before them.
 */
package lorlanix.soap.util;

import java.util.HashMap;

/**
 * contact details.
 */
public class ContactDetails extends HashMap
{
  //-------------------
    // Constans
  //-------------------
  public static final String K_CALLBACK_PHONE = "callbackPhone";
  public static final String K_OTHER_COUNTRY = "otherCountry";
  public static final String K_JOB_TITLE = "jobTitle";
  public static final String K_HOME_POSTAL_CODE = "homePostalCode";
  public static final String K_HOME_CITY = "homeCity";
  public static final String K_HOME_STATE = "homeState";
  public static final String K_OTHER_STATE = "otherState";
  public static final String K_ASSISTAINT_PHONE = "assistantPhone";
  public static final String K_FIRST_NAME = "firstName";
  public static final String K_WORK_CITY = "workCity";
  public static final String K_COMPANY = "company";
  public static final String K_MOBILE_PHONE = "mobilePhone";
  public static final String K_HOME_URL = "homeURL";
  public static final String K_WORK_STREET = "workStreet";
  public static final String K_HOME_PHONE2 = "homePhone2";
  public static final String K_WORK_PHONE2 = "workPhone2";
  public static final String K_HOME_STREET = "homeStreet";
  public static final String K_MIDDLE_NAME = "middleName";
  public static final String K_WORK_COUNTRY = "workCountry";
  public static final String K_EMAIL2 = "email2";
  public static final String K_WORK_FAX = "workFax";
  public static final String K_PAGER = "pager";
  public static final String K_WORK_PHONE = "workPhone";
  public static final String K_OTHER_STREET = "otherStreet";
  public static final String K_OTHER_URL = "otherURL";
  public static final String K_EMAIL3 = "email3";
  public static final String K_NOTES = "notes";
  public static final String K_HOME_PHONE = "homePhone";
  public static final String K_OTHER_CITY = "otherCity";
  public static final String K_WORK_STATE = "workState";
  public static final String K_LAST_NAME = "lastName";
  public static final String K_HOME_COUNTRY = "homeCountry";
  public static final String K_OTHER_PHONE = "otherPhone";
  public static final String K_OTHER_POSTAL_CODE = "otherPostalCode";
  public static final String K_HOME_FAX = "homeFax";
  public static final String K_OTHER_FAX = "otherFax";
  public static final String K_COMPANY_PHONE = "companyPhone";
  public static final String K_EMAIL = "email";
  public static final String K_FILE_AS = "fileAs";
  public static final String K_WORK_URL = "workURL";
  public static final String K_WORK_POSTAL_CODE = "workPostalCode";
  public static final String K_CAR_PHONE = "carPhone";
  /**
   * GetContactsResponseHandler fills id from the id attribute of each cn element; since id is also
   * in keysArray, an a element named id would overwrite it.
   */
  public static final String K_ID = "id";
  public static final String K_MODIFICATION_DATE = "md";
  public static final String K_TAGS = "t";
  public static final String K_FLAGS = "f";
  public static final String K_FOLDER = "l";
  /**
   * rev is in none of the key arrays, so the copy constructor drops it and getCreateClause never
   * writes it.
   */
  public static final String K_CHAGE_TOKEN = "rev";

  //-------------------
    // keys array
  //-------------------
  public static Object[] keysArray =
  {
    K_CALLBACK_PHONE, K_OTHER_COUNTRY, K_JOB_TITLE, K_HOME_POSTAL_CODE, K_HOME_CITY, K_HOME_STATE,
    K_OTHER_STATE, K_ASSISTAINT_PHONE, K_FIRST_NAME, K_WORK_CITY, K_COMPANY, K_MOBILE_PHONE,
    K_HOME_URL, K_WORK_STREET, K_HOME_PHONE2, K_WORK_PHONE2, K_HOME_STREET, K_MIDDLE_NAME,
    K_WORK_COUNTRY, K_EMAIL2, K_WORK_FAX, K_PAGER, K_WORK_PHONE, K_OTHER_STREET, K_OTHER_URL,
    K_EMAIL3, K_NOTES, K_HOME_PHONE, K_OTHER_CITY, K_WORK_STATE, K_LAST_NAME, K_HOME_COUNTRY,
    K_OTHER_PHONE, K_OTHER_POSTAL_CODE, K_HOME_FAX, K_OTHER_FAX, K_COMPANY_PHONE, K_EMAIL,
    K_FILE_AS, K_WORK_URL, K_WORK_POSTAL_CODE, K_CAR_PHONE, K_ID, K_MODIFICATION_DATE,
    K_TAGS, K_FLAGS, K_FOLDER
  };

  /**
   * 40 entries, so getCreateClause writes the first 35, from otherCountry to workPostalCode.
   */
  public static Object[] nokia6600KeysArray =
  {
    K_OTHER_COUNTRY, K_JOB_TITLE, K_HOME_POSTAL_CODE, K_HOME_CITY, K_HOME_STATE, K_OTHER_STATE,
    K_FIRST_NAME, K_WORK_CITY, K_COMPANY, K_MOBILE_PHONE, K_HOME_URL, K_WORK_STREET, K_HOME_STREET,
    K_MIDDLE_NAME, K_WORK_COUNTRY, K_EMAIL2, K_WORK_FAX, K_WORK_PHONE, K_OTHER_STREET, K_OTHER_URL,
    K_EMAIL3, K_NOTES, K_HOME_PHONE, K_OTHER_CITY, K_WORK_STATE, K_LAST_NAME, K_HOME_COUNTRY,
    K_OTHER_PHONE, K_OTHER_POSTAL_CODE, K_HOME_FAX, K_OTHER_FAX, K_EMAIL, K_FILE_AS, K_WORK_URL,
    K_WORK_POSTAL_CODE, K_ID, K_MODIFICATION_DATE, K_TAGS, K_FLAGS, K_FOLDER
  };

  /**
   * 34 entries; getCreateClause writes the first 29, from jobTitle to workPostalCode.
   */
  public static Object[] seP900KeysArray =
  {
    K_JOB_TITLE, K_HOME_POSTAL_CODE, K_HOME_CITY, K_HOME_STATE, K_FIRST_NAME, K_WORK_CITY,
    K_COMPANY, K_MOBILE_PHONE, K_WORK_STREET, K_HOME_STREET, K_MIDDLE_NAME, K_WORK_COUNTRY,
    K_EMAIL2, K_WORK_FAX, K_WORK_PHONE, K_OTHER_URL, K_EMAIL3, K_NOTES, K_HOME_PHONE, K_WORK_STATE,
    K_LAST_NAME, K_HOME_COUNTRY, K_OTHER_PHONE, K_HOME_FAX, K_OTHER_FAX, K_EMAIL, K_FILE_AS,
    K_WORK_URL, K_WORK_POSTAL_CODE, K_ID, K_MODIFICATION_DATE, K_TAGS, K_FLAGS, K_FOLDER
  };

  /**
   * 15 entries, 10 written; motorolaV400KeysArray below is the same list without workFax.
   */
  public static Object[] motorolaV3KeysArray =
  {
    K_FIRST_NAME, K_LAST_NAME, K_EMAIL, K_EMAIL2, K_WORK_FAX, K_WORK_PHONE, K_MOBILE_PHONE,
    K_HOME_PHONE, K_HOME_FAX, K_OTHER_FAX, K_ID, K_MODIFICATION_DATE, K_TAGS, K_FLAGS, K_FOLDER
  };
  
  /**
   * 14 entries, so 9 elements are written.
   */
  public static Object[] motorolaV400KeysArray =
  {
    K_FIRST_NAME, K_LAST_NAME, K_EMAIL, K_EMAIL2, K_WORK_PHONE, K_MOBILE_PHONE,
    K_HOME_PHONE, K_HOME_FAX, K_OTHER_FAX, K_ID, K_MODIFICATION_DATE, K_TAGS, K_FLAGS, K_FOLDER
  };


  /**
   * Chosen for any phone string that matches none of the six names; 18 entries, so 13 elements are
   * written, starting with firstName and lastName.
   */
  public static Object[] defaultKeysArray =
  {
  	K_FIRST_NAME, K_LAST_NAME, K_EMAIL, K_EMAIL2, K_WORK_PHONE2, K_WORK_FAX,
    K_WORK_PHONE, K_MOBILE_PHONE, K_HOME_PHONE2, K_HOME_PHONE, K_HOME_FAX, K_OTHER_PHONE, K_OTHER_FAX,
    K_ID, K_MODIFICATION_DATE, K_TAGS, K_FLAGS, K_FOLDER
  };

  /**
   * 16 entries, so 11 elements are written, from jobTitle to fileAs.
   */
  public static Object[] blackBerryKeysArray =
  {
    K_JOB_TITLE, K_FIRST_NAME, K_COMPANY, K_MOBILE_PHONE, K_WORK_FAX,
    K_WORK_PHONE, K_NOTES, K_LAST_NAME, K_OTHER_PHONE, K_EMAIL, K_FILE_AS,
    K_ID, K_MODIFICATION_DATE, K_TAGS, K_FLAGS, K_FOLDER
  };

  //--------------------------
    // Constructors
  //--------------------------
  public ContactDetails()
  {}

  /**
   * Copies only entries whose keys are in keysArray as it stands at call time; every other key is
   * dropped, and a null map yields an empty contact.
   */
  public ContactDetails(HashMap other)
  {
    if(other == null) return;
    int i;
    // Tests containsKey rather than get, so a key mapped to null is copied along with its null
    // value.
    for ( i=0; i<keysArray.length; i++)
        if (other.containsKey(keysArray[i]))
            put( keysArray[i], other.get(keysArray[i]) );
  }

  //--------------------------
    // other methods
  //--------------------------
  public String getCreateClause(String phone)
  {
    StringBuffer sb = new StringBuffer();
    Object[] keys;
    
    // Matching is exact apart from letter case, so "nokia 6600" selects the Nokia list while
    // "Nokia6600" falls through to defaultKeysArray. phone must not be null, since
    // equalsIgnoreCase is called on it. The "Poket PC" branch uses the full keysArray and writes
    // 42 elements.
    if      (phone.equalsIgnoreCase("Nokia 6600")) keys = nokia6600KeysArray;
    else if (phone.equalsIgnoreCase("Sony Ericsson P900")) keys = seP900KeysArray;
    else if (phone.equalsIgnoreCase("Motorola V3 RAZR")) keys = motorolaV3KeysArray;
    else if (phone.equalsIgnoreCase("Motorola V400")) keys = motorolaV400KeysArray;
    else if (phone.equalsIgnoreCase("BlackBerry")) keys = blackBerryKeysArray;
    else if (phone.equalsIgnoreCase("Poket PC")) keys = keysArray;
    else keys = defaultKeysArray;

    // the last five keys (id, md, t, f, l) are item metadata and are skipped
    for(int i=0; i< keys.length - 5; i++)
    {
      // Keys are appended without escaping; the key constants contain only letters and digits.
      sb.append("<a n=\"");
      sb.append( keys[i] );
      sb.append("\">");

      // Values must be Strings, since they are cast. A missing, null or empty value is written as
      // three spaces, so every listed key still gets an element. For example, firstName "A&B"
      // becomes <a n="firstName">A&amp;B</a>.
      if(get(keys[i]) != null && ((String)get(keys[i])).length()>0) {
          appendEscaped( sb, (String)get(keys[i]) );
        } else {
          sb.append("   ");
      }

      sb.append("</a>");
    }
    // Returns only the concatenated a elements, with no enclosing element and no separators
    // between them.
    return sb.toString();
  }

  /**
   * Copies value into sb, replacing the five XML-special characters with entity references and
   * copying every other character unchanged. For example, O'Neil <x> becomes O&apos;Neil
   * &lt;x&gt;. Both quote kinds are escaped, so the output also fits inside an attribute value.
   */
  private static void appendEscaped(StringBuffer sb, String value)
  {
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
  }

}
