package app.codec;

/**
 * Where and how to ask a time-stamp authority (RFC 3161 over HTTP) for a signature time stamp.
 */
public final class TimeStampRequestSettings {

    private final String serverUrl;
    private final String userName;
    private final String password;
    private final TimeSpan timeout;

    public TimeStampRequestSettings(String serverUrl, String userName, String password, TimeSpan timeout) {
        this.serverUrl = serverUrl;
        this.userName = userName;
        this.password = password;
        this.timeout = timeout;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public TimeSpan getTimeout() {
        return timeout;
    }
}
