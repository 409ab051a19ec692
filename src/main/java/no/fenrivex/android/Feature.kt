/*
 * Lists the app's feature toggles as enum entries. Each entry wraps a FeatureSpec holding its
 * server key, its fallback value and its debug-list group. An experiment is an
 * ExperimentParentSpec entry followed by ExperimentVariantSpec entries, whose keys are the parent
 * key, the separator and a variant name. The accessors only read the spec, while isSupported and
 * notSupported pass the decision to FeatureToggles.supports, so the answer can differ from
 * default. toString gives the server key, such as "sort-tooltip", while displayName gives the
 * constant name, such as SORT_TOOLTIP.
 */
package no.fenrivex.android

/**
 * These names fill the fallback column. AD_INSERTION_MVV is the only entry that falls back to ON.
 * The experiment spec classes pass false themselves.
 */
private const val OFF = false
private const val ON = true

/**
 * ExperimentVariantSpec builds every variant key with this separator. The
 * BUY_NOW_PLACEMENT_EXPERIMENT control key is also written out by hand with it, so both spellings
 * must keep producing the same string.
 */
const val VARIANT_SEPARATOR = "_"

/**
 * The feature toggles of the app. Each entry's spec gives its server key, its default and its
 * group in the debug list. Whether a feature is on is decided by [FeatureToggles.supports].
 */
