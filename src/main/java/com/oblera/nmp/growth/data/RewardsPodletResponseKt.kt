/*
 * Flattens a response into RewardsPodletData. A missing context or missing sections leaves the
 * matching fields null instead of failing.
 */
@file:JvmName("RewardsPodletResponseKt")

package com.oblera.nmp.growth.data

fun RewardsPodletResponse.toRewardsPodletData() : RewardsPodletData {
    return RewardsPodletData(
        context?.challengeName,
        sections?.header,
        sections?.progress,
        sections?.actions,
        sections?.icon
    )
}
