/*
 * Backs a privacy settings screen: it loads consent lists into Compose state, opens bottom sheets
 * for single settings and writes the user's choices back through Consents or ConsentRepository.
 * onViewCreate must run first, to store the event listener and start both loads; onViewDestroy
 * drops the listener and disposes every pending subscription. The brand list comes from the legacy
 * Consents model in the FINN flavor and from ConsentRepository in the others. Each successful
 * write reloads the list it touched. One open-sheet flag, shared by both kinds of sheet, stops a
 * second sheet from opening while one is showing.
 */
package no.fenrivex.mypage.settings

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.CompositeDisposable
import java.util.Timer
import kotlin.concurrent.schedule
import no.fenrivex.android.Feature
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.consent.Consent
import no.fenrivex.android.consent.ConsentRepository
import no.fenrivex.android.consent.ConsentSetting
import no.fenrivex.android.consent.Consents
import no.fenrivex.android.consent.R
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.settings.bottomsheet.SettingBottomSheet
import no.fenrivex.android.settings.bottomsheet.SimpleSettingBottomSheet
import no.fenrivex.android.settings.dialog.DeleteAccountDialog
import no.fenrivex.android.settings.model.SettingId
import no.fenrivex.android.settings.model.setting.GivenConsentSetting
import no.fenrivex.android.settings.model.setting.LegitimateInterestSetting
import no.fenrivex.android.settings.model.setting.PrivacySetting
import no.fenrivex.android.settings.model.setting.SchPrivacySetting
import no.fenrivex.android.settings.model.setting.Setting
import no.fenrivex.android.settings.model.setting.SimpleSetting
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidprivacy.consent.ConsentConfig
import no.fenrivex.androidprivacy.consent.ConsentManager
import no.fenrivex.androidutils.ui.renderBulletList
import no.fenrivex.authdata.LoginState
import no.fenrivex.kotlinext.isNotNullOrEmpty

