/*
 * Builds and runs a notification settings screen inside a LinearLayout. On onCreate it subscribes
 * to the settings list's click and toggle streams, adds section headers for logged-in users, and
 * fetches the email-copy preference off the main thread to fill the messaging section. Clicks are
 * routed by setting type and SettingId to navigation, the system channel settings, or a bottom
 * sheet whose action leads to account deletion, the email-copy handler or an external link. Every
 * Rx subscription is added to presenter.subscriptions, so that container holds their lifetime.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.customerservice.CustomerSupport
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.settings.bottomsheet.SimpleSettingBottomSheet
import no.fenrivex.android.settings.control.LegacySettingsList
import no.fenrivex.android.settings.dialog.DeleteAccountDialog
import no.fenrivex.android.settings.model.SettingId
import no.fenrivex.android.settings.model.setting.Header
import no.fenrivex.android.settings.model.setting.Notification
import no.fenrivex.android.settings.model.setting.NotificationSetting
import no.fenrivex.android.settings.model.setting.Setting
import no.fenrivex.android.settings.model.setting.SimpleSetting
import no.fenrivex.android.settings.model.setting.SwitchSetting
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.messaging.ui.MessagingSettingsService
import no.fenrivex.messaging.ui.MessagingSettingsServiceEmailEnabled
import no.fenrivex.mypage.R
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.koinext.getKoinScope

import org.koin.core.context.GlobalContext

/**
 * Implements ViewLifecycle, so onCreate is the entry point that sets up the toolbar and list; the
 * public insert, update and remove methods let outside callers change list items after setup.
 */
class NotificationSettingsView constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs), ViewLifecycle {

    /**
     * Resolved lazily from the root Koin scope on first access, so it is not looked up while the
     * view is being inflated.
     */
    private val auth: Auth by lazy { GlobalContext.get().scopeRegistry.rootScope.get() }
    private val messagingSettingsService: MessagingSettingsService by lazy { GlobalContext.get().scopeRegistry.rootScope.get() }
    // Prefer the context's Koin scope, fall back to the root scope
    private val presenter: NotificationSettingsPresenter by lazy { context.getKoinScope()?.get<NotificationSettingsPresenter>()
        ?: GlobalContext.get().scopeRegistry.rootScope.get() }

    /**
     * Bound through ViewUtil.find to the child with this id in this layout.
     */
    private val settingsListView: LegacySettingsList by ViewUtil.find(this, R.id.settings_list)
    private val finnToolbar: FinnToolbar by ViewUtil.find(this, R.id.toolbar)

    /**
     * Stops a second bottom sheet from opening on repeated taps. It is set true when a sheet is
     * shown and changed only by onBottomSheetDismissed.
     */
    private var bottomSheetIsOpen = false

    override fun onCreate() {
        finnToolbar.setTitle(R.string.notifications)
        setupViews()
    }

    /**
     * Headers are delivered before the email fetch starts, so the MESSAGING header is already in
     * the list when the async result is delivered under it.
     */
    private fun setupViews() {
        setupSettingsList()
        setupSettingHeaders()
        setupEmailSettings()
    }

    private fun setupSettingsList() {
        // The when has no else branch, so clicks on any other setting type are ignored.
        presenter.subscriptions.add(
            settingsListView.itemOnClick.subscribe { setting ->
                when (setting) {
                    is SimpleSetting -> handleSimpleSettingOnClick(setting)
                    is NotificationSetting -> handleNotificationsOnClick(setting)
                }
            }
        )

        presenter.subscriptions.add(
            settingsListView.itemOnToggle.subscribe(::handleSwitchSettingOnToggle)
        )
    }

