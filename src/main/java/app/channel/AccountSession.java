/*
 * Names the service documents for the account, channels, groups, EPG and events, and resolves them
 * against the service base. It keeps the signed-in account in one static field shared by the whole
 * app.
 */
package app.channel;

/*
    The signed-in account and its addresses. Sign-in stand-in: the account is the one
    the service serves at Kind.ACCOUNT (see Spark.signIn).
 */
public class AccountSession {
    public enum Kind {
        ACCOUNT("/account.json"),
        CHANNELS("/channels.json"),
        GROUPS("/groups.json"),
        EPG("/epg.json"),
        EVENTS("/events.json");

        public final String path;

        Kind(String path) {
            this.path = path;
        }
    }

    /**
     * Static and null until something assigns it, so readers must expect null.
     */
    public static AuthInfo authInfo;

    /**
     * Yields "" when no base is set, as ApiUrls.resolve does; otherwise CHANNELS gives the base
     * followed by "/channels.json".
     */
    public static String getUrl(Kind kind) {
        return ApiUrls.resolve(kind.path);
    }

    public static class AuthInfo {
        public User user;
    }

    public static class User {
        public String user_name;
        public long EndTime;
    }
}
