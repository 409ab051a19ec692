package no.fenrivex.android.candidateprofile.common.autocomplete
