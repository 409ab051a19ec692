/*
 * Reads the CONSTRETTO_TAGS setting once at class load and exposes flags for whether it contains
 * kubernetes or prod.
 */
package no.ralrizo.search;

public class ConstrettoUtil {
    public static final String CONSTRETTO = getConstretto();

    public static final boolean IS_K8S = CONSTRETTO.contains("kubernetes");
    public static final boolean IS_PROD = CONSTRETTO.contains("prod");

    public static String getConstretto() {
        String envVar = System.getenv("CONSTRETTO_TAGS");
        // The environment variable takes precedence over the system property. If neither is set,
        // the tags are empty and both flags are false.
        if (envVar == null) {
            envVar = System.getProperty("CONSTRETTO_TAGS");
        }
        if (envVar == null) {
            envVar = "";
        }
        return envVar;
    }

}
