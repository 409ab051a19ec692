/*
 * Catalogs every search type as an enum constant carrying its vertical, numeric search id, display
 * description and backing index. A static map built at class load lets callers resolve a constant
 * from its numeric id, and getGroups tags each constant with the SearchKeyGroup values it belongs
 * to. The tracking helpers derive lower-case labels from the enum and vertical names, so renaming
 * a constant or vertical changes what tracking reports.
 */
package no.ralrizo.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum SearchKey {

  /**
   * Arguments run vertical, search id, description, index; the vertical, not the name prefix,
   * decides group membership, so this AGRICULTURE key belongs to the B2B group.
   */
  SEARCH_ID_AGRICULTURE_THRESHING(
    Vertical.B2B,
    56,
    "Skurtresker til salgs",
    Index.MOTOR),
  SEARCH_ID_AGRICULTURE_TOOL(
    Vertical.B2B,
    57,
    "Landbruksredskap til salgs",
    Index.MOTOR),
  SEARCH_ID_AGRICULTURE_TRACTOR(
    Vertical.B2B,
    55,
    "Traktorer til salgs",
    Index.MOTOR),
  /**
   * Id -1 is shared with SEARCH_ID_ESTATE_PROJECT and SEARCH_ID_REALESTATE_HOMES_BANNER, both
   * declared later, so getSearchKeyFromId(-1) never returns this constant.
   */
  SEARCH_ID_B2B_COMMON(Vertical.B2B, -1, "Næringskjøretøy", Index.MOTOR),
  SEARCH_ID_BAP_ALL(Vertical.BAP, 301, "Torget", Index.BAP),
  SEARCH_ID_BAP_COMMON(Vertical.BAP, 309, "Torget", Index.BAP),
  SEARCH_ID_BAP_SALE(Vertical.BAP, 303, "Torget", Index.BAP),
  SEARCH_ID_BAP_FREE(Vertical.BAP, 304, "Torget", Index.BAP),
  SEARCH_ID_BAP_WANTED(Vertical.BAP, 305, "Torget", Index.BAP),
  SEARCH_ID_BAP_WEBSTORE_SHOP(
    Vertical.BAP_WEBSTORE,
    307,
    "Torget butikk",
    Index.BAP),
  SEARCH_ID_BOAT_COMMON(Vertical.BOAT, 89, "Båt", Index.MOTOR),
  SEARCH_ID_BOAT_DOCK(Vertical.BOAT, 85, "Båtplass tilbys", Index.MOTOR),
  SEARCH_ID_BOAT_DOCK_WANTED(
    Vertical.BOAT,
    86,
    "Båtplass ønskes",
    Index.MOTOR),
  SEARCH_ID_BOAT_MOTOR(Vertical.BOAT, 83, "Båtmotorer til salgs", Index.MOTOR),
  SEARCH_ID_BOAT_NEW(Vertical.BOAT, 88, "Nye båter til salgs", Index.MOTOR),
  SEARCH_ID_BOAT_PARTS(
    Vertical.BOAT,
    84,
    "Motordeler til salgs",
    Index.MOTOR),
  SEARCH_ID_BOAT_PARTS_MOTOR_WANTED(
    Vertical.BOAT,
    87,
    "Båtmotorer ønskes kjøpt",
    Index.MOTOR),
  SEARCH_ID_BOAT_RENT(Vertical.BOAT, 80, "Båter til leie", Index.MOTOR),
  SEARCH_ID_BOAT_RENT_WANTED(
    Vertical.BOAT,
    82,
    "Båter ønskes leid",
    Index.MOTOR),
  SEARCH_ID_BOAT_USED(Vertical.BOAT, 7, "Båter til salgs", Index.MOTOR),
  SEARCH_ID_BOAT_USED_WANTED(
    Vertical.BOAT,
    81,
    "Båter ønskes kjøpt",
    Index.MOTOR),
  /**
   * Named CAR but filed under the B2B vertical, so getGroups places it in the B2B group and
   * trackingVertical reports "b2b".
   */
  SEARCH_ID_CAR_AGRI(
    Vertical.B2B,
    51,
    "Bygg- og anleggsmaskiner til salgs",
    Index.MOTOR),
  SEARCH_ID_CAR_BUS(
    Vertical.B2B,
    49,
    "Busser og minibusser til salgs",
    Index.MOTOR),
  SEARCH_ID_CAR_CARAVAN(
    Vertical.CAR,
    52,
    "Campingvogner til salgs",
    Index.MOTOR),
  SEARCH_ID_CAR_MOBILE_HOME(
    Vertical.CAR,
    53,
    "Bobiler til salgs",
    Index.MOTOR),
  SEARCH_ID_CAR_PARALLEL_IMPORT(
    Vertical.CAR,
    3,
    "Biler til salgs i utlandet",
    Index.MOTOR),
  SEARCH_ID_CAR_TRUCK(
    Vertical.B2B,
    50,
    "Lastebil og tilhenger til salgs",
    Index.MOTOR),
  SEARCH_ID_CAR_TRUCK_ABROAD(
    Vertical.B2B,
    92,
    "Lastebil og henger til salgs i utland",
    Index.MOTOR),
  SEARCH_ID_CAR_USED(Vertical.CAR, 2, "Biler til salgs", Index.MOTOR),
  SEARCH_ID_CAR_VAN(Vertical.CAR, 5, "Varebiler til salgs", Index.MOTOR),
  SEARCH_ID_CAR_VAN_ABROAD(
    Vertical.CAR,
    6,
    "Varebiler til salgs i utlandet",
    Index.MOTOR),
  SEARCH_ID_COMMERCIAL_PLOTS(
    Vertical.B2B,
    11,
    "Næringstomter til salgs",
    Index.REALESTATE),
  SEARCH_ID_COMMERCIAL_RENT(
    Vertical.B2B,
    16,
    "Næringseiendommer til leie",
    Index.REALESTATE),
  SEARCH_ID_COMMERCIAL_SALE(
    Vertical.B2B,
    15,
    "Næringseiendommer til salgs",
    Index.REALESTATE),
  SEARCH_ID_COMPANY_SALE(
    Vertical.B2B,
    19,
    "Bedrifter til salgs",
    Index.REALESTATE),
  SEARCH_ID_ESTATE_PROJECT(
    Vertical.REALESTATE,
    -1,
    "Nybygg prosjekter",
    Index.REALESTATE),
  SEARCH_ID_JOB_FULLTIME(Vertical.JOB, 18, "Ledige stillinger", Index.JOB),
  SEARCH_ID_JOB_MANAGEMENT(
    Vertical.JOB,
    61,
    "Lederstillinger",
    Index.JOB),
  SEARCH_ID_JOB_PARTTIME(Vertical.JOB, 60, "Deltidsstillinger", Index.JOB),
  SEARCH_ID_JOB_AGGREGATED(
    Vertical.JOB,
    62,
    "Aggregerte stillinger",
    Index.JOB),
  SEARCH_ID_MC_ATV(Vertical.MC, 72, "ATV til salgs", Index.MOTOR),
  SEARCH_ID_MC_COMMON(Vertical.MC, 75, "MC til salgs", Index.MOTOR),
  SEARCH_ID_MC_SCOOTER(Vertical.MC, 70, "Scootere og mopeder til salgs", Index.MOTOR),
  SEARCH_ID_MC_SNOWMOBILE(Vertical.MC, 71, "Snøscootere til salgs", Index.MOTOR),
  SEARCH_ID_MC_USED(Vertical.MC, 4, "MC til salgs", Index.MOTOR),
  SEARCH_ID_MOTOR_COMMON(Vertical.CAR, 91, "Motor", Index.MOTOR),
  SEARCH_ID_REALESTATE_ABROAD_HOMES(
    Vertical.REALESTATE,
    201,
    "Bolig til salgs i utlandet",
    Index.REALESTATE),
  SEARCH_ID_REALESTATE_COMMON(
    Vertical.REALESTATE,
    90,
    "Eiendom",
    Index.REALESTATE),
  SEARCH_ID_REALESTATE_HOMES(
    Vertical.REALESTATE,
    10,
    "Bolig til salgs",
    Index.REALESTATE),
  /**
   * Empty description; of the three keys with id -1 this one is declared last, so
   * getSearchKeyFromId(-1) resolves to it.
   */
  SEARCH_ID_REALESTATE_HOMES_BANNER(
    Vertical.REALESTATE,
    -1,
    "",
    Index.REALESTATE),
  SEARCH_ID_REALESTATE_LEISURE_PLOTS(
    Vertical.REALESTATE,
    20,
    "Fritidstomter til salgs",
    Index.REALESTATE
  ),
  SEARCH_ID_REALESTATE_LEISURE_SALE(
    Vertical.REALESTATE,
    12,
    "Fritidsboliger og hytter til salgs",
    Index.REALESTATE
  ),
  SEARCH_ID_REALESTATE_LETTINGS(
    Vertical.REALESTATE,
    13,
    "Bolig til leie",
    Index.REALESTATE),
  SEARCH_ID_REALESTATE_LETTINGS_WANTED(
    Vertical.REALESTATE,
    29,
    "Bolig ønskes leid",
    Index.REALESTATE),
  SEARCH_ID_REALESTATE_NEWBUILDINGS(
    Vertical.REALESTATE,
    48,
    "Nye boliger til salgs",
    Index.REALESTATE),
  SEARCH_ID_REALESTATE_PLOTS(
    Vertical.REALESTATE,
    14,
    "Tomter til salgs",
    Index.REALESTATE),
  SEARCH_ID_TRAVEL_HOLIDAYRENTALS(
    Vertical.TRAVEL, 800, "Feriehus og hytteutleie", Index.OTHER),
  SEARCH_ID_TRAVEL_FLIGHT(Vertical.TRAVEL, 801, "Flybilletter", Index.OTHER),
  SEARCH_ID_TRAVEL_LASTMINUTE(Vertical.TRAVEL, 811, "Restplasser", Index.OTHER),
  SEARCH_ID_TRAVEL_PREPACKAGE(Vertical.TRAVEL, 810, "Pakkereiser", Index.OTHER),
  /**
   * Shares id 99 with SEARCH_ID_FOLLOW_AREA, which is declared after it, so getSearchKeyFromId(99)
   * returns SEARCH_ID_FOLLOW_AREA and never this key.
   */
  SEARCH_ID_ODIN(Vertical.GLOBAL, 99, "Odinsøk", Index.OTHER),
  SEARCH_ID_FOLLOW_AREA(Vertical.GLOBAL, 99, "Områder du følger", Index.OTHER),

  SEARCH_ID_REALESTATE_PLANNEDPROJECT(
    Vertical.REALESTATE,
    500,
    "Kommer for salg",
    Index.REALESTATE
  ),
  SEARCH_ID_DEMO_VERTICAL(Vertical.CAR, 901, "Demo", Index.OTHER),
  SEARCH_ID_AUTOCOMPLETE(Vertical.GLOBAL, 902, "Autocomplete", Index.OTHER), ;

  /**
   * Keyed by searchId and filled in declaration order; a duplicate id overwrites the earlier
   * entry, so each id maps to the last constant declared with it.
   */
  private static final Map<Integer, SearchKey> SEARCH_ID_MAP = new HashMap<>();

  static {
    for (SearchKey searchKey : values()) {
      SEARCH_ID_MAP.put(searchKey.getSearchId(), searchKey);
    }
  }

  private final Vertical vertical;
  private final String description;
  /**
   * Boxed from the int constructor argument and returned as is by getSearchId, so callers should
   * compare ids with equals rather than ==, which only matches reliably inside the small Integer
   * cache range.
   */
  private final Integer searchId;
  private final Index index;

  SearchKey(
    Vertical vertical,
    int searchId,
    String description,
    Index index
  ) {
    this.vertical = vertical;
    this.description = description;
    this.searchId = searchId;
    this.index = index;
  }

  /**
   * Unknown ids fail fast with IllegalArgumentException instead of returning null. For example, 7
   * resolves to SEARCH_ID_BOAT_USED, while 0, which no constant uses, throws.
   */
  public static SearchKey getSearchKeyFromId(int searchId) {
    SearchKey possibleSearchKey = SEARCH_ID_MAP.get(searchId);
    if (possibleSearchKey == null) {
      throw new IllegalArgumentException(
        "No SearchKey found for SearchId: " + searchId
      );
    }
    return possibleSearchKey;
  }

  /**
   * Returns three groups in order: ALL, the group named like this key's vertical, then ABROAD or
   * NORWEGIAN. For example, SEARCH_ID_BOAT_USED yields [ALL, BOAT, NORWEGIAN].
   */
  public List<SearchKeyGroup> getGroups() {
    List<SearchKeyGroup> groups = new ArrayList<>();
    groups.add(SearchKeyGroup.ALL);
    // Relies on SearchKeyGroup having a constant with the same name as the vertical; a vertical
    // without one would make valueOf throw IllegalArgumentException.
    groups.add(SearchKeyGroup.valueOf(getVertical().name()));
    // Only these two travel keys get ABROAD here; every other key gets NORWEGIAN.
    if (
      this == SEARCH_ID_TRAVEL_LASTMINUTE ||
      this == SEARCH_ID_TRAVEL_PREPACKAGE
    ) {
      groups.add(SearchKeyGroup.ABROAD);
    } else {
      groups.add(SearchKeyGroup.NORWEGIAN);
    }

    return groups;
  }

  public Vertical getVertical() {
    return vertical;
  }

  public Integer getSearchId() {
    return this.searchId;
  }

  public String getDescription() {
    return description;
  }

  public Index getIndex() {
    return index;
  }

  /** True when the constant is marked @Deprecated. */
  public boolean isDeprecated() {
    try {
      // Enum constants are public static fields, so reflection finds each by its name, and the
      // catch returns false if the lookup fails. No constant here carries the annotation, so every
      // key reports false.
      return SearchKey.class.getField(name()).isAnnotationPresent(Deprecated.class);
    } catch (NoSuchFieldException e) {
      return false;
    }
  }

  /** The vertical that tracking reports for this key, e.g. "realestate". */
  public String trackingVertical() {
    // Locale.ROOT keeps lower-casing independent of the default locale; for example,
    // Vertical.BAP_WEBSTORE gives "bap_webstore".
    return vertical.name().toLowerCase(java.util.Locale.ROOT);
  }

  /** The sub-vertical that tracking reports: the key without its SEARCH_ID_ prefix, e.g. "realestate_homes". */
  public String trackingSubVertical() {
    // The ^ anchor strips the prefix only at the start; for example, SEARCH_ID_BOAT_DOCK_WANTED
    // gives "boat_dock_wanted".
    return name().replaceFirst("^SEARCH_ID_", "").toLowerCase(java.util.Locale.ROOT);
  }
}
