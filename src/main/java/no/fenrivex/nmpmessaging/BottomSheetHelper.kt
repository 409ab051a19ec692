/*
 * Creates a GenericBottomSheetDialogFragment, gives it a state and composable content, and shows
 * it right away on the fragment manager of the AppCompatActivity found by unwrapping the given
 * context.
 */
package no.fenrivex.nmpmessaging

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

// The content receives a callback that dismisses the sheet.
fun showBottomSheet(
    context: Context,
    state: GenericBottomSheetDialogState? = null,
    content: @Composable (() -> Unit) -> Unit
): BottomSheetDialogFragment {
    return GenericBottomSheetDialogFragment().apply {
        // A null state becomes GenericBottomSheetDialogState(true).
        this.state = state ?: GenericBottomSheetDialogState(true)
        this.content = content
    }.also { fragment ->
        val activity = getActivity(context)
        // The fragment is shown before it is returned. If getActivity finds no activity, this
        // throws and nothing is shown.
        fragment.show(activity.supportFragmentManager, "GenericBottomSheetDialogFragment")
    }
}

/**
 * Walks the baseContext chain recursively until it reaches an AppCompatActivity. A context that is
 * neither an activity nor a ContextWrapper ends the search with IllegalArgumentException.
 */
private fun getActivity(context: Context): AppCompatActivity {
    if (context is AppCompatActivity) {
        return context
    } else if (context is ContextWrapper) {
        return getActivity(context.baseContext)
    }
    throw IllegalArgumentException("No valid AppCompatActivity found")
}
