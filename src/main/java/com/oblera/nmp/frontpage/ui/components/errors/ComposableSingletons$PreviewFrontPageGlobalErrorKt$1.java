/*
 * Renders the front page global error with a callback that ignores the boolean it receives,
 * passing null for the other two arguments. The untyped invoke casts and forwards to the typed
 * one. The shared instance is wrapped as lambda_1 in the holder class.
 */
package com.oblera.nmp.frontpage.ui.components.errors;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$PreviewFrontPageGlobalErrorKt$1 implements Function2 {
    public static final ComposableSingletons$PreviewFrontPageGlobalErrorKt$1 INSTANCE = new ComposableSingletons$PreviewFrontPageGlobalErrorKt$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Target of the method reference below: it accepts any boolean and returns Unit with no side
     * effects.
     */
    public static final Unit invoke$lambda$0(boolean value) {
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        if (($changed & 11) != 2 || !$composer.getSkipping()) {
            FrontPageGlobalErrorKt.FrontPageGlobalError(null, ComposableSingletons$PreviewFrontPageGlobalErrorKt$1::invoke$lambda$0, null, $composer, 48, 5);
            return;
        }
        $composer.skipToGroupEnd();
    }
}
