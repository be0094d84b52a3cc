/*
 * Holds one item's key and last-modified timestamp. Items are matched by the key's string form and
 * counted as changed when their timestamps differ.
 */
package caldalia.foundation.engine.source;

import java.sql.Timestamp;

import caldalia.framework.engine.SyncItemKey;

public class SyncItemInfo {

    // --------------------------------------------------------------- Members

    private Timestamp lastModified;
    private SyncItemKey key;

    // ---------------------------------------------------------- Getter/Setter

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified) {
        this.lastModified = lastModified;
    }

    public SyncItemKey getKey() {
        return key;
    }

    public void setKey(SyncItemKey key) {
        this.key = key;
    }

    /**
     * Wraps the string in a new SyncItemKey, as the String constructor does.
     */
    public void setKey(String key) {
        this.key = new SyncItemKey(key);
    }


    public SyncItemInfo() {

    }

    public SyncItemInfo(String sKey, Timestamp lastModified) {
        key = new SyncItemKey(sKey);
        this.lastModified = lastModified;
    }

    public SyncItemInfo(SyncItemKey key, Timestamp lastModified) {
        this.key      = key;
        this.lastModified = lastModified;
    }
}
