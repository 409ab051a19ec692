/*
 * Turns content card events from a shared flow into Android actions: saving a card, emailing it or
 * showing a toast. Collection lives in the composition, restarts when a new flow instance is
 * passed, and hands each event to its own coroutine.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import android.os.Build
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.mypage.contentcardpreview.ContentCardSideEffect
import no.fenrivex.mypage.contentcardpreview.FileHelper

@Composable
fun SideEffectHandler(
    sideEffectFlow: SharedFlow<ContentCardSideEffect>,
    onSideEffect: (ContentCardSideEffect) -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    LaunchedEffect(sideEffectFlow) {
        // Launching a coroutine per event lets collection go on without waiting for a handler, so
        // a slow download does not hold back later events.
        sideEffectFlow.collect { sideEffect ->
            coroutineScope.launch {
                when (sideEffect) {
                    is ContentCardSideEffect.DownloadContentCard -> {
                        // Below Android Q the download event is dropped with no feedback to the
                        // user.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Download messages go out through onSideEffect as a ShowToast event,
                            // which leaves their display to the caller.
                            FileHelper.downloadContentCard(
                                context,
                                sideEffect.contentCard,
                                { message ->
                                    onSideEffect(ContentCardSideEffect.ShowToast(message))
                                },
                            )
                        }
                    }
                    is ContentCardSideEffect.SendContentCardEmail -> {
                        FileHelper.sendContentCardEmail(
                            context,
                            sideEffect.contentCard,
                        )
                    }
                    is ContentCardSideEffect.ShowToast -> {
                        Toast.makeText(context, sideEffect.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
