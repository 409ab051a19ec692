package no.fenrivex.android.search.actions

const val FIKS_FERDIG_ACTION_ID = "FIKS_FERDIG"
/**
 * Private to this file, so only code here can read it.
 */
private const val SHOW_FOOTER_THRESHOLD = 50
