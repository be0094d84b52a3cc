/*
 * Stand-in for the sync server's (the host's) base sync source: the bean properties the host sets
 * on a source. Not part of this connector.
 */
package caldalia.framework.engine.source;

public abstract class AbstractSyncSource implements SyncSource {

    protected String sourceURI;
    protected String type;

    public String getSourceURI() {
        return sourceURI;
    }

    public void setSourceURI(String sourceURI) {
        this.sourceURI = sourceURI;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
