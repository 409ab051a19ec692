package no.fenrivex.android.candidateprofile.data

/**
 * The job profile onboarding API on the gateway, registered with the candidate profile services.
 * The onboarding screens reach the API through OnboardingService and JobProfileService.
 */
interface JobProfileOnboardingService
