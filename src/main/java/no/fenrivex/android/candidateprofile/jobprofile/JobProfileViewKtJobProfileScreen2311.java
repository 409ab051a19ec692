/*
 * Renders the profile header item of a lazy list. It reads the Profile from state, which must be
 * State.Success or the cast throws. It passes that Profile, with the stored context and tracker,
 * to ProfileHeader. The callback it hands over sets the active sheet to MISSING_FIELDS; it is
 * created once, then reused from the composer's remembered slot.
 */
package no.fenrivex.android.candidateprofile.jobprofile;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.talvimex.state.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import no.fenrivex.android.candidateprofile.data.Profile;
import no.fenrivex.android.track.PulseTrackerHelper;

final class JobProfileViewKtJobProfileScreen2311
    implements Function3
{

    public JobProfileViewKtJobProfileScreen2311(State<Profile> state, Context context, PulseTrackerHelper pulseTrackerHelper,
            MutableState<ProfileBottomSheetType> activeSheetDelegate)
    {
        this.state = state;
        this.context = context;
        this.pulseTrackerHelper = pulseTrackerHelper;
        this.activeSheetDelegate = activeSheetDelegate;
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
        Profile profile = (Profile) ((State.Success) state).getData();
        Context context = this.context;
        PulseTrackerHelper pulseTrackerHelper = this.pulseTrackerHelper;
        // The replace group brackets the remembered slot. startReplaceGroup and endReplaceGroup
        // must stay paired so slot positions line up on each composition.
        composer.startReplaceGroup(-436247999);
        MutableState<ProfileBottomSheetType> activeSheet = activeSheetDelegate;
        // Remember the callback so it stays the same instance across recompositions
        Object showMissingFields = composer.rememberedValue();
        // On first composition the slot holds the Empty marker, so the lambda is built and stored.
        // Later compositions find it and reuse it, keeping the activeSheet captured when it was
        // first created.
        if (showMissingFields == Composer.Companion.getEmpty())
        {
            showMissingFields = (Function0<Unit>) () -> {
                JobProfileViewKt.JobProfileScreen$setSheetVisible(activeSheet, ProfileBottomSheetType.MISSING_FIELDS);
                return Unit.INSTANCE;
            };
            composer.updateRememberedValue(showMissingFields);
        }
        composer.endReplaceGroup();
        JobProfileViewKt.ProfileHeader(profile, context, pulseTrackerHelper, (Function0) showMissingFields, composer, 3656);
    }

    public final State<Profile> state;
    public final Context context;
    public final PulseTrackerHelper pulseTrackerHelper;
    public final MutableState<ProfileBottomSheetType> activeSheetDelegate;
}
