/*
 * Turns the gateway's sales process reply into the card's UI model, with one item for each part
 * the reply contains.
 */
package com.oblera.nmp.mobility.tjm.shared.components.salesprocess

import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessStepDto

object SalesProcessMapper {

    /**
     * The ongoing process comes first, then the promotion.
     */
    fun map(dto: SalesProcessStepDto): SalesProcessUi = SalesProcessUi(
        items = listOfNotNull(
            dto.process?.let {
                // A missing stepNumber and stepCount both arrive as 1 from the DTO defaults, so
                // such an entry counts as its last step (1 >= 1). With neither part present, items
                // is empty.
                SalesProcessItem.SalesProcess(
                    title = it.title,
                    entry = CurrentEntryStep(it.stepTitle, it.stepDescription, it.stepNumber, it.stepCount),
                    externalUrl = it.url,
                )
            },
            dto.promotion?.let { SalesProcessItem.SmidigPromotion(it.section, it.tracking) },
        ),
    )
}
