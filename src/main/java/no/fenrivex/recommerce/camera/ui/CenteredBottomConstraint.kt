/*
 * Constraint block that centers an element horizontally in its parent and pins its bottom to the
 * parent's bottom, leaving a WarpDimensions.space3 gap.
 */
package no.fenrivex.recommerce.camera.ui

import com.oblera.nmp.warp.theme.WarpDimensions

private object CenteredBottomConstraint :
    kotlin.jvm.functions.Function1<androidx.constraintlayout.compose.ConstrainScope, kotlin.Unit> {
    override fun invoke(constrainAs: androidx.constraintlayout.compose.ConstrainScope) {
        constrainAs.centerHorizontallyTo(constrainAs.parent)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, margin = WarpDimensions.space3)
    }
}
