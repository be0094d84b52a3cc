/*
 * Stand-in for the sync server's (the host's) item property; not part of this connector.
 */
package caldalia.framework.engine;

import java.io.Serializable;

public class SyncProperty implements Serializable {

    private String name;
    private Object value;

    public SyncProperty(String name, Object value) {
        this.name  = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
