/*
 * Shows an empty or error state (icon, title, description and an optional action button) inside a
 * scrolling container, picking its content from a map of configs keyed by mode. The map starts
 * with server and connection error entries built from resources. The EMPTY entry is added only by
 * applyCustomAttributes or setEmptyStateConfig. The setters edit map entries, while setResultMode
 * reads the entry for the chosen mode, may append bold text, and hands it to populate, which
 * writes it into the inflated child views. Edits to the map only show after setResultMode is next
 * called with a mode other than the current one.
 */
package no.fenrivex.android.ui.widget.result

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.EMPTY
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.getColorStateListCompat
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.styles.R
import no.fenrivex.dna.R as DnaR

@Deprecated("Use EmptyStateView instead from foundation/shared/state")
class EmptyStateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    @JsonProperty
    private var resultMode: FinnResultLayoutMode? = null

    private val iconView: ImageView by find(R.id.empty_state_icon)
    private val titleView: TextView by find(R.id.empty_state_title)
    private val descriptionView: TextView by find(R.id.empty_state_description)
    private val composeButtonView: ComposeView by find(R.id.empty_state_action_button)

    /**
     * Strings and drawables are resolved once, at construction. A mode with no entry is ignored by
     * setDescriptionAndTitle, setDescription and setButtonConfig, so only setEmptyStateConfig and
     * applyCustomAttributes can add one.
     */
    private val emptyConfigs = mutableMapOf<FinnResultLayoutMode, EmptyStateConfig>(
        SERVER_ERROR to EmptyStateConfig(
            icon = context.getDrawableCompat(R.drawable.ic_alert_speech),
            title = context.getString(DnaR.string.server_error_title),
            description = context.getString(DnaR.string.server_error_message),
            buttonConfig = ButtonConfig(
                text = context.getString(R.string.customer_support),
                iconEnd = Integer.valueOf(DnaR.drawable.ic_external_link_16dp),
                clickListener = OnClickListener { this.openHelpCenter(context) }
            )
        ),
        CONNECTION_ERROR to EmptyStateConfig(
            icon = context.getDrawableCompat(R.drawable.ic_alert_speech),
            title = context.getString(DnaR.string.network_error_title),
            description = context.getString(DnaR.string.network_error_message)
        )
    )

    init {
        inflate(context, R.layout.empty_state_layout, this)
    }

    private fun openHelpCenter(context: Context) {
        ActivityUtils.openBrowser(context, context.getString(DnaR.string.brand_help_center_base_url))
    }

    /**
     * Builds the EMPTY entry from styleable attributes, with no button. A missing title or message
     * becomes an empty string, and a missing icon (resource id 0) falls back to the speech smiley
     * drawable.
     */
    fun applyCustomAttributes(typedArray: TypedArray) {
        val title = typedArray.getString(R.styleable.FinnResultLayout_empty_title) ?: ""
        val description = typedArray.getString(R.styleable.FinnResultLayout_empty_message) ?: ""
        val icon = typedArray.getResourceId(R.styleable.FinnResultLayout_empty_icon, 0)
        emptyConfigs[EMPTY] = EmptyStateConfig(
            context.getDrawableCompat(if (icon == 0) R.drawable.ic_speech_smiley else icon),
            title,
            description,
            buttonConfig = null
        )
    }

    /**
     * Sets the current mode and, when it differs from the previous one, shows the config for it.
     * A non-empty [appendText] is appended in bold below the description.
     */
    fun setResultMode(mode: FinnResultLayoutMode, appendText: String? = null) {
        // True when the requested mode differs from the stored one. Calling again with the same
        // mode leaves the views untouched, even if appendText changed.
        val sameMode = this.resultMode != mode
        this.resultMode = mode
        if (sameMode) {
            // A mode with no config still updates resultMode but leaves the views as they were,
            // for example EMPTY before it has been registered.
            emptyConfigs[mode]?.let { emptyStateConfig ->
                val config = if (appendText.isNotNullOrEmpty()) {
                    // With a null description the appended text stands alone. Otherwise it follows
                    // a blank line.
                    val mergedText = emptyStateConfig.description?.let { "$it\n\n$appendText" } ?: appendText

                    val styleSpan = StyleSpan(Typeface.BOLD)
                    // Example: description "No hits" and appendText "Try later" give "No
                    // hits\n\nTry later", so the bold span runs from index 9 to 18.
                    val boldStartIndex = mergedText.indexOf(appendText)
                    val boldEndIndex = boldStartIndex + appendText.length

                    val spannableDescription = SpannableString(mergedText)
                    spannableDescription.setSpan(
                        styleSpan,
                        boldStartIndex,
                        boldEndIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // Only the copy being shown gets the spanned text. The stored map entry keeps
                    // its plain description, so later calls start from it again.
                    emptyStateConfig.copy(description = spannableDescription)
                } else {
                    emptyStateConfig
                }

                populate(config)
            }
        }
    }

    /**
     * A null action removes the CONNECTION_ERROR button. In both cases the views are not redrawn
     * until populate runs again through setResultMode.
     */
    fun setRetryAction(retryAction: (() -> Unit)?) {
        setButtonConfig(
            CONNECTION_ERROR,
            retryAction?.let {
                ButtonConfig(
                    context.getString(DnaR.string.try_again),
                    clickListener = OnClickListener { retryAction() }
                )
            }
        )
    }


    @Suppress("unused")
    fun setDescriptionAndTitle(
        mode: FinnResultLayoutMode,
        title: String?,
        description: String?,
    ) {
        // This only replaces an existing entry and does not redraw the views.
        emptyConfigs[mode]?.let {
            emptyConfigs[mode] = it.copy(title = title, description = description)
        }
    }


    @Suppress("unused")
    fun setDescription(mode: FinnResultLayoutMode, description: String?) {
        emptyConfigs[mode]?.let {
            emptyConfigs[mode] = it.copy(description = description)
        }
    }

    /**
     * Passing null drops the button for that mode, and populate then hides the button view.
     */
    fun setButtonConfig(mode: FinnResultLayoutMode, buttonConfig: ButtonConfig?) {
        emptyConfigs[mode]?.let {
            emptyConfigs[mode] = it.copy(buttonConfig = buttonConfig)
        }
    }

    @Suppress("unused")
    fun setEmptyStateConfig(
        mode: FinnResultLayoutMode,
        config: EmptyStateConfig,
    ) {
        val emptyStateConfig = config.run {
            // Only EMPTY gets a default icon. Other modes keep a null icon, which populate hides.
            if (mode == EMPTY && config.icon == null) {
                copy(icon = context.getDrawableCompat(R.drawable.ic_speech_smiley))
            } else this
        }
        emptyConfigs[mode] = emptyStateConfig
    }

    /**
     * Title and description go through setTextHideEmpty, and the icon view is hidden when there is
     * no drawable.
     */
    private fun populate(config: EmptyStateConfig) {
        iconView.setImageDrawable(config.icon)
        iconView.visibility = if (config.icon != null) VISIBLE else GONE

        titleView.setTextHideEmpty(config.title)
        descriptionView.setTextHideEmpty(config.description)
        config.buttonConfig?.let { buttonConfig ->
            composeButtonView.setContent {
                NMPTheme {
                    WarpButton(
                        text = buttonConfig.text,
                        onClick = { buttonConfig.clickListener.onClick(this) },
                        modifier = Modifier.padding(WarpTheme.dimensions.space4),
                        style = WarpButtonStyle.Secondary,
                        trailingIcon = buttonConfig.iconEnd?.let { iconEnd ->
                            { Icon(painter = painterResource(iconEnd), contentDescription = null) }
                        },
                        fullWidth = true,
                    )
                }
            }
        }
        composeButtonView.visibility = if (config.buttonConfig == null) GONE else VISIBLE
    }

    /**
     * Sets the tint list on the icon view itself, so it also covers drawables shown by later
     * populate calls.
     */
    fun tintIcon(@ColorRes colorRes: Int) {
        iconView.imageTintList = context.getColorStateListCompat(colorRes)
    }
}
