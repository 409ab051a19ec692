/*
 * Builds a bottom-anchored contact dialog in which a user writes a message about an ad, with an
 * optional phone number and, when not logged in, a sender field. The nested State object carries
 * the ad id, email and typed text, and it creates the dialog. onSave copies the fields back into
 * State, so a rebuilt dialog starts from the same text. The Send button or the keyboard's Go
 * action runs validation, a network check and then an Rx send through ObjectUserProfileService.
 * Success tracks the contact and dismisses the dialog, while failure shows a toast.
 */
package no.fenrivex.sharedbap.contactdialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollectorEvent
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.android.networking.NetworkState
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.text.FinnTextInputLayout
import no.fenrivex.messaging.v2.MessagingTrackingHelper
import no.fenrivex.sharedbap.R
import no.fenrivex.users.ObjectUserProfileService
import org.koin.mp.KoinPlatformTools

// Resolves from the context's Koin scope, falling back to the root scope.
private inline fun <reified T : Any> Context.resolveFromKoin(): T =
    getKoinScope()?.get<T>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

/**
 * The constructor is private, so instances come only from State.createDialog. The State passed in
 * is both the initial content and the target of onSave.
 */
class ContactDialog private constructor(
    context: Context,
    dialogContainer: DialogContainer,
    val state: State
) : FinnAlertDialogBuilder(context, dialogContainer, no.fenrivex.styles.R.style.FinnContactDialog) {

    // Resolved lazily on first use, so the Koin lookup happens in onShow rather than during
    // construction.
    val spidInfo: SpidInfo by lazy { context.resolveFromKoin<SpidInfo>() }
    private val firstEmailService: ObjectUserProfileService by lazy { context.resolveFromKoin<ObjectUserProfileService>() }

    private val message: FinnTextInputLayout
    private val myTelephone: FinnTextInputLayout
    private val sender: FinnTextInputLayout

    // Set when the send subscription starts and cleared only by handleSendMessageError. While it
    // is true, sendFinnboxMessage ignores further requests, so repeated taps do not start a second
    // send.
    private var isSending: Boolean = false

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_contact_by_email, null as ViewGroup?)
        setView(view)

        // Both buttons act on the builder's dialog and do nothing while it is null.
        view.findViewById<View>(R.id.btnCancel).setOnClickListener {
            dialog?.let { builder ->
                builder.dismiss()
            }
        }
        view.findViewById<View>(R.id.btnSend).setOnClickListener {
            dialog?.let { builder ->
                startSendingMessage(builder)
            }
        }

        message = view.findViewById(R.id.message)
        // Puts the cursor after the restored text, so typing continues at the end of a saved
        // message.
        message.editText?.let { ViewUtil.setTextWithCursorEnd(it, state.message) }

        myTelephone = view.findViewById(R.id.my_telephone)
        myTelephone.editText?.setText(state.myPhoneNumber)
        myTelephone.visibility = View.VISIBLE

        sender = view.findViewById(R.id.sender)
    }

    private fun dismissAndTrack(dialog: DialogInterface) {
        // The tracked event records whether a phone number was entered along with the successful
        // email contact.
        val pulseTrackerHelper: PulseTrackerHelper = context.resolveFromKoin()
        pulseTrackerHelper.track(
            MessagingTrackingHelper.trackFirstContactSuccessEmail(
                state.adId,
                myTelephone.editText?.text.isNotNullOrEmpty()
            )
        )

        trackEmailSent()

        dialog.dismiss()
    }

    private fun trackEmailSent() {
        // An ad id that does not parse as a Long, such as "12ab", is tracked as 0.
        val tracking = ObjectPageEventCollectorEvent(
            "AD",
            "LOG_GENERAL_MAIL",
            state.adId.toLongOrNull() ?: 0L,
            "finnkode"
        )
        val tracker: EventCollector = context.resolveFromKoin()
        tracker.track(tracking)
    }

    override fun onShow(dialog: AlertDialog) {
        super.onShow(dialog)
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(message.editText, InputMethodManager.SHOW_IMPLICIT)

        // The window exists only once the dialog is shown, which is why the background, resize
        // mode and bottom gravity are set here. ADJUST_RESIZE lets the window shrink when the
        // keyboard opens.
        dialog.window?.apply {
            setBackgroundDrawableResource(no.fenrivex.dna.R.drawable.rounded_box_primary)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setGravity(Gravity.BOTTOM)
        }

        // Go on the keyboard sends just like the Send button. Returning true consumes the action,
        // and any other action falls through to default handling.
        message.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                startSendingMessage(dialog)
                return@setOnEditorActionListener true
            }
            false
        }

        myTelephone.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                startSendingMessage(dialog)
                return@setOnEditorActionListener true
            }
            false
        }

        // Only show sender field if not signed in
        sender.visibility = if (spidInfo.isLoggedIn) View.GONE else View.VISIBLE
    }

    // Copies the typed text into state before the base save, so a dialog rebuilt from State shows
    // it again. The sender field is not saved.
    override fun onSave() {
        state.message = message.editText?.text.toString()
        state.myPhoneNumber = myTelephone.editText?.text.toString()
        super.onSave()
    }

    private fun startSendingMessage(dialog: DialogInterface) {
        sendMessage(dialog)
    }

    private fun sendMessage(dialog: DialogInterface) {
        // The sender is checked only while its field is visible, which is when the user is not
        // logged in. A failed check marks the field in error, focuses it and stops before the
        // message is checked.
        sender.editText?.text?.let { sender ->
            if (this.sender.visibility == View.VISIBLE && !isValidContent(sender)) {
                this.sender.apply {
                    isErrorEnabled = true
                    error = context.getString(R.string.unknown_sender)
                    requestFocus()
                }
                return
            }
        }

        // An invalid message is flagged the same way and stops the send before the network check.
        message.editText?.text
            ?.let { message ->
                if (!isValidContent(message)) {
                    this.message.apply {
                        isErrorEnabled = true
                        error = context.getString(R.string.message_field_empty)
                        requestFocus()
                    }
                    return
                }
            }

        // When offline, the send stops here with a toast and leaves the dialog open with its text.
        if (!NetworkState.isConnected(context)) {
            Toast.makeText(context, context.getString(no.fenrivex.dna.R.string.no_network_try_later), Toast.LENGTH_SHORT)
                .show()
            return
        }

        Toast.makeText(context, context.getString(R.string.sending_message), Toast.LENGTH_SHORT)
            .show()

        sendFinnboxMessage(dialog)
    }

    @SuppressLint("CheckResult")
    private fun sendFinnboxMessage(dialog: DialogInterface) {
        if (isSending) return

        // A send needs an email address. When it is null the method returns without sending,
        // shows the failure toast, and leaves the dialog open.
        if (state.contactUrl == null && state.email == null) return handleSendMessageError()

        val message = message.editText?.text.toString()
        val email = state.email ?: return handleSendMessageError()

        // A blank phone number is passed as null, so "  " becomes null. The flag is set on
        // subscription. Success tracks and dismisses, and any error resets the flag and shows the
        // failure toast.
        firstEmailService.sendMessage(
            state.adId,
            message,
            email,
            myTelephone.editText?.text.toString().ifBlank { null }
        )
            .doOnSubscribe { isSending = true }
            .subscribe({ dismissAndTrack(dialog) }, { handleSendMessageError() })
    }

    private fun handleSendMessageError() {
        isSending = false
        Toast.makeText(
            context,
            context.getString(R.string.failed_to_send_message),
            Toast.LENGTH_SHORT
        )
            .show()
        NmpLog.e(this, "Failed to send message from contact dialog")
    }

    // Content is valid only with more than five characters, whitespace included. So "Hello" (5) is
    // rejected and "Hello!" (6) is accepted.
    private fun isValidContent(editable: Editable): Boolean {
        return editable.length > 5
    }

    // The JsonProperty annotations mark the fields for Jackson. contactUrl, email and adId are
    // fixed at creation, while the two text fields change through onSave.
    class State @JvmOverloads constructor(
        @field:JsonProperty
        val contactUrl: String? = null,
        @field:JsonProperty
        val email: String? = null,
        @field:JsonProperty
        val adId: String = ""
    ) : DialogState() {

        @JsonProperty
        var myPhoneNumber: String = ""

        @JsonProperty
        var message: String = ""

        /**
         * Builds a fresh dialog bound to this same State object, so text saved earlier reappears.
         */
        override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder {
            return ContactDialog(context, dialogContainer, this)
        }
    }
}
