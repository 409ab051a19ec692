package no.fenrivex.android.candidateprofile.education
