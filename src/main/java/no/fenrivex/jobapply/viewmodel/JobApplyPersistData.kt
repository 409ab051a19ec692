package no.fenrivex.jobapply.viewmodel

import no.fenrivex.storage.UserPreferences
import org.koin.java.KoinJavaComponent

internal const val POPUP_PREVIOUSLY_PHONE_NUMBER = "job_apply_popup_previously_phone_number"
internal const val COVER_LETTER_TOOLTIP_SHOWN = "job_apply_cover_letter_tooltip_shown"

/**
 * Flags of the job application flow that outlive the view model, kept in the app's preferences.
 * A flag never set reads as null.
 */
private val jobApplyPreferences: UserPreferences
    get() = KoinJavaComponent.get(UserPreferences::class.java)

@Suppress("UNCHECKED_CAST")
internal fun <T> getJobApplyPersistData(key: String): T? =
    if (jobApplyPreferences.hasPref(key)) jobApplyPreferences.getBoolean(key) as T else null

internal fun setJobApplyPersistData(key: String, value: Boolean) = jobApplyPreferences.setBoolean(key, value)
