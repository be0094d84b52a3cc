/*
 * Stand-in for the SyncML sync server (the host) that loads this connector's sync sources; not
 * part of the connector. It does the host's part of one sync session and no more:
 *
 *   java caldalia.standin.SessionRunner SOURCE.properties USER PASSWORD DEVICE MODE [CHANGE ...]
 *
 * SOURCE.properties names the source class (sourceClass) and its bean properties (sourceURI,
 * type, lorlanixUrl, encode), and each device's settings (device.ID.timezone, .charset,
 * .convertDate), which the stand-in store hands to the source. MODE is 200 (two-way), 201 (slow)
 * or 205 (refresh from server). The phone's changes: add FILE, replace KEY FILE, delete KEY,
 * twin FILE, get KEY.
 */
package caldalia.standin;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.Properties;

import caldalia.framework.engine.SyncItem;
import caldalia.framework.engine.SyncItemImpl;
import caldalia.framework.engine.SyncItemKey;
import caldalia.framework.engine.SyncProperty;
import caldalia.framework.engine.source.SyncSource;
import caldalia.framework.security.CaldaliaPrincipal;
import caldalia.framework.server.CaldaliaDevice;
import caldalia.framework.server.store.PersistentStore;
import caldalia.framework.tools.Base64;
import caldalia.framework.tools.beans.LazyInitBean;
import caldalia.server.config.Configuration;

public class SessionRunner {

    private final SyncSource source;
    private final CaldaliaPrincipal principal;
    private final boolean encode;

    /**
     * Builds the source from the properties, as the host builds a source bean, and calls init().
     */
    public SessionRunner(final Properties config, String user, String password, String deviceId) throws Exception {
        Configuration.getConfiguration().setStore(new PersistentStore() {
            public boolean read(Object o) {
                CaldaliaDevice device = (CaldaliaDevice) o;
                String prefix = "device." + device.getDeviceId() + ".";
                device.setTimeZone(config.getProperty(prefix + "timezone"));
                device.setCharset(config.getProperty(prefix + "charset"));
                device.setConvertDate(Boolean.parseBoolean(config.getProperty(prefix + "convertDate")));
                return config.getProperty(prefix + "timezone") != null;
            }
        });

        source = (SyncSource) Class.forName(config.getProperty("sourceClass")).getDeclaredConstructor().newInstance();
        PropertyDescriptor[] properties = Introspector.getBeanInfo(source.getClass()).getPropertyDescriptors();
        for (int i = 0; i < properties.length; i++) {
            String value = config.getProperty(properties[i].getName());
            if (value != null && properties[i].getWriteMethod() != null) {
                Class type = properties[i].getPropertyType();
                properties[i].getWriteMethod().invoke(source,
                    type == boolean.class ? (Object) Boolean.valueOf(value) : value);
            }
        }
        ((LazyInitBean) source).init();

        encode = !"false".equals(config.getProperty("encode"));
        // the host keeps one principal per user and device
        principal = new CaldaliaPrincipal(user + "/" + deviceId, user, deviceId,
            new String(Base64.encode((user + ":" + password).getBytes())));
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 5) {
            System.err.println("usage: SessionRunner SOURCE.properties USER PASSWORD DEVICE MODE "
                + "[add FILE | replace KEY FILE | delete KEY | twin FILE | get KEY] ...");
            System.exit(2);
        }
        Properties config = new Properties();
        FileInputStream in = new FileInputStream(args[0]);
        config.load(in);
        in.close();

