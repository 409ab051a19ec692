/*
 * Supplies Koin with a WorkSituationViewModel. Each time invoke runs, it resolves five
 * dependencies from the given Scope by type: LoginState, UserProfileRepository,
 * OnboardingRepository, PulseTrackerHelper and UserPreferences. It passes them to the constructor
 * in that order.
 */
package no.fenrivex.android.candidateprofile;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository;
import no.fenrivex.android.candidateprofile.onboarding.worksituation.WorkSituationViewModel;
import no.fenrivex.android.track.PulseTrackerHelper;
import no.fenrivex.authdata.LoginState;
import no.fenrivex.storage.UserPreferences;
import no.fenrivex.userdata.UserProfileRepository;
import org.jetbrains.annotations.NotNull;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$2 extends Lambda implements Function2<Scope, ParametersHolder, ViewModel> {

    public CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$2() {
        // The arity of 2 matches the scope and holder arguments that invoke takes.
        super(2);
    }

    @NotNull
    public final ViewModel invoke(@NotNull Scope $this$viewModel, @NotNull ParametersHolder it) {
        // A null scope or holder stops here with a NullPointerException that names it.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // The arguments are evaluated left to right, so LoginState is resolved first and
        // UserPreferences last. If any type lacks an unqualified definition, Koin throws at that
        // lookup and the types after it are never fetched. Each result is cast to the parameter
        // type the constructor expects.
        return new WorkSituationViewModel((LoginState) $this$viewModel.get(Reflection.getOrCreateKotlinClass(LoginState.class), null, null), (UserProfileRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(UserProfileRepository.class), null, null), (OnboardingRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(OnboardingRepository.class), null, null), (PulseTrackerHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PulseTrackerHelper.class), null, null), (UserPreferences) $this$viewModel.get(Reflection.getOrCreateKotlinClass(UserPreferences.class), null, null));
    }
}
