/*
 * Drives a settings screen for notification preferences: it loads the current state from several
 * services, shows it as switches and a list in the attached view, and writes user changes back. On
 * takeView, a logged-in user gets two independent loads, one for the price-changed favorites flag
 * and one for follow settings, which fill their switches and the notification list. A logged-out
 * user gets an empty list. Every async result goes through the nullable view and the shared
 * subscriptions container, so UI updates are skipped once dropView has run. Follow channel flags
 * are kept in NotificationSettingsState between loading and toggling.
 */
package no.fenrivex.mypage.settings

import android.widget.Toast
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.follow.model.FollowNotificationSettings
import com.oblera.nmp.follow.model.FollowRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.Feature
import no.fenrivex.android.consent.ConsentRepository
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.android.notifications.settings.NotificationGroup
import no.fenrivex.android.settings.model.SettingId
import no.fenrivex.android.settings.model.setting.Header
import no.fenrivex.android.settings.model.setting.Notification
import no.fenrivex.android.settings.model.setting.NotificationSetting
import no.fenrivex.android.settings.model.setting.SimpleSetting
import no.fenrivex.android.settings.model.setting.SwitchSetting
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.favorites.data.FavoriteManagementService
import no.fenrivex.messaging.ui.MessagingSettingsService
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.storage.UserPreferences

