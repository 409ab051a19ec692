/*
 * Keeps one static composable lambda that wraps the global-error implementation object under a
 * fixed key. The lambda is created when the class loads and is returned as is by its getter.
 */
package com.oblera.nmp.frontpage.ui.components.errors;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$PreviewFrontPageGlobalErrorKt {
    @NotNull
    public static final ComposableSingletons$PreviewFrontPageGlobalErrorKt INSTANCE = new ComposableSingletons$PreviewFrontPageGlobalErrorKt();

    /**
     * This field is not final, so the getter returns its current value.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1542767000, false, ComposableSingletons$PreviewFrontPageGlobalErrorKt$1.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_1$frontpage_finnRelease() {
        return lambda_1;
    }
}
