/*
 * Stand-in for the sync server's (the host's) principal: a user on a device, authenticated with
 * the Base64 of "username:password". Not part of this connector.
 */
package caldalia.framework.security;

import java.io.Serializable;
import java.security.Principal;

public class CaldaliaPrincipal implements Principal, Serializable {

    private String id;
    private String username;
    private String deviceId;
    private String encodedCredentials;

    public CaldaliaPrincipal(String id, String username, String deviceId, String encodedCredentials) {
        this.id                 = id;
        this.username           = username;
        this.deviceId           = deviceId;
        this.encodedCredentials = encodedCredentials;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return username;
    }

    public String getUsername() {
        return username;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEncodedCredentials() {
        return encodedCredentials;
    }
}
