/*
 * Supplies Koin with a JobProfileSalaryViewModel. Each time invoke runs, it resolves a
 * JobProfileRepository and then a PulseTrackerHelper from the given Scope by type.
 */
package no.fenrivex.android.candidateprofile;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import no.fenrivex.android.candidateprofile.jobprofile.salary.JobProfileSalaryViewModel;
import no.fenrivex.android.track.PulseTrackerHelper;
import org.jetbrains.annotations.NotNull;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import unnamed.JobProfileRepository;

public final class CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$7 extends Lambda implements Function2<Scope, ParametersHolder, ViewModel> {

    public CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$7() {
        // The arity of 2 declares the two-argument shape that Function2 requires.
        super(2);
    }

    @NotNull
    public final ViewModel invoke(@NotNull Scope $this$viewModel, @NotNull ParametersHolder it) {
        // A null scope or holder raises a NullPointerException that names the parameter.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each get uses the default, unqualified definition and passes no parameters. If the
        // repository lookup throws, the tracker is never resolved and no view model is returned.
        return new JobProfileSalaryViewModel((JobProfileRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(JobProfileRepository.class), null, null), (PulseTrackerHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PulseTrackerHelper.class), null, null));
    }
}
