/*
 * Supplies Koin with a JobTypeViewModel. Each time invoke runs, it resolves one dependency, a
 * PulseTrackerHelper, from the given Scope by type.
 */
package no.fenrivex.android.candidateprofile;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import no.fenrivex.android.candidateprofile.salary.jobtype.JobTypeViewModel;
import no.fenrivex.android.track.PulseTrackerHelper;
import org.jetbrains.annotations.NotNull;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$17 extends Lambda implements Function2<Scope, ParametersHolder, ViewModel> {

    public CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$17() {
        // The arity is 2 because Koin calls this function with a scope and a parameter holder.
        super(2);
    }

    @NotNull
    public final ViewModel invoke(@NotNull Scope $this$viewModel, @NotNull ParametersHolder it) {
        // A null argument fails here with a NullPointerException before anything is resolved.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // The single lookup uses the unqualified PulseTrackerHelper definition. If none is
        // registered, Koin throws and no view model is built.
        return new JobTypeViewModel((PulseTrackerHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PulseTrackerHelper.class), null, null));
    }
}