enum class Feature(val spec: FeatureSpec) {
    AD_INSERTION_MVV(FeatureSpec("ad-insertion-mvv", ON, FeatureGroup.ADINPUT)),
    RECOMMERCE_ITEM_CREATION_PARTIAL_UPDATES(FeatureSpec("recommerce-item-creation-partial-updates", OFF, FeatureGroup.ADINPUT)),
    MOBILITY_AD_INSERTION_UPDATED_EXTERNAL_FLOW(FeatureSpec("mobility-ad-insertion-updated-external-flow", OFF, FeatureGroup.ADINPUT)),
    ITEM_CREATION_MOBILITY_E_ID_VERIFICATION(FeatureSpec("item-creation-mobility-e-id-verification", OFF, FeatureGroup.ADINPUT)),
    ITEM_CREATION_E_ID_ENABLED(FeatureSpec("item-creation-e-id-enabled", OFF, FeatureGroup.ADINPUT)),
    DISABLE_DAVS(FeatureSpec("disable-davs", OFF, FeatureGroup.ADINPUT)),
    DISABLE_SHIPPING_PAGE(FeatureSpec("disable-shipping-page", OFF, FeatureGroup.ADINPUT)),
    DISABLE_NATIVE_RECOMMERCE_BUY_EXTRA_VISIBILITY_VIEW(FeatureSpec("disable-native-recommerce-buy-extra-visibility-view", OFF, FeatureGroup.ADINPUT)),
    DISABLE_ADIN_PAYMENT_TYPE_MOBILEPAY(FeatureSpec("disable-adin-payment-type-mobilepay", OFF, FeatureGroup.ADINPUT)),
    SMS_AUTOFILL_CONTROL(FeatureSpec("sms-autofill-control", OFF, FeatureGroup.ADINPUT)),
    RECOMMERCE_UPLOAD_PHOTOS(FeatureSpec("recommerce-upload-photos", OFF, FeatureGroup.RECOMMERCE)),
    RECOMMERCE_SEARCH_RESULT_NEW_DESIGN(FeatureSpec("recommerce-search-result-new-design", OFF, FeatureGroup.RECOMMERCE)),
    RECOMMERCE_SEARCH_RESULT_ITEM_NEW_DESIGN_DEV(FeatureSpec("recommerce-search-result-item-new-design-dev", OFF, FeatureGroup.RECOMMERCE)),
    RECOMMERCE_SEMANTIC_SEARCH_DEV(FeatureSpec("recommerce-semantic-search-dev", OFF, FeatureGroup.RECOMMERCE)),
    RECOMMERCE_DISCOVERY_EXPLORE_DEEPLINK(FeatureSpec("recommerce-discovery-explore-deeplink", OFF, FeatureGroup.RECOMMERCE)),
    RECOMMERCE_CAMERA_GUIDANCE_OFF(FeatureSpec("recommerce-camera-guidance-off", OFF, FeatureGroup.RECOMMERCE)),
    RECOMMERCE_CAMERA_CATEGORY_ATTRIBUTE_PREDICTIONS_OFF(FeatureSpec("recommerce-camera-category-attribute-predictions-off", OFF, FeatureGroup.RECOMMERCE)),
    RECOMMERCE_CAMERA_ADIN_FLOW_OFF(FeatureSpec("recommerce-camera-adin-flow-off", OFF, FeatureGroup.RECOMMERCE)),
    BET_AIRPODS_WARNING(FeatureSpec("bet-airpods-warning", OFF, FeatureGroup.RECOMMERCE)),
    CATEGORIES_EXPLORER_CACHING(FeatureSpec("categories-explorer-caching", OFF, FeatureGroup.RECOMMERCE)),
    TJM_PROCESS_WEBVIEW_DISABLED(FeatureSpec("tjm-process-webview-disabled", OFF, FeatureGroup.TRANSACTIONS)),
    TJM_PAGE2_DISABLED(FeatureSpec("tjm-page2-disabled", OFF, FeatureGroup.TRANSACTIONS)),
    TJM_FRONTPAGE_PROCESS_CARD(FeatureSpec("tjm-frontpage-process-card", OFF, FeatureGroup.TRANSACTIONS)),
    TJM_BANNER_DISABLED(FeatureSpec("tjm-banner-disabled", OFF, FeatureGroup.TRANSACTIONS)),
    MOBILITY_TJM_CONSENT_EXPERIMENT_DISABLED(FeatureSpec("mobility-tjm-consent-experiment-disabled", OFF, FeatureGroup.TRANSACTIONS)),
    SEARCH_RESULTS_PROMO_TJM(FeatureSpec("search-results-promo-tjm", OFF, FeatureGroup.TRANSACTIONS)),
    MOBILITY_LANDING_PAGE_DISABLED(FeatureSpec("mobility-landing-page-disabled", OFF, FeatureGroup.MOBILITY)),
    REALESTATE_LEISURE_AND_ABROAD_NAM2_DISABLED(FeatureSpec("realestate-leisure-and-abroad-nam2-disabled", OFF, FeatureGroup.REALESTATE)),
    REALESTATE_LETTING_EXTERNAL_DISABLED(FeatureSpec("realestate-letting-external-disabled", OFF, FeatureGroup.REALESTATE)),
    ENABLE_REAL_ESTATE_REALTOR_PROFILES(FeatureSpec("enable-real-estate-realtor-profiles", OFF, FeatureGroup.REALESTATE)),
    JEA_NATIVE_FLOW(FeatureSpec("jea-native-flow", OFF, FeatureGroup.JOBS)),
    JEA_NATIVE_FLOW_RECOMMENDATIONS(FeatureSpec("jea-native-flow-recommendations", OFF, FeatureGroup.JOBS)),
    JEA_NATIVE_FLOW_FEEDBACK_BOX(FeatureSpec("jea-native-flow-feedback-box", OFF, FeatureGroup.JOBS)),
    JOB_MARKETFRONT_SMART_SEARCH(FeatureSpec("job-marketfront-smart-search", OFF, FeatureGroup.JOBS)),
    JOBS_PAYWALL_RECOMMENDATION_PAGE(FeatureSpec("jobs-paywall-recommendation-page", OFF, FeatureGroup.JOBS)),
    JOBS_SALARY_COMPARISON_TOOL(FeatureSpec("jobs-salary-comparison-tool", OFF, FeatureGroup.JOBS)),
    FORCE_SEARCH_RESULTS_FEEDBACK_PROMPT(FeatureSpec("force-search-results-feedback-prompt", OFF, FeatureGroup.SEARCH)),
    SEARCH_LOCATION_PERSISTENCE(FeatureSpec("search-location-persistence", OFF, FeatureGroup.SEARCH)),
    SORT_TOOLTIP(FeatureSpec("sort-tooltip", OFF, FeatureGroup.SEARCH)),
    ENABLE_FOLLOW(FeatureSpec("enable-follow", OFF, FeatureGroup.PROFILE)),
    ENABLE_REVIEW_FEEDBACK(FeatureSpec("enable-review-feedback", OFF, FeatureGroup.PROFILE)),
    ENABLE_RATING_FEEDBACK(FeatureSpec("enable-rating-feedback", OFF, FeatureGroup.PROFILE)),
    ENABLE_IN_APP_REVIEW(FeatureSpec("enable-in-app-review", OFF, FeatureGroup.PROFILE)),
    DISABLE_MESSAGING_NOTIFICATION_V2(FeatureSpec("disable-messaging-notification-v2", OFF, FeatureGroup.MESSAGING)),
    DISABLE_CONTENT_CARD(FeatureSpec("disable-content-card", OFF, FeatureGroup.FRONTPAGE)),
    FRONTPAGE_CONTENT_FEED_API_V0_KILLSWITCH(FeatureSpec("frontpage-content-feed-api-v0-killswitch", OFF, FeatureGroup.FRONTPAGE)),
    PERZ_FRONTPAGE_MARKETGRID_LEGENDARY_ENDPOINT(FeatureSpec("perz-frontpage-marketgrid-legendary-endpoint", OFF, FeatureGroup.FRONTPAGE)),
    CHRISTMAS_SPLASH(FeatureSpec("christmas-splash", OFF, FeatureGroup.FRONTPAGE)),
    CHRISTMAS_LIST(FeatureSpec("christmas-list", OFF, FeatureGroup.FRONTPAGE)),
    EASTER_EGGS(FeatureSpec("easter-eggs", OFF, FeatureGroup.FRONTPAGE)),
    DISABLE_ADVERTISING(FeatureSpec("disable-advertising", OFF, FeatureGroup.ADVERTISING)),
    ADVERTISING_WEB_VIEW_ENABLED(FeatureSpec("advertising-web-view-enabled", OFF, FeatureGroup.ADVERTISING)),
    ADVERTISING_TRACKER_KILLSWITCH(FeatureSpec("advertising-tracker-killswitch", OFF, FeatureGroup.ADVERTISING)),
    ADVERTISING_PREBID_CONFIG_KILLSWITCH(FeatureSpec("advertising-prebid-config-killswitch", OFF, FeatureGroup.ADVERTISING)),
    ADVERTISING_FRONTPAGE_KILLSWITCH(FeatureSpec("advertising-frontpage-killswitch", OFF, FeatureGroup.ADVERTISING)),
    ADVERTISING_ENABLE_GAM_TEST_CAMPAIGN(FeatureSpec("advertising-enable-gam-test-campaign", OFF, FeatureGroup.ADVERTISING)),
    ADVERTISING_ENABLE_GAM(FeatureSpec("advertising-enable-gam", OFF, FeatureGroup.ADVERTISING)),
    ADVERTISING_CONTENT_MARKETING_NORMAL_TEXT_SIZE_KILLSWITCH(FeatureSpec("advertising-content-marketing-normal-text-size-killswitch", OFF, FeatureGroup.ADVERTISING)),
    ADVERTISING_CONTENT_MARKETING_KILLSWITCH(FeatureSpec("advertising-content-marketing-killswitch", OFF, FeatureGroup.ADVERTISING)),
    ADVERTISING_ADNUNTIUS_KILLSWITCH(FeatureSpec("advertising-adnuntius-killswitch", OFF, FeatureGroup.ADVERTISING)),
    PRIVACY_TCF_SOURCEPOINT(FeatureSpec("privacy-tcf-sourcepoint", OFF, FeatureGroup.PRIVACY)),
    TRANSPARENCY_DIALOG(FeatureSpec("transparency-dialog", OFF, FeatureGroup.PRIVACY)),
    PULSE_SENT_EVENT_COUNT_TRACKING(FeatureSpec("pulse-sent-event-count-tracking", OFF, FeatureGroup.TRACKING)),
    DISABLE_ENGLISH_FORMATTING(FeatureSpec("disable-english-formatting", OFF, FeatureGroup.UNCATEGORIZED)),
    DEBUGBUTTON(FeatureSpec("debugbutton", OFF, FeatureGroup.DEBUG)),
    /**
     * AppEnvironment.canShowPulseUnicorn also requires hasDebugFeatures, so turning this toggle on
     * alone is not enough there.
     */
    PULSE_UNICORN(FeatureSpec("pulse-unicorn", OFF, FeatureGroup.DEBUG)),
    CHUCKER_NETWORK_INSPECTOR(FeatureSpec("chucker-network-inspector", OFF, FeatureGroup.DEBUG)),
    FORCE_STRICT_MODE_IN_DEBUG(FeatureSpec("force-strict-mode-in-debug", OFF, FeatureGroup.DEBUG)),
    ASSERT_UTILS_CRASH_ON_DEBUG(FeatureSpec("assert-utils-crash-on-debug", OFF, FeatureGroup.DEBUG)),
    /**
     * A variant entry must name a parent that is declared above it, because enum entries are
     * created in declaration order.
     */
    TJM_EXPERIMENT_REQUEST_CONTRACT_ACCESS_VERSION(ExperimentParentSpec("tjm-experiment-request-contract-access-version")),
    /**
     * ExperimentVariantSpec builds the key from "tjm-experiment-request-contract-access-version" +
     * "_" + "challenger", giving "tjm-experiment-request-contract-access-version_challenger". In
     * debug builds, a parent whose spec is not an ExperimentParentSpec makes this construction
     * throw IllegalAccessException.
     */
    TJM_EXPERIMENT_REQUEST_CONTRACT_ACCESS_VERSION_CHALLENGER(ExperimentVariantSpec(TJM_EXPERIMENT_REQUEST_CONTRACT_ACCESS_VERSION, "challenger")),
    JOB_APPLY_NATIVE_AI_APPLICATION_LETTER_EXPERIMENT(ExperimentParentSpec("job-apply-native-ai-application-letter-experiment")),
    JOB_APPLY_NATIVE_AI_APPLICATION_LETTER_EXPERIMENT_CHALLENGER(ExperimentVariantSpec(JOB_APPLY_NATIVE_AI_APPLICATION_LETTER_EXPERIMENT, "challenger")),
    /**
     * The hand-written control key equals the key the CONTROL entry below builds,
     * "buy-now-placement-experiment_control". So isControlVariant is true for that key and false
     * for the _b, _c and _disabled keys. The other two parents pass no control key, so their
     * isControlVariant is false for every string.
     */
    BUY_NOW_PLACEMENT_EXPERIMENT(ExperimentParentSpec("buy-now-placement-experiment", controlVariantKey = "buy-now-placement-experiment" + VARIANT_SEPARATOR + "control")),
    BUY_NOW_PLACEMENT_EXPERIMENT_CONTROL(ExperimentVariantSpec(BUY_NOW_PLACEMENT_EXPERIMENT, "control")),
    BUY_NOW_PLACEMENT_EXPERIMENT_VARIANT_B(ExperimentVariantSpec(BUY_NOW_PLACEMENT_EXPERIMENT, "b")),
    BUY_NOW_PLACEMENT_EXPERIMENT_VARIANT_C(ExperimentVariantSpec(BUY_NOW_PLACEMENT_EXPERIMENT, "c")),
    /**
     * All four variants name the same parent, so isChildOf(BUY_NOW_PLACEMENT_EXPERIMENT) is true
     * for each of them.
     */
    BUY_NOW_PLACEMENT_EXPERIMENT_VARIANT_DISABLED(ExperimentVariantSpec(BUY_NOW_PLACEMENT_EXPERIMENT, "disabled"));

