/*
 * Stand-in for the sync server's (the host's) persistent store. Not part of this connector.
 */
package caldalia.framework.server.store;

public interface PersistentStore {

    /** Fills the given object from the store; false when the store holds nothing for it. */
    public boolean read(Object o) throws PersistentStoreException;
}