        SessionRunner runner = new SessionRunner(config, args[1], args[2], args[3]);
        String[] changes = new String[args.length - 5];
        System.arraycopy(args, 5, changes, 0, changes.length);
        System.exit(runner.run(Integer.parseInt(args[4]), changes) ? 0 : 1);
    }

    /**
     * One session: beginSync, the server's items, the phone's changes, endSync. False when the
     * session could not begin or end.
     */
    public boolean run(int mode, String[] changes) {
        try {
            source.beginSync(principal, mode);
        } catch (Exception e) {
            System.out.println("beginSync failed: " + e.getMessage());
            return false;
        }
        try {
            System.out.println("--- server items (mode " + mode + ")");
            if (mode == 201 || mode == 205) {
                print(source.getAllSyncItems(principal));
            } else {
                print(source.getNewSyncItems(principal, null));
                print(source.getUpdatedSyncItems(principal, null));
                print(source.getDeletedSyncItems(principal, null));
            }
        } catch (Exception e) {
            System.out.println("ERROR reading the server items: " + message(e));
        }

        System.out.println("--- phone changes");
        for (int i = 0; i < changes.length; i++) {
            String change = changes[i];
            String arg = i + 1 < changes.length ? changes[i + 1] : null;
            try {
                if ("add".equals(change)) {
                    i++;
                    SyncItem added = source.setSyncItem(principal, item(arg, null, arg, 'N'));
                    System.out.println("add " + arg + ": new key " + added.getKey().getKeyAsString());
                } else if ("replace".equals(change)) {
                    String file = changes[i + 2];
                    i += 2;
                    source.setSyncItem(principal, item(arg, arg, file, 'U'));
                    System.out.println("replace " + arg + " with " + file + ": done");
                } else if ("delete".equals(change)) {
                    i++;
                    source.removeSyncItem(principal, item(arg, arg, null, 'D'));
                    System.out.println("delete " + arg + ": done");
                } else if ("twin".equals(change)) {
                    i++;
                    SyncItem twin = source.getSyncItemFromTwin(principal, item(arg, null, arg, 'N'));
                    System.out.println("twin " + arg + ": " + (twin == null ? "no twin"
                        : "key " + twin.getKey().getKeyAsString() + "\n" + content(twin)));
                } else if ("get".equals(change)) {
                    i++;
                    SyncItem found = source.getSyncItemFromId(principal, new SyncItemKey(arg));
                    System.out.println("get " + arg + ": " + (found == null ? "not found" : "\n" + content(found)));
                } else {
                    System.out.println("ERROR unknown change: " + change);
                }
            } catch (Exception e) {
                System.out.println("ERROR " + change + " " + arg + ": " + message(e));
            }
        }

        try {
            source.endSync(principal);
            System.out.println("--- session ended");
            return true;
        } catch (Exception e) {
            System.out.println("endSync failed: " + message(e));
            return false;
        }
    }

    /** An item from the phone: its key, the server key it is mapped to, and the file's content. */
    private SyncItem item(String key, String mappedKey, String file, char state) throws Exception {
        SyncItemImpl item = new SyncItemImpl(source, key, mappedKey, state);
        if (file != null) {
            byte[] content = Files.readAllBytes(Paths.get(file));
            item.setProperty(new SyncProperty("BINARY_CONTENT", encode ? Base64.encode(content) : content));
        }
        item.setProperty(new SyncProperty("TIMESTAMP", new Timestamp(System.currentTimeMillis())));
        return item;
    }

    private void print(SyncItem[] items) {
        for (int i = 0; items != null && i < items.length; i++) {
            System.out.println(items[i].getState() + " " + items[i].getKey().getKeyAsString());
            if (items[i].getState() != 'D') {
                System.out.println(content(items[i]));
            }
        }
    }

    private String content(SyncItem item) {
        byte[] content = (byte[]) item.getPropertyValue("BINARY_CONTENT");
        if (content == null) {
            return "";
        }
        return new String(encode ? Base64.decode(content) : content).trim();
    }

    /** The message with its causes, as the host logs them. */
    private static String message(Throwable t) {
        StringBuffer sb = new StringBuffer(String.valueOf(t.getMessage()));
        for (Throwable cause = t.getCause(); cause != null; cause = cause.getCause()) {
            sb.append(" / ").append(cause.getMessage());
        }
        return sb.toString();
    }
}
