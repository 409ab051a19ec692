/*
 * Renders one side of a publish choice card inside a scroll view. It inflates the shared card
 * frame and swaps in the content layout named by the contentLayout attribute. It then fills the
 * name, price, recommended tag, selling points, product details and footnotes from a
 * PublishChoice. populate runs each fill step and then builds one spoken description on the outer
 * focusable container. Any container that the chosen content layout lacks is skipped, and each
 * container is cleared before it is refilled, so populate can be called again for a new choice.
 */
package com.oblera.nmp.foundation.adinput.product.publish.view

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
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.model.MetaSupportedInformation
import com.oblera.nmp.foundation.adinput.product.model.ProductInfo
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import no.fenrivex.androidutils.collections.joinToSentence
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.setCompoundDrawableLeft
import no.fenrivex.androidutils.ui.tintByColor
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty

class ChoiceCardSideLayout(context: Context, attributes: AttributeSet?) :
    ScrollView(context, attributes) {

    /**
     * Receives the combined accessibility text built in updateAccessibility.
     */
    private val focusableContainer: ViewGroup by find(R.id.choice_card_outer_focusable)
    private val recommendedTagView: TextView by find(R.id.choice_card_recommended_tag)
    private val highlightFrame: View by find(R.id.choice_card_highlight_frame)
    private val cardView: CardView by find(R.id.choice_card_cardview)
    private val nameView: TextView by find(R.id.choice_name)
    private val mainSellingPointView: TextView by find(R.id.choice_main_selling_point)
    private val priceLayout: ChoiceCardPriceLayout by find(R.id.choice_price_layout)
    private val flipButton: ImageView by find(R.id.choice_flip_button)
    /**
     * In init this stub is replaced by the content layout from the contentLayout attribute.
     */
    private val contentStub: ViewStub by find(R.id.choice_card_cardview_content_stub)

    // These containers exist only in some content layouts
    private val sellingPointsContainer: ViewGroup? by find(R.id.choice_selling_points_container)
    private val footnotesContainer: ViewGroup? by find(R.id.choice_footnotes_container)
    private val productsInfoContainer: ViewGroup? by find(R.id.choice_products_info_container)

    /**
     * These two values are read once from the styled attributes in init, and they are applied only
     * when setFlipClickListener is called.
     */
    private val flipIconResource: Int
    private val flipIconAccessibility: String

    init {
        LayoutInflater.from(context).inflate(R.layout.publish_choice_card_side, this, true)

        // The attribute set is nullable. With null, the typed array returns the default values
        // given below.
        val typedAttributes =
            context.obtainStyledAttributes(attributes, R.styleable.ChoiceCardSideLayout)

        // A value of 0 means no flip icon was given.
        flipIconResource =
            typedAttributes.getResourceId(R.styleable.ChoiceCardSideLayout_flipIcon, 0)
        flipIconAccessibility =
            typedAttributes.getString(R.styleable.ChoiceCardSideLayout_flipIconAccessibility) ?: ""

        val layoutResource =
            typedAttributes.getResourceId(R.styleable.ChoiceCardSideLayout_contentLayout, 0)
        // Without a content layout the stub stays uninflated, so the optional containers are not
        // present.
        if (layoutResource > 0) {
            contentStub.layoutResource = layoutResource
            contentStub.inflate()
        }

        // The typed array is recycled only after every attribute has been read, because it cannot
        // be used afterwards.
        typedAttributes.recycle()
    }

    /**
     * Returning zero strength removes the top fading edge while the view is scrolled.
     */
    public override fun getTopFadingEdgeStrength(): Float {
        return 0f
    }

    /**
     * Clicks are routed to the card view rather than to the scroll view, so only taps on the card
     * reach the listener.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) = cardView.setOnClickListener(
        clickListener
    )

    /**
     * The flip icon and its description are set here, together with the listener, rather than in
     * init.
     */
    fun setFlipClickListener(clickListener: OnClickListener) {
        flipButton.setImageResource(flipIconResource)
        flipButton.contentDescription = flipIconAccessibility
        flipButton.setOnClickListener(clickListener)
    }

    /**
     * Resource 0 removes the background, so passing false clears the highlight.
     */
    fun updateHighlighting(enable: Boolean) {
        highlightFrame.setBackgroundResource(
            if (enable) R.drawable.bg_highlighted_choice_card else 0
        )
    }

    fun populate(choice: PublishChoice) {
        nameView.text = choice.name
        mainSellingPointView.text = choice.mainSellingPoint.text

        priceLayout.populate(choice.price, choice.priceInfo)

        // Selling points and product details are both built from productsInfo. Each one fills only
        // if its container exists in the content layout.
        updateRecommended(choice.recommendedInfo)
        populateSellingPoints(choice.productsInfo)
        populateProductsInfo(choice.productsInfo)
        populateFootnotes(choice)
        updateAccessibility(choice)
    }

    /**
     * Builds text shaped like "tag. package label.\nmain point.\nprice label+price info\ncontent
     * label\nA, B and C.", where only enabled products are named and the joining words come from
     * string resources.
     */
    fun updateAccessibility(choice: PublishChoice) {
        val accessibility = StringBuilder()

        choice.recommendedInfo?.text?.let {
            accessibility.append(it)
            accessibility.append(". ")
        }

        accessibility.append(
            resources.getString(
                R.string.publish_choices_accessibility_product_package,
                choice.name
            )
        )
        accessibility.append(".\n")

        accessibility.append(choice.mainSellingPoint.text)
        accessibility.append(".\n")

        val priceString =
            resources.getString(
                R.string.publish_choices_accessibility_price,
                choice.price.formatBrandCurrency()
            )
        accessibility.append(priceString)

        // The price info follows the price text directly, with no separator added.
        if (choice.priceInfo.isNotNullOrEmpty()) {
            accessibility.append(choice.priceInfo)
        }

        accessibility
            .append("\n")
            .append(
                resources.getString(
                    R.string.publish_choices_accessibility_package_content
                )
            ).append("\n")

        // Disabled products show as faded rows on the card but are left out of the spoken list.
        val availableProducts = choice.productsInfo.filter { it.enabled }
        accessibility.append(
            availableProducts.map { it.heading }.joinToSentence(
                delimiter = ", ",
                lastDelimiter = resources.getString(R.string.publish_choices_accessibility_and),
                endChar = "."
            )
        )

        focusableContainer.contentDescription = accessibility.toString()
    }

    fun updateRecommended(info: MetaSupportedInformation?) {
        recommendedTagView.text = info?.text
        // The check reads the text that was actually set, so a null info and a null or empty text
        // both hide the tag. INVISIBLE rather than GONE keeps the tag's space reserved.
        recommendedTagView.visibility = if (recommendedTagView.text.isEmpty()) {
            INVISIBLE
        } else {
            VISIBLE
        }
    }

    fun populateSellingPoints(productInfos: List<ProductInfo>) {
        sellingPointsContainer?.let { container ->
            container.removeAllViews()

            val verticalPadding =
                resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_small)
            // Products with an empty heading get no selling point row.
            productInfos.forEach { productInfo ->
                if (!TextUtils.isEmpty(productInfo.heading)) {

                    val sellingPointView =
                        createSellingPointView(productInfo.heading, productInfo.enabled)

                    // Padding is added from the second added view on. childCount counts views
                    // added so far, not list positions, so a skipped heading leaves no extra gap.
                    if (container.childCount > 0) {
                        sellingPointView.setPadding(0, verticalPadding, 0, 0)
                    }

                    container.addView(sellingPointView)
                }
            }

            // The container is hidden when nothing was added, for example when the list is empty
            // or every heading is empty.
            container.visibility = if (container.childCount > 0) {
                VISIBLE
            } else {
                GONE
            }
        }
    }

    fun createSellingPointView(point: String, enabled: Boolean): View =
        AppCompatTextView(context).apply {
            text = point

            TextViewCompat.setTextAppearance(this, no.fenrivex.dna.R.style.FinnType_Body)
            setProductInfoDrawable(this, enabled)

            // An alpha of 0.4 fades the text of a disabled point; its check mark is already
            // transparent.
            if (!enabled) {
                alpha = 0.4f
            }
        }

    fun setProductInfoDrawable(textView: TextView, enabled: Boolean) {
        // Disabled products keep the check mark's space but hide it
        val checkMarker = context.getColorCompat(
            if (enabled) {
                no.fenrivex.dna.R.color.legacy_support_warp_icon_subtle
            } else {
                android.R.color.transparent
            }
        )
        // The drawable is tinted before it is set. If the lookup yields null, the tint is skipped
        // and null is passed on.
        textView.setCompoundDrawableLeft(
            context.getDrawableCompat(no.fenrivex.styles.R.drawable.ic_check_primary_16dp)?.let {
                it.tintByColor(checkMarker)
            }
        )
        textView.compoundDrawablePadding = textView.resources.getDimensionPixelSize(
            no.fenrivex.dna.R.dimen.padding_small
        )
    }

    fun populateProductsInfo(products: List<ProductInfo>) {
        productsInfoContainer?.let { container ->
            container.removeAllViews()

            val marginSize = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium)
            // Unlike the selling points, every product gets a row, including disabled products and
            // products with empty headings. Rows from index 1 on get a top margin.
            products.forEachIndexed { index, productInfo ->
                val productView = createProductInfoLayout(productInfo).apply {
                    // The cast holds because createProductInfoLayout assigns
                    // LinearLayout.LayoutParams, which is a MarginLayoutParams subclass.
                    if (index > 0) {
                        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = marginSize
                    }
                }
                container.addView(productView)
            }

            container.visibility = if (container.childCount > 0) {
                VISIBLE
            } else {
                GONE
            }
        }
    }

    /**
     * Layout params are assigned before the view is returned, so the caller can adjust the margins
     * before adding the view.
     */
    fun createProductInfoLayout(productInfo: ProductInfo) = ProductInfoLayout(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        updateProductInfo(productInfo)
    }

    fun populateFootnotes(choice: PublishChoice) {
        footnotesContainer?.let { container ->
            container.removeAllViews()

            val verticalPadding =
                resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_xsmall)
            // There are at most two footnotes: the recommended footnote first, then the main
            // selling point's footnote.
            choice.recommendedInfo?.footnote?.let {
                addFootnoteView(it, verticalPadding)
            }

            choice.mainSellingPoint.footnote?.let {
                addFootnoteView(it, verticalPadding)
            }

            container.visibility = if (container.childCount > 0) {
                VISIBLE
            } else {
                GONE
            }
        }
    }

    /**
     * Empty footnotes are dropped. Top padding is added only when a footnote already sits in the
     * container, so a single footnote has none. If the content layout has no footnotes container,
     * this does nothing.
     */
    fun addFootnoteView(footnote: String, verticalPadding: Int) {
        footnotesContainer?.let { container ->
            if (footnote.isNotEmpty()) {
                container.addView(
                    createFootnoteView(footnote).apply {
                        setPadding(
                            0,
                            if (container.childCount > 0) verticalPadding else 0,
                            0,
                            0
                        )
                    }
                )
            }
        }
    }

    /**
     * The view is a plain text view with the detail text style and no padding; addFootnoteView
     * sets the spacing.
     */
    fun createFootnoteView(footnote: String): View =
        AppCompatTextView(context).apply {
            text = footnote
            TextViewCompat.setTextAppearance(this, no.fenrivex.dna.R.style.FinnType_Detail)
        }
}