class PrivacySettingsViewModelImpl(
    private val consentsModel: Consents,
    private val consentRepository: ConsentRepository,
    private val loginState: LoginState,
    private val auth: Auth,
    private val consentManager: ConsentManager
) : ViewModel(), PrivacySettingsViewModel {
    /**
     * Set to true before a sheet is shown and reset from that sheet's dismissed stream as
     * !isDismissed. If that stream never emits true, no further sheet of either kind can open.
     */
    private var privacyBottomSheetIsOpen = false
    /**
     * Only set between onViewCreate and onViewDestroy. Every handleEvent call goes through ?., so
     * results that arrive after destroy are dropped silently.
     */
    private var eventListener: PrivacySettingsEvent? = null
    /**
     * Every subscription in this class is added here and none is removed on its own, so each
     * opened sheet adds two entries until onViewDestroy. clear() disposes them but leaves the
     * composite usable for a later onViewCreate.
     */
    private var disposables = CompositeDisposable()

    /**
     * Only getFinnLegacyConsents writes this, so it stays empty in non-FINN flavors. It holds
     * given consents first, then legitimate interests.
     */
    override var consentsFinn: List<PrivacySetting> by mutableStateOf(listOf())
    /**
     * Written only by getNMPConsents. After a failed load it keeps its previous value, whereas
     * consentsFinn is reset to an empty list.
     */
    override var brandConsents: List<Consent> by mutableStateOf(listOf())
    /**
     * The user's non-brand consents from getContents. isBrandConsent checks settings against this
     * list, so its content decides which endpoint a write uses.
     */
    override var consents: List<Consent> by mutableStateOf(listOf())

    /**
     * Read from loginState on each access and never cached.
     */
    override val isLoggedIn: Boolean
        get() = loginState.isLoggedIn()

    fun onViewCreate(listener: PrivacySettingsEvent) {
        eventListener = listener
        loadBrandConsents()
        getContents()
    }

    fun onViewDestroy() {
        eventListener = null
        disposables.clear()
    }

    /**
     * True when no Consent in consents holds the setting. Example: with consents = [A{s1}], s1
     * gives false and s2 gives true. While consents is empty or not yet loaded, every setting
     * counts as a brand setting.
     */
    private fun isBrandConsent(consent: ConsentSetting): Boolean {
        return consents.find {
            it.settings.contains(consent)
        } == null
    }

    private fun getFinnLegacyConsents() {
        consentsModel.givenConsents
            .subscribe({
                val privacySettings = mutableListOf<PrivacySetting>().apply {
                    addAll(
                        it.consents.map { givenConsent ->
                            GivenConsentSetting(givenConsent)
                        }
                    )
                    addAll(
                        it.legitimateInterests.map { interest ->
                            LegitimateInterestSetting(interest)
                        }
                    )
                }
                consentsFinn = privacySettings
            }, {
                NmpLog.e(this, it)
                // Resetting to an empty list keeps the screen from showing stale legacy items
                // after an error.
                consentsFinn = listOf()
            }).addTo(disposables)
    }

    private fun getNMPConsents() {
        consentRepository.getBrandConsents()
            .subscribe({
                brandConsents = it
            }, {
                NmpLog.e(this, it)
            }).addTo(disposables)
    }

    private fun loadBrandConsents() {
        // Only the FINN flavor reads the legacy source; every other flavor reads the repository.
        when (Flavor.fromBuildConfig()) {
            Flavor.FINN -> getFinnLegacyConsents()
            else -> getNMPConsents()
        }
    }

    private fun getContents() {
        consentRepository.getConsents()
            .subscribe({
                consents = it
            }, {
                NmpLog.e(this, it)
            }).addTo(disposables)
    }

    /**
     * Builds a SettingBottomSheet for a single setting and sends its action to the update method
     * that matches the setting's runtime type.
     */
    private fun openPrivacyBottomSheet(context: Context, setting: Setting) {
        if (!privacyBottomSheetIsOpen) {
            privacyBottomSheetIsOpen = true
            val bottomSheet = SettingBottomSheet().apply {
                this.setting = setting
            }
            // The cast throws if the presenter's activity is not a FragmentActivity.
            bottomSheet.show((PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager, "")
            bottomSheet.actionButtonOnClick.subscribe({
                // Any other Setting subtype matches no branch, so the sheet is only dismissed.
                when (it) {
                    is LegitimateInterestSetting -> updateLegitimateInterest(context, it)
                    is GivenConsentSetting -> updateConsentPrivacy(context, it)
                    is SchPrivacySetting -> updatePrivacySetting(it)
                }
                bottomSheet.dismiss()
            }).addTo(disposables)
            // This stream is the only thing that clears the open flag, so it must be subscribed
            // for every sheet that is shown.
            bottomSheet.bottomSheetDismissedAction.subscribe { isDismissed -> privacyBottomSheetIsOpen = !isDismissed }.addTo(disposables)
        }
    }

    /**
     * Same guard and dismissal handling as openPrivacyBottomSheet, but for SimpleSetting items.
     */
    private fun openSimpleSettingBottomSheet(context: Context, simpleSetting: SimpleSetting) {
        if (!privacyBottomSheetIsOpen) {
            privacyBottomSheetIsOpen = true
            val simpleSettingBottomSheet = SimpleSettingBottomSheet.newInstance(simpleSetting)
            simpleSettingBottomSheet.show((PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager, "")
            simpleSettingBottomSheet.actionButtonOnClick.subscribe {
                when (it) {
                    is SimpleSetting -> {
                        // DELETE tracks the event and opens a confirmation dialog; the account is
                        // deleted only if the dialog confirms.
                        if (it.settingId == SettingId.DELETE) {
                            UserTracking.trackOpenDeleteUser(context)
                            verifyAccountDeletion(context)
                            simpleSettingBottomSheet.dismiss()
                        } else {
                            if (it.settingId == SettingId.DOWNLOAD_GDPR) {
                                UserTracking.trackDownloadGDPRTakeout(context)
                            }
                            // A setting with no external URL just closes the sheet.
                            it.externalUrl?.let { externalUrl ->
                                auth.openExternalLink(context, externalUrl)
                            }
                            simpleSettingBottomSheet.dismiss()
                        }
                    }
                }
            }.addTo(disposables)
            simpleSettingBottomSheet.bottomSheetDismissedAction.subscribe { isDismissed -> privacyBottomSheetIsOpen = !isDismissed }.addTo(disposables)
        }
    }

    @SuppressLint("RxSubscribeOnError")
    private fun verifyAccountDeletion(context: Context) {
        DeleteAccountDialog(context).apply {
            // The dialog emits a Boolean. Only true starts the deletion; false does nothing.
            onActionTaken().subscribe { delete ->
                if (delete) {
                    consentRepository.deleteAccount()
                        .subscribe(
                            {
                                UserTracking.trackConfirmDeleteUser(context)
                                // Logout runs without waiting for its result.
                                // DeleteUserAccountSuccess is sent right after logout starts, and
                                // a logout failure is only logged.
                                AccountHelper.logout()
                                    .subscribe(
                                        {
                                            // no-op
                                        },
                                        {
                                            NmpLog.e("Unable to sign out when deleting account", it)
                                        }
                                    ).addTo(disposables)
                                eventListener?.handleEvent(context, PrivacySettingsEvents.DeleteUserAccountSuccess)
                            },
                            {
                                // Deletion errors are reported through AssertUtils, and the
                                // listener gets DeleteUserAccountError.
                                AssertUtils.sendException(it)
                                eventListener?.handleEvent(context, PrivacySettingsEvents.DeleteUserAccountError)
                            }
                        ).addTo(disposables)
                }
            }.addTo(disposables)
            show()
        }
    }

    private fun updateLegitimateInterest(context: Context, setting: LegitimateInterestSetting) {
        // flipCurrentConsent() gives the opposite of the current status. The same flipped value is
        // sent to the server and later used to pick the tracking event.
        consentsModel.actOnLegitimateInterest(setting.interest.purpose, setting.flipCurrentConsent())
            .subscribe({
                reloadLegacyConsentsLater()
                // Tracking depends on the purpose name: two names are tracked and any other
                // purpose only triggers the reload.
                when (setting.interest.purpose.name) {
                    "tilpasset-innhold" -> {
                        // consentStatusAsBool of the new value decides between the accept and
                        // reject events. Example: if the current status reads as false, the
                        // flipped value reads as true and the accept event is tracked.
                        if (setting.consentStatusAsBool(setting.flipCurrentConsent())) {
                            UserTracking.trackAcceptPersonaliseFINN(context)
                        } else {
                            UserTracking.trackRejectPersonaliseFINN(context)
                        }
                    }
                    "viktig-informasjon-fra-finn" -> {
                        if (setting.consentStatusAsBool(setting.flipCurrentConsent())) {
                            UserTracking.trackSubscribeToNotifications(context)
                        } else {
                            UserTracking.trackUnsubscribeFromNotifications(context)
                        }
                    }
                }
            },
                {
                    NmpLog.e(this, it)
                }
            ).addTo(disposables)
    }

    /**
     * The reload runs 500 ms later on a new Timer thread, one per successful toggle, which the
     * task cancels once the reload has run. That thread is not tracked in disposables, so it can
     * still subscribe after onViewDestroy, because clear() leaves the composite usable.
     */
    private fun reloadLegacyConsentsLater() {
        val timer = Timer()
        timer.schedule(500L) {
            getFinnLegacyConsents()
            timer.cancel()
        }
    }

    /**
     * Writes a given consent through the legacy model. Its success path matches
     * updateLegitimateInterest: a delayed reload, then tracking for only one definition name.
     */
    private fun updateConsentPrivacy(context: Context, setting: GivenConsentSetting) {
        consentsModel.giveConsent(
            setting.consent.definition,
            setting.flipCurrentConsent(),
            purpose = setting.consent.purpose
        )
            .subscribe({
                reloadLegacyConsentsLater()
                when (setting.consent.definition.name) {
                    "nyhetsbrev-fra-finn" -> {
                        if (setting.consentStatusAsBool(setting.flipCurrentConsent())) {
                            UserTracking.trackSubscribeToNewsletter(context)
                        } else {
                            UserTracking.trackUnsubscribeFromNewsletter(context)
                        }
                    }
                }
            },
                {
                    NmpLog.e(this, it)
                }
            ).addTo(disposables)
    }

    /**
     * A setting that is neither a consent nor an objection falls through, and no request is sent.
     */
    private fun updatePrivacySetting(setting: SchPrivacySetting) {
        when {
            setting.consent.isConsent() -> updateConsent(setting)
            setting.consent.isObjection() -> updateObjection(setting)
        }
    }

    /**
     * Serializes the consent key and its activities. Example:
     * {"key":{"id":…,"ver":…},"activities":[{"purpose":…,"dataCategory":…}]}. With no activities,
     * "activities" is an empty array.
     */
    private fun consentJsonBody(setting: SchPrivacySetting): String {
        val body = JsonObject()
        val key = JsonObject()
        key.addProperty("id", setting.consent.key.id)
        key.addProperty("ver", setting.consent.key.ver)
        body.add("key", key)

        val activities = JsonArray()
        setting.consent.activities.forEach { consentActivity ->
            val activity = JsonObject()
            activity.addProperty("purpose", consentActivity.purpose)
            activity.addProperty("dataCategory", consentActivity.dataCategory)
            activities.add(activity)
        }
        body.add("activities", activities)

        return body.toString()
    }

    /**
     * Here enabled means the consent is currently given, so a disabled setting is added with a
     * JSON body and an enabled one is removed by consentId. isBrandConsent is computed once,
     * before the request, and picks both the endpoint and which list reloads.
     */
    private fun updateConsent(setting: SchPrivacySetting) {
        val isBrandConsent = isBrandConsent(setting.consent)
        if (!setting.enabled) {
            consentRepository.addConsent(isBrandConsent, consentJsonBody(setting))
                .subscribe({
                    if (isBrandConsent) {
                        loadBrandConsents()
                    } else {
                        getContents()
                    }
                }, {
                    NmpLog.e(this, "consent add failed", it)
                }).addTo(disposables)
        } else {
            // If there is no consentId, no remove request is sent and nothing reloads.
            setting.consent.consentId?.let {
                consentRepository.removeConsent(isBrandConsent, it)
                    .subscribe({
                        if (isBrandConsent) {
                            loadBrandConsents()
                        } else {
                            getContents()
                        }
                    }, {
                        NmpLog.e(this, "consent remove failed", it)
                    }).addTo(disposables)
            }
        }
    }

    /**
     * The reverse of updateConsent: an enabled setting adds an objection and a disabled one
     * removes it by objectionId. If objectionId is null, nothing is sent.
     */
    private fun updateObjection(setting: SchPrivacySetting) {
        val isBrandConsent = isBrandConsent(setting.consent)
        if (setting.enabled) {
            consentRepository.addObjection(isBrandConsent, consentJsonBody(setting))
                .subscribe({
                    if (isBrandConsent) {
                        loadBrandConsents()
                    } else {
                        getContents()
                    }
                }, {
                    NmpLog.e(this, "consent add objection failed", it)
                }).addTo(disposables)
        } else {
            setting.consent.objectionId?.let {
                consentRepository.removeObjection(isBrandConsent, it)
                    .subscribe({
                        if (isBrandConsent) {
                            loadBrandConsents()
                        } else {
                            getContents()
                        }
                    }, {
                        NmpLog.e(this, "consent objection remove failed", it)
                    }).addTo(disposables)
            }
        }
    }

    override fun onToggleSetting(context: Context, item: Setting) {
        openPrivacyBottomSheet(context, item)
    }

    override fun onPrivacyStatementClick(context: Context) {
        // The URL comes from the consent module's string resources, not from the mypage module.
        val url = context.getString(R.string.sch_privacy_policy_url)
        auth.openExternalLink(context, url)
    }

    override fun onDeleteUser(context: Context) {
        // No external URL and SettingId.DELETE, so the sheet's action leads to the confirmation
        // dialog instead of a link.
        val settingBottomSheet = SimpleSetting(
            context.getString(no.fenrivex.mypage.R.string.setting_delete_user_title),
            renderBulletList(
                items = context.resources.getStringArray(no.fenrivex.mypage.R.array.setting_delete_user_body),
                context = context
            ).toString(),
            context.getString(no.fenrivex.mypage.R.string.setting_delete_user_action),
            no.fenrivex.android.settings.R.drawable.ic_trashcan_tertiary_56dp,
            null,
            SettingId.DELETE
        )

        openSimpleSettingBottomSheet(context, settingBottomSheet)
    }

    override fun onDownloadMyData(context: Context) {
        // The takeout link is a format string filled with the server client id. It opens only when
        // the sheet's action is pressed, and tracking fires because the id is DOWNLOAD_GDPR.
        val settingBottomSheet = SimpleSetting(
            context.getString(no.fenrivex.mypage.R.string.setting_download_data_title),
            context.getString(no.fenrivex.mypage.R.string.setting_download_data_body),
            context.getString(no.fenrivex.mypage.R.string.setting_download_data_action_on),
            no.fenrivex.android.settings.R.drawable.ic_download_data,
            context.getString(no.fenrivex.dna.R.string.brand_data_takeout, AccountHelper.getServerClientId()),
            SettingId.DOWNLOAD_GDPR
        )
        openSimpleSettingBottomSheet(context, settingBottomSheet)
    }

    override fun shouldShowCookieSettings(): Boolean {
        // TORI always shows cookie settings. Other flavors show them only when the
        // PRIVACY_TCF_SOURCEPOINT feature is not supported.
        return when (Flavor.fromBuildConfig()) {
            Flavor.TORI -> true
            else -> Feature.PRIVACY_TCF_SOURCEPOINT.notSupported
        }
    }

    override fun openCookieSettings() {
        // If ConsentConfig says the dialog should not be shown, this call does nothing.
        if (ConsentConfig.shouldShowConsentDialog()) {
            consentManager.presentConsentSettings()
        }
    }

    override fun shouldShowAccessibilityStatement(context: Context): Boolean {
        // An empty resource string hides the entry, so each flavor can turn it off through
        // resources.
        return context.getString(R.string.sch_accessibility_statement_url).isNotNullOrEmpty()
    }

    override fun openAccessibilityStatement(context: Context) {
        val url = context.getString(R.string.sch_accessibility_statement_url)
        auth.openExternalLink(context, url)
    }

    override fun onPartnerAds(context: Context) {
        // No icon and an external URL. The id PARTNER_ADS takes the non-delete branch, so pressing
        // the action just opens the URL and closes the sheet.
        val settingBottomSheet = SimpleSetting(
            context.getString(no.fenrivex.mypage.R.string.setting_partner_ads_title),
            context.getString(no.fenrivex.mypage.R.string.setting_partner_ads_body),
            context.getString(no.fenrivex.mypage.R.string.setting_partner_ads_action_on),
            null,
            context.getString(no.fenrivex.mypage.R.string.setting_partner_ads_external_url),
            SettingId.PARTNER_ADS
        )
        openSimpleSettingBottomSheet(context, settingBottomSheet)
    }
}