    /**
     * When logged out the list stays empty and is still delivered. Only the NOTIFICATIONS header
     * gets visible title text; the other three use an empty title and are told apart by type.
     */
    private fun setupSettingHeaders() {
        val headers = ArrayList<Header>().apply {
            if (presenter.isLoggedIn) {
                add(Header(title = "", type = Header.Type.PRICE_CHANGED))
                add(Header(title = "", type = Header.Type.FOLLOWING))
                add(Header(title = "", type = Header.Type.MESSAGING))
                add(
                    Header(
                        title = context.getString(R.string.setting_header_notifications),
                        type = Header.Type.NOTIFICATIONS
                    )
                )
            }
        }

        // A null header puts these items at the top level rather than under a section.
        settingsListView.deliverSettings(null, headers)
    }

    private fun setupEmailSettings() {
        // Logged-out users get no email-copy request and no item in the messaging section.
        if (presenter.isLoggedIn) {
            // Fetched on the io scheduler and delivered on the main thread, where the list is
            // changed. A null emailEnabled counts as activated.
            messagingSettingsService
                .getEmailEnabled(presenter.spidInfo.finnUserId.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { emailEnabled: MessagingSettingsServiceEmailEnabled ->
                        val isActivated = emailEnabled.emailEnabled ?: true

                        // The item reflects the current state. When activated (including null),
                        // the action offers to reject and the status reads accepted. When
                        // deactivated, the action offers to accept and the status reads rejected.
                        settingsListView.deliverSettings(
                            header = Header.Type.MESSAGING,
                            settings = listOf(
                                SimpleSetting(
                                    title = context.getString(R.string.message_email_copy_settings),
                                    mainText = context.getString(R.string.message_email_copy),
                                    actionText = if (isActivated)
                                        context.getString(R.string.message_email_copy_reject)
                                    else
                                        context.getString(R.string.message_email_copy_accept),
                                    itemIconResId = no.fenrivex.android.settings.R.drawable.ic_newsletter,
                                    settingId = SettingId.MESSAGING_EMAIL_COPY,
                                    statusText = if (isActivated)
                                        context.getString(R.string.message_email_copy_settings_accepted)
                                    else
                                        context.getString(R.string.message_email_copy_settings_rejected)
                                )
                            )
                        )
                    },
                    { e: Throwable -> AssertUtils.sendException(e) }
                )
                .addTo(presenter.subscriptions)
        }
    }

    /**
     * Passed straight to the list.
     */
    fun insertOrReplacePriceChangedSwitch(setting: Setting) {
        settingsListView.insertOrReplacePriceChangedSwitch(setting)
    }

    fun insertOrReplaceFollowingSwitch(setting: Setting) {
        settingsListView.insertOrReplaceFollowingSwitch(setting)
    }

    /**
     * Hands the whole notification list to the list view's notification section.
     */
    fun setupNotificationSettings(notificationSettings: List<Setting>) {
        settingsListView.deliverNotificationSettings(notificationSettings = notificationSettings)
    }

    /**
     * Only ABOUT, HELP and PRIVACY navigate directly; any other id, including DELETE and
     * MESSAGING_EMAIL_COPY, opens the bottom sheet.
     */
    private fun handleSimpleSettingOnClick(simpleSetting: SimpleSetting) {
        when (simpleSetting.settingId) {
            SettingId.ABOUT -> openAbout()
            SettingId.HELP -> openHelpCenter()
            SettingId.PRIVACY -> openPrivacy()
            else -> openSimpleSettingBottomSheet(simpleSetting)
        }
    }

    /**
     * Price-changed and following switches have their own presenter calls; every other switch is
     * forwarded by its key with the new checked state.
     */
    private fun handleSwitchSettingOnToggle(switchSetting: SwitchSetting) {
        when (switchSetting.settingId) {
            SettingId.PRICE_CHANGED -> presenter.togglePriceChangedNotification(switchSetting.isChecked)
            SettingId.FOLLOWING -> presenter.toggleFollowingNotifications(switchSetting.isChecked)
            else -> presenter.handleSwitchToggled(switchSetting.key, switchSetting.isChecked)
        }
    }

