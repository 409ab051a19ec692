package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import no.fenrivex.dna.R

/**
 * The switch AppCompatLayoutInflater puts in place of every SwitchCompat: its thumb and track take
 * the app's accent colour when on.
 */
class FinnSwitchCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwitchCompat(context, attrs) {
    init {
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        thumbTintList = android.content.res.ColorStateList(
            states,
            intArrayOf(ContextCompat.getColor(context, R.color.accent_primary), ContextCompat.getColor(context, R.color.decoration_subtle)),
        )
    }
}
