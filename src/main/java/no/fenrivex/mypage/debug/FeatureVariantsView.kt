/*
 * Shows an experiment's variant features as a radio group and reports selection changes through
 * the action set by setOnVariantCheckedChanged. setFeatureVariants reuses existing buttons when
 * the count matches and rebuilds them otherwise. It then checks the variant the presenter shows as
 * enabled and installs the listener. Each button's id comes from the variant's ordinal and its tag
 * from the variant's value, which is how a checked button is mapped back to a feature.
 */
package no.fenrivex.mypage.debug

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.widget.TextViewCompat
import kotlin.jvm.JvmOverloads
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.ExperimentVariantSpec
import no.fenrivex.android.Feature
import no.fenrivex.dna.R

class FeatureVariantsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RadioGroup(context, attrs) {
    private var checkedChangeAction: ((Feature, Boolean) -> Unit)? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            // Indents the group from its start edge by the medium margin.
            marginStart = resources.getDimensionPixelSize(R.dimen.margin_medium)
        }
    }

    fun setFeatureVariants(
        presenter: FeatureTogglePresenter,
        variants: List<Feature> = emptyList()
    ) {
        // In debug builds, a non-variant feature in the list stops here with an exception.
        if (variants.isNotEmpty() && variants.any { it.spec !is ExperimentVariantSpec }) {
            if (AppEnvironment.isDebug()) {
                throw IllegalAccessException("Populating RadioGroup with non-variant spec!")
            }
        }
        if (variants.isEmpty()) {
            removeAllViews()
            visibility = GONE
            return
        } else if (variants.size != childCount) {
            removeAllViews()
            addRadioButtons(variants)
        } else {
            populateRadioGroup(variants)
        }
        // The listener is removed first so the programmatic check below does not report a change.
        setOnCheckedChangeListener(null)
        // The first variant the presenter shows as enabled gets checked; if there is none, the
        // selection is cleared.
        val enabledVariant = variants.firstOrNull { presenter.shouldShowEnabled(it) }
        enabledVariant?.let { radioButtonChecked ->
            check(getIdForVariant(radioButtonChecked))
        } ?: clearCheck()
        setOnCheckedChangeListener { group, checkedId ->
            val checkedRadioButton = group.findViewById<RadioButton>(checkedId)
            // Every variant is reported, with true only for the one whose value equals the checked
            // button's tag, so callers also learn which variants are unchecked.
            variants.forEach { variant ->
                val isChecked = (variant.value == checkedRadioButton.tag)
                checkedChangeAction?.invoke(variant, isChecked)
            }
        }
        visibility = VISIBLE
        if (childCount == 1) {
            // we really shouldn't be showing 1 item here, disable it
            val tag = getChildAt(0).tag
            val value = enabledVariant?.spec?.key
            // A lone button is enabled only if its tag equals the enabled variant's spec key. With
            // no enabled variant, that key is null.
            val collapse = tag == value
            getChildAt(0).isEnabled = collapse
        } else if (childCount > 1) {
            // Always enable first item if there is more than 1 item in the group
            getChildAt(0).isEnabled = true
        }
    }

    private fun addRadioButtons(variants: List<Feature>) {
        variants.forEach { variant ->
            addView(applyProperties(RadioButton(context), variant))
        }
    }

    private fun populateRadioGroup(variants: List<Feature>) {
        for (index in variants.indices) {
            val variant = variants[index]
            (getChildAt(index) as? RadioButton)?.apply {
                applyProperties(this, variant)
            }
        }
    }

    private fun applyProperties(button: RadioButton, variant: Feature): RadioButton =
        button.apply {
            this.id = getIdForVariant(variant)
            this.tag = variant.value
            this.text = (variant.spec as ExperimentVariantSpec).variantName
            TextViewCompat.setTextAppearance(this, R.style.FinnType_Body)
        }

    /**
     * Ordinals double as view ids so check() can find the button. A null variant gives -1, the
     * radio group's no-selection id.
     */
    private fun getIdForVariant(variant: Feature?): Int = variant?.ordinal ?: -1

    fun setOnVariantCheckedChanged(action: (Feature, Boolean) -> Unit) {
        checkedChangeAction = action
    }
}
