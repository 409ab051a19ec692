/*
 * Shows an ad's chosen base product plus optional extra products, keeps a running total as extras
 * are toggled, and sends the publish click either down a free route or to payment. The presenter's
 * state supplies the selected choice and its product list, read once when the view is built; rows
 * flip each Product's selected flag in place and the total is recomputed from those flags. Layout
 * inflation in init must happen before any of the lazily found child views are touched, and
 * onCreate fills the screen and wires the buttons.
 */
package no.fenrivex.adinput.product.upsale

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import no.fenrivex.adinput.AdInputTracking
import no.fenrivex.adinput.R
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.adinput.payment.model.PaymentParams
import no.fenrivex.adinput.product.base.BaseProductLayout
import no.fenrivex.adinput.product.model.CheckoutChoice
import no.fenrivex.adinput.product.model.Product
import no.fenrivex.adinput.verify.onFreePaymentVerified
import no.fenrivex.adinput.verify.sms.SmsVerificationState
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.TextViewFormatter

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class AdInputUpsaleProductView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), ViewLifecycle {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputUpsaleProductPresenter by lazy {
        // Prefers a definition from the context's Koin scope and uses the root scope only when the
        // context has none.
        context.getKoinScope()?.get<AdInputUpsaleProductPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdInputUpsaleProductPresenter>()
    }

    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PulseTrackerHelper>()
    }

    /**
     * Reading presenter.state here forces the lazy presenter to resolve while the view is being
     * constructed, so it must be resolvable before inflation.
     */
    private val selectedChoice: CheckoutChoice = presenter.state.selectedChoice
    private val upsaleProducts: List<Product> = presenter.state.selectedChoice.availableUpsaleProducts

    /**
     * Unlike the two fields above, this always comes from the global root scope, never from the
     * context's scope.
     */
    private val injectedFinnAuth: FinnAuth by GlobalContext.get().scopeRegistry.rootScope.inject()

    private val toolbar by ViewUtil.find<Toolbar>(this, no.fenrivex.toolbar.R.id.toolbar)
    private val resultLayout by ViewUtil.find<FinnResultLayout>(this, R.id.select_upsale_result_layout)
    private val baseProductLayout by ViewUtil.find<BaseProductLayout>(this, R.id.select_upsale_baseproduct)
    private val upsaleContainer by ViewUtil.find<ViewGroup>(this, R.id.select_upsale_content)
    private val publishButton by ViewUtil.find<TextView>(this, R.id.select_upsale_publish_button)
    private val priceTotalView by ViewUtil.find<TextView>(this, R.id.select_upsale_price_total)

    /**
     * Child views are looked up lazily, so they only resolve after this inflation has added them
     * under this view.
     */
    init {
        inflate(context, R.layout.adinput_product_select_upsale, this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate() {
        // A non-empty title from state wins; otherwise a fixed string resource is used.
        if (presenter.state.pageTitle.isNotNullOrEmpty()) {
            toolbar.title = presenter.state.pageTitle
        } else {
            toolbar.setTitle(R.string.ad_upsale_publish_ad)
        }

        populateProducts()

        publishButton.setOnClickListener {
            val params: PaymentParams = presenter.createPaymentParams()
            // The total is recomputed at click time from the current selections. For example, an
            // active base choice with no unbought extras ticked gives 0.0 and takes the free
            // route.
            if (calculateTotalPrice() == 0.0) {
                // With a verification target the user goes through SMS verification set up for a
                // free payment; with no target the free payment is completed directly.
                presenter.state.verificationTarget?.let { verificationTarget ->
                    getNavigator(context).set(
                        context,
                        AdInputScreens.SmsVerification(
                            params,
                            SmsVerificationState.createFreePaymentMethod(verificationTarget),
                            verificationTarget
                        )
                    )
                } ?: onFreePaymentVerified(context, params)
                // On the free route the publish event is tracked after navigation, while the paid
                // route below tracks before navigating.
                pulseTrackerHelper.track(
                    AdInputTracking.trackClickPublishAd(
                        presenter.state.adId,
                        presenter.state.adType
                    )
                )
            } else {
                pulseTrackerHelper.track(
                    AdInputTracking.trackGoToPaymentUpsale(
                        adId = presenter.state.adId,
                        type = presenter.state.adType
                    )
                )
                getNavigator(context).set(
                    context,
                    AdInputScreens.PaymentMethods(params)
                )
            }

        }

        // The rules link is the ad-input API server base followed by a fixed redirect path.
        val publishRulesHref = AppEnvironment.adinputApiServer + "ad/redirect/annonseregler/"
        val publishRulesTextView: TextView = findViewById(R.id.select_upsale_publish_rules)
        // One lambda serves both the whole-view click and the clickable text span, so both open
        // the same external link.
        val clickAnnonserUrl: (View)->Unit = { injectedFinnAuth.openExternalLink(context, publishRulesHref) }
        publishRulesTextView.setOnClickListener(clickAnnonserUrl)
        val boldText: String = resources.getString(R.string.ad_upsale_publish_rules)
        // Only the resource text inside the view is made clickable, and its handler reuses the
        // lambda above.
        TextViewFormatter.setClickableText(publishRulesTextView, boldText) { clickAnnonserUrl(publishRulesTextView) }
    }

    /**
     * Fills the base product, then the extras, then switches the result layout to its result mode
     * and logs the view event.
     */
    private fun populateProducts() {
        populateBaseProduct()

        populateUpsaleProducts()

        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)

        pulseTrackerHelper.track(
            AdInputTracking.trackViewUpsaleProducts(
                presenter.state.adId,
                presenter.state.adType,
                presenter.state.isPublishing()
            )
        )
    }

    private fun populateBaseProduct() = baseProductLayout.apply {
        populate(selectedChoice)
        updateTotal()
    }

    /**
     * Clearing first means calling this again rebuilds the rows instead of adding duplicates.
     */
    private fun populateUpsaleProducts() {
        upsaleContainer.removeAllViews()
        upsaleProducts.forEachIndexed { index, product ->
            val upsaleProductLayout = UpsaleProductLayout(context).apply {
                populate(product)
                setOnClickListener {
                    // This changes the shared Product object, which calculateTotalPrice reads,
                    // before the checkbox is flipped to match.
                    product.selected = !product.selected
                    toggleCheckedView()
                    updateTotal()
                }
            }

            // Every row except the last gets a separator. For three products, rows 0 and 1 show it
            // and row 2 hides it; a single row shows none.
            upsaleProductLayout.findViewById<View>(R.id.upsaleproduct_separator)
                .visibility =
                if (upsaleProducts.size > 1 && index < upsaleProducts.size - 1) View.VISIBLE else View.GONE
            upsaleContainer.addView(upsaleProductLayout)
        }
    }

    /**
     * Updates the price label and the button's text and enabled state from the same computed
     * total.
     */
    private fun updateTotal() {
        val totalPrice = calculateTotalPrice()
        priceTotalView.text = totalPrice.formatBrandCurrency()
        val isFree = totalPrice == 0.0

        // An already active base choice with a zero total means nothing new is being bought, so
        // the button asks for a product; an inactive choice at zero can be published for free.
        if (selectedChoice.active) {
            publishButton.setText(
                if (isFree) R.string.ad_upsale_select_a_product
                else R.string.ad_upsale_go_to_payment
            )
        } else {
            publishButton.setText(
                if (isFree) R.string.ad_upsale_publish_ad
                else R.string.ad_upsale_go_to_payment
            )
        }

        // The button is disabled only when the base choice is active and the total is zero.
        publishButton.isEnabled = !selectedChoice.active || !isFree
    }

    /**
     * Already active items add nothing. Example: an inactive base at 100 plus selected extras of
     * 49 (unbought) and 30 (active) gives 100 + 49 = 149.
     */
    private fun calculateTotalPrice(): Double = (
            (if (selectedChoice.active) 0.0 else selectedChoice.price)
                    + upsaleProducts.filter { it.selected && !it.active }
                .sumOf { it.price }
            )

    /**
     * Builds one row per extra product from its own inflated layout.
     */
    private inner class UpsaleProductLayout(context: Context?) : LinearLayout(context) {

        private val headingView by ViewUtil.find<TextView>(this, R.id.upsaleproduct_heading)
        private val descriptionView by ViewUtil.find<TextView>(this, R.id.upsaleproduct_description)
        private val checkedView by ViewUtil.find<CheckBox>(this, R.id.upsaleproduct_checkbox)
        private val priceView by ViewUtil.find<TextView>(this, R.id.upsaleproduct_price)

        init {
            inflate(context, R.layout.adinput_upsaleproduct, this)
        }

        // Active products are shown as bought, with both the checkbox and the row disabled so the
        // click listener cannot toggle them.
        fun populate(product: Product) {
            headingView.text = product.heading
            descriptionView.text = product.description
            checkedView.isChecked = product.selected
            if (product.active) {
                priceView.setText(R.string.ad_upsale_product_bought)
                checkedView.isEnabled = false
                isEnabled = false
            } else {
                priceView.text = product.price.formatBrandCurrency()
            }
        }

        // This flips only the checkbox. It stays in step with product.selected because populate
        // set it from that flag and each click flips both.
        fun toggleCheckedView() {
            checkedView.isChecked = !checkedView.isChecked
        }

    }
}
