/*
 * Binds a row with a switch, a heading, an optional subheading and a description. A tap anywhere
 * on the row content toggles the switch. Each change of the checked state is written into the
 * SwitchSetting and then emitted on the adapter's toggle subject.
 */
package no.fenrivex.android.settings.adapter.viewholder

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.PublishSubject

import no.fenrivex.android.settings.R
import no.fenrivex.android.settings.model.setting.SwitchSetting
import no.fenrivex.androidutils.ui.setTextHideEmpty

class SwitchSettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val content: View = view.findViewById(R.id.row_content)
    private val title: TextView = view.findViewById(R.id.row_setting_heading)
    private val subHeading: TextView = view.findViewById(R.id.row_setting_sub_heading)
    private val switchCompat: SwitchCompat = view.findViewById(R.id.row_setting_switch)
    private val description: TextView = view.findViewById(R.id.row_setting_description)

    fun bind(item: SwitchSetting, itemToggleSubject: PublishSubject<SwitchSetting>) {
        title.text = item.title
        subHeading.setTextHideEmpty(item.bodyText)
        description.setTextHideEmpty(item.description)

        // Clear the old listener first so that restoring isChecked from the item does not fire it.
        // If it fired, it would write into the previously bound item and emit a toggle the user
        // never made.
        switchCompat.setOnCheckedChangeListener(null)
        switchCompat.isChecked = item.isChecked

        // performClick toggles the switch, which triggers the checked-change listener below, so
        // both tap targets follow one path.
        content.setOnClickListener { switchCompat.performClick() }
        switchCompat.setOnCheckedChangeListener { _, checked ->
            item.isChecked = checked
            itemToggleSubject.onNext(item)
        }
    }
}
