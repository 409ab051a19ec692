/*
 * Builds fixed sample values for previews: a fully filled AI summary and a discovery ad that
 * matches it. Each call returns a new instance, so previews share no state.
 */
package com.oblera.nmp.job.search.smartsearch.data.model

import no.fenrivex.recommendationsapi.model.Content
import no.fenrivex.recommendationsapi.model.Deadline
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.Overlay

/**
 * Sample data for the AI summary previews.
 */
fun mockAISummaryData() = AISummaryData(
    jobTitle = "Utvikler",
    description = "Et lite team som lager verktøy for planlegging av arbeidsdagen.",
    qualifications = listOf("Erfaring med Kotlin", "Gode samarbeidsevner"),
    whatWeOffer = listOf("Fleksibel arbeidstid", "Faglig utvikling"),
    workLanguage = listOf("Norsk", "Engelsk"),
    industry = listOf("IT"),
    deadline = "2024-07-30",
    company = "Example Company",
    location = "Oslo",
    employmentType = "Fast",
    sector = "Privat",
    remoteWork = listOf("Delvis hjemmekontor"),
)

/**
 * The ad's title, company and location match the summary above. Its ad type is empty and its
 * deadline is a label rather than a date.
 */
fun mockDiscoveryAdItem() = DiscoveryAdItem(
    id = "0",
    adType = "",
    location = "Oslo",
    content = Content(jobTitle = "Utvikler", companyName = "Example Company"),
    overlay = Overlay(deadline = Deadline(label = "Snarest")),
)
