/*
 * Shows a fixed list of Setting items in a RecyclerView and reports user actions through two
 * RxJava subjects. getItemViewType returns each item's type code, onCreateViewHolder picks a
 * layout and holder for that code, and onBindViewHolder casts both the holder and the item by the
 * same code. So a code and the Setting subclass that carries it must always match. Taps on theme,
 * simple, privacy and notification rows go to the click subject, and switch changes go to the
 * toggle subject. As a SeparatorDecorationAdapter, it asks for a divider only at headers whose
 * titles are not blank.
 */
package no.fenrivex.android.settings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.PublishSubject

import no.fenrivex.android.settings.adapter.viewholder.HeaderViewHolder
import no.fenrivex.android.settings.adapter.viewholder.NotificationSettingViewHolder
import no.fenrivex.android.settings.adapter.viewholder.PrivacySettingViewHolder
import no.fenrivex.android.settings.adapter.viewholder.SimpleSettingViewHolder
import no.fenrivex.android.settings.adapter.viewholder.SwitchSettingViewHolder
import no.fenrivex.android.settings.adapter.viewholder.ThemeSettingViewHolder
import no.fenrivex.android.settings.model.setting.Header
import no.fenrivex.android.settings.model.setting.NotificationSetting
import no.fenrivex.android.settings.model.setting.PrivacySetting
import no.fenrivex.android.settings.model.setting.Setting
import no.fenrivex.android.settings.model.setting.SimpleSetting
import no.fenrivex.android.settings.model.setting.SwitchSetting
import no.fenrivex.android.settings.model.setting.ThemeSetting
import no.fenrivex.recyclerview.R
import no.fenrivex.recyclerview.SectionHeaderView
import no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter

class SettingsItemAdapter(private val items: List<Setting>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    SeparatorDecorationAdapter {

    /**
     * PublishSubject delivers only to observers subscribed at the time of the event, so taps made
     * before anyone subscribes are dropped. All four tappable row kinds share this subject, and
     * subscribers tell them apart by the emitted Setting.
     */
    private val itemClickSubject = PublishSubject.create<Setting>()
    /**
     * This one is kept separate and typed to SwitchSetting, so a subscriber receives the toggled
     * item with isChecked already updated by the holder.
     */
    private val itemToggleSubject = PublishSubject.create<SwitchSetting>()

    // View types are the values of Setting.type
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any code not listed falls back to a SimpleSettingViewHolder on the plain row layout.
        return when (viewType) {
            101 -> {
                // The header layout's root must be a SectionHeaderView, or this cast throws. The
                // title inset is the padding_medium dimension, converted to pixels for this
                // device.
                val view = inflater.inflate(R.layout.section_header_list_item, parent, false) as SectionHeaderView
                view.setTitleInset(parent.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_medium))
                HeaderViewHolder(view)
            }
            106 ->
                ThemeSettingViewHolder(inflater.inflate(no.fenrivex.android.settings.R.layout.row_setting, parent, false))
            102 ->
                SimpleSettingViewHolder(inflater.inflate(no.fenrivex.android.settings.R.layout.row_setting, parent, false))
            104 ->
                PrivacySettingViewHolder(inflater.inflate(no.fenrivex.android.settings.R.layout.row_setting, parent, false))
            105 ->
                SwitchSettingViewHolder(inflater.inflate(no.fenrivex.android.settings.R.layout.row_switch_setting, parent, false))
            103 ->
                NotificationSettingViewHolder(inflater.inflate(no.fenrivex.android.settings.R.layout.row_setting, parent, false))
            else ->
                SimpleSettingViewHolder(inflater.inflate(no.fenrivex.android.settings.R.layout.row_setting, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // itemViewType is the code getItemViewType gave when the holder was created. If the item
        // at this position has a different subclass than that code implies, the item cast throws
        // ClassCastException.
        when (holder.itemViewType) {
            101 ->
                (holder as HeaderViewHolder).bind(items[position] as Header)
            106 ->
                (holder as ThemeSettingViewHolder).bind(items[position] as ThemeSetting, itemClickSubject)
            102 ->
                (holder as SimpleSettingViewHolder).bind(items[position] as SimpleSetting, itemClickSubject)
            104 ->
                (holder as PrivacySettingViewHolder).bind(items[position] as PrivacySetting, itemClickSubject)
            105 ->
                (holder as SwitchSettingViewHolder).bind(items[position] as SwitchSetting, itemToggleSubject)
            103 ->
                (holder as NotificationSettingViewHolder).bind(items[position] as NotificationSetting, itemClickSubject)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Returning the item's own type code means RecyclerView reuses a holder only for rows with the
     * same code.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Returns the subject itself rather than a read-only Observable, so callers can both subscribe
     * and emit.
     */
    fun getItemOnClickEvent(): PublishSubject<Setting> {
        return this.itemClickSubject
    }

    fun getItemOnToggleEvent(): PublishSubject<SwitchSetting> {
        return this.itemToggleSubject
    }

    /**
     * True only for a header row whose title has a non-whitespace character. For example, a Header
     * titled "  " gives false, and every non-header row gives false.
     */
    override fun showSectionDivider(position: Int): Boolean {
        if (getItemViewType(position) == 101) {
            val header = items[position] as Header

            if (!header.title.isBlank()) {
                return true
            }
        }
        return false
    }
}
