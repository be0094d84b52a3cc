/*
 * Everything is static and shared by the tests of the subclasses. startServer runs once before
 * them and must finish before source is called, because the source URL holds the server's port.
 * The store hook set in Configuration fills in each device's settings, taking its time zone from
 * deviceTimeZones. principal, item, content and keys convert between the tests' strings and the
 * host's types, with item contents Base64-coded in the BINARY_CONTENT property.
 */
package caldalia.lorlanix.engine.source;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import caldalia.framework.engine.SyncItem;
import caldalia.framework.engine.SyncItemImpl;
import caldalia.framework.engine.SyncProperty;
import caldalia.framework.security.CaldaliaPrincipal;
import caldalia.framework.server.CaldaliaDevice;
import caldalia.framework.tools.Base64;
import caldalia.server.config.Configuration;
import lorlanix.standin.LorlanixServer;

/**
 * Starts the stand-in Lorlanix server on a free loopback port and plays the host's part for the
 * sync source tests: the source bean, the principal, the device settings and the phone's items.
 */
abstract class SyncTestSupport {

    static final String PASSWORD = "secret";
    /**
     * Device id to time zone, read by the store hook; an id missing from the map gets a null zone
     * and date conversion off.
     */
    static final Map<String, String> deviceTimeZones = new HashMap<>();
    static LorlanixServer server;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the server take a free port; getPort then gives the one in use.
        server = new LorlanixServer(0);
        server.addAccount("alice", PASSWORD, "(GMT+01.00) Amsterdam / Berlin / Bern / Rome / Stockholm / Vienna");
        server.addAccount("bob", PASSWORD, null);
        server.start();
        // The hook is given a CaldaliaDevice and always returns true; every device gets UTF-8 and
        // converts dates only when it has a time zone.
        Configuration.getConfiguration().setStore(o -> {
            CaldaliaDevice device = (CaldaliaDevice) o;
            device.setTimeZone(deviceTimeZones.get(device.getDeviceId()));
            device.setConvertDate(device.getTimeZone() != null);
            device.setCharset("UTF-8");
            return true;
        });
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    static <T extends LorlanixSyncSource> T source(T source, String sourceURI, String type) throws Exception {
        source.setSourceURI(sourceURI);
        source.setType(type);
        // Set before init, which runs last.
        source.setLorlanixUrl("http://localhost:" + server.getPort() + "/service/soap");
        source.init();
        return source;
    }

    /** One principal per user and device, as the host keeps them. */
    static CaldaliaPrincipal principal(String user, String password, String deviceId) {
        // Joining user and device id gives one user on two phones two principals; the credential
        // is Base64 of user:password, the HTTP Basic form.
        return new CaldaliaPrincipal(user + "/" + deviceId, user, deviceId,
            new String(Base64.encode((user + ":" + password).getBytes())));
    }

    /** An item from the phone; with a mapped key it replaces that server item. */
    static SyncItem item(LorlanixSyncSource source, String key, String mappedKey, String content) {
        // 'N' marks a new item, 'U' an update of the server item under the mapped key.
        SyncItemImpl item = new SyncItemImpl(source, key, mappedKey, mappedKey == null ? 'N' : 'U');
        // getBytes uses the platform charset, as does content when decoding.
        item.setProperty(new SyncProperty("BINARY_CONTENT", Base64.encode(content.getBytes())));
        item.setProperty(new SyncProperty("TIMESTAMP", new Timestamp(System.currentTimeMillis())));
        return item;
    }

    static String content(SyncItem item) {
        return new String(Base64.decode((byte[]) item.getPropertyValue("BINARY_CONTENT")));
    }

    static List<String> keys(SyncItem[] items) {
        List<String> keys = new ArrayList<>();
        for (SyncItem item : items) {
            keys.add(item.getKey().getKeyAsString());
        }
        return keys;
    }
}
