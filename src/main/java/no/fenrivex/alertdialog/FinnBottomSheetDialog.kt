package no.fenrivex.alertdialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet dialog in the app's bottom sheet theme.
 */
open class FinnBottomSheetDialog(context: Context) : BottomSheetDialog(context)

/**
 * Shows [view] in a bottom sheet; a tap on one of the views [buttonIds] calls [onButtonClick]
 * with its id, with the sheet as receiver, and then closes the sheet.
 */
fun showBottomSheetDialog(
    context: Context,
    view: View,
    buttonIds: List<Int>,
    onButtonClick: FinnBottomSheetDialog.(id: Int) -> Unit,
): FinnBottomSheetDialog = FinnBottomSheetDialog(context).apply {
    setContentView(view)
    buttonIds.forEach { id ->
        view.findViewById<View>(id)?.setOnClickListener {
            onButtonClick(id)
            dismiss()
        }
    }
    show()
}

/**
 * Shows the layout [layoutResId] in a bottom sheet; a tap on one of its views [menuOptions] calls
 * [onOptionClick] with its id, with the sheet as receiver.
 */
fun Context.showBottomSheetDialog(
    @LayoutRes layoutResId: Int,
    menuOptions: List<Int>,
    onOptionClick: FinnBottomSheetDialog.(id: Int) -> Unit,
): FinnBottomSheetDialog = FinnBottomSheetDialog(this).apply {
    val view = LayoutInflater.from(context).inflate(layoutResId, null)
    setContentView(view)
    menuOptions.forEach { id ->
        view.findViewById<View>(id)?.setOnClickListener { onOptionClick(id) }
    }
    show()
}
