/*
 * Renders the tools section item of a lazy list. It mirrors the activity section item but calls
 * ToolsSection with the stored context and tracker, which are fixed at construction.
 */
package no.fenrivex.android.candidateprofile.jobprofile;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import no.fenrivex.android.track.PulseTrackerHelper;

final class JobProfileViewKtJobProfileScreen2313
    implements Function3
{

    public JobProfileViewKtJobProfileScreen2313(Context context, PulseTrackerHelper pulseTrackerHelper)
    {
        this.context = context;
        this.pulseTrackerHelper = pulseTrackerHelper;
    }

    @Override
    public Object invoke(Object itemScope, Object composer, Object changed)
    {
        invoke((LazyItemScope) itemScope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(LazyItemScope itemScope, Composer composer, int changed)
    {
        // Skip when nothing changed since the last composition
        if ((changed & 0x51) == 16 && composer.getSkipping())
        {
            composer.skipToGroupEnd();
            return;
        }
        JobProfileViewKt.ToolsSection(context, pulseTrackerHelper, composer, 72);
    }

    public final Context context;
    public final PulseTrackerHelper pulseTrackerHelper;
}
