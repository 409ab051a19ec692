/*
 * Supplies the content slot of a button: one line of bold body text showing the localized
 * try-again string in the theme's link color. The untyped invoke unpacks its three arguments and
 * forwards them to the typed one. The typed one either draws the text or lets the composer skip
 * it. The single shared instance is wrapped as lambda_1 in the holder class.
 */
package com.oblera.nmp.frontpage.ui.components.errors;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

import com.oblera.nmp.warp.components.WarpTextKt;
import com.oblera.nmp.warp.components.WarpTextStyle;
import com.oblera.nmp.warp.theme.WarpTheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ComposableSingletons$ErrorComponentKt$1 implements Function3 {
    public static final ComposableSingletons$ErrorComponentKt$1 INSTANCE = new ComposableSingletons$ErrorComponentKt$1();

    @Override
    public Object invoke(Object rowScope, Object composer, Object changed) {
        // The casts expect a RowScope, a Composer and a boxed Number; any other argument types
        // throw ClassCastException.
        invoke((RowScope) rowScope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(RowScope rowScope, Composer $composer, int $changed) {
        // A null button receiver fails at once with an exception instead of reaching the drawing
        // code.
        Intrinsics.checkNotNullParameter(rowScope, "$this$WarpButton");
        int $dirty = $changed;
        // Renders unless nothing changed and the composer allows skipping
        if (($dirty & 0x51) != 16 || !$composer.getSkipping()) {
            // Returning right after drawing means the skip call below runs only on the skip path.
            WarpTextKt.WarpText_gjtVTyw(StringResources_androidKt.stringResource(no.fenrivex.dna.R.string.try_again, $composer, 0), null, WarpTheme.INSTANCE.getColors($composer, WarpTheme.$stable).getText().getLink_0d7_KjU(), WarpTextStyle.BodyStrong, 0, null, 0, false, null, $composer, 3072, 498);
            return;
        }
        // Keeps this group's output from the previous composition unchanged.
        $composer.skipToGroupEnd();
    }
}
