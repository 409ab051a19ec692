package no.fenrivex.android.candidateprofile.common.chips
