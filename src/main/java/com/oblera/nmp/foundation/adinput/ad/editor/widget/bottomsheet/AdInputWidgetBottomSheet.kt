/*
 * Builds a bottom sheet dialog with a title bar, inflates a subclass's layout into its content
 * area and sizes the sheet to the screen. The constructor does all the setup: it reads the screen
 * height, inflates the shell and the subclass layout through applyContentView, looks up the
 * toolbar views, and wires them in configureToolbar. The abstract isDismissDestructive flag
 * decides three things together: whether the sheet can be swiped away, how tall it peeks, and
 * which of the dismiss and finish buttons is shown. Both buttons close the sheet through dismiss,
 * which first clears focus and hides the keyboard.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.R

import kotlin.math.roundToInt

import no.fenrivex.androidutils.ui.hideKeyboard
abstract class AdInputWidgetBottomSheet(
    context: Context,
    private val title: String
) : BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog) {

    private val titleView: TextView
    private val dismissButton: ImageButton
    val finishButton: ImageButton
    val resetButton: Button
    val contentContainer: ViewGroup
    private lateinit var sheetView: View
    /**
     * Full display height in pixels. It is set first in init because applyContentView uses it for
     * both the peek height and forceFullHeight.
     */
    private val screenHeight: Int

    /**
     * Share of the screen height shown when the sheet is collapsed. On a 2000-pixel screen a
     * non-destructive sheet peeks 1500 pixels; a destructive one peeks all 2000.
     */
    val peekFactor: Double
        get() {
            return if (isDismissDestructive) 1.0 else 0.75
        }

    /**
     * These steps call abstract members from the base constructor. Subclasses must therefore
     * return isDismissDestructive and contentLayout, and handle onContentLayoutInflated, without
     * relying on their own constructor state.
     */
    init {
        screenHeight = context.resources.displayMetrics.heightPixels
        val contentView: View = applyContentView()
        titleView = contentView.findViewById(R.id.bottom_sheet_title)
        dismissButton = contentView.findViewById(R.id.bottom_sheet_dismiss)
        finishButton = contentView.findViewById(R.id.bottom_sheet_finish)
        resetButton = contentView.findViewById(R.id.bottom_sheet_reset)
        contentContainer = contentView.findViewById(R.id.bottom_sheet_content)
        configureToolbar()
    }

    abstract fun onContentLayoutInflated(contentContainer: View)

    abstract val isDismissDestructive: Boolean

    @get:LayoutRes
    abstract val contentLayout: Int

    fun applyContentView(): View {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        sheetView =
            layoutInflater.inflate(R.layout.adinput_widget_bottomsheet, null)
        setContentView(sheetView)
        forceFullHeight(sheetView)
        val parent: View = sheetView.parent as View
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(parent)
        // A destructive sheet cannot be swiped hidden, so its dismiss button is the way out.
        behavior.isHideable = !isDismissDestructive
        behavior.peekHeight = (screenHeight * peekFactor).roundToInt()
        val container: ViewGroup =
            sheetView.findViewById(R.id.bottom_sheet_content)
        // The subclass layout is attached inside the shell's content container before the subclass
        // callback sees it.
        layoutInflater.inflate(contentLayout, container, true)
        onContentLayoutInflated(container)
        return sheetView
    }

    fun forceFullHeight(sheetView: View) {
        val heightEnforcer: View =
            sheetView.findViewById(R.id.bottom_sheet_height_enforcer)
        val params: ViewGroup.LayoutParams = heightEnforcer.layoutParams
        // Stretches a spacer view to the screen height so the sheet's content spans the full
        // screen.
        params.height = screenHeight
        heightEnforcer.requestLayout()
    }

    private fun configureToolbar() {
        titleView.text = title
        // cancel() fires any cancel listener and then dismisses, whereas the finish button calls
        // dismiss() directly.
        dismissButton.setOnClickListener { cancel() }
        dismissButton.visibility =
            if (isDismissDestructive) View.VISIBLE else View.GONE
        finishButton.setOnClickListener { dismiss() }
        finishButton.visibility =
            if (isDismissDestructive) View.GONE else View.VISIBLE
    }

    override fun dismiss() {
        hideKeyboard()
        super.dismiss()
    }

    /**
     * Relies on sheetView, which init always sets through applyContentView.
     */
    fun expand() {
        val parent: View = sheetView.parent as View
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(parent)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun hideKeyboard() {
        // Only the direct child that holds or contains focus is found; if nothing has focus, the
        // method does nothing.
        val child: View? = contentContainer.focusedChild
        if (child != null) {
            child.clearFocus()
            child.hideKeyboard()
        }
    }
}
