/*
 * Renders one side of a publish-choice card inside a scroll view by inflating a fixed card layout
 * and, optionally, a content layout chosen through XML attributes. The init block reads the
 * attributes and fills a view stub. Afterwards populate() pushes one PublishChoice into the header
 * views and rebuilds the optional selling-point, product-info and footnote containers. It also
 * writes a spoken summary onto the focusable wrapper. Clicks are routed to the card, and the flip
 * button gets its icon only when a flip listener is set.
 */
package no.fenrivex.adinput.product.publishchoice.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.widget.TextViewCompat

import no.fenrivex.adinput.R
import no.fenrivex.adinput.product.model.MetaSupportedInformation
import no.fenrivex.adinput.product.model.ProductInfo
import no.fenrivex.adinput.product.model.PublishChoice
import no.fenrivex.androidutils.collections.joinToSentence
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.setCompoundDrawableLeft
import no.fenrivex.androidutils.ui.tintByColor
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty

class ChoiceCardSideLayout(
    context: Context,
    attrs: AttributeSet?
) : ScrollView(context, attrs) {

    private val focusableContainer by find<ViewGroup>(R.id.choice_card_outer_focusable)
    private val recommendedTagView by find<TextView>(R.id.choice_card_recommended_tag)
    private val highlightFrame by find<View>(R.id.choice_card_highlight_frame)
    private val cardView by find<CardView>(R.id.choice_card_cardview)
    private val nameView by find<TextView>(R.id.choice_name)
    private val mainSellingPointView by find<TextView>(R.id.choice_main_selling_point)
    private val priceLayout by find<ChoiceCardPriceLayout>(R.id.choice_price_layout)
    private val flipButton by find<ImageView>(R.id.choice_flip_button)
    private val contentStub by find<ViewStub>(R.id.choice_card_cardview_content_stub)

    /**
     * These containers are nullable because they may come from the stubbed content layout; each
     * populate method returns early when its container is absent.
     */
    private val sellingPointsContainer: ViewGroup? by find<ViewGroup>(R.id.choice_selling_points_container)
    private val footnotesContainer: ViewGroup? by find<ViewGroup>(R.id.choice_footnotes_container)
    private val productsInfoContainer: ViewGroup? by find<ViewGroup>(R.id.choice_products_info_container)

    /**
     * Filled once in init from styled attributes and defaults to 0 when the flipIcon attribute is
     * missing; flipIconAccessibility defaults to an empty string.
     */
    private val flipIconResource: Int
    private val flipIconAccessibility: String

    init {
        // The layout must be attached first so contentStub and the other looked-up views exist
        // before the stub is inflated below.
        LayoutInflater.from(context).inflate(R.layout.publish_choice_card_side, this, true)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ChoiceCardSideLayout)
        flipIconResource = attributes.getResourceId(R.styleable.ChoiceCardSideLayout_flipIcon, 0)
        flipIconAccessibility = attributes.getString(R.styleable.ChoiceCardSideLayout_flipIconAccessibility).orEmpty()
        val childLayoutResId = attributes.getResourceId(R.styleable.ChoiceCardSideLayout_contentLayout, 0)
        // A resource id of 0 means the contentLayout attribute was not given, so the stub stays
        // uninflated.
        if (childLayoutResId > 0) {
            contentStub.layoutResource = childLayoutResId
            contentStub.inflate()
        }
        attributes.recycle()
    }

    /**
     * Returning 0 suppresses the top fading edge even when the content is scrolled down.
     */
    override fun getTopFadingEdgeStrength(): Float {
        return 0f
    }

    /**
     * Forwards clicks to the inner card rather than the scroll view, so only taps on the card
     * trigger the listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        cardView.setOnClickListener(l)
    }

    /**
     * The icon and description are applied here rather than in init, so a card side without a flip
     * listener shows no flip icon.
     */
    fun setFlipClickListener(clickListener: OnClickListener) {
        flipButton.setImageResource(flipIconResource)
        flipButton.contentDescription = flipIconAccessibility
        flipButton.setOnClickListener(clickListener)
    }

    fun updateHighlighting(enable: Boolean) {
        // Resource 0 clears the background, removing the highlight.
        highlightFrame.setBackgroundResource(if (enable) R.drawable.bg_highlighted_choice_card else 0)
    }

    /**
     * Both the selling points and the product-info blocks are built from the same productsInfo
     * list.
     */
    fun populate(choice: PublishChoice) {
        nameView.text = choice.name
        mainSellingPointView.text = choice.mainSellingPoint.text
        priceLayout.populate(choice.price, choice.priceInfo)
        updateRecommended(choice.recommendedInfo)
        populateSellingPoints(choice.productsInfo)
        populateProductsInfo(choice.productsInfo)
        populateFootnotes(choice)
        updateAccessibility(choice)
    }

    private fun updateAccessibility(choice: PublishChoice) {
        // Example: recommended text "Best", package "Plus" and one enabled product "Top" give the
        // recommended text, the localized package line, the selling point, the price line, a
        // content header, and then "Top" closed by the sentence-joining terminator.
        focusableContainer.contentDescription = buildString {
            choice.recommendedInfo?.let { append(it.text).append(". ") }
            append(resources.getString(R.string.publish_choices_accessibility_product_package, choice.name)).append(".\n")
            append(choice.mainSellingPoint.text).append(".\n")
            append(resources.getString(R.string.publish_choices_accessibility_price, choice.price.formatBrandCurrency()))
            // The price info is appended directly after the price string, with no separator added
            // here.
            if (choice.priceInfo.isNotNullOrEmpty()) {
                append(choice.priceInfo)
            }
            append("\n").append(resources.getString(R.string.publish_choices_accessibility_package_content)).append("\n")
            // Only enabled products are read aloud. Their headings are joined with commas, a
            // localized "and", and a closing period.
            append(choice.productsInfo
                .filter { it.enabled }
                .map { it.heading }
                .joinToSentence(", ", resources.getString(R.string.publish_choices_accessibility_and), "."))
        }
    }

    private fun updateRecommended(info: MetaSupportedInformation?) {
        recommendedTagView.text = info?.text
        // A null text reads back as empty. INVISIBLE keeps the tag's space in the layout instead
        // of collapsing it.
        recommendedTagView.visibility = if (recommendedTagView.text.isEmpty()) INVISIBLE else VISIBLE
    }

    private fun populateSellingPoints(productInfos: List<ProductInfo>) {
        val container = sellingPointsContainer ?: return
        container.removeAllViews()
        val paddingTop = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_small)
        // Top padding depends on the index in the full list, not on how many views were added. If
        // entry 0 has an empty heading, the first view added (from index 1) still gets padding.
        productInfos.forEachIndexed { index, productInfo ->
            if (!TextUtils.isEmpty(productInfo.heading)) {
                val child = createSellingPointView(productInfo.heading, productInfo.enabled)
                if (index > 0) {
                    child.setPadding(0, paddingTop, 0, 0)
                }
                container.addView(child)
            }
        }
        // The container is hidden when no heading produced a view, including for an empty list.
        container.visibility = if (container.childCount > 0) VISIBLE else GONE
    }

    private fun createSellingPointView(point: String, enabled: Boolean): View = AppCompatTextView(context).apply {
        text = point
        TextViewCompat.setTextAppearance(this, no.fenrivex.dna.R.style.FinnType_Body)
        setProductInfoDrawable(enabled)
        // Disabled items are dimmed to 40% opacity on top of their transparent icon.
        if (!enabled) {
            alpha = 0.4f
        }
    }

    // Disabled items keep a transparent check icon so their text stays aligned with enabled ones
    private fun TextView.setProductInfoDrawable(enabled: Boolean) {
        // Enabled items get the secondary icon color, and disabled ones get transparent.
        val color = this@ChoiceCardSideLayout.context.getColorCompat(
            if (enabled) no.fenrivex.dna.R.color.icon_secondary else android.R.color.transparent
        )
        val iconStart = this@ChoiceCardSideLayout.context
            .getDrawableCompat(no.fenrivex.styles.R.drawable.ic_check_primary_16dp)?.tintByColor(color)
        setCompoundDrawableLeft(iconStart)
        // Sets the gap between the check icon and the text.
        compoundDrawablePadding = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_small)
    }

    private fun populateProductsInfo(products: List<ProductInfo>) {
        val container = productsInfoContainer ?: return
        container.removeAllViews()
        val padding = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium)

        products.forEachIndexed { index, productInfo ->
            val child = createProductInfoLayout(productInfo)
            if (index > 0) {
                // This cast holds because createProductInfoLayout assigns
                // LinearLayout.LayoutParams, which extend MarginLayoutParams.
                val layoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = padding
            }
            container.addView(child)
        }
        container.visibility = if (container.childCount > 0) VISIBLE else GONE
    }

    /**
     * The layout params are set before addView, so the container keeps them and
     * populateProductsInfo can adjust the top margin.
     */
    private fun createProductInfoLayout(productInfo: ProductInfo) = ProductInfoLayout(context).apply {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        updateProductInfo(productInfo)
    }

    private fun populateFootnotes(choice: PublishChoice) {
        val container = footnotesContainer ?: return
        container.removeAllViews()

        val paddingTop = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_xsmall)
        // The recommended footnote is always added before the main selling point footnote when
        // both exist.
        choice.recommendedInfo?.footnote?.let { addFootnoteView(it, paddingTop) }
        choice.mainSellingPoint.footnote?.let { addFootnoteView(it, paddingTop) }
        container.visibility = if (container.childCount > 0) VISIBLE else GONE
    }

    private fun addFootnoteView(footnote: String, verticalPadding: Int) {
        val container = footnotesContainer
        // Empty footnotes are skipped. Only footnotes after the first one get top padding, so the
        // first footnote sits flush with the top.
        if (container != null && footnote.isNotEmpty()) {
            val child = createFootnoteView(footnote)
            child.setPadding(0, if (container.childCount > 0) verticalPadding else 0, 0, 0)
            container.addView(child)
        }
    }

    private fun createFootnoteView(footnote: String): View = AppCompatTextView(context).apply {
        text = footnote
        TextViewCompat.setTextAppearance(this, no.fenrivex.dna.R.style.FinnType_Detail)
    }
}
