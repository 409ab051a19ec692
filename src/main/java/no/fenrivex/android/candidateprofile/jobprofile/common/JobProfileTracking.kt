/*
 * Turns job profile interactions into Pulse events that callers pass to a tracker. Nothing is sent
 * here. Two private builders fix the event shape: click events describe a Button UIElement, view
 * events a UserProfilePage, and both are tagged with the profile common-page vertical. Each public
 * function only picks an intent, an id and a display name and delegates to one of the builders, so
 * a new event needs one more line with an id that is not already used.
 */
package no.fenrivex.android.candidateprofile.jobprofile.common

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Builders for the job profile page events. Each returns a new event under the profile vertical;
 * the object holds no state.
 */
object JobProfileTracking {

    /**
     * The same name fills both the event name and the object name, so the two always match; the id
     * is what tells apart buttons whose names could be alike.
     */
    private fun click(intent: PulseIntent, id: String, name: String) = PulseEvent.clickObject(
        intent = intent,
        name = name,
        eventObject = PulseEvent.EventObject(id = id, type = "UIElement", name = name, elementType = "Button")
    ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * Views always carry the View intent and, unlike clicks, set no elementType.
     */
    private fun view(id: String, name: String) = PulseEvent.viewObject(
        intent = PulseIntent.View,
        name = name,
        eventObject = PulseEvent.EventObject(id = id, type = "UserProfilePage", name = name)
    ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * View ids use a colon after the job_profile prefix, while every click id uses underscores.
     */
    fun trackJobProfileFrontPageView() = view("job_profile:front_page", "Job profile")

    fun trackJobProfileSettingsPageView() = view("job_profile:settings", "Job profile settings")

    fun trackEditProfileCard() = click(PulseIntent.Edit, "job_profile_edit_profile_card", "Edit profile card")

    fun trackFavoritesClick() = click(PulseIntent.Open, "job_profile_favorites", "Favorites")

    fun trackApplicationHistoryClick() = click(PulseIntent.Open, "job_profile_application_history", "Application history")

    /**
     * JobProfileComponentsViewModel.trackYourCvPageView sends this Open click as the page view of
     * the CV tab.
     */
    fun trackYourCvFrontPageClick() = click(PulseIntent.Open, "job_profile_your_cv", "Your CV")

    fun trackSalaryComparisonClick() = click(PulseIntent.Open, "job_profile_salary_comparison", "Salary comparison")

    /**
     * The toggle is recorded as an Edit with no on or off value, so both directions produce the
     * same event.
     */
    fun trackWeeklyDigestToggle() = click(PulseIntent.Edit, "job_profile_weekly_digest", "Weekly digest")

    fun trackEditContactInfo() = click(PulseIntent.Edit, "job_profile_edit_contact_info", "Edit contact info")

    fun trackSaveContactInfo() = click(PulseIntent.Save, "job_profile_save_contact_info", "Save contact info")

    fun trackAddSummary() = click(PulseIntent.Create, "job_profile_add_summary", "Add summary")

    fun trackEditSummary() = click(PulseIntent.Edit, "job_profile_edit_summary", "Edit summary")

    fun trackSaveSummary() = click(PulseIntent.Save, "job_profile_save_summary", "Save summary")

    fun trackAddExperience() = click(PulseIntent.Create, "job_profile_add_experience", "Add experience")

    fun trackEditExperience() = click(PulseIntent.Edit, "job_profile_edit_experience", "Edit experience")

    fun trackSaveExperience() = click(PulseIntent.Save, "job_profile_save_experience", "Save experience")

    fun trackAddEducation() = click(PulseIntent.Create, "job_profile_add_education", "Add education")

    fun trackEditEducation() = click(PulseIntent.Edit, "job_profile_edit_education", "Edit education")

    fun trackSaveEducation() = click(PulseIntent.Save, "job_profile_save_education", "Save education")

    fun trackAddLanguage() = click(PulseIntent.Create, "job_profile_add_language", "Add language")

    fun trackEditLanguage() = click(PulseIntent.Edit, "job_profile_edit_language", "Edit language")

    fun trackSaveLanguage() = click(PulseIntent.Save, "job_profile_save_language", "Save language")

    /**
     * Upload counts as Create, and download has its own Download intent.
     */
    fun trackUploadCv() = click(PulseIntent.Create, "job_profile_upload_cv", "Upload CV")

    fun trackDownloadCv() = click(PulseIntent.Download, "job_profile_download_cv", "Download CV")

    fun trackAddRole() = click(PulseIntent.Create, "job_profile_add_role", "Add role")

    /**
     * JobProfileComponentsViewModel.trackNextRolePageView also sends this event when the next role
     * tab is shown.
     */
    fun trackEditRole() = click(PulseIntent.Edit, "job_profile_edit_role", "Edit role")

    fun trackSaveRole() = click(PulseIntent.Save, "job_profile_save_role", "Save role")

    fun trackAddLocation() = click(PulseIntent.Create, "job_profile_add_location", "Add location")

    fun trackEditLocation() = click(PulseIntent.Edit, "job_profile_edit_location", "Edit location")

    fun trackSaveLocation() = click(PulseIntent.Save, "job_profile_save_location", "Save location")

    fun trackAddSkills() = click(PulseIntent.Create, "job_profile_add_skills", "Add skills")

    fun trackEditSkills() = click(PulseIntent.Edit, "job_profile_edit_skills", "Edit skills")

    fun trackSaveSkills() = click(PulseIntent.Save, "job_profile_save_skills", "Save skills")
}
