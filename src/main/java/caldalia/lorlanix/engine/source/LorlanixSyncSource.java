package caldalia.lorlanix.engine.source;

import java.io.Serializable;
import java.security.Principal;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import caldalia.foundation.engine.source.CachedSyncSource;
import caldalia.framework.engine.SyncItem;
import caldalia.framework.engine.source.SyncSource;
import caldalia.framework.engine.source.SyncSourceException;
import caldalia.framework.security.CaldaliaPrincipal;
import caldalia.framework.server.CaldaliaDevice;
import caldalia.framework.server.store.PersistentStore;
import caldalia.framework.server.store.PersistentStoreException;
import caldalia.framework.tools.beans.LazyInitBean;
import caldalia.server.config.Configuration;
import caldalia.lorlanix.util.Utility;

/* 
 *   LorlanixSyncSource
 *   extends CachedSyncSource and implementing Serializable, LazyInitBean
 *
 */
public abstract class LorlanixSyncSource extends CachedSyncSource
  implements SyncSource, Serializable, LazyInitBean {

  // ------------------------------------------------------------ Constants -------------------------------------

  private static final String DEFAULT_LORLANIX_APPLICATION_NAME =  "LorlanixWap";
  /**
   * Default server version, used until setVersion replaces it.
   */
  private static final String DEFAULT_LORLANIX_SERVER_VERSION   =  ".1";
 

  // --------------------------------------------------------- Protected Fields ---------------------------------

  protected Logger log = Logger.getLogger("caldalia.lorlanixConnector");

  protected CaldaliaDevice device = null;
  protected String       deviceTimezoneDescr = null;
  protected TimeZone     deviceTimezone      = null;
  protected String       deviceCharset       = null;
  protected String       phone               = null;

  /**
   * Username and password have no setters; only beginSync fills them, from the principal.
   */
  private String  username;

  public String getUsername() {
	return this.username;
  }
  private String password;

  public String getPassword() {
    	return this.password;
  }

  private String lorlanixUrl;

  public String getLorlanixUrl() {
    	return this.lorlanixUrl;
  }

  public void setLorlanixUrl(String s) {
	this.lorlanixUrl = s;
  }

  private String version = DEFAULT_LORLANIX_SERVER_VERSION;
  
  public String getVersion() {
	return version;
  }

  public void setVersion(String version) {
	this.version = version;
  }
  
  private String applicationName = DEFAULT_LORLANIX_APPLICATION_NAME;
  
  
  public String getApplicationName() {
	return applicationName;
  }
  
  public void setApplicationName(String applicationName) {
	this.applicationName = applicationName;
  }
  

  private boolean encode=true;

  public boolean isEncode() {
    	return encode;
  }

  public void setEncode(boolean encode) {
	this.encode=encode;	
  }

  /**
   * These arrays are left for subclasses; nothing in this class assigns them.
   */
  protected SyncItem[] newSyncItems;
  protected SyncItem[] updatedSyncItems;
  protected SyncItem[] deletedSyncItems;





  // ---------------------------------------------------------- Public Methods ----------------------------------

  /**
   * This method is called first during a syncronization session and is
   * therefore the suitable place to execute all those operations that, once
   * at the beginning of the session, are needed to retrieve or to initialize
   * all that information that allow the other methods to operate.
   * Here the user credentials are decoded and the device settings
   * (timezone, charset) are read.
   *
   * @param principal the PII: it is a proxy of te user that is authenticated
   *                  during the syncronization session on the agent
   * @param syncMode the sync modality that has been specified for the set of
   *                  items of the current source.
   *
   */
  public void beginSync(Principal principal, int syncMode)
    throws SyncSourceException {

    if (log.isLoggable(Level.FINEST)) {
      log.finest("LorlanixSyncSource.beginSync started");
    }

    // The principal must be a CaldaliaPrincipal. These casts sit outside the try, so a wrong type
    // surfaces as ClassCastException, not as SyncSourceException.
    String encodedCredentials = (((CaldaliaPrincipal)principal).getEncodedCredentials());
    this.username =((CaldaliaPrincipal) principal).getUsername();
    // Credentials are set before super.beginSync and before the device read, so they stay filled
    // even if reading the device fails.
    this.password =Utility.getPassword(this.username, encodedCredentials);

    super.beginSync(principal, syncMode);

    String deviceId = null;
    try {

      deviceId = ((CaldaliaPrincipal)principal).getDeviceId();
      device = getDevice(deviceId);

      String timezone = device.getTimeZone();
      // The device timezone is taken only when date conversion is on and a non-empty id is stored.
      // Otherwise these fields keep their earlier values, which are null on a fresh instance.
      if (device.getConvertDate() && timezone != null &&
          timezone.length()>0)
      {
        deviceTimezoneDescr = timezone;
        // An unrecognised timezone id yields GMT rather than an error.
        deviceTimezone      = TimeZone.getTimeZone(deviceTimezoneDescr);


      }

      deviceCharset = device.getCharset();

    } catch (Exception ex) {
      if (log.isLoggable(Level.FINEST)) {
        log.finest("LorlanixSyncSource.beginSync failed: " + ex);
      }
      // Any failure while reading or inspecting the device is rethrown with the device id for
      // context.
      throw new SyncSourceException("Error reading device '" + deviceId + "'", ex);
    }

    if (log.isLoggable(Level.FINEST)) {
      log.finest("LorlanixSyncSource.beginSync ended");
    }

  }

  /**
   * This method is called by the engine at the end of the sync session.
   *
   * @param principal the PII: it is a proxy of te user that is authenticated
   *                  during the syncronization session on the agent
   *
   */
  public void endSync(Principal principal) throws SyncSourceException {
    super.endSync(principal);
  }


  // --------------------------------------------------------- Protected Methods --------------------------------------

  /**
   * Reads the device with the given id from the persistent store.
   */
  private CaldaliaDevice getDevice(String deviceId)
  throws PersistentStoreException {

    // The store fills this instance, keyed by its id.
    CaldaliaDevice device = new CaldaliaDevice(deviceId);

    Configuration   conf  = Configuration.getConfiguration();
    PersistentStore store = conf.getStore();
    store.read(device);

    return device;
  }

  protected String getPhone(String deviceId){

    // Known client markers are checked before any number-based guess. A null deviceId throws
    // NullPointerException here.
    if (deviceId.indexOf("sc-pim-blackberry") != -1){
      return "BlackBerry";
    }
    else if (deviceId.indexOf("sc-pim-ppc") != -1){
      return "Poket PC";
    }

    // Stays empty when the id has no digit or fewer than six characters follow the first digit;
    // the TAC lookup is then skipped.
    String tac="";

    // the TAC is the six digits starting at the first digit of the device id
    for(int i =0; i<deviceId.length(); i++) {
      boolean ok=true;
      // Parsing a single character succeeds only for a digit.
      String s = deviceId.substring(i,i+1);
      try {
        Byte.parseByte(s);
      }
      catch(NumberFormatException nfe) {
        ok=false;
      }
      if(ok) {
        if (i + 6 <= deviceId.length()) {
          tac=deviceId.substring(i,i+6);
        }
        break;
      }
    }
    if (tac.length()>0){
      // Each list is searched as one string. Commas split the entries, so a six-digit TAC can only
      // match a whole entry.
      if("351525,351546,352529,352956,353383,353384,353766,353777,353798,355381".indexOf(tac) !=-1){
        return "Nokia 6600";
      }
      else if("351965,351966,351972,351973".indexOf(tac) !=-1){
        return "Sony Ericsson P900";
      }
      else if("354759,355537,356258,356391,357397,358257".indexOf(tac) !=-1){
        return "Motorola V3 RAZR";
      }
      else if("352683".indexOf(tac) !=-1){
        return "Motorola V400";
      }
    }
    // Fallbacks by the shape of the id: an IMEI prefix, digits joined by dashes, or digits alone.
    if (deviceId.trim().startsWith("IMEI")){
      return "Nokia 6600";
    }
    else if (deviceId.indexOf("-") != -1){
      try{
        // Example: "123-456-7" becomes 1234567 and matches. A number too long for a long throws
        // and falls through.
        Long.parseLong(deviceId.trim().replaceAll("-",""));
        return "Sony Ericsson P900";
      }catch(NumberFormatException e){
        log.warning("Not a SE phone ...");
      }
    }
    try{
      // An empty id throws here and yields "Unknown Phone".
      Long.parseLong(deviceId.trim());
      return "Motorola V3 RAZR";
    }catch(Exception e){
      log.warning("Not motorola ...");
          return "Unknown Phone";
    }
  }

}
