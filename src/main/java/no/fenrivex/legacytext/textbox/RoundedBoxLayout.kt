/*
 * A vertical LinearLayout that shows a heading and a body TextView on a rounded background chosen
 * by style. Construction builds both text views, adds them in order, then reads XML attributes to
 * pick the style and the starting texts. All public text setters go through two private setText
 * overloads: resource ids are resolved to strings first, and null becomes an empty string before
 * setTextHideEmpty is called. applyStyle only swaps the background drawable; it gives both text
 * views the same colour whatever the style.
 */
package no.fenrivex.legacytext.textbox

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.dna.R

open class RoundedBoxLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These initializers run before the init block below because Kotlin runs them in source order;
     * addView there would see unset views if they were moved after it.
     */
    private val headingView: TextView = createHeadingView()
    private val bodyView: TextView = createBodyView()

    init {
        orientation = VERTICAL
        val padding = resources.getDimension(R.dimen.padding_medium).toInt()
        setPadding(padding, padding, padding, padding)
        addView(headingView)
        addView(bodyView)

        // Values come only from attrs and the theme; the default style attribute and resource are
        // both passed as 0.
        val typedArray = context.theme.obtainStyledAttributes(attrs, no.fenrivex.legacytext.R.styleable.RoundedBoxLayout, 0, 0)
        // box_style is used as a position in BoxStyle's declaration order, so reordering the enum
        // changes what XML values mean. A missing attribute reads 0, which is DEFAULT; 4 gives
        // SUCCESS.
        applyStyle(BoxStyle.values()[typedArray.getInt(no.fenrivex.legacytext.R.styleable.RoundedBoxLayout_box_style, 0)])
        // getString yields null when the attribute is absent, and setText turns that null into an
        // empty text.
        setHeadingText(typedArray.getString(no.fenrivex.legacytext.R.styleable.RoundedBoxLayout_box_heading))
        setBodyText(typedArray.getString(no.fenrivex.legacytext.R.styleable.RoundedBoxLayout_box_body))
        // Every read must happen before recycle, since the array cannot be used afterwards.
        typedArray.recycle()
    }

    fun setHeading(@StringRes res: Int?) {
        setText(headingView, res)
    }

    fun setHeadingText(text: String?) {
        setText(headingView, text)
    }

    fun setBody(@StringRes res: Int?) {
        setText(bodyView, res)
    }

    fun setBodyText(text: String?) {
        setText(bodyView, text)
    }

    /**
     * A null id skips the resource lookup and ends up as an empty string in the overload below.
     */
    private fun setText(textView: TextView, @StringRes textRes: Int?) {
        setText(textView, if (textRes != null) resources.getString(textRes) else null)
    }

    private fun setText(textView: TextView, textText: String?) {
        textView.setTextHideEmpty(textText ?: "");
    }

    private fun createHeadingView(): TextView {
        val view = createTextView(R.style.FinnType_Body_Strong)
        // This cast holds because createTextView assigns LinearLayout.LayoutParams, which extend
        // MarginLayoutParams. The margin spaces the heading from the body.
        val layoutParams = view.layoutParams as MarginLayoutParams
        layoutParams.bottomMargin = view.resources.getDimension(R.dimen.margin_xsmall).toInt()
        return view
    }

    private fun createBodyView(): TextView {
        return createTextView(R.style.FinnType_Body)
    }

    private fun createTextView(@StyleRes textAppearanceResId: Int): TextView {
        val textView = AppCompatTextView(context)
        textView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        TextViewCompat.setTextAppearance(textView, textAppearanceResId)
        return textView
    }

    /**
     * The when covers every BoxStyle, so a new enum entry must add a drawable branch here to
     * compile. The text colour is the same for all styles.
     */
    fun applyStyle(boxStyle: BoxStyle) {
        val drawableResId = when (boxStyle) {
            BoxStyle.INFO -> R.drawable.rounded_box_info
            BoxStyle.NEW_FUNCTIONALITY -> R.drawable.rounded_box_new_functionality
            BoxStyle.WARNING -> R.drawable.rounded_box_warning
            BoxStyle.ERROR -> R.drawable.rounded_box_error
            BoxStyle.DEFAULT -> no.fenrivex.charcoal.R.drawable.rounded_rectangle_primary_bg
            BoxStyle.TIPS -> R.drawable.rounded_box_tip
            BoxStyle.SUCCESS -> R.drawable.rounded_box_success
        }
        setBackgroundResource(drawableResId)
        val openColorValue = ContextCompat.getColor(context, R.color.legacy_support_warp_text_default)
        headingView.setTextColor(openColorValue)
        bodyView.setTextColor(openColorValue)
    }

    enum class BoxStyle(val typeName: String) {
        DEFAULT("default"),
        INFO("info"),
        TIPS("tips"),
        NEW_FUNCTIONALITY("new-functionality"),
        SUCCESS("success"),
        WARNING("warning"),
        ERROR("error");

        companion object {
            /**
             * The match is exact and case-sensitive on typeName. An unknown name such as "notice"
             * falls back to DEFAULT instead of failing.
             */
            fun getBoxStyleByName(name: String): BoxStyle {
                return values().firstOrNull { it.typeName == name } ?: DEFAULT
            }
        }
    }
}
