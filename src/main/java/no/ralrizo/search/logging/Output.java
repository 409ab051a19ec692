/*
 * Builds comma-separated "name: value" text in a StringBuilder, optionally padding or truncating
 * each value to a fixed width, and formats dates. Callers append fields and then call clean to
 * drop the trailing separator.
 */
package no.ralrizo.search.logging;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;

public final class Output {

    private static final DateTimeFormatter DATE_FMT = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss");

    public static void append(StringBuilder sb, String what, String val) {
        append(sb, what, val, 0, true);
    }

    public static void append(StringBuilder sb, String what, String val, int minLen) {
        append(sb, what, val, minLen, true);
    }

    public static void append(StringBuilder sb, String what, String val, int minLen, boolean prePad) {
        sb.append(what);
        sb.append(": ");
        sb.append(pad(val, minLen, prePad));
        sb.append(", ");
    }

    /**
     * Assumes at least one append has run, since it strips the last two characters, which are the
     * ", " that the final append left.
     */
    public static String clean(StringBuilder sb) {
        return sb.substring(0, sb.length() - 2);
    }

    /**
     * Null or empty values and a minLen of 0 pass through unchanged. Longer values are cut to
     * minLen. Shorter ones gain spaces in front when prePad is true, or behind otherwise; for
     * example, "7" with minLen 3 becomes "  7".
     */
    private static Object pad(String str, int minLen, boolean prePad) {
        if (StringUtils.isEmpty(str)) {
            return str;
        }
        if (minLen == 0) {
            return str;
        }
        if (minLen > 0 && str.length() > minLen) {
            return str.substring(0, minLen);
        }
        while (str.length() < minLen) {
            if (prePad) {
                final StringBuilder b = new StringBuilder();
                b.append(" ");
                b.append(str);
                str = b.toString();
            } else {
                final StringBuilder b = new StringBuilder();
                b.append(str);
                b.append(" ");
                str = b.toString();
            }
        }
        return str;
    }

    public static String date(ZonedDateTime ld) {
        if (ld == null) {
            // This placeholder is 17 characters, the same width as the "yyyyMMdd HH:mm:ss" format,
            // so columns stay aligned.
            return "          No Date";
        }
        return ld.format(DATE_FMT);
    }
}
