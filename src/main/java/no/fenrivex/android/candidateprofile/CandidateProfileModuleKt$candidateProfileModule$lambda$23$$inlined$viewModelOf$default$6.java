/*
 * Supplies Koin with a JobProfileComponentsViewModel. Each time invoke runs, it resolves a
 * JobProfileRepository, an AutoCompleteRepository, a PulseTrackerHelper and a ResourceProvider
 * from the given Scope by type. It passes them to the constructor in that order.
 */
package no.fenrivex.android.candidateprofile;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import no.fenrivex.android.candidateprofile.data.AutoCompleteRepository;
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsViewModel;
import no.fenrivex.android.track.PulseTrackerHelper;
import no.fenrivex.android.util.ResourceProvider;
import org.jetbrains.annotations.NotNull;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import unnamed.JobProfileRepository;

public final class CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$6 extends Lambda implements Function2<Scope, ParametersHolder, ViewModel> {

    public CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$6() {
        // The arity of 2 matches the scope and holder parameters of invoke.
        super(2);
    }

    @NotNull
    public final ViewModel invoke(@NotNull Scope $this$viewModel, @NotNull ParametersHolder it) {
        // A null argument fails here with a NullPointerException that names it, before any lookup.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // JobProfileRepository comes from the package named unnamed, and its KClass is the lookup
        // key like the others. The lookups follow constructor order, with the tracker before the
        // resource provider. The first type without an unqualified definition makes Koin throw.
        return new JobProfileComponentsViewModel((JobProfileRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(JobProfileRepository.class), null, null), (AutoCompleteRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(AutoCompleteRepository.class), null, null), (PulseTrackerHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PulseTrackerHelper.class), null, null), (ResourceProvider) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ResourceProvider.class), null, null));
    }
}
