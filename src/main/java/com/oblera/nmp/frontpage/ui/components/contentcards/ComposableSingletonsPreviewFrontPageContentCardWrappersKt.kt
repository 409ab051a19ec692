/*
 * Holds composable lambdas as shared values that render both content card wrappers with
 * LocalInspectionMode set to true and empty callbacks, each outer lambda nesting an inner one.
 */
package com.oblera.nmp.frontpage.ui.components.contentcards

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode

object ComposableSingletonsPreviewFrontPageContentCardWrappersKt {
    internal val lambda1: @Composable () -> Unit = {
        ContentCardInListWrapper(contentCardInListState, {
        })
    }

    /**
     * lambda1 runs inside this provider so any code reading LocalInspectionMode sees true.
     */
    internal val lambda2: @Composable () -> Unit = {
        CompositionLocalProvider(LocalInspectionMode provides true, lambda1)
    }

    internal val lambda3: @Composable () -> Unit = {
        ContentCardModalWrapper(contentCardModalState, {

        })
    }

    /**
     * The Surface fills the available space behind the modal wrapper.
     */
    internal val lambda4: @Composable () -> Unit = {
        Surface(modifier = Modifier.fillMaxSize(), content = lambda3)
    }

    /**
     * This sets the same inspection mode as lambda2, but around the Surface.
     */
    internal val lambda5: @Composable () -> Unit = {
        CompositionLocalProvider(LocalInspectionMode provides true, lambda4)
    }
}
