/*
 * Key for the selected education level in SavedStateHandle.
 */
@file:JvmName("EducationViewModelKt")

package no.fenrivex.android.candidateprofile.education

internal const val SELECTED_EDUCATION_LEVEL = "SELECTED_EDUCATION_LEVEL"
