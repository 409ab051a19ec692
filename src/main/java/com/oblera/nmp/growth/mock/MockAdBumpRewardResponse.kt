package com.oblera.nmp.growth.mock

import com.oblera.nmp.growth.data.Actions
import com.oblera.nmp.growth.data.Ad
import com.oblera.nmp.growth.data.AdBumpRewardContext
import com.oblera.nmp.growth.data.AdBumpRewardResponse
import com.oblera.nmp.growth.data.AdBumpRewardSections
import com.oblera.nmp.growth.data.CreateListing
import com.oblera.nmp.growth.data.Head
import com.oblera.nmp.growth.data.Info
import com.oblera.nmp.growth.data.NextStep
import com.oblera.nmp.growth.data.Reward
import com.oblera.nmp.growth.data.ShipItInfo
import com.oblera.nmp.growth.data.Step
import com.oblera.nmp.growth.data.StepState

import no.fenrivex.transactiontorget.Link

/**
 * Returns a fixed response with every section filled in. The context says 6 ads, which matches the
 * "6 listings" head title and the "(1/6)" step. The reward ad's createDate is date-only, while the
 * ads in the next step carry full date-times.
 */
fun mockAdBumpRewardResponse(): AdBumpRewardResponse {
    return AdBumpRewardResponse(
        context = AdBumpRewardContext(claimed = false, onAdCreated = true, adsCount = 6),
        sections = AdBumpRewardSections(
            head = Head(
                title = "Create 6 listings and get a free bump",
                description = "Earn free ad visibility by listing your unneeded items on Marketplace during limited time.",
                status = "5 days left to complete",
            ),
            nextStep = mockNextStep(),
            reward = Reward(
                title = "You earned a reward!",
                description = "Your listing 'Saved Ad Title' has gotten the free bump",
                ad = Ad(
                    title = "Saved Ad Title",
                    image = null,
                    createDate = "2024-09-03",
                    selected = false,
                ),
            ),
            info = Info(
                title = "Here's how this works",
                steps = mockSteps(),
                shipItInfo = ShipItInfo(
                    description = "Read more about '<shipitarticle>Fiks ferdig</shipitarticle>'",
                    links = listOf(Link("shipitarticle", "https://marketplace.example/bap/artikler/aktuelt/fiks-ferdig")),
                ),
            ),
        ),
    )
}

/**
 * Holds one step in each of the CURRENT, FUTURE, COMPLETED and DISABLED states, so every step
 * state shows up in one list.
 */
private fun mockSteps(): List<Step> {
    return listOf(
        Step(
            title = "Create the listings (1/6)",
            description = "Create 5 more listings in the 'Clothing and accessories' or 'Parents and Children' categories.",
            state = StepState.CURRENT,
        ),
        Step(
            title = "Your 6th listing will be boosted",
            description = "Your last listing ",
            state = StepState.FUTURE,
        ),
        Step(
            title = "Your 6th listing will be boosted",
            description = "Your last listing will get ",
            state = StepState.COMPLETED,
        ),
        Step(
            title = "Your 6th listing will be boosted",
            description = "Your last ",
            state = StepState.DISABLED,
        ),
    )
}

/**
 * The description contains <b> tags, so the renderer has to parse markup rather than show raw
 * text. The ads mix present and null images, and exactly one of them is selected.
 */
private fun mockNextStep(): NextStep {
    return NextStep(
        description = "<b>Next step:</b> Create 5 more listings in the '<b>Parents and Children</b>' or '<b>Clothing and accessories</b>' categories.",
        actions = Actions(
            primaryAction = CreateListing(
                text = "Create a new listing",
                image = null,
                targetUrl = "https://localhost/create-item/start",
            ),
        ),
        ads = listOf(
            Ad(
                title = "Ad Title 1",
                image = "https://picsum.photos/200",
                createDate = "2024-09-22T12:15:27.754663159",
                selected = false,
            ),
            Ad(
                title = "Ad Title 2",
                image = "https://picsum.photos/200",
                createDate = "2024-09-23T12:15:27.754663159",
                selected = true,
            ),
            Ad(
                title = "https://picsum.photos/200",
                image = null,
                createDate = "2024-09-24T12:15:27.754663159",
                selected = false,
            ),
            Ad(
                title = "Ad Title 3",
                image = null,
                createDate = "2024-09-24T12:15:27.754663159",
                selected = false,
            ),
        ),
    )
}
