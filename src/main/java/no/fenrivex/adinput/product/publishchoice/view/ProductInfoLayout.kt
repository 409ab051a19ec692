/*
 * Shows one ProductInfo as a card with a disabled tag, a heading and a body text.
 * updateProductInfo is the only public entry point. It fills the tag, heading and paragraphs
 * first. Then it uses the enabled flag to set the check icon, the accessibility description and
 * the text alpha. The view fields are resolved lazily by ViewUtil.find, so they depend on the
 * layout inflated in init.
 */
package no.fenrivex.adinput.product.publishchoice.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import no.fenrivex.adinput.R
import no.fenrivex.adinput.product.model.ProductInfo
import no.fenrivex.adinput.product.model.ProductInfoParagraph
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty

@SuppressLint("ViewConstructor")
class ProductInfoLayout(context: Context) : LinearLayout(context) {
    private val disabledTagView: TextView by ViewUtil.find(this, R.id.product_info_disabled_tag)
    private val headingView: TextView by ViewUtil.find(this, R.id.product_info_heading)
    private val paragraphsView: TextView by ViewUtil.find(this, R.id.product_info_paragraphs)

    private var productInfo: ProductInfo? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.publish_choice_product_info, this, true)
    }

    /**
     * Keep this order: updateContentDescription reads the text back from headingView and
     * paragraphsView, so the populate calls must run before it.
     */
    fun updateProductInfo(info: ProductInfo) {
        this.productInfo = info
        populateChoiceDisabledView(info)
        populateHeading(info.heading)
        populateParagraphs(info.paragraphs)
        updateHeadingDrawable(info.enabled)
        updateContentDescription(info.enabled)
        setTextAlpha(if (info.enabled) 1.0f else fadeAlpha)
    }

    /**
     * Joins all paragraphs into one text with bold headings, for example [("Price", "100 kr"),
     * (null, "Extra")] becomes "Price\n100 kr\n\nExtra" with a bold span over 0..5. A null list
     * leaves the view empty.
     */
    private fun populateParagraphs(itemParagraphs: List<ProductInfoParagraph>?) {
        val paragraphStyleIndexes = mutableListOf<ParagraphHeadingSpan>()
        val paragraphs = SpannableStringBuilder()
        itemParagraphs?.forEachIndexed { index, productInfoParagraph ->
            if (index > 0) {
                paragraphs.append("\n\n")
            }
            if (productInfoParagraph.heading.isNotNullOrEmpty()) {
                // Arguments are evaluated in order, so start is read before the heading is
                // appended, and end is the length after the append.
                paragraphStyleIndexes.add(
                    ParagraphHeadingSpan(
                        start = paragraphs.length,
                        end = paragraphs.append(productInfoParagraph.heading).length
                    )
                )
            }
            // A paragraph that has a heading but no content adds only the heading, and the single
            // newline appears only between a heading and its content.
            if (productInfoParagraph.content.isNotEmpty()) {
                if (productInfoParagraph.heading.isNotNullOrEmpty()) {
                    paragraphs.append("\n")
                }
                paragraphs.append(productInfoParagraph.content)
            }
        }
        for (paragraphStyleIndex in paragraphStyleIndexes) {
            paragraphs.setSpan(
                paragraphStyleIndex.style,
                paragraphStyleIndex.start,
                paragraphStyleIndex.end,
                paragraphStyleIndex.flags
            )
        }
        paragraphsView.text = SpannedString(paragraphs)
        TextViewCompat.setTextAppearance(paragraphsView, no.fenrivex.dna.R.style.FinnType_Body)
        // Set after setTextAppearance so that this color replaces the one the style applies.
        paragraphsView.setTextColor(context.getColorCompat(no.fenrivex.dna.R.color.text_primary))
    }

    /**
     * Each instance creates its own StyleSpan. Setting an already attached span object again only
     * moves it, so every heading needs a separate span.
     */
    data class ParagraphHeadingSpan(val start: Int, val end: Int) {
        private val _style =
            StyleSpan(Typeface.BOLD)

        val style: StyleSpan
            get() {
                return _style
            }

        private val _flags =
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

        val flags: Int
            get() {
                return _flags
            }
    }

    private fun updateHeadingDrawable(enabled: Boolean) {
        val icon = ViewUtil.getDrawableCompat(this, no.fenrivex.styles.R.drawable.ic_check_primary_16dp)
            ?.let { DrawableUtils.tintByRes(it, context, no.fenrivex.dna.R.color.icon_secondary) }
        // Passing null when disabled removes any icon left over from an earlier enabled state.
        DrawableUtils.setCompoundDrawableLeft(headingView, icon.takeIf { enabled })
    }

    /**
     * Makes the whole layout one focusable item so a screen reader announces a single summary.
     * When enabled, it reads "heading.\nparagraphs"; when disabled, it reads the formatted
     * disabled string followed by the tag text, if any.
     */
    private fun updateContentDescription(enabled: Boolean) {
        val paragraphs = paragraphsView.text.toString()
        isFocusable = true
        isFocusableInTouchMode = true
        contentDescription = StringBuilder().apply {
            if (enabled) {
                append(headingView.text)
                append(".\n")
                append(paragraphs)
            } else {
                append(resources.getString(
                    R.string.publish_choices_accessibility_disabled_product,
                    headingView.text
                ))
                append(". ")
                if (disabledTagView.text.isNotEmpty()) {
                    append("\n")
                    append(disabledTagView.text)
                }
            }
        }.toString()
    }

    private fun setTextAlpha(textAlpha: Float) {
        headingView.alpha = textAlpha
        paragraphsView.alpha = textAlpha
    }

    private fun populateHeading(heading: String?) {
        headingView.text = heading
        headingView.isVisible = heading.isNotNullOrEmpty()
    }

    private fun populateChoiceDisabledView(info: ProductInfo) {
        disabledTagView.text = info.choiceSupportText
        // The tag is shown only for disabled products.
        disabledTagView.isGone = info.enabled
    }

    companion object {
        /**
         * Text alpha used for heading and paragraphs when the product is disabled; enabled
         * products use 1.0.
         */
        const val fadeAlpha = 0.4F
    }
}
