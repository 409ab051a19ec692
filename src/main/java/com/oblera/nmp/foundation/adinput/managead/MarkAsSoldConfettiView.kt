/*
 * Shows a confetti burst across the top of its own area. A child KonfettiView fills the frame, and
 * every layout pass sets up and starts a new emitter on it. Starting it from onLayout means the
 * view's width is already known when the emitter's horizontal span is set.
 */
package com.oblera.nmp.foundation.adinput.managead

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import no.fenrivex.dna.R

internal class MarkAsSoldConfettiView(context: Context) : FrameLayout(context) {

    /**
     * Lazy, so the colour resources are resolved on the first layout pass and then reused by every
     * later emitter.
     */
    private val confettiColors by lazy {
        arrayListOf(
            ContextCompat.getColor(context, R.color.confetti_blue),
            ContextCompat.getColor(context, R.color.confetti_magenta),
            ContextCompat.getColor(context, R.color.confetti_violet),
            ContextCompat.getColor(context, R.color.confetti_yellow)
        )
    }

    private val confettiView = KonfettiView(context)

    init {
        addView(confettiView)
    }

    /**
     * Drawables and shapes are created on each layout pass, so the lint warning about allocating
     * during layout is suppressed.
     */
    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // If a drawable cannot be loaded, plain squares are used instead, so the burst still runs.
        val shape1 = ContextCompat.getDrawable(
            context,
            com.oblera.nmp.foundation.adinput.R.drawable.mark_as_sold_konfetti_1
        )?.let { Shape.DrawableShape(it) }
            ?: Shape.Square

        val shape2 = ContextCompat.getDrawable(
            context,
            com.oblera.nmp.foundation.adinput.R.drawable.mark_as_sold_konfetti_2
        )?.let { Shape.DrawableShape(it) }
            ?: Shape.Square

        // The emitter spans x from -50 to width+50 at a fixed y of -50. For a 1080 px view that is
        // -50..1130, just above the top edge. It streams 500 particles per second for 500 ms, each
        // lasting one second before fading out.
        confettiView.build()
            .addColors(confettiColors)
            .setDirection(0.0, 400.0)
            .setSpeed(25f, 50f)
            .setFadeOutEnabled(true)
            .setTimeToLive(1_000L)
            .addShapes(shape1, shape2)
            .addSizes(Size(25))
            .setPosition(
                -50f,
                confettiView.width + 50f,
                -50f,
                -50f
            )
            .streamFor(
                500,
                500L
            )
    }

}
