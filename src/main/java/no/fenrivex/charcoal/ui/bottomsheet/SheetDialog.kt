/*
 * Hosts caller content in a bottom sheet driven by SheetBehavior inside a full-window dialog.
 * Every setContentView variant routes through wrapInBottomSheet, which inflates the sheet_dialog
 * container, puts the content in its design_bottom_sheet view and configures the behavior with the
 * collapsed height and a dismiss callback. onStart then moves the behavior to STATE_COLLAPSED,
 * which takes effect only once setContentView has created sheetBehavior. Back presses go to the
 * content when it implements BottomSheetBackButtonListener, while taps outside the sheet and the
 * accessibility dismiss action cancel the dialog.
 */
package no.fenrivex.charcoal.ui.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import no.fenrivex.charcoal.R

/**
 * Bottom sheet dialog.
 *
 * When the user clicks outside, the dialog is cancelled.
 */
class SheetDialog(context: Context) : AppCompatDialog(context, R.style.FinnBottomSheetDialog) {

    /**
     * Null until a setContentView call; before that onStart skips the state change.
     */
    private var sheetBehavior: SheetBehavior<ViewGroup>? = null
    /**
     * Set only when the content view implements BottomSheetBackButtonListener.
     */
    private var bottomSheetBackButtonListener: BottomSheetBackButtonListener? = null

    init {
        // Must be requested before content is added, which holds because init runs before any
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun onStart() {
        super.onStart()
        // Puts the sheet at its peek height on each start; the change also reaches SheetBehavior's
        // callback, which calls onHiddenCallback on STATE_COLLAPSED.
        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A full-screen window lets the coordinator and its outside-touch area cover everything
        // behind the sheet; the flags let the window draw the status bar background itself.
        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun setContentView(@LayoutRes layoutResId: Int) {
        super.setContentView(wrapInBottomSheet(layoutResId, null, null))
    }

    override fun setContentView(view: View) {
        super.setContentView(wrapInBottomSheet(0, view, null))
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(wrapInBottomSheet(0, view, params))
    }

    override fun onBackPressed() {
        // With no listener, the dialog's default back handling runs.
        bottomSheetBackButtonListener?.onBackPressed() ?: super.onBackPressed()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun wrapInBottomSheet(
        layoutResId: Int,
        contentView: View?,
        params: ViewGroup.LayoutParams?
    ): View {
        var view = contentView
        // A passed-in view is checked here; a view inflated from layoutResId is checked
        // after inflation below.
        if (view is BottomSheetBackButtonListener) {
            bottomSheetBackButtonListener = view
        }
        val container = View.inflate(context, R.layout.sheet_dialog, null) as FrameLayout
        val coordinator = container.findViewById<CoordinatorLayout>(R.id.coordinator)
        if (layoutResId != 0 && view == null) {
            // The coordinator supplies only layout params; attachToRoot is false so the view is
            // added to the sheet below, not to the coordinator.
            view = layoutInflater.inflate(layoutResId, coordinator, false)
            if (view is BottomSheetBackButtonListener) {
                bottomSheetBackButtonListener = view
            }
        }

        // Collapsed height of the sheet
        val collapsedHeight = context.resources
            .getDimension(R.dimen.bottom_sheet_collapsed_height).toInt()

        val bottomSheet = coordinator.findViewById<ViewGroup>(R.id.design_bottom_sheet)
        bottomSheet.apply {
            // The sheet starts at the collapsed height; SheetBehavior.onMeasureChild later sizes
            // it from its top.
            layoutParams?.height = collapsedHeight
            // Throws IllegalArgumentException if design_bottom_sheet has no SheetBehavior in the
            // layout.
            sheetBehavior = SheetBehavior.from(this)
            sheetBehavior?.apply {
                // Overrides the isHideable = false set in SheetBehavior's init.
                isHideable = true
                // SheetBehavior calls this whenever its state becomes STATE_COLLAPSED.
                onHiddenCallback = { dismiss() }
                peekHeight = collapsedHeight
            }
            // Caller params, when given, replace the sheet's default layout params for the
            // content.
            if (params == null) {
                addView(view)
            } else {
                addView(view, params)
            }
        }

        // Cancel the dialog when the area outside the sheet is clicked.
        coordinator.findViewById<View>(R.id.touch_outside).setOnClickListener {
            if (isShowing) {
                cancel()
            }
        }

        ViewCompat.setAccessibilityDelegate(
            bottomSheet,
            object : AccessibilityDelegateCompat() {
                // Marks the sheet as dismissable so accessibility services offer a dismiss action,
                // which is handled below as a cancel.
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS)
                    info.isDismissable = true
                }

                override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle?
                ): Boolean {
                    if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
                        cancel()
                        return true
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            }
        )

        // Consume touches on the sheet so they don't reach the outside area.
        bottomSheet.setOnTouchListener { _, _ -> true }

        // The container, not the sheet, becomes the window content.
        return container
    }
}
