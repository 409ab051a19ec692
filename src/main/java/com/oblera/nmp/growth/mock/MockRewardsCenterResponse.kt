/*
 * Builds a fixed RewardsCenterResponse in memory, with no input and no I/O. It fills the head,
 * challenge, editorial, trending-items, user-statistics and banner sections of
 * RewardsCenterSections. All sections are built inline in one expression and handed with the
 * context to the response constructor, so each call returns a fresh object graph and nothing is
 * shared between calls. The data spans several shapes: nullable fields both filled and null,
 * locked challenges carrying only lockedText, progress shown as a percentage and as steps,
 * statistic rows of different widths, and the rank indicators UNCHANGED, UP and DOWN.
 */
package com.oblera.nmp.growth.mock

import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.ActionType
import com.oblera.nmp.growth.data.ActionsRewardCenter
import com.oblera.nmp.growth.data.ActiveExperiment
import com.oblera.nmp.growth.data.Article
import com.oblera.nmp.growth.data.Challenge
import com.oblera.nmp.growth.data.ChallengeProgress
import com.oblera.nmp.growth.data.ChallengeSection
import com.oblera.nmp.growth.data.ChallengeTab
import com.oblera.nmp.growth.data.Details
import com.oblera.nmp.growth.data.EditorialSection
import com.oblera.nmp.growth.data.EmptyState
import com.oblera.nmp.growth.data.HeadSection
import com.oblera.nmp.growth.data.Item
import com.oblera.nmp.growth.data.ProgressType
import com.oblera.nmp.growth.data.RewardsCenterContext
import com.oblera.nmp.growth.data.RewardsCenterResponse
import com.oblera.nmp.growth.data.RewardsCenterSections
import com.oblera.nmp.growth.data.StatisticItem
import com.oblera.nmp.growth.data.TimeFrame
import com.oblera.nmp.growth.data.TrendingItemsSection
import com.oblera.nmp.growth.data.UserStatisticsSection
import com.oblera.nmp.growth.data.VersatileBannerSection

/**
 * Challenge progress pairs two numbers with a ready-made label that nothing here computes.
 * ChallengeProgress(3, 1, PERCENTAGE, "33%") stands for 1 of 3, about 33%, and
 * ChallengeProgress(6, 3, STEP, "3/6") writes 3 of 6 as a fraction. In the completed tab, 1 of 1
 * reads "100%" and 6 of 6 reads "6/6". Each tab ends with a challenge titled "???" whose text,
 * time, progress, icon and actions are all null, leaving lockedText as its only content.
 */
