package no.fenrivex.recommerce.camera.models

/**
 * A photo that is ready to go on with the ad: uploaded, or kept as a local file.
 */
sealed interface PhotoDone : Photo
