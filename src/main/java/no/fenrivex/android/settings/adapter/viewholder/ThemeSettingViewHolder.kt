/*
 * Binds a theme row. The heading is the setting's title, and the subheading is the label for its
 * current mode. A tap emits the bound ThemeSetting on the adapter's shared click subject.
 */
package no.fenrivex.android.settings.adapter.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.PublishSubject

import no.fenrivex.android.settings.R
import no.fenrivex.android.settings.model.setting.Setting
import no.fenrivex.android.settings.model.setting.ThemeSetting
import no.fenrivex.androidutils.ui.setTextHideEmpty

class ThemeSettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val headingTextView: TextView = view.findViewById(R.id.row_setting_heading)
    private val subHeadingTextView: TextView = view.findViewById(R.id.row_setting_sub_heading)

    fun bind(themeSetting: ThemeSetting, itemClickSubject: PublishSubject<Setting>) {
        headingTextView.setTextHideEmpty(themeSetting.title)
        // getModeLabel's result is used as a string resource id, so the label is resolved in the
        // view's context each time the row is bound.
        subHeadingTextView.setTextHideEmpty(itemView.context.getString(ThemeSetting.getModeLabel(themeSetting.mode)))
        itemView.setOnClickListener { itemClickSubject.onNext(themeSetting) }
    }
}
