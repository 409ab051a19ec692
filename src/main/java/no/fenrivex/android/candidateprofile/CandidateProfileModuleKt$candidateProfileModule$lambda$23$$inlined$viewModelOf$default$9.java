/*
 * Supplies Koin with a SkillsViewModel. Each time invoke runs, it resolves an
 * OnboardingRepository, a UserPreferences and a PulseTrackerHelper from the given Scope by type
 * and passes them to the constructor.
 */
package no.fenrivex.android.candidateprofile;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository;
import no.fenrivex.android.candidateprofile.onboarding.skills.SkillsViewModel;
import no.fenrivex.android.track.PulseTrackerHelper;
import no.fenrivex.storage.UserPreferences;
import org.jetbrains.annotations.NotNull;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$9 extends Lambda implements Function2<Scope, ParametersHolder, ViewModel> {

    public CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$9() {
        // The arity of 2 matches the scope and holder that Koin passes in.
        super(2);
    }

    @NotNull
    public final ViewModel invoke(@NotNull Scope $this$viewModel, @NotNull ParametersHolder it) {
        // Passing null for either argument fails with a NullPointerException that names the
        // parameter.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Here UserPreferences is resolved before PulseTrackerHelper, following the constructor
        // order. Each lookup uses no qualifier and no parameters, and the first missing type makes
        // Koin throw.
        return new SkillsViewModel((OnboardingRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(OnboardingRepository.class), null, null), (UserPreferences) $this$viewModel.get(Reflection.getOrCreateKotlinClass(UserPreferences.class), null, null), (PulseTrackerHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PulseTrackerHelper.class), null, null));
    }
}
