/*
 * Logs in to a SOAP account service and keeps the details of that one session. It also checks
 * credentials without keeping a session, and converts between Java time-zone IDs and the server's
 * display labels. createSession builds a SOAPTransporter, logs in, and fills the session id, user
 * id, escaped time zone and mail account that the getters return. releaseSession reuses that same
 * transporter, so it needs an earlier createSession that at least built one. isLorlanixUser builds
 * its own transporter, sends a hand-built AuthRequest and reports only whether a non-empty session
 * id came back, without touching instance fields. The two conversion methods read static HashMaps
 * that the static initializer fills once and every instance shares, and each lookup falls back to
 * a fixed default.
 */
package caldalia.lorlanix.util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import caldalia.lorlanix.exception.LorlanixAccessException;

import lorlanix.soap.AuthResponseHandler;
import lorlanix.soap.SOAPTransporter;
import lorlanix.soap.exceptions.SOAPException;

/**
 * An instance holds the state of at most one logged-in session. A second createSession call
 * overwrites the transporter and every session field it reaches. None of the instance fields is
 * synchronized or volatile, while the two lookup tables are static and shared by all instances.
 */
public class LorlanixWrapper {
    
    /**
     * Every instance looks up the one logger registered under this name, so all of them write to
     * the same log. The field is protected and non-final, so a subclass can replace it for its own
     * instances.
     */
    protected Logger log = Logger.getLogger("caldalia.lorlanixConnector");
    
    /**
     * Set only by createSession and reused by releaseSession. isLorlanixUser never touches it and
     * uses its own transporter.
     */
    private SOAPTransporter soapTrans;
    /**
     * Only setPhone writes this and only getPhone reads it. No login or request path in the class
     * uses it, so it stays null until a caller sets it.
     */
    private String phone;
    /**
     * Holds the server's time zone with every '&' already turned into "&amp;", so it is not the
     * raw label used as a key in lorlanix2java.
     */
    private String timeZone;
    
    /**
     * Returns null before any createSession. releaseSession does not clear the field, and a
     * createSession whose login throws still leaves the newly built transporter here, so a
     * non-null result does not show that a session is live.
     */
    public SOAPTransporter getSOAPTransporter() {
	return this.soapTrans;
    }

    
    /**
     * Written from the "sessionId" login entry on each createSession that reaches the login
     * result. releaseSession does not reset it, so it keeps the last id after the session is
     * released.
     */
    private String sessionID = null;
    
    /**
     * Returns the id captured by the last createSession that got past login, or null if none did
     * or the entry was missing.
     */
    public String getSessionID() {
	return this.sessionID;
    }

    /**
     * Stays null until a createSession call gets past login, and stays null if the login result
     * has no "lorlanixId" entry.
     */
    private String userID = null;
    
    /**
     * Null before any login result is read. Like sessionID, releaseSession leaves it in place.
     */
    public String getUserID() {
	return userID;
    }
    
    /**
     * Plain setter with no checks, so null and empty strings are stored as given.
     */
    public void setPhone(String phone) {
	this.phone = phone;
    }
    
    /**
     * Returns whatever setPhone last stored, or null.
     */
    public String getPhone() {
	return this.phone;
    }
    
    /**
     * Null until a createSession call completes its escaping step. After that, it holds the
     * escaped form that createSession stored.
     */
    public String getTimeZone() {
	return this.timeZone;
    }

    /**
     * Public and non-final, so callers can overwrite it directly, and getLorlanixMailAccount will
     * then return their value. createSession assigns it only after all three String casts succeed,
     * so a failed cast leaves the previous value.
     */
    public String lorlanixMailAccount = null;
 
    /**
     * Returns the field as it stands: null before any createSession reaches the mail-account step.
     */
    public String getLorlanixMailAccount() {
        return lorlanixMailAccount;
    }

    /**
     * Opens a new transporter and logs in, then copies the session id, user id, time zone and mail
     * account from the login result. Only a SOAPException is wrapped in LorlanixAccessException. A
     * ClassCastException from the casts or an exception from the time zone step passes through
     * unchanged.
     */
    public void createSession(String serverUrl, String username, String password) throws LorlanixAccessException {
	// The isLoggable check keeps this multi-line string from being built when FINEST is off. Only
	// a fixed mask stands in for the password, so the real password never reaches the log.
	if (log.isLoggable(Level.FINEST)) {
	    log.finest
		(
		 "Open Lorlanix connection with:\n\t" +
		 "serverUrl: "     + serverUrl +
		 "\n\t" +
		 "username: "      + username +
		 "\n\t" +
		 "password: *** "
		 );
	}

        
        // Only SOAPException is caught. Both the constructor and login sit inside this try, so
        // either one failing surfaces as LorlanixAccessException.
        try {
            // The field is assigned before login runs. If login throws, soapTrans already holds
            // this new transporter, and any transporter from an earlier call is no longer
            // referenced here.
            soapTrans = new SOAPTransporter(serverUrl);
            // The login result is a raw HashMap. The keys read below ("sessionId", "timeZone",
            // "lorlanixId", "lorlanixMailHost") must match exactly, and each value read as a String
            // must actually be one or the cast throws.
            HashMap loginOutcome = soapTrans.login(username, password);

            // The fields are written one at a time. If the timeZone or lorlanixId cast throws,
            // sessionID already holds the new value while the later fields keep those of any
            // previous call.
            sessionID = (String) loginOutcome.get("sessionId");
            // The raw value is stored here and replaced in place a few steps later. Every '&' is
            // replaced, so a value that already contains "&amp;" comes out as "&amp;amp;".
            timeZone = (String) loginOutcome.get("timeZone");
            // A null id is not treated as a failed login. createSession carries on and completes
            // with userID left null.
            userID = (String) loginOutcome.get("lorlanixId");

            // String concatenation turns a missing host into the text "null". For example,
            // username "u" with no "lorlanixMailHost" gives "u@null", and with host "h" gives "u@h".
            lorlanixMailAccount = username + "@" + loginOutcome.get("lorlanixMailHost");

            // escape ampersands so the time zone can be embedded in XML requests
            this.timeZone = timeZone.replaceAll("&","&amp;");
            // This runs after the replacement, so the log shows the escaped value. Unlike the
            // opening message, it has no isLoggable guard, so the concatenation happens even when
            // FINEST is off.
            log.finest("TIMEZONE: "+timeZone);
            }catch(SOAPException e){
		// Callers see LorlanixAccessException for every SOAP failure, whether from building the
		// transporter or from login.
		throw new LorlanixAccessException(e);
		}
	
	}
	
	/**
	 * Delegates to the transporter from the last createSession. If no createSession ever built
	 * one, soapTrans is still null and this throws NullPointerException. sessionID, userID,
	 * timeZone and the mail account keep their values after this call.
	 */
	public void releaseSession() throws LorlanixAccessException{
            soapTrans.releaseSession();
	}
      
