/*
 * Holds one composable lambda, built once when the class loads, that wraps the block from
 * ComposableSingletons$ShipItButtonKt$1. Callers read it through the getter.
 */
package no.fenrivex.transactiontorget.objectpage.shipit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$ShipItButtonKt {
    @NotNull
    public static final ComposableSingletons$ShipItButtonKt INSTANCE = new ComposableSingletons$ShipItButtonKt();
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(2018305858,
            false, ComposableSingletons$ShipItButtonKt$1.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_1$transactiontorget_finnRelease() {
        return lambda_1;
    }
}
