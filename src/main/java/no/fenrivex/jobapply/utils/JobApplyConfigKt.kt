/*
 * Shared limits, sizes, timings, form-field type strings and phone validation patterns for the job
 * application flow.
 */
@file:JvmName("JobApplyConfigKt")

package no.fenrivex.jobapply.utils

import androidx.compose.ui.unit.dp

internal const val JOB_APPLY_RECOMMENDATIONS_LIMIT = 4

internal val JOB_APPLY_RECOMMENDATION_IMAGE_HEIGHT = 120.dp

// Threshold for allowed number of chars for cover letter on job apply flow
internal const val COVER_LETTER_CHAR_LIMIT = 4000

internal const val JOB_APPLY_AFF_TYPE_CHECKBOX = "CHECKBOX"
internal const val JOB_APPLY_AFF_TYPE_RADIO = "RADIO"
internal const val JOB_APPLY_AFF_TYPE_FREE_TEXT = "FREE_TEXT"

/**
 * FormVersion.getStepNumber returns these values for Preview and Success directly, whatever their
 * position in the screen list.
 */
internal const val JOB_APPLY_FLOW_SCREEN_PREVIEW = 8
internal const val JOB_APPLY_FLOW_SCREEN_PREVIEW_WITH_GENERAL_INFO_EDIT = 9
internal const val JOB_APPLY_FLOW_SCREEN_SUCCESS = 10

internal const val JOB_APPLY_FILE_LIMIT_COVER_LETTER = 1
internal const val JOB_APPLY_FILE_LIMIT_CV = 1

internal const val JOB_APPLY_URL_REQUIREMENT = "job/apply"

/**
 * Accepts 4 to 20 characters, each a digit, plus, hash, star or space. For example, "+47 123" is 7
 * allowed characters and passes.
 */
internal const val PHONE_NUMBER_REGEX = "^[\\d+#* ]{4,20}\$"

/**
 * Matches a 4 or 9 followed by seven digits, optionally prefixed by 47 or +47.
 */
internal const val LEGACY_NORWEGIAN_PHONE_NUMBER_REGEX = "(?:(?:^*(?:\\+?47[49]))|(?:^[49]))\\d{7}$"

internal const val CONFETTI_DURATION = 1_000L

internal const val SAVE_DRAFT_DELAY = 1000L

internal const val PROGRESS_STEP_ANIM_DURATION = 500

internal const val JOB_APPLY_NAME_MAX_CHARS = 50

internal const val JOB_FEEDBACK_MAX_STAR_RATING = 5

internal const val AI_APPLICATION_LETTER_ANIMATION_DURATION_MSEC = 500

internal const val AI_APPLICATION_LETTER_CLIPBOARD_LABEL = "AI cover letter"
