/*
 * Shows one product choice as a heading, a block of paragraphs with bold sub-headings, and a tag
 * that appears only when the choice is disabled. The layout is inflated in init, and the three
 * child views are reached through ViewUtil.find delegates. updateProductInfo is the entry point:
 * it stores the info, fills the tag, heading and paragraphs, then sets the check icon, the
 * accessibility description and the fade.
 */
package com.oblera.nmp.foundation.adinput.product.publish.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.model.ProductInfo
import com.oblera.nmp.foundation.adinput.product.model.ProductInfoParagraph

import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 *  A view that represents information for a product, it is made up of a heading, and an arbitrary amount of paragraphs
 */
class ProductInfoLayout @JvmOverloads constructor(context: Context) : LinearLayout(context) {
    private val headingView: TextView by ViewUtil.find(this, R.id.product_info_heading)
    private val paragraphsView: TextView by ViewUtil.find(this, R.id.product_info_paragraphs)
    private val disabledTagView: TextView by ViewUtil.find(this, R.id.product_info_disabled_tag)

    /**
     * Holds the last info passed to updateProductInfo, and is null until the first call.
     */
    var productInfo: ProductInfo? = null

    @JvmOverloads
    fun updateProductInfo(info: ProductInfo) {
        this.productInfo = info

        // These populate calls must run first, because updateContentDescription reads the current
        // text of all three child views.
        populateChoiceDisabledView(info)
        populateHeading(info.heading)
        populateParagraphs(info.paragraphs)
        updateHeadingDrawable(info.enabled)
        updateContentDescription(info.enabled)
        // Disabled choices fade the heading and paragraphs to fadeAlpha (0.4), while the disabled
        // tag stays at full alpha.
        setTextAlpha(if (info.enabled) 1f else fadeAlpha)
    }

    /**
     * Builds one styled string for all paragraphs. Heading ranges are recorded while appending,
     * and bold spans are applied only once the text is complete. A null or empty list gives empty
     * text.
     */
    fun populateParagraphs(paragraphs: List<ProductInfoParagraph>?) {
        val spanParagraphs = SpannableStringBuilder()
        val paragraphStyles = mutableListOf<ParagraphHeadingSpan>()

        paragraphs?.forEachIndexed { index, paragraph ->
            if (index > 0) {
                // Add an empty line between "paragraphs"
                spanParagraphs
                    .append("\n\n")
            }

            if (paragraph.heading.isNotNullOrEmpty()) {
                // start and end are the lengths before and after appending, so the span covers
                // just the heading. For example, after "A\nb\n\n" (length 5), the heading "Cd"
                // gives the span 5..7.
                val start = spanParagraphs.length
                val end = spanParagraphs.append(paragraph.heading).length
                paragraphStyles.add(ParagraphHeadingSpan(start, end))
            }
            // Content goes on a new line under a heading, or right after the separator without one.
            // For example, [("A","b"),(null,"c")] gives "A\nb\n\nc".
            if (paragraph.content.isNotEmpty()) {
                if (paragraph.heading.isNotNullOrEmpty()) {
                    spanParagraphs.append("\n")
                }
                spanParagraphs.append(paragraph.content)
            }
        }
        paragraphStyles.forEach {
            spanParagraphs.setSpan(it.style, it.start, it.end, it.flags)
        }

        // The builder is copied into an immutable SpannedString before it becomes the view's text.
        val spannedString = SpannedString(spanParagraphs)
        with(paragraphsView) {
            text = spannedString
            TextViewCompat.setTextAppearance(this, no.fenrivex.dna.R.style.FinnType_Body)
            // The colour is set after the text appearance so that the style's own colour does not
            // replace it.
            setTextColor(context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_default))
        }
    }

    fun updateHeadingDrawable(choiceEnabled: Boolean) {
        val checkDrawable = ViewUtil.getDrawableCompat(this, no.fenrivex.styles.R.drawable.ic_check_primary_16dp)?.let { drawable ->
            DrawableUtils.tintByRes(drawable, context, no.fenrivex.dna.R.color.legacy_support_warp_icon_subtle)
        }
        // Only enabled choices get the check icon, and null is passed when the choice is disabled.
        val checkIfEnabled = if (choiceEnabled) checkDrawable else null
        DrawableUtils.setCompoundDrawableLeft(headingView, checkIfEnabled)
    }

    fun updateContentDescription(choiceEnabled: Boolean) {
        isFocusable = true
        isFocusableInTouchMode = true
        val contentDescriptionSB = StringBuilder()
        // If enabled, the description is the heading, then ".\n", then the paragraphs. If
        // disabled, it is the formatted disabled string with the heading, then ". ", then the tag
        // text on a new line if there is any.
        if (choiceEnabled) {
            contentDescriptionSB.append(headingView.text)
            contentDescriptionSB.append(".\n")
            // toString keeps the paragraph text without its bold spans.
            contentDescriptionSB.append(paragraphsView.text.toString())
        } else {
            contentDescriptionSB.append(
                resources.getString(R.string.publish_choices_accessibility_disabled_product, headingView.text)
            )
            contentDescriptionSB.append(". ")
            if (disabledTagView.text.isNotEmpty()) {
                contentDescriptionSB.append("\n")
                contentDescriptionSB.append(disabledTagView.text)
            }
        }

        contentDescription = contentDescriptionSB.toString()
    }

    /**
     * Holds one range of the paragraph text to make bold. Each instance creates its own StyleSpan,
     * because one span object can be attached at only one range of a Spannable.
     */
    data class ParagraphHeadingSpan(
        val start: Int,
        val end: Int
    ) {
        val style = StyleSpan(Typeface.BOLD)
        val flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    }

    private fun setTextAlpha(value: Float) {
        headingView.alpha = value
        paragraphsView.alpha = value
    }

    fun populateHeading(heading: String?) {
        headingView.text = heading
        // A null or empty heading hides the view with GONE, so it takes up no space.
        headingView.visibility = if (heading.isNotNullOrEmpty()) View.VISIBLE else View.GONE
    }

    fun populateChoiceDisabledView(productInfo: ProductInfo) {
        disabledTagView.text = productInfo.choiceSupportText
        // The tag text is always set, but the tag is visible only when the choice is not enabled.
        disabledTagView.visibility = if (!productInfo.enabled) View.VISIBLE else View.GONE
    }

    companion object {
        const val fadeAlpha = 0.4f
    }

    init {
        // attachToRoot is true, so the inflated views become children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.publish_choice_product_info, this, true)
    }
}