  /**
   * Returns true only when the server answers the AuthRequest with a non-empty "sessionId". Once
   * the transporter exists, every failure gives false rather than an exception. The method reads
   * and writes no instance field, so it can check credentials on an instance that already holds
   * another session.
   */
  public boolean isLorlanixUser(String serverUrl, String username, String password) throws LorlanixAccessException{
      SOAPTransporter st = null;
      try{
      // This is the only SOAPException turned into LorlanixAccessException here, so an unreachable
      // or malformed server URL is reported differently from bad credentials.
      st= new SOAPTransporter(serverUrl); }
      catch(SOAPException e){ throw new LorlanixAccessException(e); }

      // The pattern contains no single quotes, which MessageFormat treats as quoting characters,
      // so adding one to the template would mean doubling it. The arguments are inserted as they
      // are and not parsed as pattern text, so "&apos;" and the other entities from escapeXml
      // reach the request unchanged.
      try{
      // Both values go through escapeXml before MessageFormat inserts them, so '<', '&' or quotes
      // in a username or password cannot change the request structure. The request also asks for
      // the lorlanixPrefTimeZoneId preference, which is ignored here.
      Object[] response= st.sendRequest(MessageFormat.format("<ns0:AuthRequest xmlns:ns0=\"urn:lorlanixAccount\"><account by=\"name\">{0}</account><password>{1}</password><prefs><pref name=\"lorlanixPrefTimeZoneId\"/></prefs></ns0:AuthRequest>",new Object[] {escapeXml(username), escapeXml(password)}),new AuthResponseHandler());
      // Expects the handler's first result to be a HashMap. An empty array, a null entry or
      // another type throws inside this try and ends as false.
      String str = (String) ((HashMap)response[0]).get("sessionId");
      // Null and empty ids both count as a rejected login. For example, a result of {sessionId=""}
      // gives false and {sessionId="x1"} gives true.
      if (str == null || "".equals(str) )
      return false;
      }catch(Exception e){
      // Catches every Exception, so a SOAP fault, rejected credentials and a malformed reply are
      // all reported the same way. The transporter st is simply dropped.
      return false;}
      // Reached only when str held at least one character.
      return true;
  }

  // escapes XML special characters so values can be placed inside request elements
  private static String escapeXml(String value) {
      // Null passes straight through. MessageFormat then writes the text "null" into the element,
      // so a null username sends the literal account name null.
      if (value == null)
      return null;
      // '&' must be replaced first; otherwise the '&' in "&lt;" and the other entities would be
      // escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c", whereas replacing '&' last
      // would give "a&amp;lt;b&amp;c".
      return value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&apos;");
  }

  /**
   * Maps a Java zone ID to the server label with an exact, case-sensitive lookup. Unknown IDs and
   * null, which HashMap.get accepts, return defaultLorlanixTimezone. For example, "Europe/Paris"
   * gives "(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna", and "europe/paris"
   * gives the London label.
   */
  public String javaToLorlanixTimeZone(String tz) {
    // Every entry put by the static block is a String, so the cast holds for them. A non-String
    // value added to this raw map would throw ClassCastException here.
    String res =  (String) java2lorlanix.get(tz);
    // No entry maps to null, so a null result means the key is absent.
    if (res!=null)
      return res;
    else
      return defaultLorlanixTimezone;
  }

	/**
	 * Exact, case-sensitive lookup of a server label. Every Java ID stored as a value, and the
	 * "UTC" fallback, is itself a key of java2lorlanix, so passing the result to
	 * javaToLorlanixTimeZone never reaches that method's default branch. For example, "(GMT+02.00)
	 * Cairo" gives "ART", which converts back to the Athens label.
	 */
	public String lorlanixToJavaTimeZone(String tz) {
    // Keys hold a raw '&' as in "(US & Canada)", so a value already escaped like getTimeZone()
    // ("(US &amp; Canada)") does not match and falls back to "UTC".
    String res = (String) lorlanix2java.get(tz);
    // A null tz also lands here, since no null key is ever put.
    if (res!=null)
      return res;
    else
      return defaultJavaTimezone;
	}

  /**
   * Returned for any Java ID absent from java2lorlanix. It is a different label from the one "UTC"
   * itself maps to ("(GMT) Casablanca / Monrovia"). Unknown IDs therefore get the London label,
   * while "UTC" gets the Casablanca label.
   */
  static String defaultLorlanixTimezone = "(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London";
	/**
	 * Returned for any label absent from lorlanix2java. Passing it back through javaToLorlanixTimeZone
	 * gives "(GMT) Casablanca / Monrovia", not defaultLorlanixTimezone.
	 */
	static String defaultJavaTimezone   = "UTC";

  /**
   * Raw HashMap from label to Java ID, filled only by the static block. These declarations must
   * stay above that block, because Java rejects a static initializer that uses a static field by
   * simple name before its declaration.
   */
  static HashMap lorlanix2java = new HashMap();
  /**
   * Raw HashMap from Java ID to label. Both maps are static and non-final, shared by every
   * instance, and read without locking once class initialization has filled them.
   */
  static HashMap java2lorlanix = new HashMap();

