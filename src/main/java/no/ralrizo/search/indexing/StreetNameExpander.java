package no.ralrizo.search.indexing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Expands a street name into spelling variants from groups of interchangeable endings, plus
 * number-letter forms such as "12b" and "12 b". All output is lower case.
 */
public final class StreetNameExpander {

    // Regular expression pattern for numbers with following letter a single space in between
    public static final Pattern REGEX_NUMBER_SPACE_LETTER = Pattern.compile(".*(^|$|[\\s\\p{Punct}])([0-9]+)(^|$|[\\s\\p{Punct}])([a-zA-Z])(^|$|[\\s\\p{Punct}]).*");

    // Regular expression pattern for numbers follower with a letter, i.e. no space between
    public static final Pattern REGEX_NUMBER_LETTER = Pattern.compile(".*(^|$|[\\s\\p{Punct}])([0-9]+)([a-zA-Z])(^|$|[\\s\\p{Punct}]).*");

    /**
     * Each set holds endings that may replace one another. A word can sit in several sets ("alle",
     * "alleen"), and it is then expanded with every set it belongs to.
     */
    private List<Set<String>> endings = new ArrayList<>();

    public StreetNameExpander() {
        addNewSet("veien", "vn", "vei", "v", "veg", "vegen");
        addNewSet("gate", "gaten", "gt", "gata", "g");
        addNewSet("pl", "plass", "plassen");
        addNewSet("alle", "alleen", "allen");
        addNewSet("terrasse", "terasse", "terr", "terrase");
        addNewSet("torg", "torget", "torv", "torvet");
        addNewSet("park", "parken", "prk", "pk");
        addNewSet("allé", "alléen", "allè", "allèen", "alle", "alleen");
        addNewSet("stredet");
        addNewSet("strete");
    }

    public StreetNameExpander(List<Set<String>> endings) {
        // Only the outer list is copied; the sets inside are the caller's own instances.
        this.endings = new ArrayList<>(endings);
    }

    public void addNewSet(String ... words) {
        Set<String> emp = new HashSet<>();
        emp.addAll(Arrays.asList(words));
        // A call with no words adds nothing, so no set in endings is ever empty.
        if (!emp.isEmpty()) {
            endings.add(emp);
        }
    }

    /**
     * Return the expanded string for the given string.
     *
     * @param str To expand
     * @return Whitespace separated string with expansions in lower case
     */
    public String getExpansions(String str) {
        if (str == null) {
            return null;
        }

        // Do the trick and split into words, unique and put back again
        Set<String> set = getExpansionsSet(str);
        StringBuilder sb = new StringBuilder();
        for (String s : set) {
            sb.append(s);
            sb.append(' ');
        }
        // Entries can contain spaces, so the joined text is split into single words and duplicates
        // removed. The resulting word order follows a HashSet and is not sorted.
        return uniquify(sb.toString().trim());
    }

    private String uniquify(String str) {
        String[] tmp = str.split(" ");
        Collection<String> col = new HashSet<>();
        Collections.addAll(col, tmp);
        return col.stream().collect(Collectors.joining(" "));
    }

    /**
     * Returns the expanded set for a given string.
     *
     * @param str to expand
     * @return Expansion set in lower case
     */
    public Set<String> getExpansionsSet(String str) {
        if (str == null) {
            return null;
        }

        // Lower-casing first lets ending matches and the letter class of the number patterns work
        // on one form.
        String a = str.toLowerCase();
        Set<String> retval = expandString(a);
        Set<String> numberExpansions = StreetNameExpander.expandNumber(a);

        // Make sure the original string is included in the expansion
        TreeSet<String> expansions = new TreeSet<>();
        // The whole input is always part of the result, even when nothing expands.
        expansions.add(a);
        if (retval != null && !retval.isEmpty()) {
            expansions.addAll(retval);
        }
        expansions.addAll(numberExpansions);
        return expansions;
    }

    /**
     * Return number expansions from the given string locating numbers with letters following
     *
     * @param str To look for numbers in
     * @return All expansions
     */
    public static Set<String> expandNumber(String str) {
        // Tries both directions, then feeds each result to the other. "storgata 12b" gives "12 b"
        // and then "12b" again. Results hold only the number and letter, not the rest of the
        // string. Null results are skipped.
        Set<String> expansions = new HashSet<>();

        // Do the regular expansions
        String expanded = StreetNameExpander.findNumberSpaceLetter(str);
        String numberExpansion = StreetNameExpander.findNumberLetter(str);
        String numberExpansion2 = StreetNameExpander.findNumberLetter(expanded);
        String expandedNumber = StreetNameExpander.findNumberSpaceLetter(numberExpansion);
        if (expanded != null) {
            expansions.add(expanded);
        }
        if (expandedNumber != null) {
            expansions.add(expandedNumber);
        }
        if (numberExpansion != null) {
            expansions.add(numberExpansion);
        }
        if (numberExpansion2 != null) {
            expansions.add(numberExpansion2);
        }
        return expansions;
    }

