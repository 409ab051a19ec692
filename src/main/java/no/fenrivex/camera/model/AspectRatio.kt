package no.fenrivex.camera.model

import android.util.Rational

/**
 * The preview and capture ratios; [floatValue] is width over height in portrait,
 * [landscapeFloatValue] the same ratio turned sideways.
 */
enum class AspectRatio(val rational: Rational) {
    ThreeToFour(Rational(3, 4)),
    OneToOne(Rational(1, 1));

    val floatValue: Float
        get() = rational.toFloat()

    val landscapeFloatValue: Float
        get() = rational.denominator.toFloat() / rational.numerator.toFloat()
}
