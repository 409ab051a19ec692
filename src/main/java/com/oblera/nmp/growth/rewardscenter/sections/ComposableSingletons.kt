/*
 * Holds fixed composable lambdas, grouped into one nested object per rewards-center section, that
 * draw those sections from data in mockRewardsCenterResponse(). Each data-driven lambda builds a
 * fresh mock response, reads one nullable section from it, and draws nothing when that section is
 * missing. The statistics group has a second lambda that draws only the section's empty state. The
 * onboarding entry takes no data and only draws a close icon.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.growth.mock.mockRewardsCenterResponse
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

internal object ComposableSingletons {
    object ChallengesSectionKt {
        internal val lambda_1: @Composable () -> Unit = {
            val challengeSection = mockRewardsCenterResponse().sections.challengeSection
            if (challengeSection != null) {
                // ChallengesSection takes a non-null section, so a mock response without
                // challenges leaves this lambda blank.
                ChallengesSection(data = challengeSection)
            }
        }
    }

    object OnboardingModalKt {
        /**
         * The icon size comes from sizeWithFontAdjustment, given the small and large icon
         * dimensions of the theme; no click handling is attached here.
         */
        internal val lambda_1: @Composable () -> Unit = {
            WarpIcon(
                icon = WarpIconResources.close,
                size = sizeWithFontAdjustment(
                    WarpTheme.dimensions.icon.small,
                    WarpTheme.dimensions.icon.large
                )
            )
        }
    }

    object StatisticsSectionKt {
        internal val lambda_1: @Composable () -> Unit = {
            val statisticsSection = mockRewardsCenterResponse().sections.userStatisticsSection
            if (statisticsSection != null) {
                StatisticsSection(
                    statisticsSection = statisticsSection,
                    modifier = Modifier.background(WarpTheme.colors.background.default)
                )
            }
        }

        /**
         * The safe call yields null when the statistics section itself is absent, so both the
         * section and its emptyState must exist for anything to draw.
         */
        internal val lambda_2: @Composable () -> Unit = {
            val emptyState = mockRewardsCenterResponse().sections.userStatisticsSection?.emptyState
            if (emptyState != null) {
                StatisticsEmptyState(
                    data = emptyState,
                    modifier = Modifier.background(WarpTheme.colors.background.default)
                )
            }
        }
    }

    object TipsAndTricksSectionKt {
        internal val lambda_1: @Composable () -> Unit = {
            val tipsSection = mockRewardsCenterResponse().sections.editorialSection
            if (tipsSection != null) {
                // fillMaxWidth comes before background, so the background colour spans the full
                // available width.
                TipsAndTricksSection(
                    data = tipsSection,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(WarpTheme.colors.background.default)
                )
            }
        }
    }

    object TrendingItemsSectionKt {
        /**
         * Padding comes before background in this chain, so the space2 margin stays outside the
         * coloured area.
         */
        internal val lambda_1: @Composable () -> Unit = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(WarpTheme.dimensions.space2)
                    .background(WarpTheme.colors.background.default)
            ) {
                val trendingItems = mockRewardsCenterResponse().sections.trendingItemsSection
                if (trendingItems != null) {
                    // The empty handler drops every tracking event.
                    TrendingItems(
                        trendingItemsSection = trendingItems,
                        onTrackingEvent = { },
                    )
                }
            }
        }
    }
}
