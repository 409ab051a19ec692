/*
 * Builds a two-page consent transparency dialog, where the state passed in decides in init whether
 * the intro page or the details page is inflated. FirstPage and DetailsPage each create this
 * builder with themselves as state, so the flow framework rebuilds the right page from the state
 * alone. On the first page, "read more" tells the ConsentDialogContainer before dismissing, and
 * only that page reports dismissal to it. The details page checks SpidInfo login status to hide
 * the settings buttons for logged-out users, and sends the other buttons to in-app navigation or
 * to external links through FinnAuth.
 */
package no.fenrivex.android.consent

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.androidutils.ui.renderBulletList
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class TransparencyDialog(
    context: Context,
    dialogContainer: DialogContainer,
    val state: DialogState,
) : FinnAlertDialogBuilder(context, dialogContainer) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val finnAuth: FinnAuth = context.getKoinScope()?.get<FinnAuth>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    /**
     * The cast throws ClassCastException unless the container is a ConsentDialogContainer, so this
     * dialog can only be shown inside one; it receives the read-more and dismiss callbacks.
     */
    private val dialogPresenter = dialogContainer as ConsentDialogContainer

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * This runs during construction, so the view is set before the builder creates the dialog; any
     * state other than FirstPage, DetailsPage included, gets the details layout.
     */
    init {
        if (state is FirstPage) {
            setFirstPageView()
        } else {
            setDetailsPageView()
        }
    }

    /**
     * Passing itself as state is what makes init pick the intro layout.
     */
    class FirstPage : DialogState() {
        override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder =
            TransparencyDialog(context, dialogContainer, this)
    }

    class DetailsPage : DialogState() {
        override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder =
            TransparencyDialog(context, dialogContainer, this)
    }

    private fun setFirstPageView() {
        // The layout is inflated without a parent, so parent layout params are not applied;
        // setView makes it the dialog's content.
        val root = layoutInflater.inflate(R.layout.transparency_dialog, null)
        setView(root)

        root.findViewById<TextView>(R.id.body).apply {
            val dialogContext = this@TransparencyDialog.context
            val body = dialogContext.resources.getString(R.string.consent_transparency_intro)
            val bullets = dialogContext.resources.getStringArray(R.array.consent_transparency_bullet_points)
            val ending = dialogContext.resources.getText(R.string.consent_transparency_ending)
            // The intro, the bullet array and the ending are merged into one text; getText keeps
            // any styling in the ending string.
            text = renderBulletList(body, bullets, ending, dialogContext)
        }

        root.findViewById<Button>(R.id.read_more).setOnClickListener {
            // The presenter is notified before dismiss(), so onReadMore runs ahead of the dismiss
            // listener registered in onShow.
            dialogPresenter.onReadMore()
            dismiss()
        }

        root.findViewById<Button>(R.id.ok_button).setOnClickListener {
            dismiss()
        }
    }

    private fun setDetailsPageView() {
        val root = layoutInflater.inflate(R.layout.transparency_dialog_more, null)
        setView(root)

        root.findViewById<TextView>(R.id.consent_transparency_finn_body).apply {
            val dialogContext = this@TransparencyDialog.context
            val body = dialogContext.resources.getString(R.string.consent_transparency_finn_body_intro)
            val bullets = dialogContext.resources.getStringArray(R.array.consent_transparency_finn_body_bullet_points)
            // There is no ending on this page; the named context argument skips the optional
            // ending parameter.
            text = renderBulletList(body, bullets, context = dialogContext)
        }

        root.findViewById<TextView>(R.id.consent_transparency_sch_body).apply {
            val dialogContext = this@TransparencyDialog.context
            val body = dialogContext.resources.getString(R.string.consent_transparency_sch_body_intro)
            val bullets = dialogContext.resources.getStringArray(R.array.consent_transparency_sch_bullet_points)
            text = renderBulletList(body, bullets, context = dialogContext)
        }

        // This uses the same scope-then-root Koin lookup as finnAuth, but it is resolved each time
        // the details page is built rather than kept as a field.
        val spidInfo: SpidInfo = context.getKoinScope()?.get<SpidInfo>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

        val settingsButtonFinn = root.findViewById<Button>(R.id.settings_button_brand)
        val policyButtonFinn = root.findViewById<Button>(R.id.policy_button_brand)

        val settingsButtonSch = root.findViewById<Button>(R.id.settings_button_sch)
        val policyButtonSch = root.findViewById<Button>(R.id.policy_button_sch)

        // Logged-out users get explanatory text, and both settings buttons are set to GONE so they
        // take no space; the policy buttons are wired in both cases.
        if (!spidInfo.isLoggedIn) {
            root.findViewById<TextView>(R.id.button_description_finn).setText(R.string.consent_transparency_finn_loggedout)
            settingsButtonFinn.visibility = View.GONE

            root.findViewById<TextView>(R.id.button_description_sch).setText(R.string.consent_transparency_sch_loggedout)
            settingsButtonSch.visibility = View.GONE
        } else {
            settingsButtonFinn.setOnClickListener {
                // Navigation happens through the context's navigator, and the dialog is not
                // dismissed here.
                context.getNavigator().set(context, GlobalScreens.PrivacySettings)
            }

            settingsButtonSch.setOnClickListener {
                // The URL is read from the clicked view's resources.
                val url = it.resources.getString(R.string.sch_privacy_policy_settings_url)
                finnAuth.openExternalLink(context, url)
            }
        }

        policyButtonFinn.setOnClickListener {
            finnAuth.openExternalLink(context, context.getString(R.string.sch_privacy_policy_url))
        }

        policyButtonSch.setOnClickListener {
            val url = it.resources.getString(R.string.sch_privacy_policy_url)
            finnAuth.openExternalLink(context, url)
        }
    }

    /**
     * The dismiss listener is set only after showing and only on the first page, so closing the
     * details page never calls onDismiss on the presenter.
     */
    override fun onShow(dialog: AlertDialog) {
        super.onShow(dialog)

        if (state is FirstPage) {
            setOnDismissListener {
                dialogPresenter.onDismiss()
            }
        }
    }
}
