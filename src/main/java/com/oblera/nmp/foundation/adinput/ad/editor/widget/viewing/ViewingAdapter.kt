/*
 * Shows a list of viewings in a RecyclerView: a fixed create row at position 0, then one
 * expandable row for each viewing, where the user edits the date, start time, end time and note.
 * The adapter keeps its own mutable list of Viewing objects. Each row holder writes edits straight
 * into the bound Viewing and then passes the whole list to changeListener. The pickers keep the
 * start before the end by pushing the other time one hour away, and moving the date carries both
 * times onto the new day.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.viewing

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.datetime.DateTimeLayout
import java.util.Calendar
import java.util.Date
import no.fenrivex.android.ui.text.onTextChanged
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableItemLayout
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableRecyclerAdapter
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableViewHolder

internal class ViewingAdapter(
    recyclerView: RecyclerView,
    viewingItems: List<Viewing>,
    private val changeListener: (List<Viewing>) -> Unit
) : ExpandableRecyclerAdapter(recyclerView) {

    /**
     * This runs during construction, but the type-0 branch never reads viewings, so the offset is
     * always 1: adapter position 1 maps to viewings[0].
     */
    private val viewingItemsOffset = getItemCount(0)
    /**
     * A copy, so adding and removing rows never changes the caller's list; changeListener receives
     * this mutable list itself.
     */
    private val viewings = viewingItems.toMutableList()
    private val dateHint = recyclerView.resources.getString(R.string.ad_editor_real_estate_viewing_date)
    private val fromTimeHint = recyclerView.resources.getString(R.string.ad_editor_real_estate_from_date)
    private val toTimeHint = recyclerView.resources.getString(R.string.ad_editor_real_estate_to_date)

    init {
        // Expand everything while no viewing has been filled in completely
        if (viewingItems.none { it.isComplete }) {
            expandAll()
        }
    }

    /**
     * The view types match getItemViewType: 0 inflates the create row and any other type inflates
     * an expandable viewing row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            0 -> {
                val view = inflater.inflate(R.layout.adinput_viewing_create, parent, false)
                CreateButtonHolder(view)
            }
            else -> {
                val viewGroup = inflater.inflate(R.layout.adinput_viewing_item, parent, false) as ExpandableItemLayout
                ViewingItemHolder(viewGroup)
            }
        }
    }

    override fun onBindExpandableViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewingItemHolder) {
            holder.setViewing(getViewingAtAdapterPosition(position))
        }
    }

    private fun getViewingAtAdapterPosition(adapterPosition: Int): Viewing {
        // The create row is subtracted here; for example, adapter position 3 gives viewings[2].
        return viewings[adapterPosition - viewingItemsOffset]
    }

    override fun getItemCount(): Int {
        // Always at least 1, so an empty list still shows the create row.
        return getItemCount(0) + getItemCount(1)
    }

    private fun getItemCount(itemType: Int): Int {
        return when (itemType) {
            0 -> 1
            1 -> viewings.size
            else -> 0
        }
    }

    /**
     * Only viewing rows can expand; the create row at position 0 never does.
     */
    override fun canExpandPosition(position: Int): Boolean {
        val itemViewType = getItemViewType(position)
        return itemViewType == 1
    }

    fun onCreateViewing() {
        // Everything is collapsed first so the new row ends up the only expanded one. Its position
        // is read after the add; with two viewings, itemCount becomes 4 and position is 3. It is
        // marked expanded before notifyItemInserted so that its first bind shows it open.
        collapseAll()
        val viewing = Viewing.createEmpty()
        viewings.add(viewing)
        val position = itemCount - 1
        expandedItems.add(position)
        notifyItemInserted(position)
        changeListener(viewings)

        // Posting waits until the insert has been laid out, so the decorations and the scroll
        // target see the new row.
        recyclerView.post {
            recyclerView.invalidateItemDecorations()
            recyclerView.smoothScrollToPosition(position)
        }
    }

    fun removeViewing(viewing: Viewing) {
        // indexOf uses equals and finds the first match; an unknown viewing does nothing. This
        // method does not call changeListener; the caller does that.
        val index = viewings.indexOf(viewing)
        if (index >= 0) {
            viewings.removeAt(index)
            notifyItemRemoved(viewingItemsOffset + index)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            else -> 1
        }
    }

    private inner class ViewingItemHolder(itemView: ExpandableItemLayout) : ExpandableViewHolder(this@ViewingAdapter, itemView) {

        /**
         * Assigned in setViewing; the picker callbacks and the note listener read it, so any of
         * them firing before the first bind throws.
         */
        private lateinit var viewing: Viewing

        private val emptyView = itemView.findViewById<TextView>(R.id.viewing_item_empty)
        private val titleView = itemView.findViewById<TextView>(R.id.viewing_item_date)
        private val subTitleView = itemView.findViewById<TextView>(R.id.viewing_item_time_range)
        private val fromView = itemView.findViewById<DateTimeLayout>(R.id.viewing_from_time)
        private val toView = itemView.findViewById<DateTimeLayout>(R.id.viewing_to_time)
        private val dateView = itemView.findViewById<DateTimeLayout>(R.id.viewing_date)
        private val noteLayout = itemView.findViewById<TextInputLayout>(R.id.viewing_note_layout)
        private val deleteButton = itemView.findViewById<Button>(R.id.viewing_delete_button)

        init {
            dateView.configure(object : DateTimeLayout.Config(DateTimeLayout.Mode.DATE, dateHint, Date(System.currentTimeMillis())) {
                override val defaultDate: Date
                    get() {
                    // The date picker opens on the start time's day, or on now if there is no
                    // start time.
                    return viewing.fromTime ?: Date()
                }

                override fun onDateChanged(date: Date) {
                    this@ViewingItemHolder.dateView.date = date
                    this@ViewingItemHolder.viewing.date = date
                    // The existing start and end times are moved onto the chosen day, keeping
                    // their hour and minute: a Monday 18:30 start becomes 18:30 on the new date.
                    this@ViewingItemHolder.viewing.fromTime?.let {
                        this@ViewingItemHolder.viewing.fromTime = createDateWithDefaultStartTimeFallback(date, it)
                        this@ViewingItemHolder.fromView.date = this@ViewingItemHolder.viewing.fromTime
                    }
                    this@ViewingItemHolder.viewing.toTime?.let {
                        this@ViewingItemHolder.viewing.toTime = createDateWithDefaultStartTimeFallback(date, it)
                        this@ViewingItemHolder.toView.date = this@ViewingItemHolder.viewing.toTime
                    }
                    updateTitleViews()
                    changeListener(viewings)
                }
            })

            fromView.configure(object : DateTimeLayout.Config(DateTimeLayout.Mode.TIME, fromTimeHint, null) {
                override val defaultDate: Date
                    get() {
                    // With no fallback, the helper gives 18:00 on the start time's day, or 18:00
                    // today.
                    return createDateWithDefaultStartTimeFallback(viewing.fromTime ?: Date())
                }

                override fun onDateChanged(date: Date) {
                    this@ViewingItemHolder.viewing.fromTime = date
                    this@ViewingItemHolder.fromView.date = this@ViewingItemHolder.viewing.fromTime

                    // This also runs when toTime is null. Example: start 19:00 with end 18:30 sets
                    // the end to 20:00.
                    if (this@ViewingItemHolder.viewing.toTime?.after(this@ViewingItemHolder.viewing.fromTime) != true) {
                        this@ViewingItemHolder.viewing.toTime = createDateWithHourOffset(this@ViewingItemHolder.viewing.fromTime, otherHourOffset = 1)
                        this@ViewingItemHolder.toView.date = this@ViewingItemHolder.viewing.toTime
                    }

                    // Only the date field is filled here, from the chosen time's day; viewing.date
                    // is left as it was.
                    if (this@ViewingItemHolder.dateView.date == null) {
                        this@ViewingItemHolder.dateView.date = this@ViewingItemHolder.viewing.fromTime
                    }

                    updateTitleViews()
                    changeListener(viewings)
                }
            })

            toView.configure(object : DateTimeLayout.Config(DateTimeLayout.Mode.TIME, toTimeHint, null) {
                override val defaultDate: Date
                    get() {
                    // The end picker also opens from fromTime, at 18:00 on that day.
                    return createDateWithDefaultStartTimeFallback(viewing.fromTime ?: Date())
                }

                override fun onDateChanged(date: Date) {
                    this@ViewingItemHolder.viewing.toTime = date
                    this@ViewingItemHolder.toView.date = this@ViewingItemHolder.viewing.toTime

                    // This mirrors the start handler: a missing end, or an end not after the
                    // start, puts the start one hour before the end.
                    if (this@ViewingItemHolder.viewing.fromTime?.before(this@ViewingItemHolder.viewing.toTime) != true) {
                        this@ViewingItemHolder.viewing.fromTime = createDateWithHourOffset(this@ViewingItemHolder.viewing.toTime, otherHourOffset = -1)
                        this@ViewingItemHolder.fromView.date = this@ViewingItemHolder.viewing.fromTime
                    }

                    if (this@ViewingItemHolder.dateView.date == null) {
                        this@ViewingItemHolder.dateView.date = this@ViewingItemHolder.viewing.toTime
                    }

                    updateTitleViews()
                    changeListener(viewings)
                }
            })

            // Each text change writes the note into whichever viewing is bound now and reports the
            // whole list.
            noteLayout.editText?.onTextChanged { text ->
                viewing.note = text
                changeListener(viewings)
            }
        }

        /**
         *  Creates a new [Date] by increasing an already existing Date by set number of whole hours
         *
         *  @param timeSource time [Date] to use as source. Will use current time if set to null
         *  @param otherHourOffset Whole hours to increase by. Can be negative
         *  @return Returns new [Date] object with adjusted number of hours compared to [timeSource]
         */
        private fun createDateWithHourOffset(timeSource: Date?, otherHourOffset: Int): Date {
            // A null source leaves the Calendar at the current time. return@apply leaves only this
            // first block, so the offset below still applies.
            return Calendar.getInstance().apply {

                val referenceDate = timeSource?.time ?: return@apply
                time = Date(referenceDate)
            }.apply {
                // Calendar is lenient by default, so the hour rolls across midnight: 23:30 plus 1
                // gives 00:30 the next day, and 00:15 minus 1 gives 23:15 the day before.
                val currentHour = get(Calendar.HOUR_OF_DAY)
                set(Calendar.HOUR_OF_DAY, currentHour + otherHourOffset)
            }.time
        }

        private fun updateTitleViews() {
            val title = viewing.formatTitle()
            ViewUtil.setTextHideEmpty(titleView, title)
            ViewUtil.setTextHideEmpty(subTitleView, viewing.formatSubTitle())

            // The empty placeholder shows only when both the title and the subtitle are hidden.
            emptyView.isVisible = (titleView.isVisible || subTitleView.isVisible)
                .not()
        }

        /**
         * The day comes from timeSource, and the hour and minute come from fallbackDate, or 18:00
         * without one. Seconds and milliseconds stay as in timeSource, so 14:07:33 with no
         * fallback becomes 18:00:33.
         */
        private fun createDateWithDefaultStartTimeFallback(timeSource: Date, fallbackDate: Date? = null): Date {
            val defaultHour: Int
            val defaultMinute: Int

            if (fallbackDate != null) {
                val fallback = Calendar.getInstance().apply { time = fallbackDate }
                defaultHour = fallback.get(Calendar.HOUR_OF_DAY)
                defaultMinute = fallback.get(Calendar.MINUTE)
            } else {
                defaultHour = 18
                defaultMinute = 0
            }

            return Calendar.getInstance().apply { time = timeSource }.apply {
                set(Calendar.HOUR_OF_DAY, defaultHour)
                set(Calendar.MINUTE, defaultMinute)
            }.time
        }

        /**
         * Holders are reused, so every bind rewrites all fields from the new item, clearing
         * whatever the previous viewing left behind.
         */
        fun setViewing(item: Viewing) {
            viewing = item

            dateView.date = viewing.date
            fromView.date = viewing.fromTime
            toView.date = viewing.toTime

            noteLayout.editText?.setText(viewing.note)

            noteLayout.isHintAnimationEnabled = true

            updateTitleViews()

            // The click listener reads the viewing field when clicked, so it always removes the
            // viewing bound last.
            setDeleteClickListener()
        }

        fun collapse() {
            if (expandableLayout.isExpanded) {
                expandableLayout.collapse(null, true)
            }
        }

        private fun setDeleteClickListener() {
            deleteButton.setOnClickListener {
                // The row is collapsed before it is removed from the adapter.
                if (expandableLayout.isExpanded) {
                    collapse()
                }
                this@ViewingAdapter.removeViewing(viewing)
                // This reports the list after the removal, because removeViewing itself does not
                // notify.
                changeListener(viewings)
            }
        }
    }

    private inner class CreateButtonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                onCreateViewing()
                // After the new row is added, the focused child (for example an open note field)
                // loses focus and the keyboard is hidden.
                recyclerView.focusedChild?.run {
                    clearFocus()
                    hideKeyboard(this)
                }
            }
        }
    }
}
