/*
 * Stand-in for the sync server's (the host's) sync item; not part of this connector.
 */
package caldalia.framework.engine;

public interface SyncItem {

    public SyncItemKey getKey();

    /** The key of the server item this client item is mapped to, or null for a new item. */
    public SyncItemKey getMappedKey();

    public char getState();

    public void setState(char state);

    public Object getPropertyValue(String name);

    public void setProperty(SyncProperty property);
}
