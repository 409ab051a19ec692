/*
 * Shows one feature flag as a horizontal debug row, inflating a header layout into itself.
 * setFeature binds the flag's name, text style and switch state. Switch toggles and reset clicks
 * are forwarded to callbacks registered through setOnCheckedChanged and setOnResetClicked.
 * setFeature hides the reset button and its label, and showResetButton then makes exactly one of
 * the two visible.
 */
package no.fenrivex.mypage.debug

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.TextViewCompat

import no.fenrivex.android.ExperimentParentSpec
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureGroup
import no.fenrivex.androidutils.ui.setMargins
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.mypage.R

class FeatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The callbacks are read when an event fires rather than when setFeature runs, so a callback
     * registered after binding still receives events from listeners that are already attached.
     */
    private var checkedChangeAction: ((Feature, Boolean) -> Unit)? = null
    private var resetClickAction: ((Feature) -> Unit)? = null

    init {
        // Inflating with attachToRoot true adds the header's children directly to this layout,
        // which is where the id lookups below search.
        LayoutInflater.from(context).inflate(R.layout.debug_feature_header, this, true)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        minimumHeight = resources.getDimensionPixelSize(no.fenrivex.charcoal.R.dimen.min_touch_target)
    }

    private val toggleSwitch: SwitchCompat by ViewUtil.find<SwitchCompat>(this, R.id.feature_toggle)
    private val nameView: TextView by ViewUtil.find<TextView>(this, R.id.feature_name)
    private val reset: Button by ViewUtil.find<Button>(this, R.id.reset)
    private val willReset: TextView by ViewUtil.find<TextView>(this, R.id.will_reset)

    fun setFeature(presenter: FeatureTogglePresenter, feature: Feature) {
        nameView.text = feature.displayName
        nameView.layoutParams.let { params ->
            if (feature.group == FeatureGroup.EXPERIMENT_WITH_VARIANTS) {
                nameView.setMargins(resources.getDimension(no.fenrivex.dna.R.dimen.margin_medium).toInt())
            } else {
                nameView.setMargins(0)
            }
        }
        if (feature.group == FeatureGroup.EXPERIMENT_WITH_VARIANTS) {
            TextViewCompat.setTextAppearance(nameView, no.fenrivex.dna.R.style.FinnType_Caption_Strong)
        } else {
            TextViewCompat.setTextAppearance(nameView, no.fenrivex.dna.R.style.FinnType_Body)
        }

        // Clearing the listener before assigning isChecked keeps that programmatic change from
        // calling checkedChangeAction, for example when a row is bound to another feature.
        toggleSwitch.setOnCheckedChangeListener(null)
        toggleSwitch.isChecked = presenter.shouldShowEnabled(feature)
        toggleSwitch.setOnCheckedChangeListener { _, checked ->
            checkedChangeAction?.invoke(feature, checked)
        }
        // Parent experiments get no switch, and the switch for DEBUGBUTTON stays visible but
        // disabled.
        toggleSwitch.visibility = if (feature.spec is ExperimentParentSpec) View.GONE else View.VISIBLE
        toggleSwitch.isEnabled = feature != Feature.DEBUGBUTTON

        reset.setOnClickListener { resetClickAction?.invoke(feature) }
        // Binding always starts with both the reset button and the will-reset label hidden.
        reset.visibility = View.GONE
        willReset.visibility = View.GONE
    }

    fun setOnCheckedChanged(action: (Feature, Boolean) -> Unit) {
        checkedChangeAction = action
    }

    fun setOnResetClicked(action: (Feature) -> Unit) {
        resetClickAction = action
    }

    /**
     * With show true, the reset button appears and the label hides; with show false, the reverse
     * happens.
     */
    fun showResetButton(show: Boolean) {
        reset.visibility = if (show) View.VISIBLE else View.GONE
        willReset.visibility = if (!show) View.VISIBLE else View.GONE
    }

}
