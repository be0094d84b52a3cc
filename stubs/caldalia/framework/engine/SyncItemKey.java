/*
 * Stand-in for the sync server's (the host's) item key; not part of this connector.
 */
package caldalia.framework.engine;

import java.io.Serializable;

public class SyncItemKey implements Serializable {

    private Object keyValue;

    public SyncItemKey(Object keyValue) {
        this.keyValue = keyValue;
    }

    public Object getKeyValue() {
        return keyValue;
    }

    public String getKeyAsString() {
        return keyValue == null ? null : keyValue.toString();
    }

    public String toString() {
        return getKeyAsString();
    }
}
