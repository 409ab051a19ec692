package com.oblera.nmp.mobility.itempage.models.mappers

import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.nam2data.Meta
import no.fenrivex.userdata.Profile

/**
 * Builds the "user-profile-info" cell that names the ad's owner, so the page can tell the owner's
 * own ads apart. Ads without a known owner get no cell.
 */
class UserMapper {
    val cellName = "user-profile-info"

    fun map(meta: Meta): Cell? {
        val ownerId = meta.ownerId ?: return null
        return Cell(
            name = cellName,
            layout = "none",
            fullWidth = false,
            content = arrayListOf(
                CellContent.UserProfile(name = cellName, data = Profile(loginId = ownerId.toString())),
            ),
        )
    }
}
