/*
 * Tells DiffUtil how an old and a new snapshot of the settings list differ, so the RecyclerView
 * rebinds only rows that changed. Identity is plain equality of the Setting objects. Content adds
 * a state check for two row kinds: the checked flag of switch rows and the active flag of
 * notification rows.
 */
package no.fenrivex.android.settings.adapter

import androidx.recyclerview.widget.DiffUtil

import no.fenrivex.android.settings.model.setting.NotificationSetting
import no.fenrivex.android.settings.model.setting.Setting
import no.fenrivex.android.settings.model.setting.SwitchSetting

class SettingsDiffUtilCallback(private val oldList: List<Setting>, private val newList: List<Setting>) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Only called for pairs that areItemsTheSame accepted. For example, an equal pair of
     * SwitchSettings whose isChecked went from true to false returns false here, and that row is
     * rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        return when {
            oldItem is SwitchSetting && newItem is SwitchSetting ->
                // same item, contents differ if the checked state has changed
                oldItem == newItem && oldItem.isChecked == newItem.isChecked

            oldItem is NotificationSetting && newItem is NotificationSetting ->
                // same item, contents differ if the active state has changed
                oldItem == newItem && oldItem.isActive == newItem.isActive

            // other settings are compared by equality
            else -> oldList[oldItemPosition] == newList[newItemPosition]
        }
    }
}
