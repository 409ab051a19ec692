/*
 * Renders a shipping-suggestion card and lets the user send the suggestion. setSuggestShippingData
 * fills the title and text, then picks the button or a check icon by SuggestionStatus. A button
 * click goes through the login callback, shows a toast in preview, or opens a confirmation dialog.
 * Once the user confirms, the repository sends the suggestion, refetches the data after two
 * seconds and feeds the result back into setSuggestShippingData. The progress bar and the content
 * container swap visibility during the request, failures switch the card to an error state, and
 * the pending subscription is disposed on detach.
 */
package no.fenrivex.transactiontorget.objectpage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.TextViewFormatter
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.SuggestShipping
import no.fenrivex.transactiontorget.SuggestShippingContext.SuggestionStatus
import no.fenrivex.transactiontorget.SuggestShippingResponse
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.errorResponse
import no.fenrivex.ui.components.button.FinnDrawableButton

import com.oblera.nmp.android.log.NmpLog

import org.koin.mp.KoinPlatformTools

import retrofit2.HttpException

/**
 * A view for handling suggest shipping
 */
class SuggestShippingView(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {

    private val progressBar: ProgressBar by ViewUtil.find(this, R.id.progress_bar)
    private val suggestShippingContainer: LinearLayout by ViewUtil.find(
        this,
        R.id.suggest_shipping_container
    )
    private val icon: ImageView by ViewUtil.find(this, R.id.icon)
    private val titleView: TextView by ViewUtil.find(this, R.id.title)
    private val textView: TextView by ViewUtil.find(this, R.id.text)
    private val suggestShippingBtn: FinnDrawableButton by ViewUtil.find(
        this,
        R.id.request_shipping_button
    )
    /**
     * Resolved on first use from the context's Koin scope, falling back to the root scope of the
     * default Koin context when getKoinScope returns null.
     */
    private val repository by lazy {
        context.getKoinScope()?.get<TjtRepository>() ?: KoinPlatformTools.defaultContext()
            .get().scopeRegistry.rootScope.get<TjtRepository>()
    }
    /**
     * Resolved the same way as repository; used only to open the link in the error text.
     */
    private val finnAuth by lazy {
        context.getKoinScope()?.get<FinnAuth>() ?: KoinPlatformTools.defaultContext()
            .get().scopeRegistry.rootScope.get<FinnAuth>()
    }

    /**
     * Holds the suggest-then-refetch subscription so onDetachedFromWindow can dispose it.
     */
    private var disposable: Disposable? = null

    init {
        // Inflates the layout into this FrameLayout, so the views looked up above are children of
        // this view.
        View.inflate(context, R.layout.buyer_requests_shipping, this)
    }

    /**
     * navigateToLogin receives a continuation to run after login; if it is null and the user is
     * not logged in, a click does nothing.
     */
    fun setSuggestShippingData(
        suggestedShippingData: SuggestedShippingData,
        navigateToLogin: ((() -> Unit) -> Unit)? = null
    ) {
        with(suggestedShippingData) {
            // Restores the content container, which matters when this is called again after a
            // request.
            showProgressBar(false)
            titleView.setText(suggestShipping.title)
            textView.setText(suggestShipping.text)
            when (suggestionStatus) {
                SuggestionStatus.SUGGEST_SHIPPING_AVAILABLE -> {
                    suggestShippingBtn.text = suggestShipping.actions?.action?.text
                    suggestShippingBtn.contentDescription =
                        suggestShipping.actions?.action?.text
                    suggestShippingBtn.setOnClickListener {
                        // The continuation passes spidLoggedIn = true, so the data rendered after
                        // a successful request treats the user as logged in.
                        if (!suggestedShippingData.spidLoggedIn) {
                            navigateToLogin?.invoke {
                                suggestShipping(
                                    suggestedShippingData.adId,
                                    suggestedShippingData.suggestShipping,
                                    suggestedShippingData.objectPageBody,
                                    suggestedShippingData.isPreview,
                                    spidLoggedIn = true
                                )
                            }
                        } else if (suggestedShippingData.isPreview) {
                            // In preview the user is shown a toast and no request is sent.
                            Toast.makeText(context, R.string.request_shipping_from_yourself, Toast.LENGTH_SHORT).show()
                        } else {
                            suggestShipping(
                                suggestedShippingData.adId,
                                suggestedShippingData.suggestShipping,
                                suggestedShippingData.objectPageBody,
                                spidLoggedIn = true
                            )
                        }
                    }
                    suggestShippingBtn.visibility = View.VISIBLE
                }
                // An existing suggestion shows the check icon and removes the button; any other
                // status keeps only the title and text set above.
                SuggestionStatus.SHIPPING_ALREADY_SUGGESTED -> {
                    icon.setImageDrawable(
                        ViewUtil.getDrawableCompat(
                            icon,
                            no.fenrivex.dna.R.drawable.ic_check_circle_filled_mini
                        )
                    )
                    icon.visibility = View.VISIBLE
                    suggestShippingBtn.visibility = View.GONE
                }
                else -> Unit
            }
        }
    }

    /**
     * Nothing happens unless the action carries a confirmation, because the request runs only from
     * the dialog's confirm callback.
     */
    private fun suggestShipping(
        adId: Long,
        shipping: SuggestShipping,
        objectPageBody: View?,
        isPreview: Boolean = false,
        spidLoggedIn: Boolean = false
    ) {
        shipping.actions?.action?.confirmation?.let { confirmation ->
            showConfirmationDialog(confirmation) {
                showProgressBar(true)
                // The fetch is subscribed only after suggestShipping completes, and then after a
                // two-second delay; its result is observed on the main thread and re-renders the
                // card with the new status.
                disposable =
                    repository.suggestShipping(adId).andThen(repository.getSuggestShippingData(adId)
                        .delaySubscription(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()))
                        .subscribe({ response: SuggestShippingResponse ->
                            setSuggestShippingData(
                                SuggestedShippingData(
                                    response.sections.suggestShipping,
                                    response.context.suggestionStatus,
                                    objectPageBody,
                                    adId,
                                    spidLoggedIn = spidLoggedIn,
                                    isPreview = isPreview
                                )
                            )
                        }, { e ->
                            // Only HTTP failures carry an error response body
                            NmpLog.e(this, (e as? HttpException)?.errorResponse?.toString() ?: e.toString())
                            // Brings the container back so the error content is visible.
                            showProgressBar(false)
                            showError()
                        })
            }
        }
    }

    /**
     * Callers must hide the progress bar themselves, since this method only changes the title,
     * text, icon and button.
     */
    internal fun showError() {
        titleView.text = resources.getString(R.string.suggest_shipping_error_title)
        val errorText = resources.getString(R.string.suggest_shipping_error_details)
        // Tapping the clickable error text opens the external article through finnAuth.
        TextViewFormatter.setClickableText(textView, errorText) {
            finnAuth.openExternalLink(
                context,
                "https://www.marketplace.example/bap/artikler/aktuelt/fiks-ferdig"
            )
        }

        icon.setImageDrawable(
            ViewUtil.getDrawableCompat(
                icon,
                R.drawable.ic_error
            )
        )
        icon.visibility = View.VISIBLE
        suggestShippingBtn.visibility = View.GONE
    }

    /**
     * Exactly one of the progress bar and the content container is visible at a time.
     */
    internal fun showProgressBar(isVisible: Boolean) {
        progressBar.visibility =
            if (isVisible) View.VISIBLE else View.GONE
        suggestShippingContainer.visibility =
            if (isVisible) View.GONE else View.VISIBLE
    }

    /**
     * The confirm choice uses the neutral button, and its label may be null; positiveAction runs
     * before the dialog is dismissed.
     */
    private fun showConfirmationDialog(confirmation: Confirmation, positiveAction: () -> Unit) {
        FinnAlertDialogBuilder(context)
            .setMessage(confirmation.text)
            .setNeutralButton(confirmation.actions.confirm?.text) { dialog, _ ->
                positiveAction()
                dialog.dismiss()
            }
            .setNegativeButton(confirmation.actions.abort.text) { dialog, _ ->
                dialog.cancel()
            }
            .show()
    }

    /**
     * Disposing cancels a pending delayed fetch, so no callback updates this view after it leaves
     * the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }
}
