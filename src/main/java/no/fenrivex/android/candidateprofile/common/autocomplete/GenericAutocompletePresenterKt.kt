/*
 * Debounce delay in milliseconds and result limit for the autocomplete requests.
 */
@file:JvmName("GenericAutocompletePresenterKt")

package no.fenrivex.android.candidateprofile.common.autocomplete

const val TIMEOUT = 250L

const val COUNT = 5
