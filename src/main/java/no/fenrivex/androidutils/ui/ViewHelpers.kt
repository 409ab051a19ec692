package no.fenrivex.androidutils.ui

import android.os.SystemClock
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import androidx.core.view.updateLayoutParams
import com.google.android.material.tabs.TabLayout

private const val SINGLE_CLICK_INTERVAL_MS = 500L

/**
 * A click listener that runs [action] at most once per half second, so a double tap does not run
 * it twice.
 */
class SingleClickListener(private val action: () -> Unit) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= SINGLE_CLICK_INTERVAL_MS) {
            lastClick = now
            action()
        }
    }
}

/**
 * As SingleClickListener, for Compose click handlers that pass a value on.
 */
class ComposeSingleClickListenerWithValue<T>(private val action: (T) -> Unit) {
    private var lastClick = 0L

    fun onClick(value: T) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= SINGLE_CLICK_INTERVAL_MS) {
            lastClick = now
            action(value)
        }
    }
}

/**
 * A TabLayout listener that only reports selections.
 */
class OnTabListener(private val onSelected: (TabLayout.Tab?) -> Unit) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) = onSelected(tab)

    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit
}

/**
 * A TabLayout listener whose subclasses override only the events they need.
 */
abstract class TabSelectedListener : TabLayout.OnTabSelectedListener {
    open fun onSelected(tab: TabLayout.Tab) = Unit

    open fun onUnselected(tab: TabLayout.Tab) = Unit

    open fun onReselected(tab: TabLayout.Tab) = Unit

    override fun onTabSelected(tab: TabLayout.Tab) = onSelected(tab)

    override fun onTabUnselected(tab: TabLayout.Tab) = onUnselected(tab)

    override fun onTabReselected(tab: TabLayout.Tab) = onReselected(tab)
}

/**
 * Snaps an image's width/height ratio to the nearest of the ratios images are laid out in.
 */
object AspectRatioUtil {
    private val ratios = floatArrayOf(1f, 4f / 3f, 3f / 4f, 3f / 2f, 2f / 3f, 16f / 9f, 9f / 16f)

    @JvmStatic
    fun getClosestAspectRatio(width: Int, height: Int): Float {
        if (width <= 0 || height <= 0) return 1f
        val ratio = width.toFloat() / height
        return ratios.minBy { kotlin.math.abs(it - ratio) }
    }
}

/** Sets the given margins, in pixels, and keeps the others. */
fun View.setMargins(
    left: Int = marginLeft,
    top: Int = marginTop,
    right: Int = marginRight,
    bottom: Int = marginBottom,
) {
    updateLayoutParams<ViewGroup.MarginLayoutParams> { setMargins(left, top, right, bottom) }
}

/** The top plus the bottom margin, in pixels. */
fun View.verticalMargin(): Int = marginTop + marginBottom

/** The top plus the bottom padding, in pixels. */
fun View.verticalPadding(): Int = paddingTop + paddingBottom

fun CharSequence.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/** 8 to 15 digits, optionally after + or 00; spaces are ignored. */
fun CharSequence.isValidPhoneNumber(): Boolean =
    Regex("^(\\+|00)?\\d{8,15}$").matches(toString().replace(" ", ""))
