/*
 * Keeps the three composable lambdas of the error component as static singletons. Each one is
 * built once, when the class loads, by wrapping the matching implementation object under a fixed
 * integer key. lambda_3 draws a surface whose content is lambda_2, and lambda_2 draws the error
 * component itself. lambda_1 supplies the try-again text for a button.
 */
package com.oblera.nmp.frontpage.ui.components.errors;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$ErrorComponentKt {
    @NotNull
    public static final ComposableSingletons$ErrorComponentKt INSTANCE = new ComposableSingletons$ErrorComponentKt();

    /**
     * These fields are static but not final, so each getter returns whatever is currently stored.
     */
    @NotNull
    public static Function3<RowScope, Composer, Integer, Unit> lambda_1 = (Function3<RowScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(1982934869, false, ComposableSingletons$ErrorComponentKt$1.INSTANCE);
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(352346911, false, ComposableSingletons$ErrorComponentKt$2.INSTANCE);
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_3 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1761356932, false, ComposableSingletons$ErrorComponentKt$3.INSTANCE);

    /**
     * The getters add nothing beyond returning the stored field.
     */
    @NotNull
    public final Function3<RowScope, Composer, Integer, Unit> getLambda_1$frontpage_finnRelease() {
        return lambda_1;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_2$frontpage_finnRelease() {
        return lambda_2;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_3$frontpage_finnRelease() {
        return lambda_3;
    }
}