class NotificationSettingsPresenter(val notifications: NotificationConfig,
                                    val spidInfo: SpidInfo,
                                    private val state: NotificationSettingsState,
                                    private val consentRepository: ConsentRepository,
                                    private val followRepository: FollowRepository,
                                    private val favoriteManagementService: FavoriteManagementService,
                                    private val userPreferences: UserPreferences,
                                    private val messagingSettingsService: MessagingSettingsService,
                                    private val dialogContainerState: DialogStateContainer,
                                    private val dispatcher: CoroutineDispatcher
) : Presenter<NotificationSettingsView> {

    private val dialogController = FlowDialogContainerController(dialogContainerState)

    val isLoggedIn get() = spidInfo.isLoggedIn

    /**
     * initialCall decides whether a load error also removes that section's header; the only shown
     * caller, takeView, uses the default of true.
     */
    private fun showNotificationSettings(initialCall: Boolean = true) {
        if (isLoggedIn) {
            fetchFavoritePriceChangedNotificationSettings(initialCall)
            fetchFollowNotificationSettings(initialCall)
        } else {
            view?.setupNotificationSettings(listOf())
        }
    }
    /**
     * The price-changed flag counts as on only when the HTTP response succeeded and its body is
     * exactly true; a null body or an error status gives false, so the switch is unchecked and the
     * list row is inactive. A thrown error on the first load instead removes the header and builds
     * the list without the price-changed entry.
     */
    private fun fetchFavoritePriceChangedNotificationSettings(initialCall: Boolean = true) =
            favoriteManagementService.notificationEnabled.subscribe({
                val isSuccess = it.isSuccessful && it.body() == true
                setupPriceChangedSwitch(isSuccess)
                setupNotificationSettings(isSuccess)
            }, {
                NmpLog.e(this, it)
                if (initialCall) {
                    view?.removeSettingItem(Header("", Header.Type.PRICE_CHANGED))
                    setupNotificationSettings(false, false)
                }
            }).addTo(subscriptions)

    /**
     * With the follow feature unsupported, the following header is removed and no request is made.
     */
    private fun fetchFollowNotificationSettings(initialCall: Boolean = true) {
        if (!Feature.ENABLE_FOLLOW.isSupported()) {
            view?.removeSettingItem(Header("", Header.Type.FOLLOWING))
            return
        }
        val onError: (Throwable) -> Unit = {
            NmpLog.e(this, it)
            if (initialCall) {
                view?.removeSettingItem(Header("", Header.Type.FOLLOWING))
            }
        }
        // The suspend repository call runs on the injected dispatcher through rxSingle, and its
        // result is delivered on the Android main thread before touching the view.
        rxSingle(dispatcher) {
            followRepository.getFollowNotificationSettings()
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.isLeft()) {
                    onError(result.swap().orNull()!!)
                }
                result.tap {
                    // All three channels are stored so that toggleFollowingNotifications can
                    // resend the notification center and email values unchanged while only push
                    // changes.
                    state.followNotificationCenter = it.notificationCenter
                    state.followPush = it.push
                    state.followEmail = it.mail
                    setupFollowingSwitch(it.push)
                }
            }, {
                onError(it)
            }).addTo(subscriptions)
    }

    /**
     * A new SwitchSetting is built on every call with the given checked state, so calling this
     * with the previous value also serves as the revert after a failed save.
     */
    private fun setupPriceChangedSwitch(priceChangedEnabled: Boolean) {
        view?.apply {
            insertOrReplacePriceChangedSwitch(
                    SwitchSetting("price_changed_notifications", context.getString(no.fenrivex.android.notifications.R.string.notificationconfig_pricechanged), "", SettingId.PRICE_CHANGED, context.getString(no.fenrivex.android.notifications.R.string.setting_price_favorites_switch_description)).apply {
                        isChecked = priceChangedEnabled
                    }
            )
        }
    }

    private fun setupFollowingSwitch(followingEnabled: Boolean) {
        view?.apply {
            insertOrReplaceFollowingSwitch(
                    SwitchSetting("following_notifications", context.getString(no.fenrivex.android.notifications.R.string.notificationconfig_following), "", SettingId.FOLLOWING, context.getString(no.fenrivex.dna.R.string.branded_setting_following_switch_description)).apply {
                        isChecked = followingEnabled
                    }
            )
        }
    }

    /**
     * When priceChangedEnabledSettings is false, the PRICECHANGED entry is filtered out before
     * indexing, so the indices stay dense. For example, a config of [A, PRICECHANGED, B] gives A
     * index 0 and B index 1. A channel-specific description is used when present, otherwise the
     * notification's general description. Only the PRICECHANGED row has isActive set; other rows
     * keep the NotificationSetting default.
     */
    private fun setupNotificationSettings(priceChangedEnabled: Boolean, priceChangedEnabledSettings: Boolean = true) {
        view?.let {
            it.setupNotificationSettings(
                    notifications.notifications
                            .filterNot { notification -> !priceChangedEnabledSettings && notification.key == NotificationConfig.PRICECHANGED }
                            .mapIndexed { num, notification ->
                                NotificationSetting(it.context.getString(notification.primaryNotification.title), notification.getDescriptionForChannel(notification.key)
                                        ?: notification.description, Notification(it.context.packageName, notification.key, num)).apply {
                                    if (notification.key == NotificationConfig.PRICECHANGED) {
                                        isActive = priceChangedEnabled
                                    }
                                }
                            }
            )
        }
    }

    /**
     * Tracking, logout and navigation to MyPage all sit inside view?.apply, so they run only if a
     * view is attached when deletion succeeds. Navigation waits for the logout callback.
     */
    fun deleteUserAccount() {
        consentRepository.deleteAccount()
                .subscribe(
                        {
                            view?.apply {
                                UserTracking.trackConfirmDeleteUser(this.context)
                                spidInfo.logout {
                                    context.getNavigator().set(context, SettingsScreens.MyPage)
                                }
                            }
                        },
                        {
                            AssertUtils.sendException(it)
                            view?.let {
                                FinnSnackbar.makeErrorSnackbar(it, no.fenrivex.mypage.R.string.setting_delete_account_failed, 0).show()
                            }
                        }
                )
                .addTo(subscriptions)
    }

    /**
     * On success the whole list is rebuilt so the price-changed row's active state matches the new
     * value. On failure an error snackbar is shown and the switch is set back to the opposite of
     * the requested value.
     */
    fun togglePriceChangedNotification(notificationsEnabled: Boolean) {
        favoriteManagementService.setNotificationEnabled(notificationsEnabled)
                .subscribe(
                        {
                            NmpLog.d(this, "Requested price change notifications: $notificationsEnabled")
                            setupNotificationSettings(notificationsEnabled)
                            view?.let {
                                UserTracking.trackEditNotificationsPriceReduction(it.context)
                            }
                        },
                        {
                            AssertUtils.sendException(it)
                            view?.let {
                                FinnSnackbar.makeErrorSnackbar(it, no.fenrivex.android.notifications.R.string.notification_setting_failed, 0).show()
                            }
                            //revert toggle if save was unsuccessful.
                            setupPriceChangedSwitch(!notificationsEnabled)
                        }
                )
                .addTo(subscriptions)
    }

    /**
     * Only the push channel takes the new value. Email and notification center come from state and
     * fall back to false if the follow load never stored them.
     */
    fun toggleFollowingNotifications(enabled: Boolean) {
        val onError: (Throwable) -> Unit = {
            AssertUtils.sendException(it)
            view?.let {
                FinnSnackbar.makeErrorSnackbar(it, no.fenrivex.android.notifications.R.string.notification_setting_failed, 0).show()
            }
            //revert toggle if save was unsuccessful.
            setupFollowingSwitch(!enabled)
        }
        // The settings object is built inside the coroutine, so state is read when the Single
        // runs, not when this method is called.
        rxSingle(dispatcher) {
            val followingEmail = state.followEmail ?: false
            val followingNotificationCenter = state.followNotificationCenter ?: false
            val settings = FollowNotificationSettings(enabled, followingNotificationCenter, followingEmail)
            followRepository.setFollowNotificationSettings(settings)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.isLeft()) {
                    onError(result.swap().orNull()!!)
                }
                result.tap {
                    // followPush is updated only after the save succeeds, keeping state in step
                    // with the backend.
                    state.followPush = enabled
                    NmpLog.d(this, "Requested following notifications: $enabled")
                }
            }, {
                onError(it)
            }).addTo(subscriptions)
    }

    fun clicked(notification: NotificationGroup.Notification) {
        // Dimmed rows stay as they are until the group's primary notification is on.
        if (notification.isNotificationSettingActive) notification.toggle()
    }

    /**
     * The switch key is written straight into user preferences as the preference name.
     */
    fun handleSwitchToggled(key: String, enabled: Boolean) {
        userPreferences.setBoolean(key, enabled)
    }

    /**
     * The direction comes from the button label: if it currently reads the accept text, email copy
     * is being enabled; any other label disables it.
     */
    fun handleMessagingEmailCopy(setting: SimpleSetting) {
        view?.apply {
            setEmailCopyEnabled(setting, setting.actionButtonText.equals(context.getString(no.fenrivex.mypage.R.string.message_email_copy_accept)))
        }
    }

    /**
     * On success both the subtitle and the button label are flipped, so the next tap requests the
     * opposite value. On failure only a toast is shown and the setting item stays as it was.
     */
    private fun setEmailCopyEnabled(setting: SimpleSetting, checked: Boolean) {
        messagingSettingsService.setEmailEnabled(spidInfo.finnUserId.toString(), mapOf("emailEnabled" to checked))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            view?.let {
                                setting.subTitle = if (checked) it.context.getString(no.fenrivex.mypage.R.string.message_email_copy_settings_accepted) else it.context.getString(no.fenrivex.mypage.R.string.message_email_copy_settings_rejected)
                                setting.actionButtonText = if (checked) it.context.getString(no.fenrivex.mypage.R.string.message_email_copy_reject) else it.context.getString(no.fenrivex.mypage.R.string.message_email_copy_accept)
                                it.updateSettingItem(setting)
                            }
                        },
                        {
                            AssertUtils.sendException(it)
                            view?.apply {
                                Toast.makeText(context, context.getString(no.fenrivex.nmpmessaging.R.string.message_email_copy_error), Toast.LENGTH_SHORT).show()
                            }
                        }
                ).addTo(subscriptions)
    }

    override var view: NotificationSettingsView? = null
    /**
     * dropView calls clear on this container, which disposes pending work but leaves it usable for
     * the next takeView.
     */
    val subscriptions = CompositeDisposable()

    /**
     * Clearing subscriptions before nulling the view means no pending callback runs against a
     * detached view.
     */
    override fun dropView() {
        dialogController.dropView()
        subscriptions.clear()
        view = null
    }

    /**
     * The view is assigned before showNotificationSettings, because the load callbacks and the
     * logged-out path reach the UI only through this field.
     */
    override fun takeView(view: NotificationSettingsView) {
        this.view = view
        dialogController.takeView(view)
        showNotificationSettings()
        UserTracking.trackViewSettings(view.context)

    }
}
