/*
 * Builds Pulse analytics events for the job-profile screens: onboarding, the profile page, the
 * landing page and job recommendations. Each function in the companion object assembles one event.
 * Page views go through PulseEvent.viewObject and taps through PulseEvent.clickObject, each with a
 * PulseEvent.EventObject carrying an id, a type, an optional element type and a properties map.
 * Clicks that lead to another screen chain withTarget, and every chain ends with withVertical,
 * picking either the Job or the profile vertical. No state is kept between calls, no call order is
 * needed, and the result is returned to the caller.
 */
package no.fenrivex.android.candidateprofile.common.tracking

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Has no constructor parameters or instance state; callers use only the companion functions
 * through the class name.
 */
class JobProfileTracking {
    companion object {

        /**
         * Builds the id by prefixing objectId, so "x1" becomes "job_profile:x1". stepName is sent
         * twice, as display and as the stepName attribute; stepNumber goes in as an attribute. Uses the Job vertical, while most other
         * events here use the profile vertical.
         */
        fun trackJobProfileOnboardingSteps(objectId: String, stepNumber: Int, stepName: String) = PulseEvent.viewObject(
            intent = PulseIntent.View,
            name = "Job profile onboarding",
            eventObject = PulseEvent.EventObject(
                id = "job_profile:$objectId",
                type = "Form",
                name = stepName,
                properties = mapOf(
                    "action" to "Create job profile",
                    "stepName" to stepName,
                    "stepNumber" to stepNumber
                )

            )
        ).withVertical(PulseVerticalHelper.Job.job)

        /**
         * The user's query text becomes the object name, so each distinct query shows up under a
         * different name while the id stays fixed. It is the only builder here with the Apply
         * intent.
         */
        fun trackAutoCompleteSuggestionClick(query: String) = PulseEvent.clickObject(
            eventObject = PulseEvent.EventObject(
                id = "job_profile_autocomplete_suggestion",
                type = "UIElement",
                elementType = "Button",
                name = query,
                properties = mapOf("pageType" to "Form")
            ),
            intent = PulseIntent.Apply,
            name = "Autocomplete suggestion"
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Summary page view on the Job vertical, with the same event name as
         * trackJobProfileOnboardingSteps. It has a fixed id, type Confirmation and no properties.
         */
        fun trackJobSummaryPageView() = PulseEvent.viewObject(
            intent = PulseIntent.View,
            name = "Job profile onboarding",
            eventObject = PulseEvent.EventObject(
                id = "job_profile:job_pv80",
                type = "Confirmation",
                name = "Job profile onboarding"
            )
        ).withVertical(PulseVerticalHelper.Job.job)

        /**
         * Its pageType my_account is the same value that the edit-in-summary and
         * recommendations-profile clicks put on their targets.
         */
        fun trackJobProfilePageView() =
            PulseEvent.viewObject(
                intent = PulseIntent.View,
                name = "Job profile",
                eventObject = PulseEvent.EventObject(
                    id = "job_profile:job_pv31",
                    type = "UserProfilePage",
                    name = "Job Profile created",
                    properties = mapOf("pageType" to "my_account")
                )
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Edit click from the profile page. No object name is passed, so the id and the event name
         * are what identify it.
         */
        fun trackJobProfileEditProfileEvent() =
            PulseEvent.clickObject(
                eventObject = PulseEvent.EventObject(
                    id = "job_profile_edit",
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf("pageType" to "UserProfilePage")
                ),
                intent = PulseIntent.Edit,
                name = "Job profile"
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Save click that ends onboarding, sent with the Register intent. withTarget records a
         * Confirmation page, using the same target id that trackJobProfileBackToSearch puts on its
         * target.
         */
        fun createJobProfileSaveEvent() =
            PulseEvent.clickObject(
                eventObject = PulseEvent.EventObject(
                    id = "job_profile_complete_onboarding",
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf("pageType" to "Form")
                ),
                intent = PulseIntent.Register,
                name = "Job profile"
            ).withTarget(
                id = "job_profile:job_pv30",
                targetType = "Confirmation",
                targetName = "Job profile"
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * The only builder that takes its intent and event name from the caller, and objectId is
         * used as is, without the job_profile: prefix. For example,
         * trackCvUploadEvent("cv_upload", PulseIntent.Open, "Upload CV", "top") gives id cv_upload
         * with properties pageType UserProfilePage and position top.
         */
        fun trackCvUploadEvent(objectId: String, intent: PulseIntent, eventName: String, position: String) =
            PulseEvent.clickObject(
                eventObject = PulseEvent.EventObject(
                    id = objectId,
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf(
                        "pageType" to "UserProfilePage",
                        "position" to position
                    )
                ),
                intent = intent,
                name = eventName
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Link click from a Confirmation page back to search results. Its target is a Listing
         * named Search result, the same target name that trackFilterClickFromRecommendations uses.
         */
        fun trackJobProfileBackToSearch() =
            PulseEvent.clickObject(
                eventObject = PulseEvent.EventObject(
                    id = "job_profile_back_to_search_results",
                    type = "UIElement",
                    elementType = "Link",
                    properties = mapOf("pageType" to "Confirmation")
                ),
                intent = PulseIntent.Open,
                name = "Go to search result"
            ).withTarget(
                id = "job_profile:job_pv30",
                targetType = "Listing",
                targetName = "Search result"
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * No intent is passed here or in the next two page views, so they get whatever viewObject
         * uses when none is given. layout List is the only property.
         */
        fun trackJobProfileRecommendationsPageView() =
            PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = "job_profile:job_pv37",
                    type = "Listing",
                    name = "Job profile recommendations",
                    properties = mapOf("layout" to "List")
                )
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Landing page view tagged pageType landingpage. The skip click built next reports
         * pageType Form, not this value.
         */
        fun trackJobProfileLandingPageView() =
            PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = "job_profile:job_pv38",
                    type = "UserProfilePage",
                    name = "Job profile landing page",
                    properties = mapOf("pageType" to "landingpage")
                )
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * The only builder here with the Dismiss intent. It puts the fixed text Job profile into
         * position.
         */
        fun trackLandingPageSkipButtonClick() =
            PulseEvent.clickObject(
                eventObject = PulseEvent.EventObject(
                    id = "job_profile_landing_page_skip_button",
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf(
                        "position" to "Job profile",
                        "pageType" to "Form"
                    )
                ),
                intent = PulseIntent.Dismiss,
                name = "Job profile"
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Reported as a Form view with the same action attribute as
         * trackJobProfileOnboardingSteps. stepNumber is fixed at 1 and only stepName comes from
         * the caller, so stepName "login" gives stepName login and stepNumber 1.
         */
        fun trackJobUserCheckPageView(stepName: String) =
            PulseEvent.viewObject(
                eventObject = PulseEvent.EventObject(
                    id = "job_profile:job_pv39",
                    type = "Form",
                    name = "Job profile login",
                    properties = mapOf(
                        "stepName" to stepName,
                        "stepNumber" to 1,
                        "action" to "Create job profile",
                    )
                )
            ).withVertical(PulseVerticalHelper.CommonPages.profile)


        /**
         * Edit link on the confirmation summary. Its target id, type, name and pageType my_account
         * match those of trackJobProfileClickFromRecommendations, but this event goes on the
         * profile vertical instead of Job.
         */
        fun trackJobProfileClickEditProfileInSummary() = PulseEvent.clickObject(
            eventObject = PulseEvent.EventObject(
                id = "job_profile_edit_in_summary_click",
                type = "UIElement",
                elementType = "Link",
                properties = mapOf(
                    "position" to "Job profile confirmation",
                    "pageType" to "UserProfilePage"
                )
            ),
            intent = PulseIntent.Edit,
            name = "Job profile"
        ).withTarget(
            id = "job_profile:JOB_pv31",
            targetType = "UserProfilePage",
            targetName = "Job profile",
            properties = mapOf("pageType" to "my_account")
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * placement is copied into position, so one builder serves several entry points. The
         * target gets properties but no targetName, unlike the other withTarget calls here.
         */
        fun trackRecommendationButtonClick(placement: String) = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "Go to job recommendations",
            eventObject = PulseEvent.EventObject(
                id = "job_profile_recommendations_click",
                type = "UIElement",
                elementType = "Link",
                properties = mapOf(
                    "position" to placement,
                    "pageType" to "Page"
                )
            )
        ).withTarget(
            id = "job_profile:JOB_pv37",
            targetType = "Listing",
            properties = mapOf("pageType" to "UserProfilePage")
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Filter icon click from the recommendations list, using the Filter intent on the Job
         * vertical. Its target is the Listing named Search result.
         */
        fun trackFilterClickFromRecommendations() = PulseEvent.clickObject(
            eventObject = PulseEvent.EventObject(
                id = "job_recommendations_filter_click",
                type = "UIElement",
                elementType = "Icon",
                properties = mapOf("position" to "Job recommendations")
            ),
            intent = PulseIntent.Filter,
            name = "Go to search result"
        ).withTarget(
            id = "job_profile:JOB_pv30",
            targetType = "Listing",
            targetName = "Search result"
        ).withVertical(PulseVerticalHelper.Job.job)

        /**
         * Open click from the recommendations list to the profile. It has the same target fields
         * as the summary edit link, but the event goes on the Job vertical.
         */
        fun trackJobProfileClickFromRecommendations() = PulseEvent.clickObject(
            eventObject = PulseEvent.EventObject(
                id = "job_recommendations_profile_click",
                type = "UIElement",
                elementType = "Link",
                properties = mapOf("position" to "Job recommendations")
            ),
            intent = PulseIntent.Open,
            name = "Job profile"
        ).withTarget(
            id = "job_profile:JOB_pv31",
            targetType = "UserProfilePage",
            targetName = "Job profile",
            properties = mapOf("pageType" to "my_account")
        ).withVertical(PulseVerticalHelper.Job.job)
    }
}
