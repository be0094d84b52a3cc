package caldalia.lorlanix.engine.source;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.security.Principal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import caldalia.foundation.engine.source.SyncItemInfo;
import caldalia.foundation.pdi.contact.Contact;
import caldalia.foundation.pdi.converter.ContactToVcard;
import caldalia.foundation.pdi.converter.ContactToXML;
import caldalia.foundation.pdi.converter.ConverterException;
import caldalia.foundation.pdi.parser.VcardParser;
import caldalia.foundation.pdi.parser.XMLContactParser;
import caldalia.foundation.pdi.utils.SourceUtils;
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
import caldalia.lorlanix.items.manager.ContactManager;
import caldalia.lorlanix.util.ICalParser;
import caldalia.lorlanix.util.Utility;
import caldalia.lorlanix.util.UtilityContact;

/**
 * Implements the contact sync source for Lorlanix servers
 *
 */
public final class LorlanixContactSyncSource extends LorlanixSyncSource
implements SyncSource, Serializable, LazyInitBean {
    
    /**
     * One manager per sync session. It is created in beginSync and released in endSync, and every
     * item method relies on beginSync having succeeded first.
     */
    private ContactManager contactManager = null;
    
    /**
     * Begins a sync. A sync is a set of changes made to this <code>SyncSource</code>.
     * The engine asks the source for a set of changes that are then sent to the
     * remote client.
     *
     * @param remotePrincipal the remote authentication info (user/pwd pair)
     * @param syncMode the sync mode which will be used
     * @throws SyncSourceException if any error occours
     */
    public void beginSync(Principal remotePrincipal, int syncMode)
    throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.beginSync[" +
                    sourceURI + "] with mode: " + syncMode);
        }
        //
        // Get the password encoded among credentials
        //
        String credentials =
                ((CaldaliaPrincipal)remotePrincipal).getEncodedCredentials();
        String username = ((CaldaliaPrincipal)remotePrincipal).getUsername();
        // The password is taken from the encoded credentials for this username. The manager
        // receives it in plain form through the properties map.
        String password = Utility.getPassword(username, credentials);
        //
        // Set parameters to connect to Lorlanix server
        //
        HashMap contactManagerProperties = new HashMap();
        // The keys lorlanixUrl, username, password and phone are the properties handed to the
        // ContactManager constructor.
        contactManagerProperties.put("lorlanixUrl", getLorlanixUrl());
        contactManagerProperties.put("username", username);
        contactManagerProperties.put("password", password);
        // Get the device ID
        String deviceId = ((CaldaliaPrincipal)remotePrincipal).getDeviceId();
        log.warning("Device ID: " + deviceId);
        // phone is set before the manager is built because its value goes into the properties the
        // manager is created with.
        phone = getPhone(deviceId);
        log.warning("Detected Phone: " + phone);
        contactManagerProperties.put("phone", phone);
        
        try {
            this.contactManager  = new ContactManager(contactManagerProperties);
        } catch (EntityException ex) {
            if(log.isLoggable(Level.SEVERE)) {
                String errorMessage = "ERROR: LorlanixContactSyncSource.beginSync[" +
                        sourceURI + "]: " + ex;
                log.severe(errorMessage);
            } // end if
            throw new SyncSourceException("Error creation ContactManager [" + ex.getMessage() + "]" ,ex);
        }
        // The parent's beginSync runs only after the ContactManager has been built. If the
        // connection to the server fails, the parent is never started for this session.
        super.beginSync(remotePrincipal, syncMode);
        
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END LorlanixContactSyncSource.beginSync[" +
                    sourceURI + "] with mode: " + syncMode);
        } // end if
    }
    
    /**
     * Ends a sync. This method will be always called at the end of a sync session,
     * also when an exception was raised.
     *
     * @param remotePrincipal The remote user authentication info
     *
     * @throws SyncSourceException in case of error
     */
    public void endSync(Principal remotePrincipal) throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.endSync[" +
                    sourceURI + "]");
        } // end if
        // The parent's endSync runs first. The server session is released only if that call
        // returns normally.
        super.endSync(remotePrincipal);
        // The manager is null when beginSync failed before it was built. endSync can still be
        // called after a failed begin, so the release is skipped in that case.
        if(contactManager != null) {
            try {
                contactManager.releaseSession();
            } catch (EntityException e) {
                if(log.isLoggable(Level.SEVERE)) {
                    String errorMessage = "ERROR: LorlanixContactSyncSource.endSync[" +
                            sourceURI + "]";
                    log.severe(errorMessage);
                }
                throw new SyncSourceException(e);
            } // end try-catch
        } // end if
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.endSync[" +
                    sourceURI + "]");
        } // end if
    }
    
    /**
     * Gets a {@link SyncItem} given a key. If the item cannot be found, null is
     * returned.
     *
     * @param remotePrincipal The remote user authentication info
     * @param syncItemKey the key of the object to return
     *
     * @return the SyncItem identified by the given key.
     */
    public SyncItem getSyncItemFromId(Principal remotePrincipal
                                      , SyncItemKey syncItemKey)
    throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.getSyncItemFromId[" +
                    syncItemKey.getKeyAsString() + "]");
        }
        Contact document = null;
        SyncItem syncItem = null;
        String id = syncItemKey.getKeyAsString();
        String type = getType();
        try {
            // A null result means the key is unknown on the server. The method then returns null
            // instead of throwing.
            document = contactManager.getContactByUID(id, type);
        } catch (EntityException e) {
            if(log.isLoggable(Level.SEVERE)) {
                String errMessage = "ERROR: LorlanixContactSyncSource.getSyncItemFromId[" +
                        syncItemKey.getKeyAsString() + "]: " + e.getMessage();
                log.severe(errMessage);
            }
            throw new SyncSourceException("Error reading item " + id + ":" +
                    e.getMessage(), e);
        }
        // Items read by key are reported with status 'N'.
        char state = 'N';
        try {
            if (document == null){
                if (log.isLoggable(Level.FINEST)) {
                    String message = "MESSAGE: contact with key " +
                            syncItemKey.getKeyAsString() + " not found";
                    log.finest(message);
                } // end if
            } else {
                syncItem = getSyncItemFromContact(document,state);
            } // end if
        } catch (EntityException ex) {
            if(log.isLoggable(Level.SEVERE)) {
                String errMessage = "ERROR: LorlanixContactSyncSource.getSyncItemFromId[" +
                        syncItemKey.getKeyAsString() + "]: " + ex.getMessage();
                log.severe(errMessage);
            }
            throw new SyncSourceException("Error converting contact into SyncItem",
                    ex);
        } // end try-catch
        
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.getSyncItemFromId[" +
                    syncItemKey.getKeyAsString() + "]");
        }
        return syncItem;
    }
    
    /**
     * Gets a list of {@link SyncItem} given a key.
     *
     * @param remotePrincipal The remote user authentication info
     * @param syncItemsKeys an array with the keys of the objects to return
     *
     * @return an array containing the SyncItems identified by the given keys.
     */
    public SyncItem[] getSyncItemsFromIds(Principal remotePrincipal,
            SyncItemKey[] syncItemsKeys) throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.getSyncItemFromIds");
        }
        ArrayList listItem = new ArrayList();
        int num = syncItemsKeys.length;
        SyncItem syncItem = null;
        
        for(int i=0; i < num; i++){
            // One entry per key, in the same order. A key that is not found leaves a null in its
            // slot, so the result always has the same length as the input.
            syncItem = getSyncItemFromId(remotePrincipal, syncItemsKeys[i]);
            listItem.add(syncItem);
        } // end for i=0...
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.getSyncItemFromIds");
        }
        return (SyncItem[])listItem.toArray(new SyncItem[]{});
    }
    
    /** Get the twin for a single <code>SyncItem</code> from the sync source.
     * Two SyncItem are considered twins if they have the same key.<br>
     * The implementation is free to choose how to implement this method. For a simple
     * implementation it is possible to implement this method by calling the
     * getSyncItemFromId method.
     *
     * @param remotePrincipal The remote user authentication info
     * @param syncItemExt The item for which the twin must be returned
     *
     * @return the twin of <i>syncItemExt</i> or null if there is no twin.
     */
    public SyncItem getSyncItemFromTwin(Principal remotePrincipal,
                                        SyncItem syncItemExt)
    throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.getSyncItemFromTwin [" +
                    syncItemExt.getKey().getKeyAsString() + "]");
        }
        SyncItem syncItem = null;
        Contact contact = null;
        Contact contactTwin = null;
        try {
            // Any exception from parsing, runtime ones included, is wrapped, so a malformed
            // payload surfaces as a SyncSourceException.
            contact = getFoundationContactFromSyncItem(syncItemExt);
        } catch (Exception e) {
            if(log.isLoggable(Level.SEVERE)) {
                String errMessage =
                        "ERROR: LorlanixContactSyncSource.getSyncItemFromTwin [" +
                        syncItemExt.getKey().getKeyAsString() + "]: " + e;
                log.severe(errMessage);
            }
            throw new SyncSourceException("Error getting the item: " + syncItemExt,
                    e);
        }
        
        
        try {
            // Whether a server contact counts as a twin is decided by the ContactManager from the
            // parsed contact and the type. The returned item is keyed by the server contact's UID.
            contactTwin = contactManager.getContactTwin(contact, getType());
        } catch (EntityException e) {
            if(log.isLoggable(Level.SEVERE)) {
                String errMessage = "ERROR: LorlanixContactSyncSource.getSyncItemFromTwin [" +
                        syncItemExt.getKey().getKeyAsString() + "]: " + e;
                log.severe(errMessage);
            }
            throw new SyncSourceException("Error reading items", e);
        }
        
        // No twin is not an error: null is returned, and the engine treats the item as having no
        // twin.
        if (contactTwin != null) {
            if(log.isLoggable(Level.FINEST)) {
                log.finest("Document not Null ");
            } // end if
            try {
                syncItem = getSyncItemFromContact(contactTwin,
                        'N');
            } catch (EntityException ex) {
                if(log.isLoggable(Level.SEVERE)) {
                    String errMessage =
                            "ERROR: LorlanixContactSyncSource.getSyncItemFromTwin [" +
                            syncItemExt.getKey().getKeyAsString() + "]: " + ex;
                    log.severe(errMessage);
                }
                throw new SyncSourceException(
                        "Error converting contact into SyncItem", ex);
            } // end try-catch
        } // end if contactTwin != null
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.getSyncItemFromTwin [" +
                    syncItemExt.getKey().getKeyAsString() + "]");
        } // end if
        return syncItem;
    }
    
    /** Gets a list of twins of <i>SyncItems</i>. Two SyncItem are considered
     * twins if they have the same key. If a twin cannot be found, for that element of
     * the list a null value is reported.<br>
     * The implementation is free to choose how to implement this method. For a
     * simple implementation it is possible to implement this method by calling
     * the getSyncItemFromId for each SyncItem in the array.
     *
     * @param remotePrincipal The remote user authentication info
     * @param syncItems the collection of SyncItems that must have their twins returned
     *
     * @return a <i>SyncItem</i> collection of SyncItems that are twins of <i>syncItems</i>
     */
    public SyncItem[] getSyncItemsFromTwins(Principal remotePrincipal,
            SyncItem[] syncItems) throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.getSyncItemsFromTwins");
        }
        ArrayList listItem = new ArrayList();
        int num = syncItems.length;
        SyncItem syncItem = null, toReturn[];
        if(log.isLoggable(Level.FINEST)) {
            String message = "MESSAGE: Number of items for which to search twins: " + num;
            log.finest(message);
        }
        for(int i=0; i<num; i++){
            // As in getSyncItemsFromIds, the result keeps one slot per input item, with null where
            // no twin exists. Any exception from a single item aborts the whole call.
            syncItem = getSyncItemFromTwin(remotePrincipal,syncItems[i]);
            listItem.add(syncItem);
        } // end for i=0...
        
        toReturn = (SyncItem[])listItem.toArray(new SyncItem[]{});
        
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.getSyncItemsFromTwins");
        }
        return toReturn;
    }
    
    /** Get all the SyncItems.<br>
     *
     * @param remotePrincipal The remote user authentication info
     *
     * @return all SyncItem for this SyncSource
     */
    public SyncItem[] getAllSyncItems(Principal remotePrincipal)
    throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.getAllSyncItems");
        }
        // Every item in a full listing gets the blank status ' '.
        char status = ' ';
        SyncItem[] syncItems = null;
        try {
            // All contacts of the configured type are read in one call and then converted one by
            // one.
            Contact[] contacts = contactManager.getAllContacts(getType());
            syncItems = getSyncItemsFromContacts(contacts, status);
        } catch (EntityException e) {
            if (log.isLoggable(Level.SEVERE)){
                String message =
                        "ERROR: LorlanixContactSyncSource.getAllSyncItems: " + e;
                log.finest(message);
            } // end if
            throw new SyncSourceException("Error reading contacts [" +
                    e.getMessage() + "]" , e);
        }
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.getAllSyncItems");
        }
        return syncItems;
    }
    
    /** Set/update all SyncItem(s) at the same time.<br>
     *
     * @param remotePrincipal The remote user authentication info
     * @param syncItems the array of SyncItems to set/update
     *
     * @return an array of SyncItem objects resulting from the operation.
     */
    public SyncItem[] setSyncItems(Principal remotePrincipal, SyncItem[] syncItems)
    throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.setSyncItems");
        } // end if
        ArrayList syncItemsInError = new ArrayList();
        ArrayList ret = new ArrayList();
        
        int l = syncItems.length;
        for (int i=0; i<l; i++) {
            SyncItem currentItem = null;
            try {
                // A failing item does not stop the loop. Every item is tried, and items already
                // written stay written. If any item failed, the exception is thrown and the list
                // of results is never returned.
                currentItem = setSyncItem(remotePrincipal, syncItems[i]);
                ret.add(currentItem);
            } catch (SyncSourceException e) {
                syncItemsInError.add(syncItems[i]);
            } // end try-catch
        } // end for i
        
        if (syncItemsInError.size() > 0) {
            if (log.isLoggable(Level.SEVERE)) {
                String message = "ERROR: LorlanixContactSyncSource.setSyncItems";
                log.severe(message);
            }
            throw new SyncSourceException("Error setting the following items: " +
                    syncItemsInError.toString());
        } // end if
        if (log.isLoggable(Level.SEVERE)) {
            String message =
                    "Lorlanix SyncSource " + sourceURI + " set syncItems";
            log.severe(message);
        }
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.setSyncItems");
        } // end if
        return (SyncItem[])ret.toArray(new SyncItem[]{});
    }
    
    /** Set/update a single SyncItem in the sync source.
     *
     * @param remotePrincipal The remote user authentication info
     * @param syncItemExt the item to set/update
     *
     * @return the instance of the SyncItem resulting from the operation.
     */
    public SyncItem setSyncItem(Principal remotePrincipal, SyncItem syncItemExt)
    throws SyncSourceException {
        String id = syncItemExt.getKey().getKeyAsString();
        if (log.isLoggable(Level.FINEST)) {
            String message = "START: LorlanixContactSyncSource.setSyncItem [" + id + "]";
            log.finest(message);
        } // end if
        if (log.isLoggable(Level.FINEST)) {
            Object value = syncItemExt.getPropertyValue("TIMESTAMP");
            String message = "TIMESTAMP: " + (value == null ? null : value.getClass().getName());
            log.finest(message);
        } // end if
        // The cast requires the TIMESTAMP property to hold a java.sql.Timestamp. A missing
        // property gives null, which is passed to the manager unchanged.
        Timestamp timestamp = (Timestamp) syncItemExt.getPropertyValue("TIMESTAMP");
        SyncItem syncItem = null;
        char status;
        Contact contact = null;
        try {
            contact = getFoundationContactFromSyncItem(syncItemExt);
        } catch (EntityException ex) {
            if (log.isLoggable(Level.SEVERE)) {
                String errMessage = "ERROR: LorlanixContactSyncSource.setSyncItem [" +
                        id + "]: " + ex;
                log.severe(errMessage);
            }
            throw new SyncSourceException("Error converting item in contact", ex);
        }
        try {
            // A mapped key means the client item already has a server twin, so it is updated in
            // place. Without one it is inserted, and the contact returned by the manager replaces
            // the parsed one. The resulting SyncItem therefore carries the key the server assigned
            // rather than the client's key.
            if (syncItemExt.getMappedKey() != null) {
                if (log.isLoggable(Level.FINEST)) {
                    String message = "MESSAGE: Update item with id: " + id;
                    log.finest(message);
                }
                // 'U' marks an update and 'N' a new item. The status is fixed before the call, so
                // it is set even though the SyncItem is built only if the call succeeds.
                status = 'U';
                contactManager.updateContact(contact, getType(), timestamp);
            } else {
                if (log.isLoggable(Level.FINEST))
                {
                    String message = "MESSAGE: Insert item with id: " + id;
                    log.finest(message);
                }
                status = 'N';
                // The returned contact replaces the local one, so the item built below reflects
                // what the server stored.
                contact = contactManager.insertContact(contact, getType(), timestamp);
            }
            syncItem = getSyncItemFromContact(contact, status);
        } catch (Exception e) {
            String errorMessage = "Error setting the item: " + syncItemExt;
            if (log.isLoggable(Level.SEVERE))
            {
                log.severe("ERROR: LorlanixContactSyncSource.setSyncItem [" + id + "]" +
                        ": " + e);
            } // end if
            throw new SyncSourceException(errorMessage, e);
        }
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.setSyncItem [" + id + "]");
        }
        return syncItem;
    }
    
    /** Removes a list of SyncItems identified by their key.
     *
     *
     * @param remotePrincipal The remote user authentication info
     * @param syncItems the array of SyncItem to remove
     */
    public void removeSyncItems(Principal remotePrincipal, SyncItem[] syncItems)
    throws SyncSourceException {
        if(log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.removeSyncItems");
        }
        ArrayList syncItemsInError = new ArrayList();
        
        
        int l = syncItems.length;
        for (int i=0; i<l; i++) {
            try {
                // Same pattern as setSyncItems: each removal is attempted, failures are collected,
                // and one exception lists all the failed items at the end.
                removeSyncItem(remotePrincipal, syncItems[i]);
            } catch (SyncSourceException e) {
                syncItemsInError.add(syncItems[i]);
            } // end try-catch
        } // end for i
        
        if(syncItemsInError.size() > 0) {
            String errMessage = "Error deleting the following items: " +
                    syncItemsInError.toString();
            if(log.isLoggable(Level.SEVERE))
            {
                log.severe("ERROR: LorlanixContactSyncSource.removeSyncItems: " +
                        errMessage);
            }
            throw new SyncSourceException(errMessage);
        }
        
        if(log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.removeSyncItems");
        }
    }
    
    /**
     * Removes a single SyncItem identified by its key.
     *
     *
     * @param remotePrincipal The remote user authentication info
     * @param syncItem the SyncItem to remove
     */
    public void removeSyncItem(Principal remotePrincipal, SyncItem syncItem)
    throws SyncSourceException {
        String id = syncItem.getKey().getKeyAsString();
        if(log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.removeSyncItem[" +
                    id + "]");
        }
        
        try
        {
            if (log.isLoggable(Level.FINEST))
            {
                String txtMessage = "MESSAGE: remove from server item with UID: " + id;
                log.finest(txtMessage);
            }
            // Removal goes by the key string alone. The type is not passed, unlike reads and
            // writes.
            contactManager.removeContact(id);
        } catch (EntityException e) {
            if(log.isLoggable(Level.SEVERE)) {
                String errMessage = "ERROR: LorlanixContactSyncSource.removeSyncItem[" +
                        id + "]: " + e;
                log.severe(errMessage);
            }
            throw new SyncSourceException("Error reading items", e);
        }
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.removeSyncItem[" +
                    id + "]");
        }
    }
    
    /**
     * The method performs the conversion from vCard to the foundation contact.
     * @param data The vCard to convert
     * @return The contact obtained from the vCard
     */
    protected Contact getFoundationContactFromVCard(String data) throws EntityException {
        if (log.isLoggable(Level.FINEST)){
            log.finest("START: LorlanixContactSyncSource.getFoundationContactFromVCard");
        }
        if (log.isLoggable(Level.FINEST)){
            log.finest("MESSAGE: vcard to convert: \n" + data);
        }
        
        // Remove [13] from input stream
        data = ICalParser.remove13(data);
        // Quoted encoding is removed only after the [13] characters are stripped, so it works on
        // the cleaned text.
        data = UtilityContact.removeQuotedEncoding(data);
        
        if (log.isLoggable(Level.FINEST)){
            log.finest("MESSAGE: UPDATED vcard to convert: \n" + data);
        }
        
        Contact contact = null;
        
        try{
            contact = new Contact();
            StringBuffer vCard = null;
            vCard = new StringBuffer();
            // Empty input skips parsing and returns the blank Contact created above, not null. The
            // XML path returns null for empty input instead.
            if (data.getBytes().length > 0) {
                BufferedReader reader =
                        new BufferedReader(new StringReader(data));
                // Lines are rejoined with CRLF, including after the last line. For example
                // "BEGIN\nEND" becomes "BEGIN\r\nEND\r\n" before line delimiting is applied.
                String line = reader.readLine();
                while(line != null){
                    vCard.append(line + "\r\n");
                    line = reader.readLine();
                }
                // Handle line delimiting
                data = SourceUtils.handleLineDelimiting(vCard.toString());
                vCard = new StringBuffer(data);
                log.finest("Device TimezoneDescr: " + deviceTimezoneDescr);
                log.finest("Device Charset: " + deviceCharset);
                // The text is turned into bytes with the platform default charset. deviceCharset
                // is passed to the parser separately.
                VcardParser parser = new VcardParser(
                        new ByteArrayInputStream(vCard.toString().getBytes())
                        , deviceTimezoneDescr, deviceCharset);
                contact = parser.vCard();
                if (log.isLoggable(Level.FINEST)){
                    String message = "MESSAGE: obtained calendar:\n"
                            + contact.getName().getFirstName().getPropertyValue() + " "
                            + contact.getName().getLastName().getPropertyValue() + " ";
                    String[] emails = UtilityContact.getEmailsFromContact(contact,  "Email1Address");
                    if(emails != null && emails.length > 0) {
                        message = message + emails[0];
                    } // end if
                    log.finest(message);
                } // end if
            } // end if
        } catch (Exception e) {
            if(log.isLoggable(Level.SEVERE)) {
                String errorMessage = "ERROR: LorlanixContactSyncSource.getFoundationContactFromVCard: " + e;
                log.severe(errorMessage);
            }
            // Every failure, including the parser's own, is reported as an EntityException
            // carrying only the message.
            throw new EntityException(e.getMessage());
        }
        if (log.isLoggable(Level.FINEST)){
            log.finest("END: LorlanixContactSyncSource.getFoundationContactFromVCard");
        }
        return contact;
    }
    
    /**
     * The method performs the conversion from the foundation contact to XML.
     * @param contact the contact to convert.
     * @return The contact converted in XML format
     */
    protected String getXMLFromFoundationContact(Contact contact) throws EntityException {
        String data = null;
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.getXMLFromFoundationContact");
        } // end if
        try{
            if (log.isLoggable(Level.FINEST)){
                String message = "MESSAGE: contact to convert:\n"
                        + contact.getName().getFirstName().getPropertyValue()  + " "
                        + contact.getName().getLastName().getPropertyValue()  + " ";
                String[] emails = UtilityContact.getEmailsFromContact(contact,  "Email1Address");
                if(emails != null && emails.length > 0) {
                    message = message + emails[0];
                } // end if
                log.finest(message);
            } // end if
            // Output converters take deviceTimezone, while the vCard parser takes
            // deviceTimezoneDescr. Both come from the parent class.
            ContactToXML c2xml =
                    new ContactToXML(deviceTimezone, deviceCharset);
            data = c2xml.convert(contact);
            if (log.isLoggable(Level.FINEST)){
                log.finest("MESSAGE: obtained XML: \n" + data);
            } // end if
        }catch (ConverterException ex){
            if(log.isLoggable(Level.SEVERE)){
                String errorMessage =
                        "ERROR: LorlanixContactSyncSource.getXMLFromFoundationContact: " + ex;
                log.severe(errorMessage);
            }
            throw new EntityException("Error converting contact in xml", ex);
        }
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.getXMLFromFoundationContact");
        } // end if
        return data;
    }
    
    /**
     * The method performs the conversion from XML to the foundation contact.
     * @param data The XML format to convert
     * @return the contact obtained from the XML, or null if the XML is empty
     */
    protected Contact getFoundationContactFromXML(String data) throws EntityException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.getFoundationContactFromXML");
        } // end if
        log.finest("MESSAGE: XML to convert: " + data);
        
        Contact contact;
        try {
            if (log.isLoggable(Level.FINEST)){
                log.finest("MESSAGE: XML to convert:\n" + data);
            }
            
            contact = null;
            ByteArrayInputStream buffer =
                    new ByteArrayInputStream(data.getBytes());
            // Empty data returns null without creating a parser. Callers that dereference the
            // result must check for it.
            if (data.getBytes().length > 0) {
                XMLContactParser parser =
                        new XMLContactParser(buffer);
                contact = parser.parse();
                if (log.isLoggable(Level.FINEST)) {
                    String message = "MESSAGE: obtained contact:\n"
                            + contact.getName().getFirstName().getPropertyValue() + " "
                            + contact.getName().getLastName().getPropertyValue() + " ";
                    String[] emails = UtilityContact.getEmailsFromContact(contact,  "Email1Address");
                    if(emails != null && emails.length > 0) {
                        message = message + emails[0];
                    } // end if
                    log.finest(message);
                } // end if
            } // end if data.getBytes().length > 0
        } catch (Exception e) {
            if(log.isLoggable(Level.FINEST)) {
                String message =
                        "ERROR: LorlanixContactSyncSource.getFoundationContactFromXML: " + e;
                log.finest(message);
            }
            // Only the text of the original exception is kept. The cause is not chained.
            throw new EntityException(e.toString());
        } // end try-catch
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.getFoundationContactFromXML");
        }
        return contact;
    }
    
    /**
     * The method performs the conversion from SyncItem to the foundation contact.
     * @param item The SyncItem to convert
     * @return The contact obtained from the SyncItem
     */
    protected Contact getFoundationContactFromSyncItem(SyncItem item)
    throws EntityException {
        String id = item.getKey().getKeyAsString();
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.getFoundationContactFromSyncItem[" +
                    id + "]");
        } // end if
        // Get the content
        String content = Utility.getContentFromSyncItem(item, isEncode());
        
        Contact contact;
        // Only the exact type "text/x-vcard" selects the vCard path. Any other type, including
        // null, is treated as XML.
        if("text/x-vcard".equals(getType())){
            contact = getFoundationContactFromVCard(content);
        } else {
            contact = getFoundationContactFromXML(content);
        }
        // The XML path gives null for an empty item; it is reported as this item's failure.
        if (contact == null) {
            throw new EntityException("Empty contact in the item " + id);
        }
        
        // The UID parsed from the payload is always overwritten with the item key, so later
        // lookups, updates and twin searches go by the engine's key and not by any UID inside the
        // vCard or XML.
        contact.setUid(item.getKey().getKeyAsString());
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.getFoundationContactFromSyncItem[" +
                    id + "]");
        } // end if
        return contact;
    }
    
    /**
     * The method performs the conversion from the foundation contact to the SyncItem.
     * @param contact the contact to convert.
     * @param status The item status
     * @return The SyncItem converted
     */
    protected SyncItem getSyncItemFromContact(Contact contact, char status)
    throws EntityException {
        String id = contact.getUid();
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.getSyncItemFromContact[" + id + "]");
        }
        String content;
        // This must choose the format the same way as getFoundationContactFromSyncItem, or items
        // written by the source could not be read back.
        if("text/x-vcard".equals(getType())){
            content = getVCardFromFoundationContact(contact);
        }else {
            content = getXMLFromFoundationContact(contact);
        }
        // Creates the syncItem with the given status
        SyncItem syncItem = new SyncItemImpl(this, contact.getUid(),status);
        
        // With encoding on, the bytes are stored Base64 encoded. Every 3 bytes become 4
        // characters, so "abc" becomes "YWJj". Otherwise the raw bytes of the content are stored.
        // In both cases getBytes uses the platform default charset.
        if(isEncode()) {
            syncItem.setProperty(new SyncProperty("BINARY_CONTENT",
                    Base64.encode(content.getBytes())));
        } else {
            syncItem.setProperty(new SyncProperty("BINARY_CONTENT",
                    content.getBytes()));
        } // end if
        
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.getSyncItemFromContact[" + id + "]");
        }
        
        return syncItem;
    }
    
    /**
     * The method performs the conversion from foundation contacts to SyncItems.
     * @param contacts array of contacts.
     * @param status The item status
     * @return The array of SyncItem
     */
    protected SyncItem[] getSyncItemsFromContacts(Contact[] contacts,
            char status) throws EntityException {
        
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.getSyncItemsFromContacts");
        }
        
        int size = contacts.length;
        // An empty contact array gives an empty item array. A conversion failure on any contact
        // aborts the whole batch with no partial result.
        SyncItem[] items = new SyncItem[size];
        
        for (int i = 0; i < size; i++) {
            items[i] = getSyncItemFromContact(contacts[i], status);
        }
        
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.getSyncItemsFromContacts");
        }
        
        return items;
    }
    
    /**
     * The method performs the conversion from the foundation contact to
     * text/x-vcard.
     * @param contact the contact to convert.
     * @return The contact converted in vCard format
     */
    protected String getVCardFromFoundationContact(Contact contact)
    throws EntityException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.getVCardFromFoundationContact");
        }
        String vcard = null;
        try {
            if (log.isLoggable(Level.FINEST)){
                String message = "MESSAGE: contact to convert:\n"
                        + contact.getName().getFirstName().getPropertyValue() + " "
                        + contact.getName().getLastName().getPropertyValue() + " ";
                String[] emails = UtilityContact.getEmailsFromContact(contact,  "Email1Address");
                if(emails != null && emails.length > 0) {
                    message = message + emails[0];
                } // end if
                log.finest(message);
            }
            ContactToVcard c2vcard =
                    new ContactToVcard(deviceTimezone, deviceCharset);
            vcard = c2vcard.convert(contact);
            log.finest("MESSAGE: obtained vCard:\n" + vcard);
        }catch (ConverterException ex) {
            if(log.isLoggable(Level.SEVERE)) {
                String errorMessage ="ERROR: LorlanixContactSyncSource.getVCardFromFoundationContact: " + ex;
                log.severe(errorMessage);
            }
            throw new EntityException("Error converting contact in vCard", ex);
        }
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.getVCardFromFoundationContact");
        }
        return vcard;
    }
    
    /**
     * Gets a collection of {@link SyncItemInfo}
     *
     * @param remotePrincipal The remote user authentication info
     *
     * @return all SyncItemInfo for this SyncSource
     */
    public SyncItemInfo[] getAllSyncItemInfo(Principal remotePrincipal)
    throws SyncSourceException {
        if (log.isLoggable(Level.FINEST)) {
            log.finest("START: LorlanixContactSyncSource.getAllSyncItemInfo");
        }
        SyncItemInfo[] itemInfos;
        try {
            // The principal is passed through, so the manager lists the item info for this user's
            // session.
            itemInfos = this.contactManager.getAllSyncItemInfo(remotePrincipal);
        } catch (EntityException e) {
            if(log.isLoggable(Level.FINEST)) {
                String message = "ERROR: LorlanixContactSyncSource.getAllSyncItemInfo: " + e;
                log.finest(message);
            } // end if
            // The cause is wrapped without a message, unlike the other failures in this class.
            throw new SyncSourceException(e);
        }
        if (log.isLoggable(Level.FINEST)) {
            log.finest("END: LorlanixContactSyncSource.getAllSyncItemInfo");
        }
        return itemInfos;
    }
    
} // end class LorlanixContactSyncSource
