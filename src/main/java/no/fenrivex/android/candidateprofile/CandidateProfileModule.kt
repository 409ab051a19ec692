/*
 * Declares the Koin module for the candidate profile feature. It registers the repositories as
 * singletons, the gateway services through gwRetrofitService, and the screen view models. The
 * repositories, and every view model added through viewModelOf, take their dependencies by type
 * from the same container. Each such type must therefore be declared in a loaded module, or
 * creation fails when the instance is first requested. The order of declarations inside the block
 * does not matter, because Koin runs each definition lambda only on first lookup, not while
 * building the module.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.data.AutoCompleteRepository
import no.fenrivex.android.candidateprofile.data.AutoCompleteService
import no.fenrivex.android.candidateprofile.data.JobProfileOnboardingService
import no.fenrivex.android.candidateprofile.data.JobProfileService
import no.fenrivex.android.candidateprofile.jobprofile.JobProfileViewModel
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsViewModel
import no.fenrivex.android.candidateprofile.jobprofile.salary.JobProfileSalaryViewModel
import no.fenrivex.android.candidateprofile.marketfront.JobMarketFrontViewModel
import com.oblera.nmp.job.search.smartsearch.data.AISummaryRepository
import com.oblera.nmp.job.search.smartsearch.data.AISummaryService
import no.fenrivex.android.candidateprofile.marketfront.data.JobAdsRepository
import no.fenrivex.android.candidateprofile.marketfront.data.JobAdsService
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingService
import no.fenrivex.android.candidateprofile.onboarding.education.EducationViewModel
import no.fenrivex.android.candidateprofile.onboarding.employment.EmploymentViewModel
import no.fenrivex.android.candidateprofile.onboarding.location.LocationViewModel
import no.fenrivex.android.candidateprofile.onboarding.nextrole.NextRoleViewModel
import no.fenrivex.android.candidateprofile.onboarding.skills.SkillsViewModel
import no.fenrivex.android.candidateprofile.onboarding.worksituation.WorkSituationViewModel
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.candidateprofile.salary.data.SalaryService
import no.fenrivex.android.candidateprofile.salary.employment.SalaryEmploymentViewModel
import no.fenrivex.android.candidateprofile.salary.jobprofilecheck.JobProfileCheckViewModel
import no.fenrivex.android.candidateprofile.salary.jobtitlecheck.JobTitleCheckViewModel
import no.fenrivex.android.candidateprofile.salary.jobtype.JobTypeViewModel
import no.fenrivex.android.candidateprofile.salary.landing.SalaryLandingViewModel
import no.fenrivex.android.candidateprofile.salary.result.SalaryResultViewModel
import no.fenrivex.android.candidateprofile.salary.salaryinfo.SalaryInfoViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

import unnamed.JobProfileRepository
import no.fenrivex.android.candidateprofile.profile.educationhistory.EducationHistoryViewModel
import no.fenrivex.android.candidateprofile.profile.jobhistory.JobHistoryViewModel

val candidateProfileModule = module {
    // single keeps one instance per Koin container, so every consumer that asks for a
    // SalaryRepository shares the same object and whatever state it holds.
    single {
        SalaryRepository(salaryService = get())
    }
    single {
        AutoCompleteRepository(autoCompleteService = get())
    }
    // A positional get() takes its type from the constructor parameter it fills, so changing that
    // parameter's type changes which declaration is looked up.
    single {
        OnboardingRepository(get())
    }
    single {
        JobAdsRepository(get())
    }
    single {
        AISummaryRepository(get())
    }
    single {
        JobProfileRepository(get())
    }
    gwRetrofitService<SalaryService>()
    gwRetrofitService<AutoCompleteService>()
    gwRetrofitService<JobProfileOnboardingService>()
    gwRetrofitService<OnboardingService>()
    gwRetrofitService<JobAdsService>()
    gwRetrofitService<AISummaryService>()
    gwRetrofitService<JobProfileService>()
    // viewModelOf calls the constructor with every parameter resolved from the container. It suits
    // only view models whose arguments are all declared types. A view model that needs a
    // caller-supplied value, like SalaryInfoViewModel below, needs the explicit viewModel lambda
    // instead.
    viewModelOf(::JobMarketFrontViewModel)
    viewModelOf(::WorkSituationViewModel)
    viewModelOf(::EmploymentViewModel)
    viewModelOf(::EducationViewModel)
    viewModelOf(::NextRoleViewModel)
    viewModelOf(::JobProfileComponentsViewModel)
    viewModelOf(::JobProfileSalaryViewModel)
    viewModelOf(::LocationViewModel)
    viewModelOf(::SkillsViewModel)
    viewModelOf(::AutoCompleteViewModel)
    viewModelOf(::JobProfileCheckViewModel)
    viewModelOf(::JobProfileViewModel)
    viewModelOf(::JobHistoryViewModel)
    viewModelOf(::EducationHistoryViewModel)
    // The Long argument must be supplied as a parameter when the view model is requested.
    viewModel { parameters ->
        SalaryInfoViewModel(get(), get(), parameters.get())
    }
    // Each view model gets its own instance per ViewModelStoreOwner, which is kept across
    // configuration changes for that owner, unlike the shared repository singletons above.
    viewModelOf(::JobTitleCheckViewModel)
    viewModelOf(::SalaryEmploymentViewModel)
    viewModelOf(::SalaryResultViewModel)
    viewModelOf(::SalaryLandingViewModel)
    viewModelOf(::JobTypeViewModel)
}
