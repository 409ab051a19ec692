/*
 * Binds a privacy row: it sets the heading and subheading text and, on tap, emits the bound
 * PrivacySetting on the adapter's shared click subject.
 */
package no.fenrivex.android.settings.adapter.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.PublishSubject

import no.fenrivex.android.settings.R
import no.fenrivex.android.settings.model.setting.PrivacySetting
import no.fenrivex.android.settings.model.setting.Setting

class PrivacySettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val headingTextView: TextView = view.findViewById(R.id.row_setting_heading)
    private val subHeadingTextView: TextView = view.findViewById(R.id.row_setting_sub_heading)

    fun bind(privacySetting: PrivacySetting, itemClickSubject: PublishSubject<Setting>) {
        setupViews(privacySetting)
        // The listener is set anew on each bind, so a recycled row never emits the item it showed
        // before.
        itemView.setOnClickListener { itemClickSubject.onNext(privacySetting) }
    }

    private fun setupViews(privacySetting: PrivacySetting) {
        headingTextView.text = privacySetting.title
        subHeadingTextView.text = privacySetting.subTitle
    }
}
