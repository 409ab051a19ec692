/*
 * Shows a SimpleSetting, created through newInstance, and adds styling after the base views are
 * set up. For the DELETE setting it uses the important icon background, a negative-coloured action
 * button and start-aligned body text. For every setting it shows the external-link icon only when
 * an external URL is present.
 */
package no.fenrivex.android.settings.bottomsheet

import android.content.res.ColorStateList
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import no.fenrivex.android.settings.R
import no.fenrivex.android.settings.model.SettingId
import no.fenrivex.android.settings.model.setting.SimpleSetting
import no.fenrivex.kotlinext.isNotNullOrEmpty

class SimpleSettingBottomSheet : SettingBottomSheet() {

    companion object {

        fun newInstance(simpleSetting: SimpleSetting): SimpleSettingBottomSheet {
            return SimpleSettingBottomSheet().apply {
                setting = simpleSetting
            }
        }
    }

    /**
     * Null when the setting is missing or not a SimpleSetting, which skips the DELETE styling and
     * hides the link icon.
     */
    private val simpleSetting get() = setting as? SimpleSetting

    override fun setupViews() {
        // Runs after the base setup so these changes take effect over the base texts and
        // visibility.
        super.setupViews()
        setupConditionals()
    }

    private fun setupConditionals() {
        if (simpleSetting?.settingId == SettingId.DELETE) {
            context?.let { context ->
                iconBackground?.background = ResourcesCompat.getDrawable(resources, R.drawable.sheet_icon_background_important, null)

                actionButton?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_background_negative))
            }
            body?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        }

        externalLinkIcon?.visibility = if (simpleSetting?.externalUrl.isNotNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
