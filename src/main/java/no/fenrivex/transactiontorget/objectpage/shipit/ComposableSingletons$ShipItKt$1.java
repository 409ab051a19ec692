/*
 * A single shared two-argument function that draws BuyerProtection with the literal texts title,
 * description and linkText and a click handler that does nothing. The generic invoke casts and
 * unboxes its arguments, then calls the typed invoke.
 */
package no.fenrivex.transactiontorget.objectpage.shipit;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$ShipItKt$1 implements Function2 {
    public static final ComposableSingletons$ShipItKt$1 INSTANCE = new ComposableSingletons$ShipItKt$1();

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // Skip recomposition when nothing has changed
        if ((changed & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // null fills the first parameter, and 28080 and 1 are passed as they stand to
            // BuyerProtection.
            ShipItKt.BuyerProtection(null, "title", "description", "linkText", () -> Unit.INSTANCE, composer, 28080, 1);
        }
    }

    public ComposableSingletons$ShipItKt$1() {}
}
