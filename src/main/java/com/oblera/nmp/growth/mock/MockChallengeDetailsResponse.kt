/*
 * Builds a fixed ChallengeDetailsResponse entirely in memory, with no input and no I/O.
 * mockChallengeDetailsResponse assembles the context, head and sections, and it takes the
 * next-step block and the step list from mockNextStep and mockSteps. Every call constructs a new
 * object graph, so no state is shared between calls and the helpers can be called in any order.
 * The step count, the "(1/6)" progress and the "5 more" listings agree with one another across the
 * head, the steps and the next step.
 */
package com.oblera.nmp.growth.mock

import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.ActionType
import com.oblera.nmp.growth.data.Ad
import com.oblera.nmp.growth.data.ChallengeDetailsContext
import com.oblera.nmp.growth.data.ChallengeDetailsResponse
import com.oblera.nmp.growth.data.ChallengeDetailsSections
import com.oblera.nmp.growth.data.Head
import com.oblera.nmp.growth.data.Info
import com.oblera.nmp.growth.data.NextStep
import com.oblera.nmp.growth.data.Reward
import com.oblera.nmp.growth.data.ShipItInfo
import com.oblera.nmp.growth.data.Step
import com.oblera.nmp.growth.data.StepState

import no.fenrivex.transactiontorget.Link

fun mockChallengeDetailsResponse(): ChallengeDetailsResponse {

    // A requiredSteps of 6 agrees with the six listings named in the head title and the first
    // step.
    val ctx = ChallengeDetailsContext(
        expired = false,
        hasRewards = false,
        requiredSteps = 6
    )

    // subText is a ready-made label; nothing here derives the remaining days from the context.
    val head = Head(
        title = "Create 6 listings and get a free bump",
        text = "Earn free ad visibility by listing your unneeded items on <b>Tori</b> during limited time.",
        subText = "5 days left to complete"
    )

    // Reward's last three arguments are passed positionally as null, so those fields stay empty
    // while title, text and a saved ad with no image are set. In shipItInfo, the Link's first
    // argument "shipitarticle" matches the tag wrapping the linked words in the text, pairing that
    // markup with its URL.
    val sections = ChallengeDetailsSections(
        head = head,
        nextStep = mockNextStep(),
        reward = Reward(
            title = "You earned a reward!",
            text = "Your listing 'Saved Ad Title' has gotten the free bump",
            ad = Ad("Saved Ad Title", imageUri = null, completed = false, deleted = false),
            null,
            null,
            null
        ),
        info = Info(
            title = "Here's how this works",
            steps = mockSteps(),
            shipItInfo = ShipItInfo(
                text = "Read more about '<shipitarticle>Fiks ferdig</shipitarticle>'",
                links = listOf(Link("shipitarticle", "https://marketplace.example/bap/artikler/aktuelt/fiks-ferdig"))
            )
        )
    )

    // The response only pairs the context with the sections built above, and it is returned as
    // built.
    val data = ChallengeDetailsResponse(
        context = ctx,
        sections = sections
    )
    return data
}

/**
 * Returns one step for each StepState used here (CURRENT, FUTURE, COMPLETED and DISABLED), in that
 * order, so a single list exercises each of these step styles.
 */
fun mockSteps(): List<Step> {
    // "(1/6)" and "5 more" agree: 6 required listings minus 1 created leaves 5, the same figure
    // the next-step text uses.
    val steps = listOf(Step("Create the listings (1/6)", "Create 5 more listings in the 'Clothing and accessories' or 'Parents and Children' categories.", StepState.CURRENT),
        Step("Your 6th listing will be boosted", "Your last listing ", StepState.FUTURE),
        Step("Your 6th listing will be boosted", "Your last listing will get ", StepState.COMPLETED),
        Step("Your 6th listing will be boosted", "Your last ", StepState.DISABLED)
    )
    return steps
}

/**
 * Returns the next-step block with two actions and four ads; its last parameter is passed
 * positionally as null.
 */
fun mockNextStep(): NextStep {
    // Both actions point at the same URL and differ only in label and in ActionType, PRIMARY
    // versus SECONDARY. The "{service}" placeholder in the first label is left as written.
    val actions = listOf(
        Action("Add {service}", null, "https://dev.marketplace.example/bap/fiks-ferdig/238859940", ActionType.PRIMARY, null),
        Action("Choose another listing", null, "https://dev.marketplace.example/bap/fiks-ferdig/238859940", ActionType.SECONDARY, null)
    )
    // The ads mix completed and open ones, and ones with null and non-null imageUri.
    val adItems = listOf(
        Ad("Ad Title 1", imageUri = "https://picsum.photos/200", completed = false, deleted = false),
        Ad("Ad Title 2", imageUri = "https://picsum.photos/200", completed = true, deleted = false),
        Ad("https://picsum.photos/200", imageUri = null, completed = false, deleted = false),
        Ad("Ad Title 3", imageUri = null, completed = false, deleted = false))
    // The text uses <b> tags for emphasis and names the same two categories as the first step, in
    // the opposite order.
    return NextStep(
        text = "<b>Next step:</b> Create 5 more listings in the '<b>Parents and Children</b>' or '<b>Clothing and accessories</b>' categories.",
        actions = actions,
        ads = adItems,
        null
    )
}
