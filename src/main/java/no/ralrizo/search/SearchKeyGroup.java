/*
 * Names groups of search keys and resolves each to its members: ALL, ABROAD and NORWEGIAN are
 * built here, and every other group defers to the Vertical of the same name.
 */
package no.ralrizo.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum SearchKeyGroup {

  CAR,
  BAP,
  BAP_WEBSTORE,
  BOAT,
  REALESTATE,
  JOB,
  B2B,
  TRAVEL,
  MC,
  ALL,
  NORWEGIAN,
  ABROAD,
  GLOBAL;

  public List<SearchKey> getSearchKeys() {
    switch (this) {
      case ALL:
        return Arrays.asList(SearchKey.values());
      case ABROAD:
        return Arrays.asList(
          SearchKey.SEARCH_ID_TRAVEL_PREPACKAGE,
          SearchKey.SEARCH_ID_TRAVEL_LASTMINUTE,
          SearchKey.SEARCH_ID_CAR_VAN_ABROAD,
          SearchKey.SEARCH_ID_REALESTATE_ABROAD_HOMES,
          SearchKey.SEARCH_ID_CAR_TRUCK_ABROAD,
          SearchKey.SEARCH_ID_CAR_PARALLEL_IMPORT
        );
      case NORWEGIAN:
        // Copied because the Arrays.asList view is fixed-size and removeAll on it would throw; the
        // result is every key except the six ABROAD ones.
        List<SearchKey> all = new ArrayList<>(Arrays.asList(SearchKey.values
          ()));
        all.removeAll(SearchKeyGroup.ABROAD.getSearchKeys());
        return all;
      default:
        return Vertical.valueOf(this.name()).getSearchKeys();
    }
  }
}