    private fun openSimpleSettingBottomSheet(simpleSetting: SimpleSetting) {
        if (!bottomSheetIsOpen) {
            bottomSheetIsOpen = true
            val bottomSheet = SimpleSettingBottomSheet.newInstance(simpleSetting)
            val act = PresenterContext.getActivity(context)
            // The activity from PresenterContext is cast to FragmentActivity to reach its fragment
            // manager; the sheet is shown with an empty tag.
            bottomSheet.show((act as FragmentActivity).supportFragmentManager, "")

            // Each opened sheet adds its own subscriptions to presenter.subscriptions.
            presenter.subscriptions.add(
                bottomSheet.actionButtonOnClick.subscribe { setting ->
                    if (setting is SimpleSetting) {
                        // The branch is chosen from the setting emitted by the sheet. The
                        // email-copy branch passes the setting that opened the sheet to the
                        // presenter, not the emitted one.
                        when (setting.settingId) {
                            SettingId.DELETE -> {
                                UserTracking.trackOpenDeleteUser(context)
                                verifyAccountDeletion()
                                bottomSheet.dismiss()
                            }

                            SettingId.MESSAGING_EMAIL_COPY -> {
                                presenter.handleMessagingEmailCopy(simpleSetting)
                                bottomSheet.dismiss()
                            }

                            else -> {
                                // This branch does not dismiss the sheet. It tracks the GDPR
                                // download and then opens the setting's URL.
                                if (setting.settingId == SettingId.DOWNLOAD_GDPR) {
                                    UserTracking.trackDownloadGDPRTakeout(context)
                                }
                                // A null externalUrl leaves the click with no visible effect.
                                setting.externalUrl?.let(::openExternalLink)
                            }
                        }
                    }
                }
            )

            presenter.subscriptions.add(
                bottomSheet.bottomSheetDismissedAction.subscribe(::onBottomSheetDismissed)
            )
        }
    }

    /**
     * An emitted true clears the flag so another sheet can open; false keeps the screen marked as
     * having a sheet open.
     */
    internal fun onBottomSheetDismissed(dismissed: Boolean) {
        bottomSheetIsOpen = !dismissed
    }

    fun updateSettingItem(setting: Setting) {
        settingsListView.updateSettingItem(setting = setting)
    }

    fun removeSettingItem(setting: Setting) {
        settingsListView.removeSettingItem(setting = setting)
    }

    private fun handleNotificationsOnClick(notificationSetting: NotificationSetting) {
        openSettingsScreenForNotification(notificationSetting.notification)
    }

    /**
     * Opens the system settings page for one notification channel, identified by the
     * notification's package name and channel id. safeStartActivity is used to launch it.
     */
    private fun openSettingsScreenForNotification(notification: Notification) {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, notification.packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, notification.channelId)
        ActivityUtils.safeStartActivity(context, intent)
    }

    /**
     * The result stream is subscribed before show, so the user's choice is not missed.
     */
    private fun verifyAccountDeletion() {
        val deleteAccountDialog = DeleteAccountDialog(context)
        presenter.subscriptions.add(
            deleteAccountDialog.onActionTaken().subscribe(::handleDeletionDialogResult)
        )
        deleteAccountDialog.show()
    }

    /**
     * A false result, meaning the user declined, does nothing. Only true asks the presenter to
     * delete the account.
     */
    internal fun handleDeletionDialogResult(deleteAccount: Boolean) {
        if (deleteAccount) {
            presenter.deleteUserAccount()
        }
    }

    private fun openHelpCenter() {
        CustomerSupport.openHelpCenter(context)
    }

    private fun openAbout() {
        context.getNavigator().set(context, SettingsScreens.About)
    }

    private fun openPrivacy() {
        context.getNavigator().set(context, SettingsScreens.PrivacySettings)
    }

    /**
     * External links are opened through Auth with this view's context rather than started as a
     * plain intent.
     */
    private fun openExternalLink(url: String) {
        auth.openExternalLink(context = context, url = url)
    }
}
