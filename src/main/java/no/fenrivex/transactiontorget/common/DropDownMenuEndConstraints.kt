/*
 * Pins a composable to its parent's end edge and centers it vertically by linking top and bottom
 * to the parent.
 */
package no.fenrivex.transactiontorget.common

import androidx.constraintlayout.compose.ConstrainScope

object DropDownMenuEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
