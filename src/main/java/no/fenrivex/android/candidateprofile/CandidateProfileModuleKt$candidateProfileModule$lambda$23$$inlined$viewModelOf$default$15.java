/*
 * Supplies Koin with a SalaryResultViewModel. Each time invoke runs, it looks up a
 * SalaryRepository, a UserPreferences and a PulseTrackerHelper in the given Scope by type, and
 * passes them to the constructor in that order.
 */
package no.fenrivex.android.candidateprofile;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository;
import no.fenrivex.android.candidateprofile.salary.result.SalaryResultViewModel;
import no.fenrivex.android.track.PulseTrackerHelper;
import no.fenrivex.storage.UserPreferences;
import org.jetbrains.annotations.NotNull;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$15 extends Lambda implements Function2<Scope, ParametersHolder, ViewModel> {

    public CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$15() {
        // The arity of 2 matches the two parameters of Function2.invoke.
        super(2);
    }

    @NotNull
    public final ViewModel invoke(@NotNull Scope $this$viewModel, @NotNull ParametersHolder it) {
        // A null scope or holder fails here with a NullPointerException that names the parameter,
        // before any lookup runs.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Koin uses the KClass built from each Java class as the lookup key. The null qualifier
        // picks the unqualified definition. Java evaluates the arguments left to right, so if one
        // type is missing, Koin throws before the later types are resolved.
        return new SalaryResultViewModel((SalaryRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SalaryRepository.class), null, null), (UserPreferences) $this$viewModel.get(Reflection.getOrCreateKotlinClass(UserPreferences.class), null, null), (PulseTrackerHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PulseTrackerHelper.class), null, null));
    }
}
