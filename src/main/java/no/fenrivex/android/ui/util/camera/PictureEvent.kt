/*
 * Pairs a deferred image Uri with the source it came from.
 */
package no.fenrivex.android.ui.util.camera

import io.reactivex.Observable
import android.net.Uri

class PictureEvent(val observable: Observable<Uri>, val pictureSource: PictureSource)
