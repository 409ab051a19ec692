/*
 * Supplies Koin with an EducationViewModel. Each time invoke runs, it resolves an
 * OnboardingRepository, a ResourceProvider, a PulseTrackerHelper and a UserPreferences from the
 * given Scope by type and passes them to the constructor in that order.
 */
package no.fenrivex.android.candidateprofile;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository;
import no.fenrivex.android.candidateprofile.onboarding.education.EducationViewModel;
import no.fenrivex.android.track.PulseTrackerHelper;
import no.fenrivex.android.util.ResourceProvider;
import no.fenrivex.storage.UserPreferences;
import org.jetbrains.annotations.NotNull;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$4 extends Lambda implements Function2<Scope, ParametersHolder, ViewModel> {

    public CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$4() {
        // The arity of 2 declares the scope and holder parameters that Function2 requires.
        super(2);
    }

    @NotNull
    public final ViewModel invoke(@NotNull Scope $this$viewModel, @NotNull ParametersHolder it) {
        // A null scope or holder fails at once with a NullPointerException that names it.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Reflection.getOrCreateKotlinClass gives the KClass that Koin looks up. The four lookups
        // run in constructor order. If any of them lacks an unqualified definition, Koin throws
        // there and the rest are skipped.
        return new EducationViewModel((OnboardingRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(OnboardingRepository.class), null, null), (ResourceProvider) $this$viewModel.get(Reflection.getOrCreateKotlinClass(ResourceProvider.class), null, null), (PulseTrackerHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PulseTrackerHelper.class), null, null), (UserPreferences) $this$viewModel.get(Reflection.getOrCreateKotlinClass(UserPreferences.class), null, null));
    }
}