    /**
     * Return a string representation of the number found
     *
     * @param str To search for numbers in
     * @return String representation, or null if not found
     */
    public static String findNumberLetter(String str) {
        // Null is accepted because expandNumber chains one finder's result into the other. A
        // single character cannot hold both a digit and a letter.
        if (str == null || str.length() <= 1) {
            return null;
        }

        Matcher m = StreetNameExpander.REGEX_NUMBER_LETTER.matcher(str);
        if (m.matches()) {
            return m.group(2) + " " + m.group(3);
        }
        return null;
    }

    /**
     * Return a string representation of the number found
     *
     * @param str To search for numbers in
     * @return String representation, or null if not found
     */
    public static String findNumberSpaceLetter(String str) {
        if (str == null || str.length() <= 1) {
            return null;
        }

        Matcher m = StreetNameExpander.REGEX_NUMBER_SPACE_LETTER.matcher(str);
        if (m.matches()) {
            return m.group(2) + m.group(4);
        }
        return null;
    }

    /**
     * Returns a set of expansions for the given string.
     *
     * Expansion is based on looking for hard coded word endings and return all possible combinations.
     * @see StreetNameExpander#appendEndings
     *
     * @param str to expand
     * @return Expansion set, possibly empty
     */
    private Set<String> expandString(String str) {
        Set<String> returnSet = new HashSet<>();

        // Empty tokens from adjacent separators are skipped below.
        String[] expansions = str.split("(^|$|[\\s\\p{Punct}])");

        String prevWord = null;
        for (String exp : expansions) {
            if (StringUtils.isNotEmpty(exp)) {
                for (Set<String> cur : endings) {
                    for (String ending : cur) {
                        if (exp.endsWith(ending)) {
                            // "storgata" ends with "gata", giving the stem "stor". A word that is
                            // only an ending gives an empty stem.
                            String sub = exp.substring(0, exp.lastIndexOf(ending));
                            // Last word should not be a simple number of sorts
                            if (StreetNameExpander.isNotANumber(sub)) {
                                returnSet = appendEndings(sub, cur, returnSet);
                            }
                        }
                        // Covers a separate ending word, e.g. "stor gate": the previous non-empty
                        // token "stor" is expanded with the set of "gate".
                        if (ending.equals(exp)) {
                            /**
                             * No ending found, but string seems to be an ending in itself;
                             * add the previous word and try it out.
                             */
                            if (prevWord != null) {
                                returnSet = appendEndings(prevWord, cur, returnSet);
                            }
                        }
                    }
                }
                prevWord = exp;
            }
        }
        return returnSet;
    }

    /**
     * Return true if string representation of a number was not found;
     *
     * @param str Real number or other string.
     * @return <code>true</code> if not number. <code>false</code> otherwise.
     */
    public static boolean isNotANumber(String str) {
        // Anything Double.parseDouble rejects, including the empty string, counts as not a number.
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException ex) {
            return true;
        }
        return false;
    }

    /**
     * Extend the string with the set of endings
     *
     * @param str to extend
     * @param suffixes to extend with
     * @param stringSet to append all combinations to
     * @return Set with new strings
     */
    private static Set<String> appendEndings(String str, Set<String> suffixes, Set<String> stringSet) {
        // For "stor" with the gate set this adds "stor", "stors", "storgate" and "storsgate" for
        // each ending, plus every bare ending.
        stringSet.add(str);
        String tmpa = str;
        String tmpe = "s"; // Default "s" for the result

        // Do a little trick to get rid of double s's or z's
        if (tmpa.endsWith("s")) {
            // A stem ending in "s" loses it so the linking "s" is not doubled: "hans" gives
            // "hangate" and "hansgate".
            tmpa = str.substring(0, str.length() - 1);
        } else if (tmpa.endsWith("z")) {
            tmpa = str.substring(0, str.length() - 1);
            // A stem ending in "z" uses "z" as its linking letter instead of "s".
            tmpe = "z";
        }

        // Combine string with all other possible sufficies
        for (String ending : suffixes) {
            // An empty stem contributes only the bare endings.
            if (str.length() > 0) {
                stringSet.add(tmpa + tmpe); // Only ending
                stringSet.add(tmpa + ending); // No additional ending
                stringSet.add(tmpa + tmpe + ending); // Add extra ending
            }
            stringSet.add(ending); // Ending only
        }

        return stringSet;
    }
}
