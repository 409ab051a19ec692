/*
 * Constrains a composable to span from its parent's start edge to the start of the given icon
 * reference, centered vertically within the parent.
 */
package no.fenrivex.transactiontorget.common

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class DropDownMenuIconConstraints(private val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(icon.start)
        // fillToConstraints sets the width to the gap between parent start and icon start, so it
        // grows or shrinks with the room left of the icon.
        constrainAs.width = Dimension.fillToConstraints
    }
}
