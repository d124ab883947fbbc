/*
 * Builds service addresses by joining one configured base with fixed paths. Every call reads the
 * setting again, so a change is seen on the next call.
 */
package app.channel;

/*
    Addresses of the service. Their base comes from one setting: the system property
    "spark.server", else the environment variable SPARK_SERVER (e.g. http://127.0.0.1:8080).
    Unset, every address is "" and the callers skip their request.
 */
public class ApiUrls {
    public enum Api {
        UPDATE("/update.json"),
        NOTICE("/notices.json");

        public final String path;

        Api(String path) {
            this.path = path;
        }
    }

    public static String base() {
        String base = System.getProperty("spark.server");
        // A system property that is set but empty falls through to the environment variable.
        if (base == null || base.isEmpty()) base = System.getenv("SPARK_SERVER");
        if (base == null) return "";
        // One trailing slash is cut, so joining a path that starts with "/" never doubles the
        // slash; a base of just "/" becomes "".
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public static String getUrl(Api api) {
        return resolve(api.path);
    }

    public static String resolve(String path) {
        String base = base();
        // An unset base yields "" rather than the bare path.
        return base.isEmpty() ? "" : base + path;
    }
}
