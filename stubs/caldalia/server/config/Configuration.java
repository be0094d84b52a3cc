/*
 * Stand-in for the sync server's (the host's) configuration: it only hands out the persistent
 * store that the host set up. Not part of this connector.
 */
package caldalia.server.config;

import caldalia.framework.server.store.PersistentStore;

public class Configuration {

    private static Configuration configuration = new Configuration();

    private PersistentStore store;

    public static Configuration getConfiguration() {
        return configuration;
    }

    public PersistentStore getStore() {
        return store;
    }

    public void setStore(PersistentStore store) {
        this.store = store;
    }
}
