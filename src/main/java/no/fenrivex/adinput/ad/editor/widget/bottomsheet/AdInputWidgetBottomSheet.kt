package no.fenrivex.adinput.ad.editor.widget.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.math.roundToInt
import no.fenrivex.adinput.R
import no.fenrivex.android.navigation.finnflow.ViewPresenter

/**
 * Peek height is this fraction of the screen height, e.g. 0.75 × 2000 px = 1500 px.
 */
private const val PEEK_FACTOR_DEFAULT = 0.75
private const val PEEK_FACTOR_FULL = 1.0

/**
 * Base bottom sheet with toolbar (title + reset button + dismiss/done button).
 * Subclasses provide the content layout and react to callbacks.
 */
abstract class AdInputWidgetBottomSheet(
    context: Context,
    private val title: String
) : BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog) {

    /**
     * Read once, at construction.
     */
    private val screenHeight: Int = context.resources.displayMetrics.heightPixels

    private lateinit var sheetView: View

    private val titleView: TextView
    private val dismissButton: ImageButton
    protected val finishButton: ImageButton
    protected val resetButton: Button
    protected val contentContainer: ViewGroup

    /** Layout resource inflated into the content container. */
    protected abstract val contentLayout: Int

    /**
     * When true: the sheet can't be hidden by dragging, opens at full height,
     * and shows the dismiss button instead of the finish button.
     */
    protected abstract val isDismissDestructive: Boolean

    /** Called after the content layout has been inflated, to wire up sub-widgets. */
    protected abstract fun onContentLayoutInflated(contentContainer: View)

    /** Returns peek factor to use for leaving some content visible at start.  */
    private fun getPeekFactor(): Double {
        return if (isDismissDestructive) PEEK_FACTOR_FULL else PEEK_FACTOR_DEFAULT
    }

    /**
     * applyContentView reads contentLayout and isDismissDestructive and calls
     * onContentLayoutInflated during the base constructor. Subclass fields are not initialized
     * yet, so overrides must not depend on them. The toolbar views below are also still unassigned
     * at that point.
     */
    init {
        val view = applyContentView()

        titleView = view.findViewById(R.id.bottom_sheet_title)
        dismissButton = view.findViewById(R.id.bottom_sheet_dismiss)
        finishButton = view.findViewById(R.id.bottom_sheet_finish)
        resetButton = view.findViewById(R.id.bottom_sheet_reset)
        contentContainer = view.findViewById(R.id.bottom_sheet_content)

        configureToolbar()
    }

    private fun applyContentView(): View {
        val layoutInflater = LayoutInflater.from(context)
        sheetView = layoutInflater.inflate(R.layout.adinput_widget_bottomsheet, null)
        setContentView(sheetView)

        // Set basic UI sheet positioning.
        forceFullHeight(sheetView)
        // setContentView has already wrapped sheetView in the dialog's sheet container. Its parent
        // is the view that carries the BottomSheetBehavior, so this must come after
        // setContentView.
        val behavior = BottomSheetBehavior.from(sheetView.parent as View)
        behavior.isHideable = !isDismissDestructive // Drag from <-> to expand and hide
        behavior.peekHeight = (screenHeight * getPeekFactor()).roundToInt()

        // Inflate content.
        val contentContainer: ViewGroup = sheetView.findViewById(R.id.bottom_sheet_content)
        layoutInflater.inflate(contentLayout, contentContainer, true)

        onContentLayoutInflated(contentContainer)

        return sheetView
    }

    protected fun expand() {
        val parent = sheetView.parent as View
        BottomSheetBehavior.from(parent).state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun forceFullHeight(sheetView: View) {
        // Give the height enforcer view the full screen height, to force the bottomsheet to open to its full potential.
        val height = sheetView.findViewById<View>(R.id.bottom_sheet_height_enforcer)
        // A full-screen-height child makes the sheet content at least as tall as the screen.
        height.layoutParams.height = screenHeight
        height.requestLayout()
    }

    private fun configureToolbar() {
        // Title
        titleView.text = title

        // Dismiss & finish button.
        dismissButton.setOnClickListener { cancel() }
        dismissButton.visibility = if (isDismissDestructive) View.VISIBLE else View.GONE
        finishButton.setOnClickListener { dismiss() }
        finishButton.visibility = if (isDismissDestructive) View.GONE else View.VISIBLE

    }

    override fun dismiss() {
        // The keyboard is hidden while the focused view is still attached.
        hideKeyboard()
        super.dismiss()
    }

    protected fun hideKeyboard() {
        // This is the direct child that holds or contains focus. It is null when nothing in the
        // content is focused.
        val view = contentContainer.focusedChild
        if (view != null) {
            // Release focus, then hide keyboard.
            view.clearFocus()
            ViewPresenter.hideKeyboard(view)
        }
    }

}
