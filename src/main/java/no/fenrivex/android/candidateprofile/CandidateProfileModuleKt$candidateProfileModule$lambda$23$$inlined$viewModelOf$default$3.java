/*
 * Supplies Koin with an EmploymentViewModel. Each time invoke runs, it fetches an
 * OnboardingRepository, a ResourceProvider and a PulseTrackerHelper from the given Scope by type
 * and hands them to the constructor in that order.
 */
package no.fenrivex.android.candidateprofile;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository;
import no.fenrivex.android.candidateprofile.onboarding.employment.EmploymentViewModel;
import no.fenrivex.android.track.PulseTrackerHelper;
import no.fenrivex.android.util.ResourceProvider;
import org.jetbrains.annotations.NotNull;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$3 extends Lambda implements Function2<Scope, ParametersHolder, ViewModel> {

    public CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$3() {
        // The arity of 2 matches the two parameters of Function2.invoke.
        super(2);
    }

    @NotNull
    public final ViewModel invoke(@NotNull Scope $this$viewModel, @NotNull ParametersHolder it) {
        // A null argument raises a NullPointerException that names the parameter, before any
        // lookup.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each get passes a null qualifier and null parameters, so it uses the default definition
        // of that type. The lookups run left to right, and the first missing type makes Koin
        // throw.
        return new EmploymentViewModel((OnboardingRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(OnboardingRepository.class), null, null), (ResourceProvider) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ResourceProvider.class), null, null), (PulseTrackerHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PulseTrackerHelper.class), null, null));
    }
}
