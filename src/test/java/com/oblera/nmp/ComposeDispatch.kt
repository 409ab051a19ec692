package com.oblera.nmp

import android.os.Handler
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Compose runs its work for the whole JVM on one dispatcher, which posts itself to the main looper (and its next frame)
 * once and then waits for that post to run. Robolectric empties the looper between tests, so a test that ends with such
 * a post pending (a page that asks for frames, as the sort tooltip's popup does) leaves the next test's composables
 * never updated. AppTest's launch calls it first, to post again what the last test's end dropped.
 */
internal fun repostComposeDispatch() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    fun field(name: String): Any? = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher)
    val callback = field("dispatchCallback")
    if (field("scheduledTrampolineDispatch") == true) (field("handler") as Handler).post(callback as Runnable)
    if (field("scheduledFrameDispatch") == true) (field("choreographer") as Choreographer).postFrameCallback(callback as Choreographer.FrameCallback)
}
