package no.fenrivex.android.candidateprofile.salary.landing

import androidx.lifecycle.ViewModel

/**
 * View model of the salary comparison landing page, registered with the candidate profile view
 * models. The landing page itself holds no state.
 */
class SalaryLandingViewModel : ViewModel()
