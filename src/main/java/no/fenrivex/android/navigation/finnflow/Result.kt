package no.fenrivex.android.navigation.finnflow

/**
 * Annotate a flow property to mark it as a result property.
 */
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
public annotation class Result
