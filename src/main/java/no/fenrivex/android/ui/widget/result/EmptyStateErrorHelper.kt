package no.fenrivex.android.ui.widget.result

import android.view.View
import android.widget.FrameLayout

import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.json.JsonUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.styles.R

/**
 * Convenience function for showing an error in a search result state layout.
 *
 * @param progressBar [FrameLayout] to hide with animation.
 * @param emptyStateLayout [EmptyStateLayout] to show in place of the [progressBar].
 * @param errorConfig [EmptyStateConfig] to sent in to get the content.
 */
@Deprecated("Use the composables from foundation/shared/state instead to visually represent your state.")
fun showError(
    progressBar: FrameLayout,
    emptyStateLayout: EmptyStateLayout,
    errorConfig: EmptyStateConfig,
) {
    // The progress bar fades out while the empty state fades in, so the two cross-fade.
    FinnAnimation(progressBar).fadeOut().start()
    FinnAnimation(emptyStateLayout).fadeIn().start()
    emptyStateLayout.setEmptyStateConfig(FinnResultLayout.FinnResultLayoutMode.EMPTY, errorConfig)
    emptyStateLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
}

/**
 * Convenience function for showing an error in a search result state layout.
 *
 * @param emptyStateLayout [EmptyStateLayout] to show and put error in.
 * @param errorConfig [EmptyStateConfig] to sent in to get the content.
 */
@Deprecated("Use the composables from foundation/shared/state instead to visually represent your state.")
fun showError(emptyStateLayout: EmptyStateLayout, errorConfig: EmptyStateConfig) {
    FinnAnimation(emptyStateLayout).fadeIn().start()
    emptyStateLayout.setEmptyStateConfig(FinnResultLayout.FinnResultLayoutMode.EMPTY, errorConfig)
    emptyStateLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
}

/**
 * Extension for [View] to show an error state associated with a [NetworkError].
 *
 * @param error the [NetworkError].
 * @param retryLoad a lambda to perform some action if the user retries to load.
 * @param progressBar the original [FrameLayout] showing a progress bar.
 * @param emptyStateLayout the [EmptyStateLayout] to set and show the error in.
 */
@Deprecated("Use the composables from foundation/shared/state instead to visually represent your state.")
fun View.showNetworkError(
    error: NetworkError,
    retryLoad: () -> Unit,
    progressBar: FrameLayout,
    emptyStateLayout: EmptyStateLayout,
) {
    showError(
        progressBar = progressBar,
        emptyStateLayout = emptyStateLayout,
        errorConfig = createNetworkErrorConfig(error, retryLoad)
    )
}

/**
 * Extension for [View] to show an error state associated with a [NetworkError].
 *
 * @param error the [NetworkError].
 * @param retryLoad a lambda to perform some action if the user retries to load.
 * @param emptyStateLayout the [EmptyStateLayout] to set and show the error in.
 */
@Deprecated("Use the composables from foundation/shared/state instead to visually represent your state.")
fun View.showNetworkError(
    error: NetworkError,
    retryLoad: () -> Unit,
    emptyStateLayout: EmptyStateLayout,
) {
    showError(
        emptyStateLayout = emptyStateLayout,
        errorConfig = createNetworkErrorConfig(error, retryLoad)
    )
}

private fun View.createNetworkErrorConfig(error: NetworkError, retryLoad: () -> Unit): EmptyStateConfig {
    // Every branch, including the object-not-found fallback, uses this same search icon.
    val errorReasonResId = R.drawable.ic_empty_state_search
    val errorConfig: EmptyStateConfig
    // A response means the server answered, so its body is checked for a reason; no response is
    // treated as a connectivity failure with the generic network error title.
    if (error.hasResponse()) {
        val errorString = error.getErrorString("errorReason")
        // Only a non-empty reason from the server body is shown; it goes under the not-found title
        // with a retry button that calls retryLoad.
        if (errorString.isNotNullOrEmpty()) {
            errorConfig = EmptyStateConfig(
                icon = context.getDrawableCompat(errorReasonResId),
                title = context.getString(R.string.object_not_found_title),
                description = errorString,
                buttonConfig = ButtonConfig(
                    text = resources.getString(no.fenrivex.dna.R.string.try_again),
                    clickListener = {
                        retryLoad()
                    })
            )
        } else {
            // A response without a usable reason falls back to the object-not-found text, which
            // has no button, so the user is offered no retry here.
            errorConfig = createObjectNotFoundError()
        }
    } else {
        // No description is set, so only the icon, title and retry button appear.
        errorConfig = EmptyStateConfig(
            icon = context.getDrawableCompat(errorReasonResId),
            title = context.getString(no.fenrivex.dna.R.string.network_error),
            buttonConfig = ButtonConfig(
                text = resources.getString(no.fenrivex.dna.R.string.try_again),
                clickListener = {
                    retryLoad()
                })
        )
    }
    return errorConfig
}

/**
 * Create an [EmptyStateConfig] for a "object not found" situation. This config
 * can then be used in an [EmptyStateLayout] to show this situation.
 *
 * @return an [EmptyStateConfig] containing text and content for the "object not found" situation.
 */
private fun <T : View> T.createObjectNotFoundError() =
    EmptyStateConfig(
        icon = context.getDrawableCompat(R.drawable.ic_empty_state_search),
        title = context.getString(R.string.object_not_found_title),
        description = context.getString(R.string.object_not_found_text)
    )

private fun NetworkError.getErrorString(errorKey: String): String? {
    return try {
        // Any failure to parse the body as a JSON object, or a non-string value under the key,
        // becomes null through the catch rather than reaching the caller.
        JsonUtils.readValue<Map<String, Any>>(String(data()))[errorKey] as String?
    } catch (exception: Exception) {
        null
    }
}
