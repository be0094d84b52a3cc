/*
 * Stand-in for the sync server's (the host's) sync source contract: the calls the host makes on a
 * source during a session. Not part of this connector.
 */
package caldalia.framework.engine.source;

import java.security.Principal;
import java.sql.Timestamp;

import caldalia.framework.engine.SyncItem;
import caldalia.framework.engine.SyncItemKey;

public interface SyncSource {

    public String getSourceURI();

    public String getType();

    public void beginSync(Principal principal, int syncMode) throws SyncSourceException;

    public void endSync(Principal principal) throws SyncSourceException;

    public SyncItem[] getAllSyncItems(Principal principal) throws SyncSourceException;

    public SyncItem[] getNewSyncItems(Principal principal, Timestamp since) throws SyncSourceException;

    public SyncItem[] getUpdatedSyncItems(Principal principal, Timestamp since) throws SyncSourceException;

    public SyncItem[] getDeletedSyncItems(Principal principal, Timestamp since) throws SyncSourceException;

    public SyncItem getSyncItemFromId(Principal principal, SyncItemKey syncItemKey) throws SyncSourceException;

    public SyncItem[] getSyncItemsFromIds(Principal principal, SyncItemKey[] syncItemKeys) throws SyncSourceException;

    public SyncItem getSyncItemFromTwin(Principal principal, SyncItem syncItem) throws SyncSourceException;

    public SyncItem setSyncItem(Principal principal, SyncItem syncItem) throws SyncSourceException;

    public void removeSyncItem(Principal principal, SyncItem syncItem) throws SyncSourceException;
}
