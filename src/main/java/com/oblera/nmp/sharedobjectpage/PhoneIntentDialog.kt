/*
 * Shows a dialog that lets the user either call or text a phone number held in a serializable
 * state object, then records the chosen action through a PulseTrackerHelper and closes itself.
 * PhoneIntentDialogState carries the number and ad details as Jackson properties. Because the
 * constructor is private, that state is the only way to build the dialog. The layout is inflated
 * at construction and set as the dialog's view, while the click handlers are attached only once
 * onShow runs.
 */
package com.oblera.nmp.sharedobjectpage

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class PhoneIntentDialog private constructor(
    context: Context,
    dialogContainer: DialogContainer,
    private val state: PhoneIntentDialogState,
) : FinnAlertDialogBuilder(context, dialogContainer) {

    /**
     * Jackson writes and reads each annotated property, so the dialog can be rebuilt from this
     * state alone. number is the only mutable field, and it is read when a button is tapped rather
     * than when the dialog is built.
     */
    class PhoneIntentDialogState(
        @JsonProperty var number: String?,
        @JsonProperty val adId: String,
        @JsonProperty val pulseVertical: PulseVertical?,
        @JsonProperty val category: String?,
        @JsonProperty val name: String?,
        @JsonProperty val hasExtendedProfile: Boolean,
    ) : DialogState() {
        override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder {
            return PhoneIntentDialog(context, dialogContainer, this)
        }
    }

    /**
     * This is declared above the init block so it is inflated before setView uses it. The null
     * root means the layout is not attached to any parent.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_sms_dialer, null)

    init {
        setTitle(context.resources.getString(R.string.contact_choose_method))
        setView(view)
    }

    /**
     * Listeners are wired here rather than in init, and they look the buttons up in the view
     * inflated at construction.
     */
    override fun onShow(dialog: AlertDialog) {
        super.onShow(dialog)
        val dialer = view.findViewById<TextView>(R.id.open_dialer)
        dialer.setOnClickListener {

            val dialerIntent = Intent(Intent.ACTION_VIEW, @Suppress("NMPTelRule") Uri.parse("tel:${state.number}"))
            ActivityUtils.safeStartActivity(it.context, dialerIntent)
            // Falls back to the root Koin scope when the context provides no scope
            val pulseTrackerHelper = getContext().getKoinScope()?.get<PulseTrackerHelper>()
                ?: KoinPlatformTools.defaultContext().get().get<PulseTrackerHelper>()

            // Tracking is skipped entirely when no vertical is known. The call event also carries
            // category and name, which the SMS event below omits.
            if (state.pulseVertical != null) {
                pulseTrackerHelper.track(
                    CommonTracking.trackClickOnCallContactSeller(
                        state.adId,
                        state.number.toString(),
                        state.pulseVertical,
                        state.hasExtendedProfile,
                        state.category,
                        state.name,
                    ),
                )
            }
            dismiss()
        }
        val smsApp = view.findViewById<TextView>(R.id.open_sms)
        smsApp.setOnClickListener {
            val dialerIntent = Intent(Intent.ACTION_VIEW, @Suppress("NMPTelRule") Uri.parse("sms:${state.number}"))
            ActivityUtils.safeStartActivity(it.context, dialerIntent)
            // Falls back to the root Koin scope when the context provides no scope
            val pulseTrackerHelper = getContext().getKoinScope()?.get<PulseTrackerHelper>()
                ?: KoinPlatformTools.defaultContext().get().get<PulseTrackerHelper>()

            if (state.pulseVertical != null) {
                pulseTrackerHelper.track(
                    CommonTracking.trackClickOnSMSContactSeller(
                        state.adId,
                        state.number.toString(),
                        state.pulseVertical,
                        state.hasExtendedProfile,
                    ),
                )
            }
            dismiss()
        }
    }
}
