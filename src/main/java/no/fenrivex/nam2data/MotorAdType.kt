/*
 * Maps each motor ad category to the string value its AdType exposes.
 */
package no.fenrivex.nam2data

enum class MotorAdType(override val value: String) : AdType {
    CAR_LEASING("car-leasing"),
    CAR_NEW("car-new"),
    CAR_NEW_SALE("car-new-sale"),
    CAR_USED("car-used"),
    CAR_USED_SALE("car-used-sale");
}
