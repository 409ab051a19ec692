package no.fenrivex.about
