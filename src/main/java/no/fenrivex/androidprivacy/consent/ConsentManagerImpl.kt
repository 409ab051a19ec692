/*
 * Connects the Sourcepoint consent library to an activity's lifecycle. On create it builds two
 * library instances, one for the consent message and one for the privacy-manager settings screen,
 * and gives each its own event controller. Consent results from either instance pass through
 * onConsentReady into the consent store, which saves the marketing and analytics opt-ins and the
 * full consents. The presentation methods need onCreate to have run first, and onDestroy disposes
 * both instances. Separately, syncCategoryIDs fetches category IDs in the background and stores
 * them.
 */
package no.fenrivex.androidprivacy.consent

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.oblera.nmp.android.log.NmpLog
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.creation.config
import com.sourcepoint.cmplibrary.creation.makeConsentLib
import com.sourcepoint.cmplibrary.data.network.util.CampaignsEnv
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.TargetingParam
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import no.fenrivex.android.IsTest
import no.fenrivex.androidprivacy.BuildConfig
import no.fenrivex.authdata.LoginState

/**
 * Must be registered as an observer on a lifecycle owner that is an Activity, because onCreate
 * casts the owner.
 */
class ConsentManagerImpl(
    private val context: Context,
    private val consentStore: ConsentStore,
    private val loginState: LoginState,
    private val consentManagerService: ConsentManagerService,
    private val isTest: IsTest,
) : DefaultLifecycleObserver, ConsentManager {

    /**
     * Both library instances are lateinit and are set only in configure, so calling a presentation
     * method before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var spConsentLibMessage: SpConsentLib
    private lateinit var spConsentLibSettings: SpConsentLib
    /**
     * Stays -1 until configure runs; presentConsentSettings sends it as the privacy-manager id
     * string.
     */
    private var gdprManagerId: Int = -1

    private lateinit var spClientEventControllerMessage: SpClientEventController
    private lateinit var spClientEventControllerSettings: SpClientEventController

    /**
     * Invoked from onAction for privacy-settings actions, so it must be assigned before such an
     * action arrives or access throws.
     */
    override lateinit var actionCallback: () -> Unit
    override var onConsentFinished: (() -> Unit)? = null
    override var onConsentFailed: (() -> Unit)? = null

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        // A non-Activity owner fails here with ClassCastException.
        configure(activity = (owner as Activity))
    }

    private fun configure(
        activity: Activity,
        environment: CampaignsEnv = CampaignsEnv.PUBLIC,
        gdprManagerId: Int = ConsentConfig.gdprManagerId,
        gdprGroupManagerId: Int = ConsentConfig.gdprGroupManagerId,
        propertyName: String = "FinnAndroid",
        propertyId: Int = ConsentConfig.propertyId,
        accountId: Int = ConsentConfig.accountId,
        messageLanguage: MessageLanguage = ConsentConfig.messageLanguage,
        messageTimeout: Long = 10_000L,
    ) {
        // Only the GDPR manager id is kept after setup, because presentConsentSettings needs it
        // later; the other parameters are used once to build the libraries.
        this.gdprManagerId = gdprManagerId

        // The message controller forwards finish and failure to the public callbacks, and
        // checkNotNull turns an unset callback into an IllegalStateException when the event fires.
        spClientEventControllerMessage = SpClientEventController(
            actionCallback = ::onAction,
            setConsent = ::onConsentReady,
            onConsentFailed = {
                checkNotNull(onConsentFailed) { "This needs to be set" }.invoke()
            },
            onConsentFinished = {
                checkNotNull(onConsentFinished) { "This needs to be set" }.invoke()
            },
            removeView = {
                spConsentLibMessage.removeView(it)
            },
            showView = {
                spConsentLibMessage.showView(it)
            },
        )

        spConsentLibMessage = createConsentLib(
            activity = activity,
            env = environment,
            accountId = accountId,
            propertyId = propertyId,
            propertyName = propertyName,
            messageLanguage = messageLanguage,
            messageTimeout = messageTimeout,
            gdprGroupManagerId = gdprGroupManagerId,
            manager = this,
            client = spClientEventControllerMessage,
        )

        // The settings controller ignores finished and failed events, so onConsentFinished and
        // onConsentFailed fire only for the message flow.
        spClientEventControllerSettings = SpClientEventController(
            actionCallback = ::onAction,
            setConsent = ::onConsentReady,
            onConsentFailed = {},
            onConsentFinished = {},
            removeView = {
                spConsentLibMessage.removeView(it)
            },
            showView = {
                spConsentLibMessage.showView(it)
            },
        )

        // Created with the same configuration as the message instance, so both show the same
        // campaigns and differ only in their client.
        spConsentLibSettings = createConsentLib(
            activity = activity,
            env = environment,
            accountId = accountId,
            propertyId = propertyId,
            propertyName = propertyName,
            messageLanguage = messageLanguage,
            messageTimeout = messageTimeout,
            gdprGroupManagerId = gdprGroupManagerId,
            manager = this,
            client = spClientEventControllerSettings,
        )
    }

    private fun createConsentLib(
        activity: Activity,
        env: CampaignsEnv,
        accountId: Int,
        propertyId: Int,
        propertyName: String,
        messageLanguage: MessageLanguage,
        messageTimeout: Long,
        gdprGroupManagerId: Int,
        manager: ConsentManagerImpl,
        client: SpClient,
    ) = makeConsentLib(
        config {
            setCampaignsEnv(env)
            this.accountId = accountId
            this.propertyId = propertyId
            this.propertyName = propertyName
            messLanguage = messageLanguage
            this.messageTimeout = messageTimeout
            // The GDPR campaign carries the group privacy-manager id as a string, and the US
            // campaign passes no group id.
            addCampaign(
                CampaignType.GDPR,
                targetingParams = emptyList(),
                groupPmId = gdprGroupManagerId.toString(),
            )
            addCampaign(
                CampaignType.USNAT,
                targetingParams =
                    if (manager.loginState.isLoggedIn()) {
                        listOf(TargetingParam("loggedin", "true"))
                    } else {
                        emptyList()
                    },
                groupPmId = null,
            )
        },
        application = activity,
        spClient = client,
    )

    /**
     * Called by both controllers. The opt-in flags are updated before the full consents are saved.
     */
    internal fun onConsentReady(spConsents: SPConsents) {
        val consents = consentStore.toPulseConsents(spConsents)
        val euconsent = spConsents.gdpr?.consent?.euconsent

        setConsent(consents, euconsent)
        consentStore.setConsent(consents, spConsents)
    }

    internal fun onAction(consentAction: ConsentAction) {
        when {
            // A null customActionId or one without the marker is ignored. This is a substring
            // match, so an id such as "open-privacy-settings" also matches.
            consentAction.customActionId?.contains(PRIVACY_SETTINGS) == true -> {
                // Posting to the main looper makes actionCallback run on the UI thread, whatever
                // thread the library reports from.
                Handler(context.mainLooper).post {
                    actionCallback()
                }
            }

            else -> {}
        }
    }

    override fun presentConsentDialog() {
        // Under test this returns before touching the lateinit libraries, so tests need no
        // onCreate.
        if (isTest()) return

        val uuid = consentStore.sourcePointUUID
        // A new UUID is made only when none is stored or the stored one is empty, so an existing
        // id is kept between calls.
        if (uuid == null || uuid.isEmpty()) {
            val newUUID = UUID.randomUUID().toString()
            consentStore.sourcePointUUID = newUUID
        }

        spConsentLibMessage.loadMessage()
    }

    override fun presentConsentSettings() {
        if (isTest()) return

        // Opens the GDPR privacy manager on its default tab, using the id saved in configure.
        spConsentLibSettings.loadPrivacyManager(
            gdprManagerId.toString(),
            PMTab.DEFAULT,
            CampaignType.GDPR,
            true,
        )
    }

    private fun setConsent(
        consents: MutableList<ConsentPurposeCategory>,
        euconsent: String?,
    ) {
        // A missing category counts as opted out. Only an optIn of exactly true gives true.
        val marketingConsent = consents.find { it.type == CategoryType.MARKETING }
        consentStore.setMarketingConsent(marketingConsent?.optIn == true)

        val analyticsConsent = consents.find { it.type == CategoryType.ANALYTICS }
        consentStore.setAnalyticsConsent(analyticsConsent?.optIn == true)
    }

    /**
     * True if either the settings screen or the message currently shows UI.
     */
    override fun isConsentDisplayed(): Boolean =
        spClientEventControllerSettings.state.value == ConsentDialogState.UI_DISPLAYED ||
            spClientEventControllerMessage.state.value == ConsentDialogState.UI_DISPLAYED

    override fun onDestroy(owner: LifecycleOwner) {
        spConsentLibMessage.dispose()
        spConsentLibSettings.dispose()
    }

    override fun syncCategoryIDs() {
        // GlobalScope means the fetch is not cancelled when the activity is destroyed.
        GlobalScope.launch {
            // The file name is the build's property id plus ".json", so an id of 123 requests
            // "123.json".
            consentManagerService.getConsentCategories("${BuildConfig.CONSENT_PROPERTY_ID}.json")
                .onRight {
                    consentStore.setCategoryIDs(it)
                }.onLeft {
                    NmpLog.d(this, "syncCategoryIDs failed with error : ${it.message}")
                }
        }
    }

    companion object {
        private const val LOGGED_IN = "loggedin"
        /**
         * Matched as a substring of the custom action id in onAction.
         */
        private const val PRIVACY_SETTINGS = "privacy-settings"
        private const val TRUE = "true"
    }
}
