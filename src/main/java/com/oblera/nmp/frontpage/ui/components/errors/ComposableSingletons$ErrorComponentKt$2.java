/*
 * Renders the error component on its own, passing null for its first two arguments and a callback
 * that does nothing. The untyped invoke casts and forwards to the typed one. This instance is
 * stored as lambda_2, which lambda_3 uses as the content of its surface.
 */
package com.oblera.nmp.frontpage.ui.components.errors;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ErrorComponentKt$2 implements Function2 {
    public static final ComposableSingletons$ErrorComponentKt$2 INSTANCE = new ComposableSingletons$ErrorComponentKt$2();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // The component is redrawn unless the change bits report nothing new and the composer
        // allows skipping.
        if (($changed & 11) != 2 || !$composer.getSkipping()) {
            ErrorComponentKt.ErrorComponent(null, null, () -> Unit.INSTANCE, $composer, 384, 3);
            return;
        }
        $composer.skipToGroupEnd();
    }
}
