/*
 * Supplies Koin with a NextRoleViewModel. Each time invoke runs, it looks up an
 * OnboardingRepository, a ResourceProvider and a PulseTrackerHelper in the given Scope by type and
 * passes them to the constructor.
 */
package no.fenrivex.android.candidateprofile;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository;
import no.fenrivex.android.candidateprofile.onboarding.nextrole.NextRoleViewModel;
import no.fenrivex.android.track.PulseTrackerHelper;
import no.fenrivex.android.util.ResourceProvider;
import org.jetbrains.annotations.NotNull;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$5 extends Lambda implements Function2<Scope, ParametersHolder, ViewModel> {

    public CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$5() {
        // The arity of 2 matches the two arguments Koin passes to invoke.
        super(2);
    }

    @NotNull
    public final ViewModel invoke(@NotNull Scope $this$viewModel, @NotNull ParametersHolder it) {
        // Passing null for either argument throws a NullPointerException here, naming that
        // argument.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each lookup asks for the unqualified definition of its type with no parameters. Java
        // evaluates the arguments left to right, so the repository is resolved first, and a
        // missing type makes Koin throw before the later lookups.
        return new NextRoleViewModel((OnboardingRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(OnboardingRepository.class), null, null), (ResourceProvider) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ResourceProvider.class), null, null), (PulseTrackerHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PulseTrackerHelper.class), null, null));
    }
}