	static {
 // Each put replaces an earlier value for the same key, so a repeated key keeps only its last
 // line. Labels here are compared as exact strings with the lorlanix2java keys, so a label must be
 // copied character for character to round-trip.
 java2lorlanix.put("ACT","(GMT+09.30) Darwin");
 // Three-letter IDs such as "AET" are plain string keys. Nothing in this class checks them against
 // TimeZone, so each caller's ID is matched literally.
 java2lorlanix.put("AET","(GMT+10.00) Canberra / Melbourne / Sydney");
 java2lorlanix.put("AGT","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("ART","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("AST","(GMT-09.00) Alaska");
 // The first of many IDs that share the Casablanca label. lorlanix2java picks this ID as that
 // label's representative.
 java2lorlanix.put("Africa/Abidjan","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Accra","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Addis_Ababa","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Africa/Algiers","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Africa/Asmera","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Africa/Bamako","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Bangui","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Africa/Banjul","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Bissau","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Blantyre","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Africa/Brazzaville","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Africa/Bujumbura","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Africa/Cairo","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Africa/Casablanca","(GMT) Casablanca / Monrovia");
 // The representative for the Amsterdam label and for three other +01.00 European labels in
 // lorlanix2java.
 java2lorlanix.put("Africa/Ceuta","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Africa/Conakry","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Dakar","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Dar_es_Salaam","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Africa/Djibouti","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Africa/Douala","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Africa/El_Aaiun","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Freetown","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Gaborone","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Africa/Harare","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Africa/Johannesburg","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Africa/Kampala","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Africa/Khartoum","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Africa/Kigali","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Africa/Kinshasa","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Africa/Lagos","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Africa/Libreville","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Africa/Lome","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Luanda","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Africa/Lubumbashi","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Africa/Lusaka","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Africa/Malabo","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Africa/Maputo","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Africa/Maseru","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Africa/Mbabane","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Africa/Mogadishu","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Africa/Monrovia","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Nairobi","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Africa/Ndjamena","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Africa/Niamey","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Africa/Nouakchott","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Ouagadougou","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Porto-Novo","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Africa/Sao_Tome","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Timbuktu","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Africa/Tripoli","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Africa/Tunis","(GMT+01.00) West Central Africa");
 // Africa/Windhoek gets the same +01.00 Amsterdam label as Africa/Ceuta, not one of the African
 // labels.
 java2lorlanix.put("Africa/Windhoek","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("America/Anchorage","(GMT-09.00) Alaska");
 java2lorlanix.put("America/Anguilla","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Antigua","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Araguaina","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Aruba","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Asuncion","(GMT-04.00) Santiago");
 java2lorlanix.put("America/Bahia","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Barbados","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Belem","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Belize","(GMT-06.00) Central America");
 java2lorlanix.put("America/Boa_Vista","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Bogota","(GMT-05.00) Bogota / Lima / Quito");
 // America/Boise, Denver and the other mountain IDs give the Chihuahua label. No entry produces
 // "(GMT-07.00) Mountain Time (US & Canada)".
 java2lorlanix.put("America/Boise","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("America/Buenos_Aires","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Cambridge_Bay","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("America/Campo_Grande","(GMT-04.00) Santiago");
 // The representative for Central Time and also for the Guadalajara label in lorlanix2java.
 // America/Mexico_City, Merida and Monterrey map to the same Central Time label.
 java2lorlanix.put("America/Cancun","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("America/Caracas","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Catamarca","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Cayenne","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Cayman","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Chicago","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("America/Chihuahua","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("America/Cordoba","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Costa_Rica","(GMT-06.00) Central America");
 java2lorlanix.put("America/Cuiaba","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Curacao","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Danmarkshavn","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("America/Dawson","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("America/Dawson_Creek","(GMT-07.00) Arizona");
 java2lorlanix.put("America/Denver","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("America/Detroit","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Dominica","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Edmonton","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("America/Eirunepe","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/El_Salvador","(GMT-06.00) Central America");
 java2lorlanix.put("America/Ensenada","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 // Fort_Wayne and every Indiana ID below map to the Bogota label. As a result, "(GMT-05.00)
 // Indiana (East)" is never returned by javaToLorlanixTimeZone.
 java2lorlanix.put("America/Fort_Wayne","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Fortaleza","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Glace_Bay","(GMT-04.00) Santiago");
 // No entry produces the Greenland label. Godthab gives Brasilia, and the Greenland label converts
 // to Godthab and so comes back as Brasilia.
 java2lorlanix.put("America/Godthab","(GMT-03.00) Brasilia");
 java2lorlanix.put("America/Goose_Bay","(GMT-04.00) Santiago");
 java2lorlanix.put("America/Grand_Turk","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Grenada","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Guadeloupe","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Guatemala","(GMT-06.00) Central America");
 java2lorlanix.put("America/Guayaquil","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Guyana","(GMT-04.00) Caracas / La Paz");
 // America/Halifax gives the Santiago label. So "(GMT-04.00) Atlantic Time (Canada)" converts to
 // "America/Halifax" and then back to "(GMT-04.00) Santiago".
 java2lorlanix.put("America/Halifax","(GMT-04.00) Santiago");
 java2lorlanix.put("America/Havana","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Hermosillo","(GMT-07.00) Arizona");
 java2lorlanix.put("America/Indiana/Indianapolis","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Indiana/Knox","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Indiana/Marengo","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Indiana/Vevay","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Indianapolis","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Inuvik","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("America/Iqaluit","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Jamaica","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Jujuy","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Juneau","(GMT-09.00) Alaska");
 java2lorlanix.put("America/Kentucky/Louisville","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Kentucky/Monticello","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Knox_IN","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/La_Paz","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Lima","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Los_Angeles","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("America/Louisville","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Maceio","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Managua","(GMT-06.00) Central America");
 java2lorlanix.put("America/Manaus","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Martinique","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Mazatlan","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("America/Mendoza","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Menominee","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("America/Merida","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("America/Mexico_City","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("America/Miquelon","(GMT-03.00) Brasilia");
 java2lorlanix.put("America/Monterrey","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("America/Montevideo","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Montreal","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Montserrat","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Nassau","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/New_York","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Nipigon","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Nome","(GMT-09.00) Alaska");
 java2lorlanix.put("America/North_Dakota/Center","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("America/Panama","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Pangnirtung","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Paramaribo","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Phoenix","(GMT-07.00) Arizona");
 java2lorlanix.put("America/Port-au-Prince","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Port_of_Spain","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Porto_Acre","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Porto_Velho","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Puerto_Rico","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Rainy_River","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("America/Rankin_Inlet","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("America/Recife","(GMT-03.00) Buenos Aires / Georgetown");
 // Regina, Swift_Current and both Canada Saskatchewan IDs give the Central America label. The
 // separate Saskatchewan label exists only as a reverse key.
 java2lorlanix.put("America/Regina","(GMT-06.00) Central America");
 java2lorlanix.put("America/Rio_Branco","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("America/Rosario","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("America/Santiago","(GMT-04.00) Santiago");
 java2lorlanix.put("America/Santo_Domingo","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Sao_Paulo","(GMT-03.00) Brasilia");
 java2lorlanix.put("America/Scoresbysund","(GMT-01.00) Azores");
 java2lorlanix.put("America/Shiprock","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 // Half-hour offsets are written with ".30" in the label, as in -03.30 here and +05.30 for
 // Asia/Calcutta. Labels are compared as text, so this notation must match exactly.
 java2lorlanix.put("America/St_Johns","(GMT-03.30) Newfoundland");
 java2lorlanix.put("America/St_Kitts","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/St_Lucia","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/St_Thomas","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/St_Vincent","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Swift_Current","(GMT-06.00) Central America");
 java2lorlanix.put("America/Tegucigalpa","(GMT-06.00) Central America");
 java2lorlanix.put("America/Thule","(GMT-04.00) Santiago");
 java2lorlanix.put("America/Thunder_Bay","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Tijuana","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("America/Toronto","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("America/Tortola","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Vancouver","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("America/Virgin","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("America/Whitehorse","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("America/Winnipeg","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("America/Yakutat","(GMT-09.00) Alaska");
 java2lorlanix.put("America/Yellowknife","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 // The representative for four +08.00 labels in lorlanix2java: Beijing, Kuala Lumpur / Singapore,
 // Perth and Taipei. All four therefore come back as the Beijing label.
 java2lorlanix.put("Antarctica/Casey","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Antarctica/Davis","(GMT+07.00) Bangkok / Hanoi / Jakarta");
 java2lorlanix.put("Antarctica/DumontDUrville","(GMT+10.00) Brisbane");
 java2lorlanix.put("Antarctica/Mawson","(GMT+06.00) Astana / Dhaka");
 java2lorlanix.put("Antarctica/McMurdo","(GMT+12.00) Auckland / Wellington");
 java2lorlanix.put("Antarctica/Palmer","(GMT-04.00) Santiago");
 java2lorlanix.put("Antarctica/Rothera","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("Antarctica/South_Pole","(GMT+12.00) Auckland / Wellington");
 java2lorlanix.put("Antarctica/Syowa","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Antarctica/Vostok","(GMT+06.00) Astana / Dhaka");
 java2lorlanix.put("Arctic/Longyearbyen","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Asia/Aden","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Asia/Almaty","(GMT+06.00) Almaty / Novosibirsk");
 java2lorlanix.put("Asia/Amman","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Asia/Anadyr","(GMT+12.00) Auckland / Wellington");
 java2lorlanix.put("Asia/Aqtau","(GMT+04.00) Baku / Tbilisi / Yerevan");
 java2lorlanix.put("Asia/Aqtobe","(GMT+05.00) Ekaterinburg");
 java2lorlanix.put("Asia/Ashgabat","(GMT+05.00) Islamabad / Karachi / Tashkent");
 java2lorlanix.put("Asia/Ashkhabad","(GMT+05.00) Islamabad / Karachi / Tashkent");
 java2lorlanix.put("Asia/Baghdad","(GMT+03.00) Baghdad");
 java2lorlanix.put("Asia/Bahrain","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Asia/Baku","(GMT+04.00) Baku / Tbilisi / Yerevan");
 java2lorlanix.put("Asia/Bangkok","(GMT+07.00) Bangkok / Hanoi / Jakarta");
 java2lorlanix.put("Asia/Beirut","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Asia/Bishkek","(GMT+05.00) Ekaterinburg");
 java2lorlanix.put("Asia/Brunei","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Calcutta","(GMT+05.30) Chennai / Kolkata / Mumbai / New Delhi");
 java2lorlanix.put("Asia/Choibalsan","(GMT+09.00) Osaka / Sapporo / Tokyo");
 java2lorlanix.put("Asia/Chongqing","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Chungking","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Colombo","(GMT+06.00) Astana / Dhaka");
 java2lorlanix.put("Asia/Dacca","(GMT+06.00) Astana / Dhaka");
 java2lorlanix.put("Asia/Damascus","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Asia/Dhaka","(GMT+06.00) Astana / Dhaka");
 java2lorlanix.put("Asia/Dili","(GMT+09.00) Osaka / Sapporo / Tokyo");
 java2lorlanix.put("Asia/Dubai","(GMT+04.00) Abu Dhabi / Muscat");
 java2lorlanix.put("Asia/Dushanbe","(GMT+05.00) Islamabad / Karachi / Tashkent");
 java2lorlanix.put("Asia/Gaza","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Asia/Harbin","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Hong_Kong","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Hovd","(GMT+07.00) Bangkok / Hanoi / Jakarta");
 java2lorlanix.put("Asia/Irkutsk","(GMT+08.00) Irkutsk / Ulaan Bataar");
 java2lorlanix.put("Asia/Istanbul","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Asia/Jakarta","(GMT+07.00) Bangkok / Hanoi / Jakarta");
 java2lorlanix.put("Asia/Jayapura","(GMT+09.00) Osaka / Sapporo / Tokyo");
 // Asia/Jerusalem and Israel give the Athens label. The "(GMT+02.00) Jerusalem" label, however,
 // converts to "Africa/Blantyre" and so comes back as "(GMT+02.00) Harare / Pretoria".
 java2lorlanix.put("Asia/Jerusalem","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Asia/Kabul","(GMT+04.30) Kabul");
 java2lorlanix.put("Asia/Kamchatka","(GMT+12.00) Auckland / Wellington");
 java2lorlanix.put("Asia/Karachi","(GMT+05.00) Islamabad / Karachi / Tashkent");
 java2lorlanix.put("Asia/Kashgar","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 // The only quarter-hour offset in the table, written as "+05.45".
 java2lorlanix.put("Asia/Katmandu","(GMT+05.45) Kathmandu");
 java2lorlanix.put("Asia/Krasnoyarsk","(GMT+07.00) Krasnoyarsk");
 java2lorlanix.put("Asia/Kuala_Lumpur","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Kuching","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Kuwait","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Asia/Macao","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Macau","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Makassar","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Manila","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Muscat","(GMT+04.00) Abu Dhabi / Muscat");
 java2lorlanix.put("Asia/Nicosia","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Asia/Novosibirsk","(GMT+06.00) Almaty / Novosibirsk");
 java2lorlanix.put("Asia/Omsk","(GMT+06.00) Almaty / Novosibirsk");
 java2lorlanix.put("Asia/Oral","(GMT+04.00) Baku / Tbilisi / Yerevan");
 java2lorlanix.put("Asia/Phnom_Penh","(GMT+07.00) Bangkok / Hanoi / Jakarta");
 java2lorlanix.put("Asia/Pontianak","(GMT+07.00) Bangkok / Hanoi / Jakarta");
 java2lorlanix.put("Asia/Pyongyang","(GMT+09.00) Osaka / Sapporo / Tokyo");
 java2lorlanix.put("Asia/Qatar","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Asia/Qyzylorda","(GMT+06.00) Almaty / Novosibirsk");
 java2lorlanix.put("Asia/Rangoon","(GMT+06.30) Rangoon");
 java2lorlanix.put("Asia/Riyadh","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Asia/Saigon","(GMT+07.00) Bangkok / Hanoi / Jakarta");
 java2lorlanix.put("Asia/Sakhalin","(GMT+10.00) Canberra / Melbourne / Sydney");
 java2lorlanix.put("Asia/Samarkand","(GMT+05.00) Islamabad / Karachi / Tashkent");
 java2lorlanix.put("Asia/Seoul","(GMT+09.00) Osaka / Sapporo / Tokyo");
 java2lorlanix.put("Asia/Shanghai","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Singapore","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Taipei","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Tashkent","(GMT+05.00) Islamabad / Karachi / Tashkent");
 java2lorlanix.put("Asia/Tbilisi","(GMT+04.00) Baku / Tbilisi / Yerevan");
 java2lorlanix.put("Asia/Tehran","(GMT+03.30) Tehran");
 java2lorlanix.put("Asia/Tel_Aviv","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Asia/Thimbu","(GMT+06.00) Astana / Dhaka");
 java2lorlanix.put("Asia/Thimphu","(GMT+06.00) Astana / Dhaka");
 java2lorlanix.put("Asia/Tokyo","(GMT+09.00) Osaka / Sapporo / Tokyo");
 java2lorlanix.put("Asia/Ujung_Pandang","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Ulaanbaatar","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Ulan_Bator","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Urumqi","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Asia/Vientiane","(GMT+07.00) Bangkok / Hanoi / Jakarta");
 // Vladivostok gets the Canberra label. The "(GMT+10.00) Vladivostok" reverse key goes to "AET",
 // which also gives the Canberra label.
 java2lorlanix.put("Asia/Vladivostok","(GMT+10.00) Canberra / Melbourne / Sydney");
 java2lorlanix.put("Asia/Yakutsk","(GMT+09.00) Yakutsk");
 java2lorlanix.put("Asia/Yekaterinburg","(GMT+05.00) Ekaterinburg");
 java2lorlanix.put("Asia/Yerevan","(GMT+04.00) Baku / Tbilisi / Yerevan");
 java2lorlanix.put("Atlantic/Azores","(GMT-01.00) Azores");
 java2lorlanix.put("Atlantic/Bermuda","(GMT-04.00) Santiago");
 // Atlantic/Canary is the representative for the London label, which is the same label used as
 // defaultLorlanixTimezone.
 java2lorlanix.put("Atlantic/Canary","(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London");
 java2lorlanix.put("Atlantic/Cape_Verde","(GMT-01.00) Cape Verde Is.");
 java2lorlanix.put("Atlantic/Faeroe","(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London");
 java2lorlanix.put("Atlantic/Jan_Mayen","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Atlantic/Madeira","(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London");
 java2lorlanix.put("Atlantic/Reykjavik","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Atlantic/St_Helena","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Atlantic/Stanley","(GMT-04.00) Santiago");
 java2lorlanix.put("Australia/ACT","(GMT+10.00) Canberra / Melbourne / Sydney");
 java2lorlanix.put("Australia/Adelaide","(GMT+09.30) Adelaide");
 java2lorlanix.put("Australia/Brisbane","(GMT+10.00) Brisbane");
 java2lorlanix.put("Australia/Broken_Hill","(GMT+09.30) Adelaide");
 java2lorlanix.put("Australia/Canberra","(GMT+10.00) Canberra / Melbourne / Sydney");
 java2lorlanix.put("Australia/Darwin","(GMT+09.30) Darwin");
 java2lorlanix.put("Australia/Hobart","(GMT+10.00) Canberra / Melbourne / Sydney");
 java2lorlanix.put("Australia/Lindeman","(GMT+10.00) Brisbane");
 java2lorlanix.put("Australia/Melbourne","(GMT+10.00) Canberra / Melbourne / Sydney");
 java2lorlanix.put("Australia/NSW","(GMT+10.00) Canberra / Melbourne / Sydney");
 java2lorlanix.put("Australia/North","(GMT+09.30) Darwin");
 // Perth and Australia/West get the Beijing label. "(GMT+08.00) Perth" converts to
 // "Antarctica/Casey", so it also comes back as Beijing.
 java2lorlanix.put("Australia/Perth","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Australia/Queensland","(GMT+10.00) Brisbane");
 java2lorlanix.put("Australia/South","(GMT+09.30) Adelaide");
 java2lorlanix.put("Australia/Sydney","(GMT+10.00) Canberra / Melbourne / Sydney");
 java2lorlanix.put("Australia/Tasmania","(GMT+10.00) Canberra / Melbourne / Sydney");
 java2lorlanix.put("Australia/Victoria","(GMT+10.00) Canberra / Melbourne / Sydney");
 java2lorlanix.put("Australia/West","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Australia/Yancowinna","(GMT+09.30) Adelaide");
 java2lorlanix.put("BET","(GMT-03.00) Brasilia");
 java2lorlanix.put("BST","(GMT+06.00) Astana / Dhaka");
 java2lorlanix.put("Brazil/Acre","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("Brazil/East","(GMT-03.00) Brasilia");
 java2lorlanix.put("Brazil/West","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("CAT","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("CET","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("CNT","(GMT-03.30) Newfoundland");
 java2lorlanix.put("CST","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("CST6CDT","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("CTT","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Canada/Atlantic","(GMT-04.00) Santiago");
 java2lorlanix.put("Canada/Central","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("Canada/East-Saskatchewan","(GMT-06.00) Central America");
 java2lorlanix.put("Canada/Eastern","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("Canada/Mountain","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("Canada/Newfoundland","(GMT-03.30) Newfoundland");
 java2lorlanix.put("Canada/Pacific","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("Canada/Saskatchewan","(GMT-06.00) Central America");
 java2lorlanix.put("Canada/Yukon","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("Chile/Continental","(GMT-04.00) Santiago");
 // Chile/EasterIsland and Pacific/Easter both give the Central Time (US & Canada) label.
 java2lorlanix.put("Chile/EasterIsland","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("Cuba","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("EAT","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("ECT","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("EET","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("EST","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("EST5EDT","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("Egypt","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Eire","(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London");
 // Etc/GMT, Etc/UTC, GMT, UTC and the other zero-offset aliases give the Casablanca label, not the
 // London label that unknown IDs receive.
 java2lorlanix.put("Etc/GMT","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Etc/GMT+0","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Etc/GMT+1","(GMT-01.00) Cape Verde Is.");
 // Etc/GMT+N IDs use the POSIX sign, which is the reverse of the label's sign. "Etc/GMT+10" gives
 // "(GMT-10.00) Hawaii", and "Etc/GMT-9" gives "(GMT+09.00) Osaka / Sapporo / Tokyo".
 java2lorlanix.put("Etc/GMT+10","(GMT-10.00) Hawaii");
 java2lorlanix.put("Etc/GMT+11","(GMT-11.00) Midway Island / Samoa");
 java2lorlanix.put("Etc/GMT+12","(GMT-12.00) International Date Line West");
 // The Etc/GMT+ series skips +2, +8 and +9. So "Etc/GMT+8" finds no entry and returns
 // defaultLorlanixTimezone, the London label.
 java2lorlanix.put("Etc/GMT+3","(GMT-03.00) Buenos Aires / Georgetown");
 java2lorlanix.put("Etc/GMT+4","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("Etc/GMT+5","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("Etc/GMT+6","(GMT-06.00) Central America");
 java2lorlanix.put("Etc/GMT+7","(GMT-07.00) Arizona");
 java2lorlanix.put("Etc/GMT-0","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Etc/GMT-1","(GMT+01.00) West Central Africa");
 java2lorlanix.put("Etc/GMT-10","(GMT+10.00) Brisbane");
 java2lorlanix.put("Etc/GMT-11","(GMT+11.00) Magadan / Solomon Is. / New Calenodia");
 // The representative for the Fiji label. Kwajalein and several Pacific IDs below map to the same
 // label.
 java2lorlanix.put("Etc/GMT-12","(GMT+12.00) Fiji / Kamchatka / Marshall Is.");
 java2lorlanix.put("Etc/GMT-2","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("Etc/GMT-3","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Etc/GMT-4","(GMT+04.00) Abu Dhabi / Muscat");
 java2lorlanix.put("Etc/GMT-5","(GMT+05.00) Islamabad / Karachi / Tashkent");
 java2lorlanix.put("Etc/GMT-6","(GMT+06.00) Astana / Dhaka");
 java2lorlanix.put("Etc/GMT-7","(GMT+07.00) Bangkok / Hanoi / Jakarta");
 java2lorlanix.put("Etc/GMT-8","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("Etc/GMT-9","(GMT+09.00) Osaka / Sapporo / Tokyo");
 java2lorlanix.put("Etc/GMT0","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Etc/Greenwich","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Etc/UCT","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Etc/UTC","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Etc/Universal","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Etc/Zulu","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Europe/Amsterdam","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Andorra","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Athens","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Belfast","(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London");
 java2lorlanix.put("Europe/Belgrade","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Berlin","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Bratislava","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Brussels","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Bucharest","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Budapest","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Chisinau","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Copenhagen","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Dublin","(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London");
 java2lorlanix.put("Europe/Gibraltar","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Helsinki","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Istanbul","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Kaliningrad","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Kiev","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Lisbon","(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London");
 java2lorlanix.put("Europe/Ljubljana","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/London","(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London");
 java2lorlanix.put("Europe/Luxembourg","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Madrid","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Malta","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Minsk","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Monaco","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 // Europe/Moscow and W-SU give the Baghdad label. The Moscow label converts to "Asia/Baghdad" and
 // so also comes back as Baghdad.
 java2lorlanix.put("Europe/Moscow","(GMT+03.00) Baghdad");
 java2lorlanix.put("Europe/Nicosia","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Oslo","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Paris","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Prague","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Riga","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Rome","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Samara","(GMT+04.00) Baku / Tbilisi / Yerevan");
 java2lorlanix.put("Europe/San_Marino","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Sarajevo","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Simferopol","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Skopje","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Sofia","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Stockholm","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Tallinn","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Tirane","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Tiraspol","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Uzhgorod","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Vaduz","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Vatican","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Vienna","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Vilnius","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Warsaw","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Zagreb","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Europe/Zaporozhye","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("Europe/Zurich","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("GB","(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London");
 java2lorlanix.put("GB-Eire","(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London");
 // GMT, GMT0 and Greenwich give Casablanca, while GB, Eire, Portugal and WET give the London
 // label. So zero-offset IDs split between two labels.
 java2lorlanix.put("GMT","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("GMT0","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Greenwich","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("HST","(GMT-10.00) Hawaii");
 java2lorlanix.put("Hongkong","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("IET","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("IST","(GMT+05.30) Chennai / Kolkata / Mumbai / New Delhi");
 java2lorlanix.put("Iceland","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Indian/Antananarivo","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Indian/Chagos","(GMT+06.00) Astana / Dhaka");
 java2lorlanix.put("Indian/Christmas","(GMT+07.00) Bangkok / Hanoi / Jakarta");
 java2lorlanix.put("Indian/Cocos","(GMT+06.30) Rangoon");
 java2lorlanix.put("Indian/Comoro","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Indian/Kerguelen","(GMT+05.00) Islamabad / Karachi / Tashkent");
 java2lorlanix.put("Indian/Mahe","(GMT+04.00) Abu Dhabi / Muscat");
 java2lorlanix.put("Indian/Maldives","(GMT+05.00) Islamabad / Karachi / Tashkent");
 java2lorlanix.put("Indian/Mauritius","(GMT+04.00) Abu Dhabi / Muscat");
 java2lorlanix.put("Indian/Mayotte","(GMT+03.00) Kuwait / Riyadh");
 java2lorlanix.put("Indian/Reunion","(GMT+04.00) Abu Dhabi / Muscat");
 java2lorlanix.put("Iran","(GMT+03.30) Tehran");
 java2lorlanix.put("Israel","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("JST","(GMT+09.00) Osaka / Sapporo / Tokyo");
 java2lorlanix.put("Jamaica","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("Japan","(GMT+09.00) Osaka / Sapporo / Tokyo");
 java2lorlanix.put("Kwajalein","(GMT+12.00) Fiji / Kamchatka / Marshall Is.");
 java2lorlanix.put("Libya","(GMT+02.00) Harare / Pretoria");
 java2lorlanix.put("MET","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("MIT","(GMT-11.00) Midway Island / Samoa");
 java2lorlanix.put("MST","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("MST7MDT","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("Mexico/BajaNorte","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("Mexico/BajaSur","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("Mexico/General","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("NET","(GMT+04.00) Baku / Tbilisi / Yerevan");
 java2lorlanix.put("NST","(GMT+12.00) Auckland / Wellington");
 java2lorlanix.put("NZ","(GMT+12.00) Auckland / Wellington");
 java2lorlanix.put("Navajo","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("PLT","(GMT+05.00) Islamabad / Karachi / Tashkent");
 java2lorlanix.put("PNT","(GMT-07.00) Arizona");
 java2lorlanix.put("PRC","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 java2lorlanix.put("PRT","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("PST","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("PST8PDT","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("Pacific/Apia","(GMT-11.00) Midway Island / Samoa");
 java2lorlanix.put("Pacific/Auckland","(GMT+12.00) Auckland / Wellington");
 java2lorlanix.put("Pacific/Easter","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("Pacific/Efate","(GMT+11.00) Magadan / Solomon Is. / New Calenodia");
 java2lorlanix.put("Pacific/Fakaofo","(GMT-10.00) Hawaii");
 java2lorlanix.put("Pacific/Fiji","(GMT+12.00) Fiji / Kamchatka / Marshall Is.");
 java2lorlanix.put("Pacific/Funafuti","(GMT+12.00) Fiji / Kamchatka / Marshall Is.");
 java2lorlanix.put("Pacific/Galapagos","(GMT-06.00) Central America");
 java2lorlanix.put("Pacific/Guadalcanal","(GMT+11.00) Magadan / Solomon Is. / New Calenodia");
 // Guam, Saipan, Truk, Yap and Port_Moresby give the Brisbane label. The "(GMT+10.00) Guam / Port
 // Moresby" reverse key goes to "Antarctica/DumontDUrville", which also gives Brisbane.
 java2lorlanix.put("Pacific/Guam","(GMT+10.00) Brisbane");
 java2lorlanix.put("Pacific/Honolulu","(GMT-10.00) Hawaii");
 java2lorlanix.put("Pacific/Johnston","(GMT-10.00) Hawaii");
 java2lorlanix.put("Pacific/Kosrae","(GMT+11.00) Magadan / Solomon Is. / New Calenodia");
 java2lorlanix.put("Pacific/Kwajalein","(GMT+12.00) Fiji / Kamchatka / Marshall Is.");
 java2lorlanix.put("Pacific/Majuro","(GMT+12.00) Fiji / Kamchatka / Marshall Is.");
 java2lorlanix.put("Pacific/Midway","(GMT-11.00) Midway Island / Samoa");
 java2lorlanix.put("Pacific/Nauru","(GMT+12.00) Fiji / Kamchatka / Marshall Is.");
 java2lorlanix.put("Pacific/Niue","(GMT-11.00) Midway Island / Samoa");
 java2lorlanix.put("Pacific/Noumea","(GMT+11.00) Magadan / Solomon Is. / New Calenodia");
 java2lorlanix.put("Pacific/Pago_Pago","(GMT-11.00) Midway Island / Samoa");
 java2lorlanix.put("Pacific/Palau","(GMT+09.00) Osaka / Sapporo / Tokyo");
 java2lorlanix.put("Pacific/Ponape","(GMT+11.00) Magadan / Solomon Is. / New Calenodia");
 java2lorlanix.put("Pacific/Port_Moresby","(GMT+10.00) Brisbane");
 java2lorlanix.put("Pacific/Rarotonga","(GMT-10.00) Hawaii");
 java2lorlanix.put("Pacific/Saipan","(GMT+10.00) Brisbane");
 java2lorlanix.put("Pacific/Samoa","(GMT-11.00) Midway Island / Samoa");
 java2lorlanix.put("Pacific/Tahiti","(GMT-10.00) Hawaii");
 java2lorlanix.put("Pacific/Tarawa","(GMT+12.00) Fiji / Kamchatka / Marshall Is.");
 java2lorlanix.put("Pacific/Truk","(GMT+10.00) Brisbane");
 java2lorlanix.put("Pacific/Wake","(GMT+12.00) Fiji / Kamchatka / Marshall Is.");
 java2lorlanix.put("Pacific/Wallis","(GMT+12.00) Fiji / Kamchatka / Marshall Is.");
 java2lorlanix.put("Pacific/Yap","(GMT+10.00) Brisbane");
 java2lorlanix.put("Poland","(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
 java2lorlanix.put("Portugal","(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London");
 java2lorlanix.put("ROK","(GMT+09.00) Osaka / Sapporo / Tokyo");
 java2lorlanix.put("SST","(GMT+11.00) Magadan / Solomon Is. / New Calenodia");
 java2lorlanix.put("Singapore","(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi");
 // SystemV/AST4 gives Caracas while SystemV/AST4ADT gives Santiago. The CST6, EST5 and MST7 pairs
 // split the same way: without the suffix they give Central America, Bogota and Arizona, and with
 // it they give Central, Eastern and Chihuahua.
 java2lorlanix.put("SystemV/AST4","(GMT-04.00) Caracas / La Paz");
 java2lorlanix.put("SystemV/AST4ADT","(GMT-04.00) Santiago");
 java2lorlanix.put("SystemV/CST6","(GMT-06.00) Central America");
 java2lorlanix.put("SystemV/CST6CDT","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("SystemV/EST5","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("SystemV/EST5EDT","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("SystemV/HST10","(GMT-10.00) Hawaii");
 java2lorlanix.put("SystemV/MST7","(GMT-07.00) Arizona");
 java2lorlanix.put("SystemV/MST7MDT","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("SystemV/PST8PDT","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("SystemV/YST9YDT","(GMT-09.00) Alaska");
 java2lorlanix.put("Turkey","(GMT+02.00) Athens / Beirut / Istanbul / Minsk");
 java2lorlanix.put("UCT","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("US/Alaska","(GMT-09.00) Alaska");
 java2lorlanix.put("US/Arizona","(GMT-07.00) Arizona");
 java2lorlanix.put("US/Central","(GMT-06.00) Central Time (US & Canada)");
 java2lorlanix.put("US/East-Indiana","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("US/Eastern","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("US/Hawaii","(GMT-10.00) Hawaii");
 java2lorlanix.put("US/Indiana-Starke","(GMT-05.00) Bogota / Lima / Quito");
 java2lorlanix.put("US/Michigan","(GMT-05.00) Eastern Time (US & Canada)");
 java2lorlanix.put("US/Mountain","(GMT-07.00) Chihuahua / La Paz / Mazatlan");
 java2lorlanix.put("US/Pacific","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("US/Pacific-New","(GMT-08.00) Pacific Time (US & Canada) / Tijuana");
 java2lorlanix.put("US/Samoa","(GMT-11.00) Midway Island / Samoa");
 // defaultJavaTimezone is "UTC", so a label unknown to lorlanix2java converts to "UTC", and this
 // entry then turns it into the Casablanca label.
 java2lorlanix.put("UTC","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("Universal","(GMT) Casablanca / Monrovia");
 java2lorlanix.put("VST","(GMT+07.00) Bangkok / Hanoi / Jakarta");
 java2lorlanix.put("W-SU","(GMT+03.00) Baghdad");
 java2lorlanix.put("WET","(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London");
 // The last java2lorlanix entry. The reverse entries that follow list each label only once.
 java2lorlanix.put("Zulu","(GMT) Casablanca / Monrovia");

// One representative Java ID per label. Some labels here, such as "(GMT-07.00) Mountain Time (US &
// Canada)", are never produced by java2lorlanix; they exist only so server values in that form still
// convert.
lorlanix2java.put("(GMT-12.00) International Date Line West","Etc/GMT+12");
// Every label that java2lorlanix or its default can return appears as a key below, so converting
// an ID to a label and back never ends at the "UTC" fallback. A label whose chosen ID maps back to
// it round-trips. For example, "(GMT-11.00) Midway Island / Samoa" gives "Etc/GMT+11", which gives
// the same label again.
lorlanix2java.put("(GMT-11.00) Midway Island / Samoa","Etc/GMT+11");
lorlanix2java.put("(GMT-10.00) Hawaii","Etc/GMT+10");
// AST is the Java three-letter ID here, and java2lorlanix sends it back as the Alaska label.
lorlanix2java.put("(GMT-09.00) Alaska","AST");
lorlanix2java.put("(GMT-08.00) Pacific Time (US & Canada) / Tijuana","America/Dawson");
lorlanix2java.put("(GMT-07.00) Arizona","America/Dawson_Creek");
lorlanix2java.put("(GMT-07.00) Chihuahua / La Paz / Mazatlan","America/Boise");
// This and the Chihuahua label both give "America/Boise", which java2lorlanix sends back as the
// Chihuahua label. So the Mountain Time label does not survive a round trip.
lorlanix2java.put("(GMT-07.00) Mountain Time (US & Canada)","America/Boise");
lorlanix2java.put("(GMT-06.00) Central America","America/Belize");
lorlanix2java.put("(GMT-06.00) Central Time (US & Canada)","America/Cancun");
// Guadalajara converts to "America/Cancun", so it comes back as the Central Time (US & Canada)
// label.
lorlanix2java.put("(GMT-06.00) Guadalajara / Mexico City / Monterrey","America/Cancun");
// Saskatchewan converts to "America/Belize" and so comes back as the Central America label.
lorlanix2java.put("(GMT-06.00) Saskatchewan","America/Belize");
lorlanix2java.put("(GMT-05.00) Bogota / Lima / Quito","America/Bogota");
lorlanix2java.put("(GMT-05.00) Eastern Time (US & Canada)","America/Detroit");
// Indiana (East) shares America/Bogota with the Bogota label and comes back as that label.
lorlanix2java.put("(GMT-05.00) Indiana (East)","America/Bogota");
lorlanix2java.put("(GMT-04.00) Atlantic Time (Canada)","America/Halifax");
lorlanix2java.put("(GMT-04.00) Caracas / La Paz","America/Anguilla");
// Asuncion maps back to the Santiago label, so this label round-trips.
lorlanix2java.put("(GMT-04.00) Santiago","America/Asuncion");
lorlanix2java.put("(GMT-03.30) Newfoundland","America/St_Johns");
lorlanix2java.put("(GMT-03.00) Brasilia","America/Godthab");
lorlanix2java.put("(GMT-03.00) Buenos Aires / Georgetown","AGT");
lorlanix2java.put("(GMT-03.00) Greenland","America/Godthab");
lorlanix2java.put("(GMT-01.00) Azores","America/Scoresbysund");
lorlanix2java.put("(GMT-01.00) Cape Verde Is.","Atlantic/Cape_Verde");
lorlanix2java.put("(GMT) Casablanca / Monrovia","Africa/Abidjan");
// This is the label behind defaultLorlanixTimezone, so the default converts to "Atlantic/Canary" and
// not to defaultJavaTimezone.
lorlanix2java.put("(GMT) Greenwich Mean Time - Dublin / Edinburgh / Lisbon / London","Atlantic/Canary");
lorlanix2java.put("(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna","Africa/Ceuta");
// This label and the next two all use "Africa/Ceuta" and come back as the Amsterdam label. For
// example, "(GMT+01.00) Brussels / Copenhagen / Madrid / Paris" becomes the Amsterdam / Berlin
// label.
lorlanix2java.put("(GMT+01.00) Belgrade / Bratislava / Budapest / Ljubljana / Prague","Africa/Ceuta");
lorlanix2java.put("(GMT+01.00) Brussels / Copenhagen / Madrid / Paris","Africa/Ceuta");
lorlanix2java.put("(GMT+01.00) Sarajevo / Skopje / Warsaw / Zagreb","Africa/Ceuta");
lorlanix2java.put("(GMT+01.00) West Central Africa","Africa/Algiers");
lorlanix2java.put("(GMT+02.00) Athens / Beirut / Istanbul / Minsk","ART");
// Bucharest, Cairo and the Helsinki label all go to "ART" and come back as the Athens label.
lorlanix2java.put("(GMT+02.00) Bucharest","ART");
lorlanix2java.put("(GMT+02.00) Cairo","ART");
lorlanix2java.put("(GMT+02.00) Harare / Pretoria","Africa/Blantyre");
lorlanix2java.put("(GMT+02.00) Helsinki / Kyiv / Riga / Sofia / Tallinn / Vilnius","ART");
// Unlike the other extra +02.00 labels, this one uses Africa/Blantyre, so its round trip ends at
// Harare / Pretoria rather than Athens.
lorlanix2java.put("(GMT+02.00) Jerusalem","Africa/Blantyre");
lorlanix2java.put("(GMT+03.00) Baghdad","Asia/Baghdad");
lorlanix2java.put("(GMT+03.00) Kuwait / Riyadh","Africa/Addis_Ababa");
lorlanix2java.put("(GMT+03.00) Moscow / St. Petersburg / Volgograd","Asia/Baghdad");
// Nairobi shares Africa/Addis_Ababa with Kuwait / Riyadh and comes back as that label.
// Africa/Nairobi itself also maps to Kuwait / Riyadh.
lorlanix2java.put("(GMT+03.00) Nairobi","Africa/Addis_Ababa");
lorlanix2java.put("(GMT+03.30) Tehran","Asia/Tehran");
lorlanix2java.put("(GMT+04.00) Abu Dhabi / Muscat","Asia/Dubai");
lorlanix2java.put("(GMT+04.00) Baku / Tbilisi / Yerevan","Asia/Aqtau");
lorlanix2java.put("(GMT+04.30) Kabul","Asia/Kabul");
lorlanix2java.put("(GMT+05.00) Ekaterinburg","Asia/Aqtobe");
lorlanix2java.put("(GMT+05.00) Islamabad / Karachi / Tashkent","Asia/Ashgabat");
lorlanix2java.put("(GMT+05.30) Chennai / Kolkata / Mumbai / New Delhi","Asia/Calcutta");
lorlanix2java.put("(GMT+05.45) Kathmandu","Asia/Katmandu");
lorlanix2java.put("(GMT+06.00) Almaty / Novosibirsk","Asia/Almaty");
lorlanix2java.put("(GMT+06.00) Astana / Dhaka","Antarctica/Mawson");
// Sri Jayawardenepura converts to Antarctica/Mawson and comes back as Astana / Dhaka. Asia/Colombo
// likewise gives Astana / Dhaka.
lorlanix2java.put("(GMT+06.00) Sri Jayawardenepura","Antarctica/Mawson");
lorlanix2java.put("(GMT+06.30) Rangoon","Asia/Rangoon");
lorlanix2java.put("(GMT+07.00) Bangkok / Hanoi / Jakarta","Antarctica/Davis");
lorlanix2java.put("(GMT+07.00) Krasnoyarsk","Asia/Krasnoyarsk");
lorlanix2java.put("(GMT+08.00) Beijing / Chongqing / Hong Kong / Urumqi","Antarctica/Casey");
lorlanix2java.put("(GMT+08.00) Irkutsk / Ulaan Bataar","Asia/Irkutsk");
lorlanix2java.put("(GMT+08.00) Kuala Lumpur / Singapore","Antarctica/Casey");
lorlanix2java.put("(GMT+08.00) Perth","Antarctica/Casey");
lorlanix2java.put("(GMT+08.00) Taipei","Antarctica/Casey");
lorlanix2java.put("(GMT+09.00) Osaka / Sapporo / Tokyo","Asia/Choibalsan");
// Seoul converts to Asia/Choibalsan and comes back as the Osaka / Sapporo / Tokyo label.
// Asia/Seoul and ROK also give that label.
lorlanix2java.put("(GMT+09.00) Seoul","Asia/Choibalsan");
lorlanix2java.put("(GMT+09.00) Yakutsk","Asia/Yakutsk");
lorlanix2java.put("(GMT+09.30) Adelaide","Australia/Adelaide");
// The Java ID "ACT" maps to the Darwin label in java2lorlanix, so this pair round-trips unchanged,
// unlike most labels here.
lorlanix2java.put("(GMT+09.30) Darwin","ACT");
lorlanix2java.put("(GMT+10.00) Brisbane","Antarctica/DumontDUrville");
lorlanix2java.put("(GMT+10.00) Canberra / Melbourne / Sydney","AET");
lorlanix2java.put("(GMT+10.00) Guam / Port Moresby","Antarctica/DumontDUrville");
// Hobart and Vladivostok both go to "AET" and come back as the Canberra label. Australia/Hobart
// maps to the Canberra label as well.
lorlanix2java.put("(GMT+10.00) Hobart","AET");
lorlanix2java.put("(GMT+10.00) Vladivostok","AET");
lorlanix2java.put("(GMT+11.00) Magadan / Solomon Is. / New Calenodia","Etc/GMT-11");
lorlanix2java.put("(GMT+12.00) Auckland / Wellington","Antarctica/McMurdo");
// The last reverse entry. The static block ends here, and class initialization completes it before
// any method of the class can read either map.
lorlanix2java.put("(GMT+12.00) Fiji / Kamchatka / Marshall Is.","Etc/GMT-12");

}


}
