/*
 * Wraps the error component in a surface painted with the theme's default background color. The
 * surface content is lambda_2, read through the holder's INSTANCE. Reading it that way loads the
 * holder class first, so lambda_2 is already set when this invoke runs. The untyped invoke casts
 * its arguments and forwards them like the other lambdas.
 */
package com.oblera.nmp.frontpage.ui.components.errors;

import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;

import com.oblera.nmp.warp.theme.WarpTheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$ErrorComponentKt$3 implements Function2 {
    public static final ComposableSingletons$ErrorComponentKt$3 INSTANCE = new ComposableSingletons$ErrorComponentKt$3();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        if (($changed & 11) != 2 || !$composer.getSkipping()) {
            // Only the background color and the content slot are set explicitly; every other
            // surface argument is passed as null or zero.
            SurfaceKt.Surface_T9BRK9s(null, null, WarpTheme.INSTANCE.getColors($composer, WarpTheme.$stable).getBackground().getDefault_0d7_KjU(), 0L, 0.0f, 0.0f, null, ComposableSingletons$ErrorComponentKt.INSTANCE.getLambda_2$frontpage_finnRelease(), $composer, 12582912, 123);
            return;
        }
        $composer.skipToGroupEnd();
    }
}