fun mockRewardsCenterResponse(): RewardsCenterResponse {
    // The experiment id passed positionally here is the same number that ends every challenge
    // details link below, so the active experiment and its detail pages line up.
    val context = RewardsCenterContext(
        ActiveExperiment("933941230", "ELECTRONICS_AND_SPORTS_CATEGORY_OPTIN_AD_BUMP_REWARD")
    )
    // ChallengeTab's last argument ("active" or "completed") is positional and sits in its
    // declared place after the named emptyState, as Kotlin requires when mixing named and
    // positional arguments. The Active tab carries both challenges and an emptyState, while the
    // Completed tab has emptyState = null, so both the filled and the null case appear. Each
    // Details gets its third argument positionally as null. The two editorial articles share title
    // and link but differ in imageUri: one is null and one has a URL.
    val sections = RewardsCenterSections(
        headSection = HeadSection(
            text = "Earn rewards by completing tasks! Finish challenges and unlock exclusive benefits!",
        ),
        challengeSection = ChallengeSection(
            listOf(
                ChallengeTab(id = "0fbab781-c5be-463b-b048-7407f70090a8",
                    title = "Active",
                    challenges = listOf(
                        Challenge(
                            id = "",
                            title = "Get free visibility for your next listing",
                            text = "Add 1 new listing with Fix Ferdig in either <b>'Electronics and home appliances'</b> or <b>'Sports and outdoors'</b> categories.",
                            time = "Expires in 5 days",
                            progress = ChallengeProgress(3, 1, ProgressType.PERCENTAGE, "33%"),
                            icon = "babyOnesie",
                            actions = ActionsRewardCenter(
                                details = Details(
                                    text = "See details",
                                    link = "https://dev.marketplace.example/recommerce/rewards/challenge/933941230",
                                    null
                                )
                            ),
                            lockedText = null,
                            type = ""
                        ),
                        Challenge(
                            id = "",
                            title = "Get a free shipping voucher",
                            text = "Add Fix Ferdig to 1 listings",
                            time = "Expires in <b>8 days</b>",
                            progress = ChallengeProgress(6, 3, ProgressType.STEP, "3/6"),
                            icon = "babyOnesie",
                            actions = ActionsRewardCenter(
                                details = Details(
                                    text = "See details",
                                    link = "https://dev.marketplace.example/recommerce/rewards/challenge/933941230",
                                    null
                                )
                            ),
                            lockedText = null,
                            type = ""
                        ),
                        Challenge(
                            id = "",
                            title = "???",
                            text = null,
                            time = null,
                            progress = null,
                            icon = null,
                            actions = null,
                            lockedText = "Complete one more to complete",
                            type = ""
                        )
                    ),
                    emptyState = EmptyState(
                     action = null,
                     title = "Kommer snart",
                     text = "Snart kan du få belønninger på Fiks ferdig. Følg med og samle fordeler som ekstra synlighet eller fri frakt!"),
                    "active"
                ),
                ChallengeTab(id = "0fbab781-c5be-463b-b048-7407f70090a8",
                    title = "Completed (1)",
                    challenges = listOf(
                        Challenge(
                            id = "",
                            title = "Get free listing visibility Bump",
                            text = null,
                            time = "Earned on 11.10.",
                            progress = ChallengeProgress(1, 1, ProgressType.PERCENTAGE, "100%"),
                            icon = "babyOnesie",
                            actions = ActionsRewardCenter(
                                details = Details(
                                    text = "See details",
                                    link = "https://dev.marketplace.example/recommerce/rewards/challenge/933941230",
                                    null
                                )
                            ),
                            lockedText = null,
                            type = ""
                        ),
                        Challenge(
                            id = "",
                            title = "Get a shipping voucher",
                            text = null,
                            time = "Earned on 27.9.",
                            progress = ChallengeProgress(6, 6, ProgressType.STEP, "6/6"),
                            icon = "babyOnesie",
                            actions = ActionsRewardCenter(
                                details = Details(
                                    text = "See details",
                                    link = "https://dev.marketplace.example/recommerce/rewards/challenge/933941230",
                                    null
                                )
                            ),
                            lockedText = null,
                            type = ""
                        ),
                        Challenge(
                            id = "",
                            title = "???",
                            text = null,
                            time = null,
                            progress = null,
                            icon = null,
                            actions = null,
                            lockedText = "Complete One more to complete",
                            type = ""
                        )
                    ),
                    emptyState = null,
                    "completed"
                )
            )
        ),
        editorialSection = EditorialSection(
            title = "Tips & Tricks",
            articles = listOf(
                Article(title = "How to get more visibility for your listings",
                    imageUri = null,
                    actions = ActionsRewardCenter(
                        details = Details(
                            text = "Read more",
                            link = "https://dev.marketplace.example/bap/artikler/bruktmarkedsrapporten/slik-pavirket-koronapandemien-bruktmarkedet",
                            null
                        )
                    )
                ),
                Article (title = "How to get more visibility for your listings",
                    imageUri = "https://content-hub.imgix.example/bilder/Eiendom/Dette-fa%CC%8Ar-du-for-35-millioner.jpg?auto=compress&crop=focalpoint&domain=content-hub.imgix.example&fit=crop&fm=jpg&fp-x=0.5&fp-y=0.5&h=480&ixlib=php-3.3.1&w=768"
                    , actions = ActionsRewardCenter(
                        details = Details(
                            text = "Read more",
                            link = "https://dev.marketplace.example/bap/artikler/bruktmarkedsrapporten/slik-pavirket-koronapandemien-bruktmarkedet",
                            null
                        )
                    )
                ))
        ),
        trendingItemsSection = TrendingItemsSection(
            title = "Popular right now",
            text = "Buyers are currently searching for these in [Brand]. If you have these items lying around, now is a good time to sell!",
            timeFrame = TimeFrame(
                text = "Two weeks",
                tooltip = "Hard coded time frame tool tip"
            ),
            items = listOf(
                Item(index = 1,
                    name = "Shoes",
                    rankChangeIndicator = Item.RankChangeIndicator.UNCHANGED,
                    action = Action(
                        "Add listing",
                        null,
                        "https://dev.marketplace.example/create-item/start",
                        ActionType.UTILITY,
                        null
                    )
                ),
                Item(2, "Bags", Item.RankChangeIndicator.UP,
                    Action("Add listing", null,"https://dev.marketplace.example/create-item/start", ActionType.UTILITY, null)
                ),
                Item(3, "Gloves", Item.RankChangeIndicator.DOWN,
                    Action("Add listing", null,"https://dev.marketplace.example/create-item/start", ActionType.UTILITY, null)
                )
            )
        ),
        userStatisticsSection = UserStatisticsSection(
            title = "Statistics",
            text = "Please note that these numbers include only transactions done through {service}.",
            timeFrame = TimeFrame(
                text = "30 days",
                tooltip = "Hard coded statistics time frame tool tip"
            ),
            emptyState = EmptyState(
                title = "Se dine Fiks ferdig-statistikker her",
                text = "Merk at disse tallene bare gjelder transaksjoner gjort med Fiks ferdig.",
                action = Action(
                    "Legg til annonse med Fiks ferdig",
                    null,
                    "https://dev.marketplace.example/create-item/start",
                    ActionType.QUIET,
                    "add-listing-with-opt-in")
            ),
            items = listOf(
                listOf(
                    StatisticItem(icon = null,
                        text = "0.00",
                        title = "Total earnings")
                ),
                listOf(
                    StatisticItem(icon = "delivery",
                        text = "0",
                        title = "Total trades"),
                    StatisticItem(icon = "awardMedal",
                        text = "0",
                        title = "Your rewards")
                )
            )
        ),
        versatileBannerSection = VersatileBannerSection(
            title = "🔥 You're on fire! 🔥",
            text = "This past week, you sold 8 items, putting you in the top 20% of sellers! 💪",
            bannerType = VersatileBannerSection.BannerType.RED,
            action = Action(
                "Learn More About Your Impact",
                null,
                "https://www.lipsum.com",
                ActionType.SECONDARY,
                "19fb80c3-559a-4e26-b3d6-601a9898ed2a"
            )
        )
    )

    // Returns the context and the sections in constructor order. In those sections, the trending
    // items are indexed 1 to 3, and each has a UTILITY action to the same create-item URL. In the
    // statistics section, the first row holds one StatisticItem and the second holds two, and
    // emptyState is given alongside the items. Both sections carry a TimeFrame with text and
    // tooltip. Action's fifth argument is null everywhere except in the statistics empty state and
    // the RED banner.
    return RewardsCenterResponse(context, sections)
}
