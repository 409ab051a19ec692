/*
 * Wraps a KonfettiView in a FrameLayout and, on each layout pass, starts a short burst of confetti
 * from just above the top edge. The four colors load once, on first use; the two shapes come from
 * drawables, with squares used when a drawable is missing.
 */
package no.fenrivex.jobapply.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import no.fenrivex.dna.R

class ApplySuccessfulConfetti(context: Context) : FrameLayout(context) {
    private val confettiView = KonfettiView(context)
    private val confettiColors: ArrayList<Int> by lazy {
        arrayListOf(
            ContextCompat.getColor(context, R.color.confetti_blue),
            ContextCompat.getColor(context, R.color.confetti_magenta),
            ContextCompat.getColor(context, R.color.confetti_violet),
            ContextCompat.getColor(context, R.color.confetti_yellow),
        )
    }

    init {
        addView(confettiView)
    }

    @SuppressLint("DrawAllocation")
    public override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // Runs first so confettiView has its size, since setPosition below reads its width.
        super.onLayout(changed, left, top, right, bottom)
        val drawable1 = ContextCompat.getDrawable(context, no.fenrivex.android.jobapply.R.drawable.konfetti_1)
        // A null drawable falls back to Shape.Square, so addShapes always gets two shapes.
        val shape1 = drawable1?.let {
            Shape.DrawableShape(
                drawable = it
            )
        } ?: Shape.Square

        val drawable2 = ContextCompat.getDrawable(context, no.fenrivex.android.jobapply.R.drawable.konfetti_2)
        val shape2 = drawable2?.let {
            Shape.DrawableShape(
                drawable = it
            )
        } ?: Shape.Square

        // Emits 500 particles per second for 500 ms, spread from x -50 to width+50 at y -50. With
        // a width of 1080 that spans -50 to 1130. Each layout pass starts another stream.
        confettiView
            .build()
            .addColors(confettiColors)
            .setDirection(0.0, 400.0)
            .setSpeed(25f, 50f)
            .setFadeOutEnabled(true)
            .setTimeToLive(1000L)
            .addShapes(shape1, shape2)
            .addSizes(Size(25))
            .setPosition(
                -50f,
                confettiView.width + 50f,
                -50f,
                -50f
            )
            .streamFor(500, 500L)
    }
}
