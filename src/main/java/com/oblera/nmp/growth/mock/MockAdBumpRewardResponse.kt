/*
 * Builds a fixed AdBumpRewardResponse with no network or shared state, so repeated calls give
 * equal values. The public builder sets the context and the head, next-step, reward and info
 * sections. It hands the step list and the next-step block to two private helpers.
 */
package com.oblera.nmp.growth.mock

import com.oblera.nmp.growth.data.Actions
import com.oblera.nmp.growth.data.Ad
import com.oblera.nmp.growth.data.AdBumpRewardContext
import com.oblera.nmp.growth.data.AdBumpRewardResponse
import com.oblera.nmp.growth.data.AdBumpRewardSections
import com.oblera.nmp.growth.data.CreateListing
import com.oblera.nmp.growth.data.Head
import com.oblera.nmp.growth.data.Info
import com.oblera.nmp.growth.data.AdBumpNextStep
import com.oblera.nmp.growth.data.Reward
import com.oblera.nmp.growth.data.ShipItInfo
import com.oblera.nmp.growth.data.Step
import com.oblera.nmp.growth.data.StepState

import no.fenrivex.transactiontorget.Link

/**
 * Returns a fixed response with every section filled in. The context says 6 ads, which matches the
 * "6 listings" head title and the "(1/6)" step.
 */
fun mockAdBumpRewardResponse(): AdBumpRewardResponse {
    // hasRewards is false, yet the reward section is filled. Its voucherCode, icon, progress and
    // ad image are all null, so this reward has none of its optional parts. The head's subText
    // gives the days left as plain text. The ship-it text wraps a span in a <shipitarticle> tag,
    // and the single Link uses that same key as its first argument.
    return AdBumpRewardResponse(
        context = AdBumpRewardContext(expired = false, hasRewards = false, requiredSteps = 6),
        sections = AdBumpRewardSections(
            head = Head(
                title = "Create 6 listings and get a free bump",
                text = "Earn free ad visibility by listing your unneeded items on Marketplace during limited time.",
                subText = "5 days left to complete",
            ),
            nextStep = mockAdBumpNextStep(),
            reward = Reward(
                title = "You earned a reward!",
                text = "Your listing 'Saved Ad Title' has gotten the free bump",
                ad = Ad(
                    title = "Saved Ad Title",
                    imageUri = null,
                    completed = false,
                    deleted = false,
                ),
                voucherCode = null,
                icon = null,
                progress = null,
            ),
            info = Info(
                title = "Here's how this works",
                steps = mockAdBumpSteps(),
                shipItInfo = ShipItInfo(
                    text = "Read more about '<shipitarticle>Fiks ferdig</shipitarticle>'",
                    links = listOf(Link("shipitarticle", "https://marketplace.example/bap/artikler/aktuelt/fiks-ferdig")),
                ),
            ),
        ),
    )
}

/**
 * Returns four steps in the order CURRENT, FUTURE, COMPLETED, DISABLED, one step in each state.
 * The first step counts one listing done out of six, so its text asks for 5 more (6 − 1). The last
 * three share one title and differ only in state and text.
 */
private fun mockAdBumpSteps(): List<Step> {
    return listOf(
        Step(
            title = "Create the listings (1/6)",
            text = "Create 5 more listings in the 'Clothing and accessories' or 'Parents and Children' categories.",
            state = StepState.CURRENT,
        ),
        Step(
            title = "Your 6th listing will be boosted",
            text = "Your last listing ",
            state = StepState.FUTURE,
        ),
        Step(
            title = "Your 6th listing will be boosted",
            text = "Your last listing will get ",
            state = StepState.COMPLETED,
        ),
        Step(
            title = "Your 6th listing will be boosted",
            text = "Your last ",
            state = StepState.DISABLED,
        ),
    )
}

/**
 * The description contains <b> tags, so the renderer has to parse markup rather than show raw
 * text. The ads mix present and null images, and exactly one of them is completed.
 */
private fun mockAdBumpNextStep(): AdBumpNextStep {
    // The create-listing action has a null altText and a localhost link. Of the four ads, the
    // second is the completed one. None is marked deleted.
    return AdBumpNextStep(
        text = "<b>Next step:</b> Create 5 more listings in the '<b>Parents and Children</b>' or '<b>Clothing and accessories</b>' categories.",
        actions = Actions(
            createListing = CreateListing(
                text = "Create a new listing",
                altText = null,
                link = "https://localhost/create-item/start",
            ),
        ),
        ads = listOf(
            Ad(
                title = "Ad Title 1",
                imageUri = "https://picsum.photos/200",
                completed = false,
                deleted = false,
            ),
            Ad(
                title = "Ad Title 2",
                imageUri = "https://picsum.photos/200",
                completed = true,
                deleted = false,
            ),
            Ad(
                title = "https://picsum.photos/200",
                imageUri = null,
                completed = false,
                deleted = false,
            ),
            Ad(
                title = "Ad Title 3",
                imageUri = null,
                completed = false,
                deleted = false,
            ),
        ),
    )
}
