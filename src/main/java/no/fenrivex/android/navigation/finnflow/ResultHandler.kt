package no.fenrivex.android.navigation.finnflow

/**
 * Annotate a flow function or property getter/setter to mark it as a handler for results.
 */
@Target(AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
public annotation class ResultHandler
