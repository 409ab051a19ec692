package no.fenrivex.android.ui.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Whether a snackbar confirms that something went well or tells of an error. */
enum class FinnSnackbarType {
    Confirmation,
    Error,
}

/** What a FinnSnackbar shows: the Material snackbar content plus its [type]. */
interface IFinnSnackbarVisuals : SnackbarVisuals {
    val type: FinnSnackbarType
}

data class FinnSnackbarVisuals(
    override val message: String,
    override val actionLabel: String? = null,
    override val withDismissAction: Boolean = false,
    override val duration: SnackbarDuration = if (actionLabel == null) SnackbarDuration.Short else SnackbarDuration.Indefinite,
    override val type: FinnSnackbarType = FinnSnackbarType.Confirmation,
) : IFinnSnackbarVisuals

/** The snackbar shown now: its content, and the two ways it ends. */
interface FinnSnackbarData {
    val visuals: IFinnSnackbarVisuals

    fun performAction()

    fun dismiss()
}

/** Ends the showFinnSnackbar call that shows it with the way the snackbar ended. */
internal class FinnSnackbarDataImpl(
    override val visuals: IFinnSnackbarVisuals,
    private val continuation: CancellableContinuation<SnackbarResult>,
) : FinnSnackbarData {
    override fun performAction() {
        if (continuation.isActive) continuation.resume(SnackbarResult.ActionPerformed)
    }

    override fun dismiss() {
        if (continuation.isActive) continuation.resume(SnackbarResult.Dismissed)
    }
}

/** One snackbar on its way in or out: its [key] and the transition that draws it. */
internal data class FadeInFadeOutAnimationItem<T>(
    val key: T,
    val transition: @Composable (content: @Composable () -> Unit) -> Unit,
)