    /** The server key of the toggle. */
    val value: String get() = spec.key

    /**
     * Experiment parents and variants always report false here, because both of their spec classes
     * pass false as fallback.
     */
    val default: Boolean get() = spec.fallback

    /**
     * Experiment entries get EXPERIMENT_WITH_VARIANTS or VARIANT from their spec class, not from
     * the entry itself.
     */
    val group: FeatureGroup get() = spec.featureGroup

    /**
     * True only for entries built with ExperimentVariantSpec. Parents and plain toggles give
     * false.
     */
    val isVariant: Boolean get() = spec is ExperimentVariantSpec

    /**
     * The safe cast gives null for non-variants, and null never equals a Feature, so plain toggles
     * and parents return false. A variant is the child only of the exact entry passed to its
     * constructor.
     */
    fun isChildOf(parent: Feature): Boolean = (spec as? ExperimentVariantSpec)?.parent == parent

    /** The name shown in the debug list of features. */
    val displayName: String get() = name

    /**
     * Every on/off check in this enum comes through here. The result comes from
     * FeatureToggles.supports, not from default.
     */
    fun isSupported(): Boolean = FeatureToggles.supports(this)

    /**
     * The default JVM getter name would be isSupported(), which clashes with the function above.
     * JvmName renames the getter to isSupportedValue, so Java callers can use either method.
     */
    val isSupported: Boolean
        @JvmName("isSupportedValue") get() = isSupported()

    /**
     * Negates isSupported(), so it makes the same FeatureToggles.supports call.
     */
    fun notSupported(): Boolean = !isSupported()

    /**
     * Renamed to notSupportedValue for the same JVM signature clash as isSupportedValue.
     */
    val notSupported: Boolean
        @JvmName("notSupportedValue") get() = notSupported()

    /** The server key, as sent in the list of available features. */
    override fun toString(): String = value
}
