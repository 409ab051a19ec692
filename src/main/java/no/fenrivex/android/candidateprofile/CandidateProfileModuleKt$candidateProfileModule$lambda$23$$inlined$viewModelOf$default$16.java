/*
 * Supplies Koin with a SalaryLandingViewModel. Each time invoke runs, it resolves a
 * SalaryRepository and then a PulseTrackerHelper from the given Scope by type and passes both to
 * the constructor.
 */
package no.fenrivex.android.candidateprofile;

import androidx.lifecycle.ViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository;
import no.fenrivex.android.candidateprofile.salary.landing.SalaryLandingViewModel;
import no.fenrivex.android.track.PulseTrackerHelper;
import org.jetbrains.annotations.NotNull;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$16 extends Lambda implements Function2<Scope, ParametersHolder, ViewModel> {

    public CandidateProfileModuleKt$candidateProfileModule$lambda$23$$inlined$viewModelOf$default$16() {
        // The arity of 2 declares the two-argument shape that Function2 requires.
        super(2);
    }

    @NotNull
    public final ViewModel invoke(@NotNull Scope $this$viewModel, @NotNull ParametersHolder it) {
        // Passing null for either argument raises a NullPointerException here, naming that
        // argument.
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each get uses no qualifier and no parameters, so it takes the default definition of that
        // type. The repository is looked up first, and a failure there stops the tracker lookup.
        return new SalaryLandingViewModel((SalaryRepository) $this$viewModel.get(Reflection.getOrCreateKotlinClass(SalaryRepository.class), null, null), (PulseTrackerHelper) $this$viewModel.get(Reflection.getOrCreateKotlinClass(PulseTrackerHelper.class), null, null));
    }
}
