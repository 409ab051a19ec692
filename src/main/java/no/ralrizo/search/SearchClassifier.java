/*
 * Decides whether a request's parameter map, from name to list of values, narrows a search with
 * real filters. A parameter counts as a filter unless its first value is empty, its name is in
 * OPEN_PARAMS, its first value is listed in OPEN_VALUES, or it parses as an integer below its
 * MIN_VALUES floor. isWithoutFilters and isOnlyOrgId both build on isFilter.
 */
package no.ralrizo.search;

import com.google.common.collect.ImmutableMap;
import com.google.common.primitives.Ints;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class SearchClassifier {

    public static final String ORG_ID = "orgId";
    public static final Set<String> OPEN_PARAMS = new HashSet<>(Arrays.asList("sort", "page", "rows", "geocenter", "EXCLUDE_ORG_ID", "trade_type", "ITEM_CONDITION", "periode", "finn_client_id", "alertid", "stored-id"));
    public static final Map<String, List<String>> OPEN_VALUES = ImmutableMap.of("SEGMENT", Arrays.asList("0", "1"));
    public static final Map<String, Integer> MIN_VALUES = ImmutableMap.of("PRICE_FROM", 20);

    /**
     * True only when orgId has a non-empty first value and no other entry is a filter. A filter
     * breaks out with false whatever the entry order.
     */
    public static boolean isOnlyOrgId(Map<String, List<String>> params) {
        boolean foundOrgId = false;
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                if (ORG_ID.equals(entry.getKey()) && !isEmpty(entry.getValue())) {
                    foundOrgId = true;
                } else if (isFilter(entry)) {
                    foundOrgId = false;
                    break;
                }
            }
        }
        return foundOrgId;
    }

    public static boolean isWithoutFilters(Map<String, List<String>> params) {
        // A null map yields false, while an empty map yields true because noneMatch on an empty
        // stream is true.
        return Optional.ofNullable(params)
                .map(Map::entrySet)
                .map(Collection::stream)
                .filter(stream -> stream.noneMatch(SearchClassifier::isFilter))
                .isPresent();
    }

    public static boolean isFilter(Map.Entry<String, List<String>> entry) {
        return !isEmpty(entry.getValue())
                && !OPEN_PARAMS.contains(entry.getKey())
                && !isOpenValue(entry)
                && !isUnderMinValue(entry);
    }

    public static boolean isOpenValue(Map.Entry<String, List<String>> entry) {
        return OPEN_VALUES.containsKey(entry.getKey())
                && OPEN_VALUES.get(entry.getKey()).contains(entry.getValue().get(0));
    }

    public static boolean isUnderMinValue(Map.Entry<String, List<String>> entry) {
        return MIN_VALUES.containsKey(entry.getKey()) &&
                Optional.ofNullable(Ints.tryParse(entry.getValue().get(0)))
                .filter(i -> i < MIN_VALUES.get(entry.getKey()))
                .isPresent();
    }

    public static boolean isEmpty(List<String> list) {
        return list.isEmpty() || StringUtils.isEmpty(list.get(0));
    }
}
