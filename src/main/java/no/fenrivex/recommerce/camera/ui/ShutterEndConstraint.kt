/*
 * Constraint block that centers an element vertically on the given shutter reference and pins its
 * end to the parent's end with a WarpDimensions.space2 gap.
 */
package no.fenrivex.recommerce.camera.ui

import com.oblera.nmp.warp.theme.WarpDimensions

/**
 * The shutter reference is fixed at construction and reused on every invocation.
 */
private class ShutterEndConstraint(val shutter: androidx.constraintlayout.compose.ConstrainedLayoutReference) :
    kotlin.jvm.functions.Function1<androidx.constraintlayout.compose.ConstrainScope, kotlin.Unit> {
    override fun invoke(constrainAs: androidx.constraintlayout.compose.ConstrainScope) {
        constrainAs.centerVerticallyTo(shutter)
        constrainAs.end.linkTo(constrainAs.parent.end, margin = WarpDimensions.space2)
    }
}
