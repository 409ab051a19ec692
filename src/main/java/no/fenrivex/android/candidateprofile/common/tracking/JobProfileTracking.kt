package no.fenrivex.android.candidateprofile.common.tracking

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Builders for job profile tracking events. Each returns the event built by PulseEvent with its
 * vertical already set, and the companion holds no state.
 */
class JobProfileTracking {
    companion object {

        /**
         * Builds the id by prefixing objectId, so "x1" becomes "job_profile:x1". stepName is sent
         * twice, as display and as the stepName attribute. Uses the Job vertical, while most other
         * events here use the profile vertical.
         */
        fun trackJobProfileOnboardingSteps(objectId: String, stepName: String) = PulseEvent.viewObject(
            intent = PulseIntent.View,
            action = "Job profile onboarding",
            obj = PulseEvent.EventObject(
                id = "job_profile:$objectId",
                layout = "Form",
                display = stepName,
                attributes = mapOf(
                    "action" to "Create job profile",
                    "stepName" to stepName
                )

            )
        ).withVertical(PulseVerticalHelper.Job.job)

        /**
         * The query is sent verbatim as the display value, so an empty query gives an empty
         * display.
         */
        fun trackAutoCompleteSuggestionClick(query: String) = PulseEvent.clickObject(
            obj = PulseEvent.EventObject(
                id = "job_profile_autocomplete_suggestion",
                layout = "UIElement",
                target = "Button",
                display = query,
                attributes = mapOf("pageType" to "Form")
            ),
            intent = PulseIntent.Apply,
            action = "Autocomplete suggestion"
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Fixed id job_pv80 with the Confirmation layout, sent under the Job vertical.
         */
        fun trackJobSummaryPageView() = PulseEvent.viewObject(
            intent = PulseIntent.View,
            action = "Job profile onboarding",
            obj = PulseEvent.EventObject(
                id = "job_profile:job_pv80",
                layout = "Confirmation",
                display = "Job profile onboarding"
            )
        ).withVertical(PulseVerticalHelper.Job.job)

        /**
         * The id job_pv31 here is the profile page that the edit-in-summary and recommendation
         * clicks target.
         */
        fun trackJobProfilePageView() =
            PulseEvent.viewObject(
                intent = PulseIntent.View,
                action = "Job profile",
                obj = PulseEvent.EventObject(
                    id = "job_profile:job_pv31",
                    layout = "UserProfilePage",
                    display = "Job Profile created",
                    attributes = mapOf("pageType" to "my_account")
                )
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        fun trackJobProfileEditProfileEvent() =
            PulseEvent.clickObject(
                obj = PulseEvent.EventObject(
                    id = "job_profile_edit",
                    layout = "UIElement",
                    target = "Button",
                    attributes = mapOf("pageType" to "UserProfilePage")
                ),
                intent = PulseIntent.Edit,
                action = "Job profile"
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * The clicked object is the save button. withTarget names the confirmation page (job_pv30)
         * that the click leads to.
         */
        fun createJobProfileSaveEvent() =
            PulseEvent.clickObject(
                obj = PulseEvent.EventObject(
                    id = "job_profile_complete_onboarding",
                    layout = "UIElement",
                    target = "Button",
                    attributes = mapOf("pageType" to "Form")
                ),
                intent = PulseIntent.Register,
                action = "Job profile"
            ).withTarget(
                id = "job_profile:job_pv30",
                layout = "Confirmation",
                display = "Job profile"
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        fun trackCvUploadEvent(objectId: String, intent: PulseIntent, eventName: String, position: String) =
            PulseEvent.clickObject(
                obj = PulseEvent.EventObject(
                    id = objectId,
                    layout = "UIElement",
                    target = "Button",
                    attributes = mapOf(
                        "pageType" to "UserProfilePage",
                        "pageType" to "Form",
                        "position" to position
                    )
                ),
                intent = intent,
                action = eventName
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Shares target id job_pv30 with createJobProfileSaveEvent but reports the Listing layout,
         * so the two targets are told apart by layout and display.
         */
        fun trackJobProfileBackToSearch() =
            PulseEvent.clickObject(
                obj = PulseEvent.EventObject(
                    id = "job_profile_back_to_search_results",
                    layout = "UIElement",
                    target = "Link",
                    attributes = mapOf("pageType" to "Confirmation")
                ),
                intent = PulseIntent.Open,
                action = "Go to search result"
            ).withTarget(
                id = "job_profile:job_pv30",
                layout = "Listing",
                display = "Search result"
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * No intent or action is passed here, unlike trackJobProfilePageView.
         */
        fun trackJobProfileRecommendationsPageView() =
            PulseEvent.viewObject(
                obj = PulseEvent.EventObject(
                    id = "job_profile:job_pv37",
                    layout = "Listing",
                    display = "Job profile recommendations",
                    attributes = mapOf("layout" to "List")
                )
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * No intent or action is passed here. The landing page is reported through pageType
         * "landingpage".
         */
        fun trackJobProfileLandingPageView() =
            PulseEvent.viewObject(
                obj = PulseEvent.EventObject(
                    id = "job_profile:job_pv38",
                    layout = "UserProfilePage",
                    display = "Job profile landing page",
                    attributes = mapOf("pageType" to "landingpage")
                )
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        fun trackLandingPageSkipButtonClick() =
            PulseEvent.clickObject(
                obj = PulseEvent.EventObject(
                    id = "job_profile_landing_page_skip_button",
                    layout = "UIElement",
                    target = "Button",
                    attributes = mapOf(
                        "position" to "Job profile",
                        "pageType" to "Form"
                    )
                ),
                intent = PulseIntent.Dismiss,
                action = "Job profile"
            ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Its stepNumber is always 1, while trackJobProfileOnboardingSteps sends no step number.
         * The Int value means this attributes map is not a String-to-String map like the others.
         * No intent or action is passed, unlike trackJobProfilePageView.
         */
        fun trackJobUserCheckPageView(stepName: String) =
            PulseEvent.viewObject(
                obj = PulseEvent.EventObject(
                    id = "job_profile:job_pv39",
                    layout = "Form",
                    display = "Job profile login",
                    attributes = mapOf(
                        "stepName" to stepName,
                        "stepNumber" to 1,
                        "action" to "Create job profile",
                    )
                )
            ).withVertical(PulseVerticalHelper.CommonPages.profile)


        /**
         * withTarget records the profile page the link opens, with its own pageType attribute
         * separate from the clicked link's.
         */
        fun trackJobProfileClickEditProfileInSummary() = PulseEvent.clickObject(
            obj = PulseEvent.EventObject(
                id = "job_profile_edit_in_summary_click",
                layout = "UIElement",
                target = "Link",
                attributes = mapOf(
                    "position" to "Job profile confirmation",
                    "pageType" to "UserProfilePage"
                )
            ),
            intent = PulseIntent.Edit,
            action = "Job profile"
        ).withTarget(
            id = "job_profile:JOB_pv31",
            layout = "UserProfilePage",
            display = "Job profile",
            attributes = mapOf("pageType" to "my_account")
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * placement is sent as the position attribute, so one event covers every place the button
         * appears. The target has no display value.
         */
        fun trackRecommendationButtonClick(placement: String) = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            action = "Go to job recommendations",
            obj = PulseEvent.EventObject(
                id = "job_profile_recommendations_click",
                layout = "UIElement",
                target = "Link",
                attributes = mapOf(
                    "position" to placement,
                    "pageType" to "Page"
                )
            )
        ).withTarget(
            id = "job_profile:JOB_pv37",
            layout = "Listing",
            attributes = mapOf("pageType" to "UserProfilePage")
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

        /**
         * Uses the Job vertical like trackJobSummaryPageView. Its target is the search result
         * listing.
         */
        fun trackFilterClickFromRecommendations() = PulseEvent.clickObject(
            obj = PulseEvent.EventObject(
                id = "job_recommendations_filter_click",
                layout = "UIElement",
                target = "Icon",
                attributes = mapOf("position" to "Job recommendations")
            ),
            intent = PulseIntent.Filter,
            action = "Go to search result"
        ).withTarget(
            id = "job_profile:JOB_pv30",
            layout = "Listing",
            display = "Search result"
        ).withVertical(PulseVerticalHelper.Job.job)

        /**
         * Uses the Job vertical even though its target is the profile page.
         */
        fun trackJobProfileClickFromRecommendations() = PulseEvent.clickObject(
            obj = PulseEvent.EventObject(
                id = "job_recommendations_profile_click",
                layout = "UIElement",
                target = "Link",
                attributes = mapOf("position" to "Job recommendations")
            ),
            intent = PulseIntent.Open,
            action = "Job profile"
        ).withTarget(
            id = "job_profile:JOB_pv31",
            layout = "UserProfilePage",
            display = "Job profile",
            attributes = mapOf("elementType" to "my_account")
        ).withVertical(PulseVerticalHelper.Job.job)
    }
}
