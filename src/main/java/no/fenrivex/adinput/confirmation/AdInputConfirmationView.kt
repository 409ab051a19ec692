/*
 * Custom layout for the ad-insertion confirmation screen. It fills its views either from the
 * presenter's confirmation response (title, caption, product rows, price, image, receipt text) or
 * with fixed success texts and an icon, and can show a rating survey. The presenter and every
 * child view are resolved lazily on first access, not while the layout is inflated. As a
 * ViewLifecycle, it sets up the toolbar and the "my ads" button in onCreate. That button rewrites
 * the NEWAD tab's navigation history using the ad id from presenter state.
 */
package no.fenrivex.adinput.confirmation

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import no.fenrivex.adinput.R
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.feedback.RatingItem
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.recommerce.adinput.adinsertionsurvey.AdInsertionSurveyView
import no.fenrivex.toolbar.FinnToolbar
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class AdInputConfirmationView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), ViewLifecycle {

    // Falls back to the root Koin scope when the context has no scope of its own
    private val presenter: AdInputConfirmationPresenter by lazy {
        // Resolved only on first access, so a Koin scope on the context must exist by then for the
        // scoped lookup to succeed.
        context.getKoinScope()?.get<AdInputConfirmationPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                .get<AdInputConfirmationPresenter>()
    }

    /**
     * Each child view below is looked up by id within this layout through a property delegate.
     */
    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    private val productContainer: LinearLayout by ViewUtil.find(this, R.id.product_container)
    private val adTitle: TextView by ViewUtil.find(this, R.id.ad_title)
    private val adCaption: TextView by ViewUtil.find(this, R.id.ad_publish_information_text)
    private val productTitle: TextView by ViewUtil.find(this, R.id.product_title)
    private val priceLabel: TextView by ViewUtil.find(this, R.id.price_label)
    private val priceValue: TextView by ViewUtil.find(this, R.id.price_value)
    private val receiptInfoText: TextView by ViewUtil.find(this, R.id.receipt_info_text)
    private val adImage: FinnImageView by ViewUtil.find(this, R.id.ad_image)
    private val checkMark: ImageView by ViewUtil.find(this, R.id.checkmark)
    private val goToMyAdsButton: Button by ViewUtil.find(this, R.id.proceed_to_my_ad_button)
    private val surveyRating: AdInsertionSurveyView by ViewUtil.find(this, R.id.survey_rating)

    override fun onCreate() {
        toolbar.setTitle(R.string.adinput_confirmation_toolbar_heading)
        toolbar.setNavigationIcon(no.fenrivex.dna.R.drawable.ic_dismiss_primary_24dp)

        goToMyAdsButton.setOnClickListener {
            // Replaces the NEWAD tab's history with these three screens in this order. The last
            // entry is built from presenter.state.adId, which is read at click time rather than in
            // onCreate.
            getNavigator(context).setHistory(
                context,
                TabKey.NEWAD,
                listOf(
                    AdInputScreens.NewAds(),
                    AdInputScreens.MyAds,
                    AdInputScreens.AdManagement(presenter.state.adId)
                )
            )
        }
    }

    fun initViewItems() {
        // Reads the presenter's stored response synchronously, so the response must already be
        // present when this is called.
        val response = presenter.adConfirmationResponse
        adTitle.text = response.title
        adCaption.text = response.body

        // summary is nullable. When it is null, every summary-based text becomes null and
        // createProductList receives null, which shows the container but adds no rows.
        productTitle.text = response.summary?.title
        createProductList(response.summary?.orderList)

        priceLabel.text = response.summary?.priceLabel
        priceValue.text = response.summary?.priceValue
        adImage.loadAdImageWithPlaceholder(response.imageUrl)
        receiptInfoText.text = response.summary?.receiptInfo
    }

    /**
     * Shows fixed success texts instead of response data. It also hides the checkmark and product
     * container, which a later createProductList call would make visible again.
     */
    fun showAdConfirmationFallback() {
        adImage.setImageResource(no.fenrivex.styles.R.drawable.ic_alert_success)
        // A single dimension is used for both height and width, so the success icon is square.
        val imageDimension =
            resources.getDimension(R.dimen.adinput_confirmation_checkmark_dimensions).toInt()
        adImage.layoutParams.height = imageDimension
        adImage.layoutParams.width = imageDimension
        checkMark.isVisible = false
        productContainer.isVisible = false

        adTitle.text = resources.getString(R.string.adinput_confirmation_ad_title)
        adCaption.text =
            resources.getString(R.string.adinput_confirmation_ad_caption_text)
    }

    fun initSurveyView(ratingItems: List<RatingItem>) {
        // An empty list leaves the survey's current visibility untouched; it is not hidden here.
        if (ratingItems.isNotEmpty()) {
            surveyRating.isVisible = true
            // The callback value is untyped, so only Int ratings are forwarded to the presenter
            // and any other value is silently dropped.
            surveyRating.configure(ratingItems) {
                (it as? Int)?.let { rating -> presenter.onSurveyRatingChanged(rating) }
            }
        }
    }

    private fun createProductList(productList: List<String>?) {
        // Always set visible, even for a null or empty list, which undoes the hiding done in
        // showAdConfirmationFallback.
        productContainer.isVisible = true
        // Rows are inserted starting after the container's first child, in list order. For
        // example, three products land at indices 1, 2 and 3, ahead of any children already placed
        // after index 0.
        var offSetLocation = DEFAULT_OFFSET_INDEX
        productList?.forEach { productListInfo ->
            val productLabel = AppCompatTextView(context)
            TextViewCompat.setTextAppearance(productLabel, no.fenrivex.dna.R.style.FinnType_Body)
            productLabel.text = productListInfo
            DrawableUtils.setCompoundDrawableLeft(
                productLabel,
                ViewUtil.getDrawableCompat(productLabel, no.fenrivex.styles.R.drawable.ic_check_primary_16dp),
                no.fenrivex.dna.R.color.control_selected
            )
            productLabel.compoundDrawablePadding =
                resources.getDimension(no.fenrivex.dna.R.dimen.padding_small).toInt()

            val padding: Int = resources.getDimension(no.fenrivex.dna.R.dimen.padding_medium).toInt()
            // Bottom padding is zero, so consecutive rows are separated only by each row's top
            // padding.
            productLabel.setPadding(padding, padding, padding, 0)
            productContainer.addView(productLabel, offSetLocation++)
        }
    }

    companion object {
        private const val DEFAULT_OFFSET_INDEX = 1
    }
}
