/*
 * Builds an alert dialog for one notification group taken from the Koin-provided
 * NotificationConfig. NotificationSettingsState keeps the group position as a JSON property and
 * rebuilds the dialog through createDialog. The init block fills the inflated
 * NotificationDialogView with that group and sets it as the dialog view.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import android.view.LayoutInflater
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.android.notifications.settings.NotificationConfig
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.mypage.R
import org.koin.mp.KoinPlatformTools

class NotificationSettingsDialog private constructor(
    context: Context,
    dialogContainer: DialogContainer,
    state: NotificationSettingsState
) : FinnAlertDialogBuilder(context, dialogContainer) {

    /**
     * Position is the only serialized field; the whole dialog is rebuilt from it.
     */
    class NotificationSettingsState(
        @JsonProperty var position: Int
    ) : DialogState() {

        override fun createDialog(
            context: Context,
            dialogContainer: DialogContainer
        ): FlowAlertDialogBuilder {
            return NotificationSettingsDialog(context, dialogContainer, this)
        }
    }

    /**
     * Declared above the init block that reads it, because initializers run in written order.
     */
    val notifications: NotificationConfig = context.getKoinScope()?.get()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    /**
     * Inflated without a parent; the layout root must be a NotificationDialogView or the cast
     * fails.
     */
    private val notificationDialogView: NotificationDialogView = LayoutInflater.from(context)
        .inflate(R.layout.dialog_notificationsettings, null) as NotificationDialogView

    init {
        notificationDialogView.initialize(notifications.get(state.position))
        setView(notificationDialogView)
    }

    fun notifyDatasetChanged() {
        notificationDialogView.notifyDatasetChanged()
    }
}
