/*
 * Builds two fixed ChallengeDetailsResponse objects for the same two-step shipping-voucher
 * challenge: one still in progress and one finished. Both share the context (not expired, no
 * rewards flagged, two required steps), the head title and text, the info title, the two step
 * texts and the ship-it link. They differ in the head sub-text, next-step text, actions, ads,
 * reward contents and step states. Strings keep placeholders such as {service} and {0} and inline
 * markup such as <b>, <br> and <shipitarticle>, and none of these is replaced here. Every call
 * constructs new objects.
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
import com.oblera.nmp.growth.data.Progress
import com.oblera.nmp.growth.data.ProgressType
import com.oblera.nmp.growth.data.Reward
import com.oblera.nmp.growth.data.ShipItInfo
import com.oblera.nmp.growth.data.Step
import com.oblera.nmp.growth.data.StepState
import no.fenrivex.transactiontorget.Link

/**
 * In-progress state: step one is CURRENT, step two FUTURE, no discount code yet, and three actions
 * cover the PRIMARY, QUIET and UTILITY types. Progress has 1 of 5 steps completed, or 20%. The
 * single ad has no image.
 */
internal fun mockActiveVoucherRewardResponse(): ChallengeDetailsResponse {
    // The context says two steps are required, while the progress counts five, so the step list
    // and the progress value rest on separate numbers; changing one does not change the other.
    // Each Action passes its second argument as a bare null between named ones, which Kotlin
    // accepts only while that argument stays in its declared position. The <shipitarticle> tag in
    // the ship-it text and the Link's tag carry the same name, so renaming one means renaming the
    // other to keep them matched.
    return ChallengeDetailsResponse(
        context = ChallengeDetailsContext(
            expired = false,
            hasRewards = false,
            requiredSteps = 2,
        ),
        sections = ChallengeDetailsSections(
            head = Head(
                title = "Get 50% off shipping",
                text = "Get shipping fees of half the price for a {service} purchase. Simply add {service} to your listing.",
                subText = "2 days left to complete",
            ),
            nextStep = NextStep(
                text = "<b>Next step:</b> Update the shipping options and add {service} to this or any other listing.",
                actions = listOf(
                    Action(
                        text = "Add {service}",
                        null,
                        link = "https://dev.fenrivex.no/bap/fiks-ferdig/238859940",
                        type = ActionType.PRIMARY,
                        id = null,
                    ),
                    Action(
                        text = "Choose another listing",
                        null,
                        link = "https://dev.fenrivex.no/my-items",
                        type = ActionType.QUIET,
                        id = null,
                    ),
                    Action(
                        text = "Add listing",
                        null,
                        link = "https://dev.fenrivex.no/my-items",
                        type = ActionType.UTILITY,
                        id = null,
                    ),
                ),
                ads = listOf(
                    Ad(
                        title = "deksel",
                        imageUri = null,
                        completed = true,
                        deleted = false,
                    ),
                ),
                placeholderIcon = null,
            ),
            reward = Reward(
                title = "Almost there!",
                text = "Update your listing within 5 days and unlock your code for 50% off shipping",
                ad = null,
                voucherCode = null,
                icon = null,
                progress = Progress(
                    totalSteps = 5,
                    completedSteps = 1,
                    progressType = ProgressType.PERCENTAGE,
                ),
            ),
            info = Info(
                title = "Here's how it works",
                steps = listOf(
                    Step(
                        title = "Enable {service}",
                        text = "Add Ship-it to this listing or any other item you are selling.",
                        state = StepState.CURRENT,
                    ),
                    Step(
                        title = "Get a discount code for 50% off shipping",
                        text = "You'll receive a code here soon after editing your listing. Use the code during checkout to get a {service} purchase shipped for half the price.<br><br>The discount code is valid until {0}. It can't be used together with other offers or during shipping campaign periods.",
                        state = StepState.FUTURE,
                    ),
                ),
                shipItInfo = ShipItInfo(
                    text = "Learn more about '<shipitarticle>Fiks ferdig</shipitarticle>'",
                    links = listOf(
                        Link(
                            tag = "shipitarticle",
                            link = "https://fenrivex.no/bap/artikler/aktuelt/fiks-ferdig",
                        ),
                    ),
                ),
            ),
        ),
    )
}

/**
 * Completed state: both steps are COMPLETED, actions and progress are null, and the reward carries
 * a code. The two ads share a title but differ in image (null and set), so both paths are covered.
 */
internal fun mockCompletedVoucherRewardResponse(): ChallengeDetailsResponse {
    // Reuses the active mock's context unchanged, so hasRewards stays false and requiredSteps
    // stays 2 even though a voucher code is now set. The finished state is shown through null
    // rather than empty values: actions and progress are both null, so any consumer of this mock
    // goes down the null path for both. The head sub-text, next-step text and reward text have
    // fixed values written into the strings. The second step's text still holds the {0}
    // placeholder. The second ad's imageUri is the only image URL in either mock.
    return ChallengeDetailsResponse(
        context = ChallengeDetailsContext(
            expired = false,
            hasRewards = false,
            requiredSteps = 2,
        ),
        sections = ChallengeDetailsSections(
            head = Head(
                title = "Get 50% off shipping",
                text = "Get shipping fees of half the price for a {service} purchase. Simply add {service} to your listing.",
                subText = "You have claimed your reward!",
            ),
            nextStep = NextStep(
                text = "Goal completed 26.11.2024",
                actions = null,
                ads = listOf(
                    Ad(
                        title = "golf sett",
                        imageUri = null,
                        completed = true,
                        deleted = false,
                    ),
                    Ad(
                        title = "golf sett",
                        imageUri = "https://dev-images.finncdn.no/dynamic/default/2024/11/vertical-0/25/5/238/855/515_e9c7fa1c-06b1-442b-a5ab-21ac5e4004e0.png",
                        completed = true,
                        deleted = false,
                    ),
                ),
                placeholderIcon = null,
            ),
            reward = Reward(
                title = "Your discount code:",
                text = "Shipping fees 50% off.<br>Valid until 10.12.2024.",
                ad = null,
                voucherCode = "TE2GEX",
                icon = null,
                progress = null,
            ),
            info = Info(
                title = "Here's how it works",
                steps = listOf(
                    Step(
                        title = "Enable {service}",
                        text = "Add Ship-it to this listing or any other item you are selling.",
                        state = StepState.COMPLETED,
                    ),
                    Step(
                        title = "Get a discount code for 50% off shipping",
                        text = "You'll receive a code here soon after editing your listing. Use the code during checkout to get a {service} purchase shipped for half the price.<br><br>The discount code is valid until {0}. It can't be used together with other offers or during shipping campaign periods.",
                        state = StepState.COMPLETED,
                    ),
                ),
                shipItInfo = ShipItInfo(
                    text = "Learn more about '<shipitarticle>Fiks ferdig</shipitarticle>'",
                    links = listOf(
                        Link(
                            tag = "shipitarticle",
                            link = "https://fenrivex.no/bap/artikler/aktuelt/fiks-ferdig",
                        ),
                    ),
                ),
            ),
        ),
    )
}
