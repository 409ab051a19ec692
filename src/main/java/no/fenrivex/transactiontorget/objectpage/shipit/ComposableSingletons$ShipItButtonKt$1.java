/*
 * A single shared two-argument function that draws a ShipItSendMessageBox with fixed Norwegian
 * texts and a click handler that does nothing. The generic invoke unboxes its arguments and hands
 * them to the typed invoke.
 */
package no.fenrivex.transactiontorget.objectpage.shipit;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class ComposableSingletons$ShipItButtonKt$1 implements Function2 {
    public static final ComposableSingletons$ShipItButtonKt$1 INSTANCE = new ComposableSingletons$ShipItButtonKt$1();

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        // The casts throw ClassCastException if the first argument is not a Composer or the second
        // is not a Number.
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
            // The numbers 3504 and 1 are passed through unchanged, and their meaning is set by
            // ShipItSendMessageBox.
            ShipItButtonKt.ShipItSendMessageBox(null,
                    "Hvis du lurer p\u00e5 noe om varen, s\u00e5 send en melding til selger", "Kontakt selger",
                    () -> Unit.INSTANCE, composer, 3504, 1);
        }
    }

    public ComposableSingletons$ShipItButtonKt$1() {}
}
