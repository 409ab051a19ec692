/*
 * Shows a notification setting's title and subtitle, and dims and disables the row while the
 * setting is inactive. Taps on an active row send the bound item to the adapter's shared click
 * subject.
 */
package no.fenrivex.android.settings.adapter.viewholder

import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.PublishSubject

import no.fenrivex.android.settings.R
import no.fenrivex.android.settings.model.setting.NotificationSetting
import no.fenrivex.android.settings.model.setting.Setting

class NotificationSettingViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private val headingTextView: TextView = view.findViewById(R.id.row_setting_heading)
    private val subHeadingTextView: TextView = view.findViewById(R.id.row_setting_sub_heading)

    fun bind(notificationSetting: NotificationSetting, itemClickSubject: PublishSubject<Setting>) {
        setupViews(notificationSetting)
        // The listener is replaced on every bind, so a recycled row always emits the item it
        // currently shows.
        itemView.setOnClickListener {
            // The listener checks isActive as well, so an inactive item is never emitted even
            // though it is also set as disabled below.
            if (notificationSetting.isActive) {
                itemClickSubject.onNext(notificationSetting)
            }
        }
        itemView.isEnabled = notificationSetting.isActive
    }

    private fun setupViews(notificationSetting: NotificationSetting) {
        headingTextView.text = notificationSetting.title
        subHeadingTextView.text = notificationSetting.subTitle

        // Both branches set a color on every bind, so a recycled view that last showed the other
        // state is recolored. Both text views get the same color.
        val textColorId = if (notificationSetting.isActive) {
            no.fenrivex.dna.R.color.legacy_support_warp_text_default
        } else {
            no.fenrivex.dna.R.color.legacy_support_warp_text_disabled
        }
        val textColor = ResourcesCompat.getColor(view.resources, textColorId, null)

        headingTextView.setTextColor(textColor)
        subHeadingTextView.setTextColor(textColor)
    }
}
