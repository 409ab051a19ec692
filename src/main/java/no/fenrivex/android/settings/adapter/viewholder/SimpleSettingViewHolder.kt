/*
 * Binds a plain setting row. The subtitle is hidden when absent, and the heading is colored
 * negative for the delete setting. A tap emits the bound SimpleSetting on the adapter's shared
 * click subject.
 */
package no.fenrivex.android.settings.adapter.viewholder

import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.PublishSubject

import no.fenrivex.android.settings.R
import no.fenrivex.android.settings.model.SettingId
import no.fenrivex.android.settings.model.setting.Setting
import no.fenrivex.android.settings.model.setting.SimpleSetting

class SimpleSettingViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    private val headingTextView: TextView = view.findViewById(R.id.row_setting_heading)
    private val subHeadingTextView: TextView = view.findViewById(R.id.row_setting_sub_heading)

    fun bind(simpleSetting: SimpleSetting, itemClickSubject: PublishSubject<Setting>) {
        setupViews(simpleSetting)
        itemView.setOnClickListener { itemClickSubject.onNext(simpleSetting) }
    }

    private fun setupViews(simpleSetting: SimpleSetting) {
        headingTextView.text = simpleSetting.title
        // A null subtitle becomes "", so null and empty both lead to GONE on the next line. For
        // example, null becomes "", which is empty, so the view is GONE.
        subHeadingTextView.text = simpleSetting.subTitle ?: ""
        subHeadingTextView.visibility = if (subHeadingTextView.text.isEmpty()) View.GONE else View.VISIBLE

        // A color is set in both branches, so a recycled view that last showed the delete row gets
        // the default color back.
        val textColorId = if (simpleSetting.settingId == SettingId.DELETE) {
            no.fenrivex.dna.R.color.legacy_support_warp_text_negative
        } else {
            no.fenrivex.dna.R.color.legacy_support_warp_text_default
        }
        headingTextView.setTextColor(ResourcesCompat.getColor(view.resources, textColorId, null))
    }
}
