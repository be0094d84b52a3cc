/*
 * Stand-in for the sync server's (the host's) device settings, filled by its persistent store.
 * Not part of this connector.
 */
package caldalia.framework.server;

import java.io.Serializable;

public class CaldaliaDevice implements Serializable {

    private String  deviceId;
    private String  timeZone;
    private String  charset;
    private boolean convertDate;

    public CaldaliaDevice(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public boolean getConvertDate() {
        return convertDate;
    }

    public void setConvertDate(boolean convertDate) {
        this.convertDate = convertDate;
    }
}
