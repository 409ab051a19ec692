package no.fenrivex.android

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

/**
 * all the most common properties sorted depending on current [AppEnvironment]
 */
enum class AppEnvironment(private val value: String) {

    /**
     * production servers
     */
    PRODUCTION("production"),

    /**
     * staging servers
     */
    STAGE("stage");

    /**
     * Returns the external key, the same string fromExternal matches, so a value written out with
     * toString can be passed back to initialize or stored as a debug environment.
     */
    override fun toString(): String {
        return value
    }

    /** The web host of this environment (the debug view lists it). */
    val finnWebEndpoint: WebEndpoint get() = WebEndpoint(if (this == PRODUCTION) PRODUCTION_WEB else DEV_WEB)

    /** The sign-in (id) server of this environment, which is served from its web host. */
    val idApiEndpoint: IdApiEndpoint get() = IdApiEndpoint(finnWebEndpoint.url)

    class WebEndpoint(val url: String)

    class IdApiEndpoint(val baseUrl: String)

    companion object {

        /**
         * Build type keys
         */
        const val RELEASE = "release"
        const val ALPHA = "alpha"
        const val BETA = "beta"
        const val DEBUG = "debug"
        const val INHOUSE = "inhouse"

        const val COUNTRY_ISO_CODE = "NO"

        const val PRODUCTION_HOST = "https://apps.marketplace.example/"
        const val DEV_HOST = "https://dev.apps.marketplace.example/"
        const val PRODUCTION_GW_HOST = "https://appsgw.marketplace.example/"
        const val DEV_GW_HOST = "https://dev.appsgw.marketplace.example/"
        const val PRODUCTION_BROADCAST_SERVER = "https://apps.marketplace.example/broadcast/"
        const val DEV_BROADCAST_SERVER = "https://dev.apps.marketplace.example/broadcast/"
        const val PRODUCTION_WEB = "https://www.marketplace.example/"
        const val DEV_WEB = "https://dev.marketplace.example/"
        const val PRODUCTION_HMAC_KEY = "MQK6DaCsS7DcAjb5Tp25QOL6RMC4LRArHtJuAMIxDbRcKdV2"
        const val DEV_HMAC_KEY = "MQK6DaCsS7DcAjb5Tp25QOL6RMC4LRArHtJuAMIxDbRcKdV2"

        /**
         * The lateinit properties throw UninitializedPropertyAccessException if read before
         * initialize has run.
         */
        lateinit var buildType: String
            private set

        private lateinit var resources: Resources

        lateinit var environment: AppEnvironment
            private set

        lateinit var hmacKey: String
            private set

        var isDebug: Boolean = false
            @JvmName("isDebugValue") get
            private set

        fun isDebug(): Boolean = isDebug

        lateinit var broadcastServer: String
            private set

        private var usingCustomGwServer = false

        var isTestEnvironment: Boolean = false
            @JvmName("isTestEnvironmentValue") get
            private set

        fun isTestEnvironment(): Boolean = isTestEnvironment

        private lateinit var gwServerHost: String

        lateinit var webServer: String
            private set

        lateinit var imageCDNHost: String
            private set

        lateinit var userSdrnPrefix: String
            private set

        /**
         * Empty until initialize runs, so apiServer reads "api/" before then.
         */
        var baseServer: String = ""
            private set
        /**
         * The api server url
         */
        @JvmStatic
        val apiServer: String
            get() = "${baseServer}api/"

        /**
         * The ad input api server url
         */
        val adinputApiServer: String
            get() = "${apiServer}adinput/"

        private var isTabletResourceId = 0

        var customGwServer: String? = null
            private set

        var fcmKeyType: String? = null
            private set

        /**
         * Initialize AppEnvironment.
         *
         * @param applicationContext   Context used to initialize resources, which is used by isTablet and isLandscape
         * @param isTabletResourceId   Resource id for isTablet resource Boolean. Can be a 'value-sw600dp' boolean integer.
         * @param isTestEnvironment    Boolean indicating if this is a test build
         * @param isDebug              Boolean indicating if this is a debug build
         * @param buildType            what variant of the App this is ie. release/alpha/inhouse/beta
         * @param environment          string key used to create [AppEnvironment] from
         * @param debugPrefs           nullable [DebugPreferences]
         * @param fcmKeyType           optional FCM key type
         */
        fun initialize(
            applicationContext: Context,
            isTabletResourceId: Int,
            isTestEnvironment: Boolean,
            isDebug: Boolean,
            buildType: String,
            environment: String,
            debugPrefs: DebugPreferences?,
            fcmKeyType: String? = null
        ) {
            resources = applicationContext.resources
            this.isTabletResourceId = isTabletResourceId

            this.buildType = buildType

            this.isDebug = isDebug
            // Reset so that a custom gateway from an earlier apply does not survive a second
            // initialize call.
            usingCustomGwServer = false

            this.isTestEnvironment = isTestEnvironment

            // Test builds and Blocket inhouse builds always use stage
            this.environment =
                if (isTestEnvironment || Flavor.fromBuildConfig() == Flavor.BLOCKET && isInHouse) STAGE else fromExternal(environment)
            this.fcmKeyType = fcmKeyType

            // These are derived from the resolved enum, not the raw string, so they must follow
            // the environment assignment above.
            baseServer = hostFromExternalEnvironment(this.environment)
            gwServerHost = gwServerFromExternalEnvironment(this.environment)
            hmacKey = hmacKeyFromExternalEnvironment(this.environment)
            broadcastServer = broadCastServerFromExternalEnvironment(this.environment)
            webServer = webServerFromExternalEnvironment(this.environment)
            imageCDNHost = imageCDNHostFromExternalEnvironment(this.environment)
            userSdrnPrefix = userSdrnPrefixFromExternalEnvironment(this.environment)
            // The backend stand-in's setting (README): every host at one local server, each under its own path but the
            // web host, which has its paths at the server's root as on a device.
            System.getProperty("nmp.backend")?.let { server ->
                baseServer = "${server}apps/"
                gwServerHost = "${server}gw/"
                broadcastServer = "${server}apps/broadcast/"
                webServer = server
                imageCDNHost = "${server}img"
            }

            // Applied last so stored debug overrides replace the defaults derived above.
            debugPrefs?.let { apply(it) }
        }

        private val isInHouse: Boolean
            get() = INHOUSE == buildType

        val isAlpha: Boolean
            get() = ALPHA == buildType

        private val isBeta: Boolean
            get() = BETA == buildType

        /**
         * A stored custom gateway is ignored unless debug features are on, so beta and release
         * builds always use the built-in host.
         */
        val isUsingCustomGwServer
            get() = usingCustomGwServer && hasDebugFeatures()

        /**
         * The gateway server url
         */
        val gwServer
            get() = if (isUsingCustomGwServer) customGwServer!! else gwServerHost

        /**
         * Suffix used for the local development versions of the app
         */
        val versionSuffix: String
            get() = when {
                // Order matters: a debug build whose build type is alpha still gets "-DEV".
                isDebug -> "-DEV"
                isInHouse -> "-INHOUSE"
                isAlpha -> "-ALPHA"
                isBeta -> "-BETA"
                else -> ""
            }
        /**
         * The web server url
         */
        val webBaseUrl: String
            get() = webServer

        /**
         * The web page of one ad in My ads, the page the ad management deep link opens.
         */
        fun getAdManagementUrl(adId: Long): String = "${webBaseUrl}mine-annonser/detaljer/$adId"

        /**
         * Is device tablet?
         */
        val isTablet: Boolean
            @JvmName("isTabletValue") get() = resources.getBoolean(isTabletResourceId)

        @JvmStatic
        fun isTablet(): Boolean = isTablet

        /**
         * Is device Landscape orientation?
         */
        val isLandscape: Boolean
            @JvmName("isLandscapeValue") get() = FinnOrientation.isLandscape(resources)

        @JvmStatic
        fun isLandscape(): Boolean = isLandscape

        /**
         * Is device portrait orientation?
         */
        val isPortrait: Boolean
            @JvmName("isPortraitValue") get() = FinnOrientation.isPortrait(resources)

        @JvmStatic
        fun isPortrait(): Boolean = isPortrait

        /**
         * Is device a simulated-device?
         */
        val isEmulator: Boolean
            get() = (Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu")

        fun canShowPulseUnicorn() = hasDebugFeatures() && Feature.PULSE_UNICORN.isSupported

        /**
         * Beta and release builds get no debug features.
         */
        fun hasDebugFeatures(): Boolean = isDebug || isAlpha || isInHouse

        /**
         * The match is exact and case-sensitive; "Production" throws IllegalArgumentException.
         */
        private fun fromExternal(environment: String): AppEnvironment {
            return values().firstOrNull { environment == it.value }
                ?: throw IllegalArgumentException("Unknown environment($environment)")
        }

        fun apply(prefs: DebugPreferences) {
            // A null stored environment keeps the current one.
            environment = prefs.environment?.let { fromExternal(it) } ?: environment
            baseServer = sanitizedHost(prefs.baseServer ?: baseServer)
            // Falls back to gwServer, which may already be a custom host from an earlier apply.
            gwServerHost = sanitizedHost(prefs.gwServer ?: gwServer)
            hmacKey = hmacKeyFromExternalEnvironment(environment)
            customGwServer = gwServerHost.takeIf {
                it != PRODUCTION_GW_HOST && it != DEV_GW_HOST
            }
            usingCustomGwServer = customGwServer != null
        }

        private fun sanitizedHost(host: String): String {
            return host + if (host.endsWith("/")) {
                ""
            } else {
                "/"
            }
        }

        private fun hostFromExternalEnvironment(environment: AppEnvironment): String {
            return when (environment) {
                PRODUCTION -> PRODUCTION_HOST
                STAGE -> DEV_HOST
            }
        }

        private fun gwServerFromExternalEnvironment(environment: AppEnvironment): String {
            return when (environment) {
                PRODUCTION -> PRODUCTION_GW_HOST
                STAGE -> DEV_GW_HOST
            }
        }

        private fun hmacKeyFromExternalEnvironment(environment: AppEnvironment): String {
            return when (environment) {
                PRODUCTION -> PRODUCTION_HMAC_KEY
                STAGE -> DEV_HMAC_KEY
            }
        }

        private fun broadCastServerFromExternalEnvironment(environment: AppEnvironment): String {
            return when (environment) {
                PRODUCTION -> PRODUCTION_BROADCAST_SERVER
                STAGE -> DEV_BROADCAST_SERVER
            }
        }

        private fun webServerFromExternalEnvironment(environment: AppEnvironment): String {
            return when (environment) {
                PRODUCTION -> PRODUCTION_WEB
                STAGE -> DEV_WEB
            }
        }

        private fun imageCDNHostFromExternalEnvironment(environment: AppEnvironment): String {
            return when (environment) {
                PRODUCTION -> "https://images.marketplace-cdn.example"
                STAGE -> "https://dev-images.marketplace-cdn.example"
            }
        }

        private fun userSdrnPrefixFromExternalEnvironment(environment: AppEnvironment): String {
            return when (environment) {
                // Both environments share one prefix.
                PRODUCTION, STAGE -> "sdrn:finn:user:"
            }
        }

        /**
         * Masks out the night bits of uiMode, so night-undefined and night-no both give false.
         */
        fun isDarkMode(resources: Resources) =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

        fun isDebugEnvironment() = isDebug

        /**
         * Controls whether device should use device locale or English locale.
         */
        fun useEnglishLocale(): Boolean {
            Feature.DISABLE_ENGLISH_FORMATTING.isSupported
            return false
        }
    }


}
