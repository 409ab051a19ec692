/*
 * Shows a RecyclerView of a flat Setting list in which Header items mark sections, and each
 * section's settings sit directly after their header. Most mutations go through
 * modifySettingsWithDiffUtil, which edits a copy, diffs it against the current list, copies the
 * result back and sends the changes to the adapter. updateSettingItem and removeSettingItem skip
 * the diff and notify the adapter directly. The adapter is built on the settingsItems instance
 * itself, so that list is changed in place and never swapped. Clicks and toggles come from the
 * adapter's subjects.
 */
package no.fenrivex.android.settings.control

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.subjects.PublishSubject
import no.fenrivex.android.settings.adapter.SettingsDiffUtilCallback
import no.fenrivex.android.settings.adapter.SettingsItemAdapter
import no.fenrivex.android.settings.model.setting.Header
import no.fenrivex.android.settings.model.setting.NotificationSetting
import no.fenrivex.android.settings.model.setting.Setting
import no.fenrivex.android.settings.model.setting.SwitchSetting
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.recyclerview.decoration.SectionSeparatorDecoration

class LegacySettingsList(
    context: Context,
    attributeSet: AttributeSet?
) : LegacyRecyclerView(context, attributeSet) {
    private val settingsItems: MutableList<Setting> = mutableListOf()
    private val viewAdapter: SettingsItemAdapter = SettingsItemAdapter(settingsItems)

    private fun setupSettings() {
        setLayoutManager(LinearLayoutManager(context))
        setAdapter(viewAdapter)
        setHasFixedSize(true)
        addItemDecoration(SectionSeparatorDecoration(context))
    }

    /**
     * Lookup uses Setting equality. A new switch goes directly under the PRICE_CHANGED header; if
     * that header is missing, the index is -1 + 1 = 0, the top of the list.
     */
    fun insertOrReplacePriceChangedSwitch(setting: Setting) {
        modifySettingsWithDiffUtil {
            val index = indexOf(setting)

            if (index == -1) {
                add(getHeaderIndexByType(Header.Type.PRICE_CHANGED) + 1, setting)
            } else {
                set(index, setting)
            }
        }
    }

    fun insertOrReplaceFollowingSwitch(setting: Setting) {
        modifySettingsWithDiffUtil {
            val index = indexOf(setting)

            if (index == -1) {
                add(getHeaderIndexByType(Header.Type.FOLLOWING) + 1, setting)
            } else {
                set(index, setting)
            }
        }
    }

    /**
     * With no header, or a header that is not found, the settings are inserted at index 0.
     * Otherwise they go ahead of that section's existing items, in the given order.
     */
    fun deliverSettings(header: Header.Type? = null, settings: List<Setting>) {
        modifySettingsWithDiffUtil {
            val index = header?.let {
                getHeaderIndexByType(it) + 1
            } ?: 0

            addAll(index, settings)
        }
    }

    /**
     * Removal covers every NotificationSetting in the list, not only those in the notifications
     * section. It runs first, so the header index is computed on the trimmed list.
     */
    fun deliverNotificationSettings(notificationSettings: List<Setting>) {
        modifySettingsWithDiffUtil {
            // Remove old notifications
            removeAll { it is NotificationSetting }

            // Insert new notifications under notifications header
            addAll(getHeaderIndexByType(Header.Type.NOTIFICATIONS) + 1, notificationSettings)
        }
    }

    private fun getHeaderIndexByType(type: Header.Type) = settingsItems.indexOfFirst { ((it as? Header)?.headerType == type) }

    /**
     * No diff is made, so this is for a setting whose position is unchanged; a setting with no
     * equal item in the list is ignored.
     */
    fun updateSettingItem(setting: Setting) {
        val position = settingsItems.indexOf(setting)
        if (position != -1) {
            viewAdapter.notifyItemChanged(position)
        }
    }

    fun removeSettingItem(setting: Setting) {
        val position = settingsItems.indexOf(setting)
        if (position != -1) {
            settingsItems.removeAt(position)
            viewAdapter.notifyItemRemoved(position)
        }
    }

    val itemOnClick: PublishSubject<Setting> get() = viewAdapter.getItemOnClickEvent()

    val itemOnToggle: PublishSubject<SwitchSetting> get() = viewAdapter.getItemOnToggleEvent()

    /**
     * The diff must be computed before settingsItems is cleared, because the callback reads the
     * old list through that same instance.
     */
    private fun modifySettingsWithDiffUtil(modify: MutableList<Setting>.() -> Unit) {
        val newSettingsItems = settingsItems.toMutableList()

        modify(newSettingsItems)

        val result = DiffUtil.calculateDiff(
            SettingsDiffUtilCallback(settingsItems, newSettingsItems)
        )

        settingsItems.clear()
        settingsItems.addAll(newSettingsItems)
        result.dispatchUpdatesTo(viewAdapter)
        // Section boundaries can shift, so the separators are redrawn.
        invalidateItemDecorations()
    }

    /**
     * The init block runs after the property initializers, so the adapter exists when
     * setupSettings attaches it.
     */
    init {
        setupSettings()
    }
}
