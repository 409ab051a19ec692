/*
 * RecyclerView that lists viewings. setData keeps only the rows that have a date or time, builds a
 * fresh adapter and hides the list when no row is left. Each row's button opens a calendar event
 * and then runs the given callback.
 */
package no.fenrivex.realestate.viewings.legacy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.realestate.R
import no.fenrivex.realestate.viewings.ViewingItemData
import no.fenrivex.realestate.viewings.createCalendarEvent

/**
 * The list of viewings with a time; each row can be added to the calendar, after which
 * onAddToCalendar runs (for tracking).
 */
class ViewingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off, so a surrounding scroll container moves this list instead of
        // the list scrolling on its own.
        isNestedScrollingEnabled = false
    }

    fun setData(viewingsData: ViewingsData, onAddToCalendar: () -> Unit) {
        // A row with neither a start time nor a day has nothing to show, so it is dropped.
        val rows = viewingsData.viewings.filter { it.startTime != null || it.dayAndMonth != null }
        adapter = ViewingsAdapter(rows, viewingsData, onAddToCalendar)
        // The list is hidden when no row is left, so an empty list takes no space.
        isVisible = rows.isNotEmpty()
    }

    private class ViewingsAdapter(
        private val rows: List<ViewingItemData>,
        private val data: ViewingsData,
        private val onAddToCalendar: () -> Unit,
    ) : Adapter<ViewingHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewingHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.real_estate_viewing_item, parent, false),
        )

        override fun getItemCount() = rows.size

        override fun onBindViewHolder(holder: ViewingHolder, position: Int) {
            val viewing = rows[position]
            holder.date.text = viewing.dayAndMonth
            holder.time.text = viewing.timePeriod
            holder.note.text = viewing.note
            // Visibility is set on every bind because holders are reused; otherwise a row without
            // a note could keep the previous row's state.
            holder.note.isVisible = !viewing.note.isNullOrEmpty()
            holder.addToCalendar.setOnClickListener {
                // The ad address is passed as the link, so the event text is the note, if any,
                // followed by that address.
                createCalendarEvent(it.context, data.title, data.address, viewing.note, data.adUrl, viewing.date, data.adUrl)
                onAddToCalendar()
            }
        }
    }

    private class ViewingHolder(view: View) : ViewHolder(view) {
        /**
         * The four views are found once per holder, so binding only sets them.
         */
        val date: TextView = view.findViewById(R.id.real_estate_viewing_date)
        val time: TextView = view.findViewById(R.id.real_estate_viewing_time)
        val note: TextView = view.findViewById(R.id.real_estate_viewing_note)
        val addToCalendar: Button = view.findViewById(R.id.real_estate_viewing_add_to_calendar)
    }
}
