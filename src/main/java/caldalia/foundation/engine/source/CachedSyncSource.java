package caldalia.foundation.engine.source;

import java.io.Serializable;
import java.security.Principal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import caldalia.framework.engine.SyncItem;
import caldalia.framework.engine.SyncItemImpl;
import caldalia.framework.engine.SyncItemKey;
import caldalia.framework.engine.source.AbstractSyncSource;
import caldalia.framework.engine.source.SyncSource;
import caldalia.framework.engine.source.SyncSourceException;
import caldalia.framework.security.CaldaliaPrincipal;
import caldalia.framework.tools.beans.BeanInitializationException;
import caldalia.framework.tools.beans.LazyInitBean;

/**
 * This class must be overridden by source classes requiring cached items info:
 * 'local' items status is stored in a DB (by the DAO class <code>ItemStateDAO</code>)
 * and compared against the remote itens status obtained with the method
 * <code>getAllSyncItemInfo</code> which must be implemented by subclasses.
 */
public abstract class CachedSyncSource
extends AbstractSyncSource implements SyncSource, Serializable, LazyInitBean {

    /**
     * Data source
     */
    private String jndiDataSourceName = "jdbc/caldalia";

    /**
     * Created by init(); beginSync and endSync use it, so init() must run before any sync.
     */
    private ItemStateDAO itemStateDao;

    protected Logger log = Logger.getLogger("caldalia.lorlanixConnector");

    /**
     * Snapshot of the stored state for this source and principal, read in beginSync.
     */
    private SyncItemInfo[] localItems;

    /**
     * Server state read at the start of the sync. endSync reads it again rather than reusing this
     * copy.
     */
    private SyncItemInfo[] serverItems;

    /**
     * The three key arrays are filled only by beginSync with a mode other than 201 or 205. Until
     * then, or after such a mode, they are null or keep the previous session's values.
     */
    private SyncItemKey[] newItemKeys;

    private SyncItemKey[] deleteItemKeys;

    private SyncItemKey[] updateItemKeys;

    /**
     * Kept from beginSync so getSyncItems can pass it to getSyncItemsFromIds later in the same
     * session.
     */
    private Principal principal = null;

    /**
     * Bean initialization
     *
     * @throws BeanInitializationException if an error occurs
     */
    public void init() throws BeanInitializationException {
        if(log.isLoggable(Level.FINEST)) {
            log.finest("Init "+this.getClass().getName()+" with sourceUri: "+sourceURI);
        }

        itemStateDao = new ItemStateDAO(jndiDataSourceName);

        try {
            itemStateDao.init();
        } catch (Exception e) {
            throw new BeanInitializationException("Error initializing ItemStateDAO", e);
        }
    }

    /**
     * Sets the jndi name of the datasource
     *
     * @param jndiDataSourceName the jndi name of the datasource
     */
    public void setJndiDataSourceName(String jndiDataSourceName) {
        this.jndiDataSourceName = jndiDataSourceName;
    }

    /**
     * Gets the jndi name of the datasource
     *
     * @return The jndi name of the datasource
     */
    public String getJndiDataSourceName() {
        return jndiDataSourceName;
    }

    /**
     * Begin the synchronization:
     * get the local itemstatus and the remote itemstatus to then fill the arrays:
     * newItemKeys, deleteItemKeys and updateItemKeys.
     *
     * With sync mode 201 or 205 the item states are not compared and the
     * arrays are not filled.
     *
     * @param principal the user principal
     * @param syncMode the sync mode
     * @throws SyncSourceException if an error occurs
     */
    public void beginSync(Principal principal, int syncMode) throws SyncSourceException {

        if(log.isLoggable(Level.FINEST)) {
            log.finest("CachedSyncSource beginSync ["+sourceURI+"]");
        }

        this.principal = principal;

        // The principal must be a CaldaliaPrincipal. This cast is outside the try, so a
        // ClassCastException here is not wrapped in SyncSourceException.
        String principalId = ((CaldaliaPrincipal)principal).getId();

        try {
            // Modes 201 and 205 skip the comparison entirely: neither source is read and the key
            // arrays are left untouched.
            if (syncMode != 201 && syncMode != 205) {

                //
                // Get all the items from the source
                //
                serverItems = getAllSyncItemInfo(principal);

                //
                // Get the items stored in db for the current source
                //
                localItems = itemStateDao.getLocalItems(sourceURI, principalId);

                //
                // Ok, we got everything. Now let's compare client and server
                //
                if(serverItems != null) {
                    // These null checks only log. A null server array reaches findNewItemIds and
                    // fails there; the NullPointerException is then rethrown below as
                    // SyncSourceException. getLocalItems returns an empty array rather than null.
                    if(localItems != null) {

                        log.finest("Found "+serverItems.length+" serverItems and "+localItems.length+" localitems! ");

                        for (int i=0; i<serverItems.length; i++) {
                            log.finest("ServerItemKey["+ i +"]="+ serverItems[i].getKey().getKeyAsString());
                        }

                        for (int i=0; i<localItems.length; i++) {
                            log.finest("LocalItemKey["+ i +"]="+ localItems[i].getKey().getKeyAsString());
                        }


                    } else {
                        log.finest("LOCALITEMS NULL");
                    }
                } else {
                    log.finest("SERVERITEMS NULL");
                }

                // Example: stored id1..id4, server id1, id2, id3, id5. New is id5 and deleted is
                // id4. Updated is whichever of id1..id3 has a different last-modified time.
                newItemKeys = findNewItemIds();

                if (newItemKeys != null) {
                    log.finest("Found new "+newItemKeys.length+" Items ");
                    for (int i=0; i<newItemKeys.length; i++) {
                        log.finest("newItemKey["+ i +"]="+ newItemKeys[i].getKeyAsString());
                    }
                }
                // Runs only after both arrays are loaded. It compares only keys present on both
                // sides, so new and deleted keys never appear here.
                updateItemKeys = findUpdateItemIds();

                deleteItemKeys = findDeleteItemIds();

            }
        } catch (Exception e) {
            log.finest("CachedSyncSource beginSync ["+sourceURI+"] failed");
            throw new SyncSourceException("Error accessing items: "+e.getMessage(), e);
        }

        if(log.isLoggable(Level.FINEST)) {
            log.finest("CachedSyncSource beginSync done ["+sourceURI+"]");
        }
    }

    /**
     * Syncronization is ended. All the items now on the server are stored as local
     * items
     *
     * @throws SyncSourceException if an error occurs
     */
    public void endSync(Principal principal) throws SyncSourceException {

        if(log.isLoggable(Level.FINEST)) {
            log.finest("CachedSyncSource endSync ["+sourceURI+"]");
        }

        // Same cast rule as beginSync: a non-CaldaliaPrincipal fails here, outside the try.
        String principalId = ((CaldaliaPrincipal)principal).getId();

        try {

            //
            // Get all the items from the server and write them as local items
            //
            serverItems = getAllSyncItemInfo(principal);
            log.finest("Starting updateLocalItems");
            try {
                // Failures are only logged, so endSync does not report them. If the delete
                // succeeds and the insert fails, the stored state can be left empty or partial.
                // The next beginSync then reports the missing items as new.
                itemStateDao.updateLocalItems(serverItems, sourceURI, principalId);
            }
            catch (Exception e) {
                log.finest("updateLocal... failes");
            }
            log.finest("updateLocalItems complete ");
        } catch (Exception e) {
            // errors are ignored
        }

        if(log.isLoggable(Level.FINEST)) {
            log.finest("CachedSyncSource endSync done ["+sourceURI+"]");
        }
    }

    /**
     * Gets a list of updated items ids. An item from the server is updated if
     * a record with the same id exists in the local store but with a different
     * "last-updated" property: in this case the item is to be updated (that is
     * changed) to the client.
     *
     * @param since is ignored
     *
     * @return an array of items ids to be updated
     * @throws SyncSourceException if an error occurs
     */
    public SyncItemKey[] getUpdatedSyncItemKeys(Principal principal, Timestamp since) throws SyncSourceException {

        // Null unless beginSync ran with a mode other than 201 or 205; the since argument plays no
        // part.
        return updateItemKeys;
    }

    /**
     * Gets the SyncItems for the updated keys, with the state set to U.
     *
     * @param principal the user principal
     * @param since is ignored
     *
     * @return the SyncItem objects related to the updated keys
     * @throws SyncSourceException
     */
    public SyncItem[] getUpdatedSyncItems(Principal principal, Timestamp since) throws SyncSourceException {

        if(log.isLoggable(Level.FINEST)) {
            log.finest("getUpdatedSyncItems ["+sourceURI+"]");
        }

        // Builds items from updateItemKeys, so beginSync must have filled the keys first.
        return getSyncItems(updateItemKeys, 'U');
    }

    /**
     * Gets the list of new items keys: the keys of all the remote items not
     * stored in the local data base are considered new items.
     *
     * @param since is ignored
     * @param principal the user principal
     * @return an array of new items keys
     * @throws SyncSourceException if an error occurs
     */
    public SyncItemKey[] getNewSyncItemKeys(Principal principal, Timestamp since) throws SyncSourceException {

        return newItemKeys;
    }

    /**
     * Gets the SyncItems for the new keys, with the state set to N.
     *
     * @param principal the user principal
     * @param since is ignored
     *
     * @return an array of new SyncItems for the clients
     * @throws SyncSourceException if an error occurs
     */
    public SyncItem[] getNewSyncItems(Principal principal, Timestamp since) throws SyncSourceException {

        if(log.isLoggable(Level.FINEST)) {
            log.finest("getNewSyncItems ["+sourceURI+"]");
        }

        // Same rule as the updated items: newItemKeys must have been filled by beginSync.
        return getSyncItems(newItemKeys, 'N');
    }

    /**
     * Gets the list of deleted items keys: the keys of all the local items not
     * on the remote store are considered deleted items. If the same key is on the
     * client and not on the server the key is to be added to the return value:
     * in this case the object will be deleted to the client. For example, if
     * we have this scenario:
     * Local DB: id1, id2, id3, id4
     *   Server: id1, id2, id3
     *  Correct answer : the returned array will be id4
     *
     * @param since is ignored
     * @param principal the user principal
     *
     * @return an array of deleted items ids.
     * @throws SyncSourceException if an error occurs
     */
    public SyncItemKey[] getDeletedSyncItemKeys(Principal principal, Timestamp since)
    throws SyncSourceException {

        if(log.isLoggable(Level.FINEST)) {
            log.finest("CachedSyncSource.getDeletedSyncItemKeys ["+sourceURI+"]");
        }

        return deleteItemKeys;
    }

    /**
     * Gets the SyncItems for the deleted keys: for each key a new
     * SyncItem is created with the state set to D.
     *
     * @param principal the user principal
     * @param since is ignored
     *
     * @return an array of deleted SyncItems for the clients
     * @throws SyncSourceException if an error occurs
     */
    public SyncItem[] getDeletedSyncItems(Principal principal, Timestamp since) throws SyncSourceException {

        if(log.isLoggable(Level.FINEST)) {
            log.finest("CachedSyncSource.getDeletedSyncItems ["+sourceURI+"] started");
        }

        // Requires deleteItemKeys to be filled by beginSync. When it is null, .length throws.
        int num = deleteItemKeys.length;
        SyncItem[] items  = new SyncItem[num];

        for(int i=0; i<num; i++) {
            // Items are built from the key alone with no content, since the data no longer exists
            // on the server.
            items[i] = new SyncItemImpl(this, deleteItemKeys[i].getKeyValue(), 'D');
        }

        if(log.isLoggable(Level.FINEST)) {
            log.finest("CachedSyncSource.getDeletedSyncItems ["+sourceURI+"] ended");
        }

        return items;
    }

    /**
     * Must return every item currently on the server, each with a key and a non-null last-modified
     * time. A null time makes findUpdateItemIds throw. Duplicate keys are matched by the first
     * occurrence only.
     */
    public abstract SyncItemInfo[] getAllSyncItemInfo(Principal principal) throws SyncSourceException;


    /**
     * Returns a SyncItemKey array with new items keys
     *
     * @return the new synk keys
     */
    private SyncItemKey[] findNewItemIds() {

        ArrayList newRows = new ArrayList();
        SyncItemInfo serverItem = null;

        // Each lookup scans localItems linearly, so the cost grows with server count times stored
        // count.
        int l = serverItems.length;
        for(int i=0; i<l; ++i) {
            serverItem = serverItems[i];
            if(!isItemInArray(localItems, serverItem)) {
                newRows.add(serverItem.getKey());
            }
        }

        return (SyncItemKey[]) newRows.toArray(new SyncItemKey[0]);
    }

    /**
     * Returns a SyncItemKey array with delete items keys
     *
     * @return the delete synk keys
     */
    private SyncItemKey[] findDeleteItemIds() {

        ArrayList deleteRows = new ArrayList();
        SyncItemInfo localItem = null;

        // Reverse of findNewItemIds: stored keys with no match in the server array.
        int l = localItems.length;
        for(int i=0; i<l; ++i) {
            localItem = localItems[i];
            if(!isItemInArray(serverItems, localItem)) {
                deleteRows.add(localItem.getKey());
            }
        }

        return (SyncItemKey[]) deleteRows.toArray(new SyncItemKey[0]);
    }

    /**
     * Returns a SyncItemKey array with update items keys
     *
     * @return the update synk keys
     */
    private SyncItemKey[] findUpdateItemIds() {

        ArrayList updateRows = new ArrayList();
        SyncItemInfo serverItem = null;

        int l = serverItems.length;
        for(int i=0; i<l; ++i) {
            serverItem = serverItems[i];

            // Matching is by key string, not by object identity.
            SyncItemInfo localItem = getItemById(localItems, serverItem.getKey().getKeyAsString());

            if(localItem != null) {
                Date serverItemLastModified = serverItem.getLastModified();
                Date localItemLastModified = localItem.getLastModified();

                // Any difference counts as an update, including an older server time. The server
                // Timestamp must not be null.
                if (!serverItemLastModified.equals(localItemLastModified)) {
                    updateRows.add(serverItem.getKey());
                }
            }
        }
        return (SyncItemKey[]) updateRows.toArray(new SyncItemKey[0]);
    }

    /**
     * Checks if the given id is in the given array
     *
     * @param items the SyncItemInfo array
     * @param id the id to search
     *
     * @return true if the id exists, false otherwise
     */
    private boolean isIdInArray(SyncItemInfo[] items, String id) {

        boolean isFound = false;

        // Linear scan that stops at the first key string equal to id. A null key or key string in
        // the array throws.
        int l = items.length;
        for(int i=0; i<l; ++i) {
            if(items[i].getKey().getKeyAsString().equals(id)) {
                isFound = true;
                break;
            }
        }

        return isFound;
    }

    /**
     * Checks if the given item is in the given array
     *
     * @param items the SyncItemInfo array
     * @param item the SyncItemInfo to search
     *
     * @return true if the item exists, false otherwise
     */
    private boolean isItemInArray(SyncItemInfo[] items, SyncItemInfo item) {

        return isIdInArray(items, item.getKey().getKeyAsString());
    }

    /**
     * Finds the item with the given id in the given array
     *
     * @param items the SyncItemInfo array
     * @param id the id to search
     * @return the matching item, or null if none
     */
    private SyncItemInfo getItemById(SyncItemInfo[] items, String id) {

        SyncItemInfo item = null;
        // Returns the first match, so with duplicate keys later entries are never seen.
        int l = items.length;
        for(int i=0; i<l; ++i) {
            if(items[i].getKey().getKeyAsString().equals(id)) {
                item = items[i];
                break;
            }
        }

        return item;
    }

    /**
     * Gets the SyncItems for the given keys and sets their state
     *
     * @param keys the item keys
     * @param state the state to set
     * @return the SyncItems
     */
    private SyncItem[] getSyncItems(SyncItemKey[] keys, char state) throws SyncSourceException {
        SyncItem[] items = getSyncItemsFromIds(principal, keys);

        // Sets the state on every returned item, whatever its order against keys.
        int num = items.length;
        for(int i=0; i<num; ++i) {
            items[i].setState(state);
        }

        return items;
    }

}
