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
 * Returns a hard-coded rewards-center response; every call builds a fresh object graph with the
 * same values.
 */
fun mockRewardsCenterResponse(): RewardsCenterResponse {
    // The experiment's first value equals the challenge id that ends each details link below, so
    // the context and the links agree.
    val context = RewardsCenterContext(
        ActiveExperiment("933941230", "ELECTRONICS_AND_SPORTS_CATEGORY_OPTIN_AD_BUMP_REWARD")
    )
    val sections = RewardsCenterSections(
        head = HeadSection(
            title = "Rewards",
            subtitle = "Earn rewards by completing tasks! Finish challenges and unlock exclusive benefits!",
        ),
        challenges = ChallengeSection(
            listOf(
                ChallengeTab(id = "0fbab781-c5be-463b-b048-7407f70090a8",
                    name = "Active",
                    items = listOf(
                        Challenge(
                            imageUrl = "",
                            title = "Get free visibility for your next listing",
                            description = "Add 1 new listing with Fix Ferdig in either <b>'Electronics and home appliances'</b> or <b>'Sports and outdoors'</b> categories.",
                            expiresAt = "Expires in 5 days",
                            progress = ChallengeProgress(3, 1, ProgressType.PERCENTAGE, "33%"),
                            status = "babyOnesie",
                            actions = ActionsRewardCenter(
                                details = Details(
                                    label = "See details",
                                    link = "https://dev.marketplace.example/recommerce/rewards/challenge/933941230",
                                    null
                                )
                            ),
                            comingSoonText = null,
                            rewardInfo = ""
                        ),
                        Challenge(
                            imageUrl = "",
                            title = "Get a free shipping voucher",
                            description = "Add Fix Ferdig to 1 listings",
                            expiresAt = "Expires in <b>8 days</b>",
                            progress = ChallengeProgress(6, 3, ProgressType.STEP, "3/6"),
                            status = "babyOnesie",
                            actions = ActionsRewardCenter(
                                details = Details(
                                    label = "See details",
                                    link = "https://dev.marketplace.example/recommerce/rewards/challenge/933941230",
                                    null
                                )
                            ),
                            comingSoonText = null,
                            rewardInfo = ""
                        ),
                        Challenge(
                            imageUrl = "",
                            title = "???",
                            description = null,
                            expiresAt = null,
                            progress = null,
                            status = null,
                            actions = null,
                            comingSoonText = "Complete one more to complete",
                            rewardInfo = ""
                        )
                    ),
                    emptyState = EmptyState(
                     action = null,
                     title = "Kommer snart",
                     subtitle = "Snart kan du få belønninger på Fiks ferdig. Følg med og samle fordeler som ekstra synlighet eller fri frakt!"),
                    "active"
                ),
                ChallengeTab(id = "0fbab781-c5be-463b-b048-7407f70090a8",
                    name = "Completed (1)",
                    items = listOf(
                        Challenge(
                            imageUrl = "",
                            title = "Get free listing visibility Bump",
                            description = null,
                            expiresAt = "Earned on 11.10.",
                            progress = ChallengeProgress(1, 1, ProgressType.PERCENTAGE, "100%"),
                            status = "babyOnesie",
                            actions = ActionsRewardCenter(
                                details = Details(
                                    label = "See details",
                                    link = "https://dev.marketplace.example/recommerce/rewards/challenge/933941230",
                                    null
                                )
                            ),
                            comingSoonText = null,
                            rewardInfo = ""
                        ),
                        Challenge(
                            imageUrl = "",
                            title = "Get a shipping voucher",
                            description = null,
                            expiresAt = "Earned on 27.9.",
                            progress = ChallengeProgress(6, 6, ProgressType.STEP, "6/6"),
                            status = "babyOnesie",
                            actions = ActionsRewardCenter(
                                details = Details(
                                    label = "See details",
                                    link = "https://dev.marketplace.example/recommerce/rewards/challenge/933941230",
                                    null
                                )
                            ),
                            comingSoonText = null,
                            rewardInfo = ""
                        ),
                        Challenge(
                            imageUrl = "",
                            title = "???",
                            description = null,
                            expiresAt = null,
                            progress = null,
                            status = null,
                            actions = null,
                            comingSoonText = "Complete One more to complete",
                            rewardInfo = ""
                        )
                    ),
                    emptyState = null,
                    "completed"
                )
            )
        ),
        articles = EditorialSection(
            title = "Tips & Tricks",
            items = listOf(
                Article(title = "How to get more visibility for your listings",
                    image = null,
                    actions = ActionsRewardCenter(
                        details = Details(
                            label = "Read more",
                            link = "https://dev.marketplace.example/bap/artikler/bruktmarkedsrapporten/slik-pavirket-koronapandemien-bruktmarkedet",
                            null
                        )
                    )
                ),
                Article (title = "How to get more visibility for your listings",
                    image = "https://content-hub.imgix.example/bilder/Eiendom/Dette-fa%CC%8Ar-du-for-35-millioner.jpg?auto=compress&crop=focalpoint&domain=content-hub.imgix.example&fit=crop&fm=jpg&fp-x=0.5&fp-y=0.5&h=480&ixlib=php-3.3.1&w=768"
                    , actions = ActionsRewardCenter(
                        details = Details(
                            label = "Read more",
                            link = "https://dev.marketplace.example/bap/artikler/bruktmarkedsrapporten/slik-pavirket-koronapandemien-bruktmarkedet",
                            null
                        )
                    )
                ))
        ),
        trendingItems = TrendingItemsSection(
            title = "Popular right now",
            text = "Buyers are currently searching for these in [Brand]. If you have these items lying around, now is a good time to sell!",
            timeFrame = TimeFrame(
                label = "Two weeks",
                tooltip = "Hard coded time frame tool tip"
            ),
            items = listOf(
                Item(id = "312f07c1-fd85-4085-a998-c99358d62fa4",
                    name = "Shoes",
                    rankChangeIndicator = Item.RankChangeIndicator.NONE,
                    action = Action(
                        "Add listing",
                        null,
                        "https://dev.marketplace.example/create-item/start",
                        ActionType.UTILITY,
                        null
                    ),
                    descendingRank = 1
                ),
                Item("2dbec8c8-8924-4f40-a11e-d7afaef9ae49", "Bags", Item.RankChangeIndicator.UP,
                    Action("Add listing", null,"https://dev.marketplace.example/create-item/start", ActionType.UTILITY, null),
                    2
                ),
                Item("bca7b2cc-48ae-4815-8e83-de6fc6f08ce9", "Gloves", Item.RankChangeIndicator.DOWN,
                    Action("Add listing", null,"https://dev.marketplace.example/create-item/start", ActionType.UTILITY, null),
                    3
                )
            )
        ),
        statistics = UserStatisticsSection(
            title = "Statistics",
            text = "Please note that these numbers include only transactions done through {service}.",
            timeFrame = TimeFrame(
                label = "30 days",
                tooltip = "Hard coded statistics time frame tool tip"
            ),
            emptyState = EmptyState(
                title = "Se dine Fiks ferdig-statistikker her",
                subtitle = "Merk at disse tallene bare gjelder transaksjoner gjort med Fiks ferdig.",
                action = Action(
                    "Legg til annonse med Fiks ferdig",
                    null,
                    "https://dev.marketplace.example/create-item/start",
                    ActionType.QUIET,
                    "add-listing-with-opt-in")
            ),
            items = listOf(
                listOf(
                    StatisticItem(type = null,
                        value = "0.00",
                        label = "Total earnings")
                ),
                listOf(
                    StatisticItem(type = "delivery",
                        value = "0",
                        label = "Total trades"),
                    StatisticItem(type = "awardMedal",
                        value = "0",
                        label = "Your rewards")
                )
            )
        ),
        banner = VersatileBannerSection(
            id = "19fb80c3-559a-4e26-b3d6-601a9898ed2a",
            title = "🔥 You're on fire! 🔥",
            text = "This past week, you sold 8 items, putting you in the top 20% of sellers! 💪",
            type = VersatileBannerSection.BannerType.RED,
            action = Action(
                "Learn More About Your Impact",
                null,
                "https://www.lipsum.com",
                ActionType.SECONDARY,
                "19fb80c3-559a-4e26-b3d6-601a9898ed2a"
            )
        )
    )

    // Context and sections are passed by position, so they must match the constructor's parameter
    // order.
    return RewardsCenterResponse(context, sections)
}
