/*
 * Reads typed values from an untyped map, falling back to zero, false or an empty string when the
 * key is missing or its value cannot be converted. Both numbers and numeric strings are accepted,
 * so callers need no type checks of their own.
 */
package no.fenrivex.android.networking;

import android.graphics.Color;

import java.util.Map;

public class HashUtils {

    /**
     * Numbers are truncated by intValue, so 12.7 becomes 12, while a string like "12.5" fails
     * Integer.parseInt and falls through to 0.
     */
    public static int getInt(Map resource, String key) {
        Object object = resource.get(key);
        if (object instanceof Number) {
            return ((Number) object).intValue();
        } else if (object instanceof String) {
            try {
                return Integer.parseInt((String) object);
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    public static long getLong(Map resource, String key) {
        Object object = resource.get(key);
        if (object instanceof Number) {
            return ((Number) object).longValue();
        } else if (object instanceof String) {
            try {
                return Long.parseLong((String) object);
            } catch (NumberFormatException e) {
                // Unlike the int and double variants, a malformed string prints its stack trace
                // before returning 0.
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static boolean getBoolean(Map resource, String key) {
        Object object = resource.get(key);
        if (object instanceof Boolean) {
            return (boolean) object;
        } else if (object instanceof String) {
            try {
                // Any string other than "true", in any letter case, yields false, so "yes" gives
                // false.
                return Boolean.parseBoolean( (String) object);
            } catch (NumberFormatException e) {
            }
        }
        return false;
    }

    public static double getDouble(Map resource, String key) {
        Object object = resource.get(key);
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        } else if (object instanceof String) {
            try {
                return Double.parseDouble((String) object);
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    /**
     * Non-string values are not converted: a stored number 5 gives "", as does a missing key.
     */
    public static String getString(Map resource, String key) {
        Object object = resource.get(key);
        if (object instanceof String) {
            return (String) object;
        }
        return "";
    }


    public static int getColor(Map resource, String key) {
        if (resource.containsKey(key)) {
            try {
                // Accepts forms such as "#RRGGBB"; a malformed string is logged and gives 0, which
                // is also the result for an absent key.
                return Color.parseColor((String) resource.get(key));
            } catch (StringIndexOutOfBoundsException | IllegalArgumentException e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }
}
