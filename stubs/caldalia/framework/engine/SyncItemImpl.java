/*
 * Stand-in for the sync server's (the host's) sync item; not part of this connector.
 */
package caldalia.framework.engine;

import java.util.HashMap;

import caldalia.framework.engine.source.SyncSource;

public class SyncItemImpl implements SyncItem {

    private SyncSource  syncSource;
    private SyncItemKey key;
    private SyncItemKey mappedKey;
    private char        state;
    private HashMap     properties = new HashMap();

    public SyncItemImpl(SyncSource syncSource, Object key, char state) {
        this(syncSource, key, null, state);
    }

    public SyncItemImpl(SyncSource syncSource, Object key, Object mappedKey, char state) {
        this.syncSource = syncSource;
        this.key        = new SyncItemKey(key);
        this.mappedKey  = mappedKey == null ? null : new SyncItemKey(mappedKey);
        this.state      = state;
    }

    public SyncItemKey getKey() {
        return key;
    }

    public SyncItemKey getMappedKey() {
        return mappedKey;
    }

    public char getState() {
        return state;
    }

    public void setState(char state) {
        this.state = state;
    }

    public Object getPropertyValue(String name) {
        SyncProperty property = (SyncProperty) properties.get(name);
        return property == null ? null : property.getValue();
    }

    public void setProperty(SyncProperty property) {
        properties.put(property.getName(), property);
    }

    public String toString() {
        return "SyncItem[key=" + key + ", state=" + state + "]";
    }
}
