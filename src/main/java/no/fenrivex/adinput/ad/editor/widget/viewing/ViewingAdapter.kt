/*
 * Backs a list editor for property viewings: a fixed "create" row at position 0 is followed by one
 * expandable row per Viewing, each holding date, start time, end time and note inputs. The adapter
 * owns a mutable copy of the viewings, and every add, delete or field edit passes that same live
 * list to changeListener. Row holders write edits straight into their bound Viewing. They keep
 * start before end by shifting the other time by one hour, so the row titles and the listener
 * always see a consistent pair.
 */
package no.fenrivex.adinput.ad.editor.widget.viewing

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout

import java.util.Calendar
import java.util.Date

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.datetime.DateTimeLayout
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableItemLayout
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableRecyclerAdapter
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableViewHolder

/**
 * Adapter positions map to list indexes by subtracting viewingItemsOffset, so with two viewings,
 * positions 1 and 2 show viewings[0] and viewings[1].
 */
class ViewingAdapter(
    recyclerView: RecyclerView,
    viewingItems: List<Viewing>,
    private val changeListener: (List<Viewing>) -> Unit
) : ExpandableRecyclerAdapter(recyclerView) {

    /**
     * This is computed before viewings is initialised, which only works because the TYPE_CREATE
     * branch does not read viewings; it always evaluates to 1.
     */
    private val viewingItemsOffset = getItemCount(TYPE_CREATE)
    internal val viewings: MutableList<Viewing> = viewingItems.toMutableList() // Mutable copy so viewings can be added and removed
    private val dateHint = recyclerView.resources.getString(R.string.ad_editor_real_estate_viewing_date)
    private val fromTimeHint = recyclerView.resources.getString(R.string.ad_editor_real_estate_from_date)
    private val toTimeHint = recyclerView.resources.getString(R.string.ad_editor_real_estate_to_date)

    /**
     * An empty list also counts as having no complete viewing, so a new editor opens with
     * everything expanded.
     */
    init {
        // Expand all items when none of the given viewings is complete.
        if (viewingItems.none { it.isComplete }) { expandAll() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder = when (type) {
        TYPE_CREATE -> CreateButtonHolder(inflater.inflate(R.layout.adinput_viewing_create, parent, false))
        else -> ViewingItemHolder(inflater.inflate(R.layout.adinput_viewing_item, parent, false) as ExpandableItemLayout)
    }

    override fun onBindExpandableViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder) {
        is ViewingItemHolder -> holder.setViewing(getViewingAtAdapterPosition(position))
        else -> {
            // nop - handled in constructor
        }
    }

    /**
     * The caller must pass a position of at least viewingItemsOffset; position 0 would give index
     * -1.
     */
    private fun getViewingAtAdapterPosition(adapterPosition: Int) = viewings[adapterPosition - viewingItemsOffset]

    override fun getItemCount() = getItemCount(TYPE_CREATE) + getItemCount(TYPE_ITEM)

    private fun getItemCount(itemType: Int) = when (itemType) {
        TYPE_CREATE -> 1
        TYPE_ITEM -> viewings.size
        else -> 0
    }

    override fun canExpandPosition(position: Int) = getItemViewType(position) == TYPE_ITEM

    /**
     * Only position 0 is the create button, and it must agree with getItemCount(TYPE_CREATE) being
     * 1.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> TYPE_CREATE
        else -> TYPE_ITEM
    }

    /**
     * The new row is added last and marked expanded before notifyItemInserted, so its first bind
     * already sees it as expanded. For example, with two viewings itemCount becomes 4 after the
     * add, so position 3 maps to viewings[2], the new entry.
     */
    fun onCreateViewing() {
        collapseAll()
        viewings.add(Viewing.createEmpty())
        val position = itemCount - 1
        expandedItems.add(position)
        notifyItemInserted(position)

        changeListener(viewings)

        // This is posted so decorations are recomputed and scrolling happens after the insert has
        // been laid out.
        recyclerView.post {
            recyclerView.invalidateItemDecorations()
            recyclerView.smoothScrollToPosition(position)
        }
    }

    /**
     * indexOf finds the first entry equal to the argument; if there is none, nothing changes and
     * no notification is sent.
     */
    private fun removeViewing(viewing: Viewing) {
        val indexOfViewing = viewings.indexOf(viewing)
        if (indexOfViewing >= 0) {
            viewings.removeAt(indexOfViewing)
            notifyItemRemoved(viewingItemsOffset + indexOfViewing)
        }
    }

    private fun hideKeyboard() {
        // focusedChild is the direct row child holding focus, so focus in any of a row's inputs is
        // cleared and the keyboard is hidden for that view.
        recyclerView.focusedChild?.let {
            it.clearFocus()
            ViewPresenter.hideKeyboard(it)
        }
    }

    private inner class CreateButtonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                onCreateViewing()
                hideKeyboard()
            }
        }
    }

    inner class ViewingItemHolder(itemView: ExpandableItemLayout) : ExpandableViewHolder(
        this@ViewingAdapter,
        itemView
    ) {
        private val emptyView: TextView = itemView.findViewById(R.id.viewing_item_empty)
        private val titleView: TextView = itemView.findViewById(R.id.viewing_item_date)
        private val subTitleView: TextView = itemView.findViewById(R.id.viewing_item_time_range)
        internal val fromView: DateTimeLayout = itemView.findViewById(R.id.viewing_from_time)
        internal val toView: DateTimeLayout = itemView.findViewById(R.id.viewing_to_time)
        internal val dateView: DateTimeLayout = itemView.findViewById(R.id.viewing_date)
        private val noteLayout: TextInputLayout = itemView.findViewById(R.id.viewing_note_layout)
        private val deleteButton: Button = itemView.findViewById(R.id.viewing_delete_button)

        /**
         * This is set only by setViewing; the listeners registered in init read it, so they must
         * not fire before the first bind.
         */
        private lateinit var viewing: Viewing

        /**
         * This flag is raised while setViewing fills the note field, so the watcher does not write
         * the same text back or report a change that the user did not make.
         */
        private var isBindingNote = false

        init {
            val calendar = Calendar.getInstance()

            noteLayout.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (isBindingNote) return
                    viewing.note = s?.toString().orEmpty()
                    changeListener(viewings)
                }
            })

            // Picking a day moves the start onto that day and keeps its time, falling back to
            // 18:00 when there is no start yet. The end is always reset to one hour later, so a
            // start of 10:30 moved to another day ends at 11:30 on that day.
            dateView.configure(object : DateTimeLayout.Config(DateTimeLayout.Mode.DATE, dateHint, calendar.time) {
                override val defaultDate get() = viewing.fromDate ?: Date()

                override fun onDateChanged(date: Date) {
                    dateView.date = date
                    viewing.fromDate = createDateWithDefaultStartTimeFallback(date, viewing.fromDate)
                    fromView.date = viewing.fromDate
                    viewing.toDate = createDateWithHourOffset(viewing.fromDate, 1)
                    toView.date = viewing.toDate
                    updateTitleViews()
                    changeListener(viewings)
                }
            })

            fromView.configure(object : DateTimeLayout.Config(DateTimeLayout.Mode.TIME, fromTimeHint, null) {
                // When a start exists, the picker opens on its day at 18:00 rather than at its
                // stored time.
                override val defaultDate get() = viewing.fromDate?.let {
                    createDateWithDefaultStartTimeFallback(it, null)
                } ?: createDateWithDefaultStartTimeFallback(Date(), null)

                override fun onDateChanged(date: Date) {
                    viewing.fromDate = date
                    fromView.date = viewing.fromDate

                    val toDate = viewing.toDate
                    // An end that is missing, equal to or before the new start is pushed to one
                    // hour after it; with a start of 19:00 and an end of 18:30, the end becomes
                    // 20:00.
                    if (toDate == null || !toDate.after(viewing.fromDate)) {
                        viewing.toDate = createDateWithHourOffset(viewing.fromDate, 1)
                        toView.date = viewing.toDate
                    }

                    if (dateView.date == null) { dateView.date = viewing.fromDate }

                    updateTitleViews()
                    changeListener(viewings)
                }
            })

            toView.configure(object : DateTimeLayout.Config(DateTimeLayout.Mode.TIME, toTimeHint, null) {
                override val defaultDate get() = createDateWithDefaultStartTimeFallback(viewing.fromDate ?: Date(), null)

                override fun onDateChanged(date: Date) {
                    viewing.toDate = date
                    toView.date = viewing.toDate

                    val fromDate = viewing.fromDate
                    // This mirrors the start handler: a start that is missing or not before the
                    // new end is set to one hour earlier.
                    if (fromDate == null || !fromDate.before(viewing.toDate)) {
                        viewing.fromDate = createDateWithHourOffset(viewing.toDate, -1)
                        fromView.date = viewing.fromDate
                    }

                    if (dateView.date == null) { dateView.date = viewing.toDate }

                    updateTitleViews()
                    changeListener(viewings)
                }
            })
        }

        /**
         * A null date means the current time. Calendar is lenient by default, so the hour
         * overflows into the next or previous day: 23:15 plus 1 gives 00:15 the next day, and
         * 00:10 minus 1 gives 23:10 the day before. Seconds and milliseconds carry over unchanged.
         */
        fun createDateWithHourOffset(date: Date?, offsetHours: Int): Date {
            val calendar = Calendar.getInstance()
            date?.let { calendar.time = it }
            calendar.set(Calendar.HOUR_OF_DAY, (calendar.get(Calendar.HOUR_OF_DAY) + offsetHours))
            return calendar.time
        }

        /**
         * The result takes the day from date and the hour and minute from time, or 18:00 when time
         * is null. Seconds and milliseconds still come from date.
         */
        fun createDateWithDefaultStartTimeFallback(date: Date, time: Date?): Date {
            val hour: Int
            val minute : Int
            if (time != null) {
                val cal = Calendar.getInstance()
                cal.time = time
                hour = cal.get(Calendar.HOUR_OF_DAY)
                minute = cal.get(Calendar.MINUTE)
            } else {
                hour = 18
                minute = 0
            }

            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)

            return calendar.time
        }

        fun updateTitleViews() {
            titleView.setTextHideEmpty(viewing.formatTitle())

            subTitleView.setTextHideEmpty(viewing.formatSubTitle())

            // This relies on setTextHideEmpty having already set the visibility of both text
            // views, so the placeholder shows only when the title and subtitle are both hidden.
            emptyView.isVisible = !titleView.isVisible && !subTitleView.isVisible
        }

        /**
         * A holder can be rebound to another Viewing, so every field is overwritten here,
         * including empty ones, to clear values left over from the previous item.
         */
        fun setViewing(item: Viewing) {
            viewing = item
            dateView.date = viewing.fromDate
            fromView.date = viewing.fromDate
            toView.date = viewing.toDate

            isBindingNote = true
            noteLayout.editText?.setText(viewing.note)
            isBindingNote = false
            noteLayout.isHintAnimationEnabled = true

            updateTitleViews()
            setDeleteClickListener()
        }

        private fun collapse() {
            if (expandableLayout.isExpanded) {
                expandableLayout.collapse(null, true)
            }
        }

        /**
         * The listener is reset on every bind so that it captures the currently bound Viewing; the
         * row is collapsed before removal, and the listener then receives the already-shortened
         * list.
         */
        private fun setDeleteClickListener() {
            deleteButton.setOnClickListener {
                // Always collapse when performing the delete
                if (expandableLayout.isExpanded) { collapse() }

                viewings.let {
                    removeViewing(viewing)
                    changeListener(it)
                }
            }
        }
    }

    /**
     * The view types double as the keys for getItemCount(itemType).
     */
    companion object {
        const val TYPE_CREATE = 0
        const val TYPE_ITEM = 1
    }
}
