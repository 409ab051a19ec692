/*
 * Shows a centred label with an optional department name and the time since the view was created,
 * as minutes:seconds. updateChatState stores the department and refreshes the label at once.
 * startCounter and stopCounter start and stop a main-thread ticker that refreshes the label each
 * second.
 */
package no.fenrivex.android.customerservice.chathead

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import zendesk.chat.ChatState

/**
 * The floating head shown while a support chat is going on. It shows the chat's department and
 * how long the chat has lasted, counted while the screen is in the foreground.
 */
class CustomerServiceChatHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val label = TextView(context).apply { gravity = Gravity.CENTER }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Elapsed time counts from the view's construction; elapsedRealtime keeps running through
     * sleep and ignores wall-clock changes.
     */
    private var startedAt: Long = SystemClock.elapsedRealtime()
    private var departmentName: String? = null

    /**
     * Refreshes the label and then reposts itself, so it repeats once a second until it is removed
     * from the handler.
     */
    private val ticker = object : Runnable {
        override fun run() {
            updateCounterBadge()
            handler.postDelayed(this, COUNTER_INTERVAL_MS)
        }
    }

    init {
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun updateChatState(chatState: ChatState) {
        departmentName = chatState.department?.name
        updateCounterBadge()
    }

    fun startCounter() {
        // Removing the ticker before posting it means repeated calls keep one chain of ticks, not
        // several that would each refresh every second.
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    fun stopCounter() {
        handler.removeCallbacks(ticker)
    }

    fun updateCounterBadge() {
        // Example: 125000 ms since start gives 125 seconds, shown as 2:05. Minutes never wrap into
        // hours, so 3725 s reads 62:05.
        val seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000
        val elapsed = "%d:%02d".format(seconds / 60, seconds % 60)
        // With a department named Sales the label reads "Sales 2:05"; with no department only the
        // time shows.
        label.text = departmentName?.let { "$it $elapsed" } ?: elapsed
    }

    companion object {
        private const val COUNTER_INTERVAL_MS = 1000L
    }
}
