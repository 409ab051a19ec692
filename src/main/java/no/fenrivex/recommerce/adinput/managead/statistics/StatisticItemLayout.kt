/*
 * Shows one statistic cell: it inflates its own layout and displays a count, a label and a type
 * icon drawn above the count. AdStatisticsLayout creates these cells and calls update again when
 * it reuses them, so update rewrites all three parts every time.
 */
package no.fenrivex.recommerce.adinput.managead.statistics

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.managead.AdStatistic
import com.oblera.nmp.foundation.adinput.managead.AdStatisticType

import kotlin.jvm.JvmOverloads

import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.getDrawableCompat

class StatisticItemLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val valueTextView: TextView by find(R.id.stat_item_value)
    private val labelTextView: TextView by find(R.id.stat_item_label)

    init {
        inflate(context, R.layout.adinput_ad_stat_item, this)
    }

    @SuppressLint("SetTextI18n")
    fun update(stat: AdStatistic) {
        // The count is shown with plain toString and no locale grouping, which is why SetTextI18n
        // is suppressed. For example, 1234 shows as "1234".
        valueTextView.text = stat.count.toString()
        labelTextView.text = stat.label
        // The when is an expression over the enum, so adding a new AdStatisticType constant breaks
        // compilation until it gets an icon here.
        val icon = when (stat.type) {
            AdStatisticType.CLICKS -> no.fenrivex.styles.R.drawable.ic_stat_item_cursor_24dp
            AdStatisticType.FAVORITE_MARKINGS -> no.fenrivex.styles.R.drawable.ic_stat_item_heart_24dp
            AdStatisticType.EMAIL_NOTIFICATIONS -> no.fenrivex.styles.R.drawable.ic_stat_item_envelope_24dp
            AdStatisticType.MESSAGES_RECEIVED -> no.fenrivex.styles.R.drawable.ic_stat_item_message_24dp
            AdStatisticType.OTHER -> no.fenrivex.styles.R.drawable.ic_stat_item_generic_24dp
        }
        val drawable = getDrawableCompat(icon)
        // Only the top slot gets a drawable; the other three slots are cleared on each call.
        valueTextView.setCompoundDrawablesWithIntrinsicBounds(
            /*left = */ null,
            /*top = */ drawable,
            /*right = */ null,
            /*bottom = */ null
        )
    }
}
