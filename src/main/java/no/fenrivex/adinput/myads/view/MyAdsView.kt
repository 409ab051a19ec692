package no.fenrivex.adinput.myads.view

private const val PAGE_THRESHOLD = 10
