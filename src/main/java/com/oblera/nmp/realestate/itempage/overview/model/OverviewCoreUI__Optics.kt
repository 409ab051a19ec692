package com.oblera.nmp.realestate.itempage.overview.model

import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.PTraversal
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.objectpage.gallery.GalleryData

/**
 * Each read of this getter builds a new lens; nothing is cached. Set goes through copy(adId =
 * ...), so the source instance and every other field stay untouched, and a get right after a set
 * returns the value just set.
 */
public val OverviewCoreUI.Companion.adId: PLens<OverviewCoreUI, OverviewCoreUI, Long, Long> get() =
  PLens(
    get = { overviewCoreUI: OverviewCoreUI ->
        overviewCoreUI.adId
    },
    set = { overviewCoreUI: OverviewCoreUI, value ->
        overviewCoreUI.copy(adId = value)
    }
  )
/**
 * adType is nullable, yet this is a lens and not an optional. Get always succeeds and may return
 * null, and setting null clears the field instead of being skipped.
 */
public val OverviewCoreUI.Companion.adType: PLens<OverviewCoreUI, OverviewCoreUI, String?, String?> get() =
  PLens(
    get = { overviewCoreUI: OverviewCoreUI ->
        overviewCoreUI.adType
    },
    set = { overviewCoreUI: OverviewCoreUI, value ->
        overviewCoreUI.copy(adType = value)
    }
  )
/**
 * Setting replaces the whole list and never merges with the previous one; an empty list is stored
 * as given. To change single entries, read the list, build a new ImmutableList, then set it.
 */
public val OverviewCoreUI.Companion.gallery: PLens<OverviewCoreUI, OverviewCoreUI, ImmutableList<GalleryData>, ImmutableList<GalleryData>> get() =
  PLens(
    get = { overviewCoreUI: OverviewCoreUI ->
        overviewCoreUI.gallery
    },
    set = { overviewCoreUI: OverviewCoreUI, value ->
        overviewCoreUI.copy(gallery = value)
    }
  )
/**
 * Any Int is accepted on set, including negatives. Nothing here checks it against the size of
 * gallery or floorPlans, so keeping position within range is left to the caller.
 */
public val OverviewCoreUI.Companion.position: PLens<OverviewCoreUI, OverviewCoreUI, Int, Int> get() =
  PLens(
    get = { overviewCoreUI: OverviewCoreUI ->
        overviewCoreUI.position
    },
    set = { overviewCoreUI: OverviewCoreUI, value ->
        overviewCoreUI.copy(position = value)
    }
  )
/**
 * Setting tab changes only tab; position and both lists keep their old values, so anything that
 * must change together with tab has to be set separately.
 */
public val OverviewCoreUI.Companion.tab: PLens<OverviewCoreUI, OverviewCoreUI, Tab, Tab> get() =
  PLens(
    get = { overviewCoreUI: OverviewCoreUI ->
        overviewCoreUI.tab
    },
    set = { overviewCoreUI: OverviewCoreUI, value ->
        overviewCoreUI.copy(tab = value)
    }
  )
/**
 * Behaves like the gallery lens: the list is replaced wholesale. The two lenses focus on separate
 * fields, so updating one never touches the other.
 */
public val OverviewCoreUI.Companion.floorPlans: PLens<OverviewCoreUI, OverviewCoreUI, ImmutableList<GalleryData>, ImmutableList<GalleryData>> get() =
  PLens(
    get = { overviewCoreUI: OverviewCoreUI ->
        overviewCoreUI.floorPlans
    },
    set = { overviewCoreUI: OverviewCoreUI, value ->
        overviewCoreUI.copy(floorPlans = value)
    }
  )
/**
 * location is nullable, so a path into the fields of OverviewLocation must handle null before
 * going deeper. Setting null removes the location entirely.
 */
public val OverviewCoreUI.Companion.location: PLens<OverviewCoreUI, OverviewCoreUI, OverviewLocation?, OverviewLocation?> get() =
  PLens(
    get = { overviewCoreUI: OverviewCoreUI ->
        overviewCoreUI.location
    },
    set = { overviewCoreUI: OverviewCoreUI, value ->
        overviewCoreUI.copy(location = value)
    }
  )
/**
 * As with adType, null passes through get and set unchanged, and the string is not checked to be a
 * URL here.
 */
public val OverviewCoreUI.Companion.videoUrl: PLens<OverviewCoreUI, OverviewCoreUI, String?, String?> get() =
  PLens(
    get = { overviewCoreUI: OverviewCoreUI ->
        overviewCoreUI.videoUrl
    },
    set = { overviewCoreUI: OverviewCoreUI, value ->
        overviewCoreUI.copy(videoUrl = value)
    }
  )
/**
 * Same behaviour as videoUrl. The extension properties below join these lenses onto an outer
 * PLens, POptional or PTraversal with +, and the result keeps the outer kind. So a traversal over
 * many OverviewCoreUI values reads or sets this field in each of them.
 */
public val OverviewCoreUI.Companion.viewingUrl: PLens<OverviewCoreUI, OverviewCoreUI, String?, String?> get() =
  PLens(
    get = { overviewCoreUI: OverviewCoreUI ->
        overviewCoreUI.viewingUrl
    },
    set = { overviewCoreUI: OverviewCoreUI, value ->
        overviewCoreUI.copy(viewingUrl = value)
    }
  )


/**
 * [PLens] that focuses on [OverviewCoreUI.adId] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PLens<S, S, OverviewCoreUI, OverviewCoreUI>.adId: PLens<S, S, Long, Long> get() = this + OverviewCoreUI.adId

/**
 * [POptional] that focuses on [OverviewCoreUI.adId] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> POptional<S, S, OverviewCoreUI, OverviewCoreUI>.adId: POptional<S, S, Long, Long> get() = this + OverviewCoreUI.adId

/**
 * [PTraversal] that focuses on [OverviewCoreUI.adId] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PTraversal<S, S, OverviewCoreUI, OverviewCoreUI>.adId: PTraversal<S, S, Long, Long> get() = this + OverviewCoreUI.adId

/**
 * [PLens] that focuses on [OverviewCoreUI.adType] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PLens<S, S, OverviewCoreUI, OverviewCoreUI>.adType: PLens<S, S, String?, String?> get() = this + OverviewCoreUI.adType

/**
 * [POptional] that focuses on [OverviewCoreUI.adType] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> POptional<S, S, OverviewCoreUI, OverviewCoreUI>.adType: POptional<S, S, String?, String?> get() = this + OverviewCoreUI.adType

/**
 * [PTraversal] that focuses on [OverviewCoreUI.adType] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PTraversal<S, S, OverviewCoreUI, OverviewCoreUI>.adType: PTraversal<S, S, String?, String?> get() = this + OverviewCoreUI.adType

/**
 * [PLens] that focuses on [OverviewCoreUI.gallery] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PLens<S, S, OverviewCoreUI, OverviewCoreUI>.gallery: PLens<S, S, ImmutableList<GalleryData>, ImmutableList<GalleryData>> get() = this + OverviewCoreUI.gallery

/**
 * [POptional] that focuses on [OverviewCoreUI.gallery] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> POptional<S, S, OverviewCoreUI, OverviewCoreUI>.gallery: POptional<S, S, ImmutableList<GalleryData>, ImmutableList<GalleryData>> get() = this + OverviewCoreUI.gallery

/**
 * [PTraversal] that focuses on [OverviewCoreUI.gallery] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PTraversal<S, S, OverviewCoreUI, OverviewCoreUI>.gallery: PTraversal<S, S, ImmutableList<GalleryData>, ImmutableList<GalleryData>> get() = this + OverviewCoreUI.gallery

/**
 * [PLens] that focuses on [OverviewCoreUI.position] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PLens<S, S, OverviewCoreUI, OverviewCoreUI>.position: PLens<S, S, Int, Int> get() = this + OverviewCoreUI.position

/**
 * [POptional] that focuses on [OverviewCoreUI.position] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> POptional<S, S, OverviewCoreUI, OverviewCoreUI>.position: POptional<S, S, Int, Int> get() = this + OverviewCoreUI.position

/**
 * [PTraversal] that focuses on [OverviewCoreUI.position] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PTraversal<S, S, OverviewCoreUI, OverviewCoreUI>.position: PTraversal<S, S, Int, Int> get() = this + OverviewCoreUI.position

/**
 * [PLens] that focuses on [OverviewCoreUI.tab] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PLens<S, S, OverviewCoreUI, OverviewCoreUI>.tab: PLens<S, S, Tab, Tab> get() = this + OverviewCoreUI.tab

/**
 * [POptional] that focuses on [OverviewCoreUI.tab] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> POptional<S, S, OverviewCoreUI, OverviewCoreUI>.tab: POptional<S, S, Tab, Tab> get() = this + OverviewCoreUI.tab

/**
 * [PTraversal] that focuses on [OverviewCoreUI.tab] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PTraversal<S, S, OverviewCoreUI, OverviewCoreUI>.tab: PTraversal<S, S, Tab, Tab> get() = this + OverviewCoreUI.tab

/**
 * [PLens] that focuses on [OverviewCoreUI.floorPlans] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PLens<S, S, OverviewCoreUI, OverviewCoreUI>.floorPlans: PLens<S, S, ImmutableList<GalleryData>, ImmutableList<GalleryData>> get() = this + OverviewCoreUI.floorPlans

/**
 * [POptional] that focuses on [OverviewCoreUI.floorPlans] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> POptional<S, S, OverviewCoreUI, OverviewCoreUI>.floorPlans: POptional<S, S, ImmutableList<GalleryData>, ImmutableList<GalleryData>> get() = this + OverviewCoreUI.floorPlans

/**
 * [PTraversal] that focuses on [OverviewCoreUI.floorPlans] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PTraversal<S, S, OverviewCoreUI, OverviewCoreUI>.floorPlans: PTraversal<S, S, ImmutableList<GalleryData>, ImmutableList<GalleryData>> get() = this + OverviewCoreUI.floorPlans

/**
 * [PLens] that focuses on [OverviewCoreUI.location] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PLens<S, S, OverviewCoreUI, OverviewCoreUI>.location: PLens<S, S, OverviewLocation?, OverviewLocation?> get() = this + OverviewCoreUI.location

/**
 * [POptional] that focuses on [OverviewCoreUI.location] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> POptional<S, S, OverviewCoreUI, OverviewCoreUI>.location: POptional<S, S, OverviewLocation?, OverviewLocation?> get() = this + OverviewCoreUI.location

/**
 * [PTraversal] that focuses on [OverviewCoreUI.location] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PTraversal<S, S, OverviewCoreUI, OverviewCoreUI>.location: PTraversal<S, S, OverviewLocation?, OverviewLocation?> get() = this + OverviewCoreUI.location

/**
 * [PLens] that focuses on [OverviewCoreUI.videoUrl] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PLens<S, S, OverviewCoreUI, OverviewCoreUI>.videoUrl: PLens<S, S, String?, String?> get() = this + OverviewCoreUI.videoUrl

/**
 * [POptional] that focuses on [OverviewCoreUI.videoUrl] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> POptional<S, S, OverviewCoreUI, OverviewCoreUI>.videoUrl: POptional<S, S, String?, String?> get() = this + OverviewCoreUI.videoUrl

/**
 * [PTraversal] that focuses on [OverviewCoreUI.videoUrl] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PTraversal<S, S, OverviewCoreUI, OverviewCoreUI>.videoUrl: PTraversal<S, S, String?, String?> get() = this + OverviewCoreUI.videoUrl

/**
 * [PLens] that focuses on [OverviewCoreUI.viewingUrl] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PLens<S, S, OverviewCoreUI, OverviewCoreUI>.viewingUrl: PLens<S, S, String?, String?> get() = this + OverviewCoreUI.viewingUrl

/**
 * [POptional] that focuses on [OverviewCoreUI.viewingUrl] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> POptional<S, S, OverviewCoreUI, OverviewCoreUI>.viewingUrl: POptional<S, S, String?, String?> get() = this + OverviewCoreUI.viewingUrl

/**
 * [PTraversal] that focuses on [OverviewCoreUI.viewingUrl] when applied to [S]
 * receiver(source): [OverviewCoreUI]
 */
public inline val <S> PTraversal<S, S, OverviewCoreUI, OverviewCoreUI>.viewingUrl: PTraversal<S, S, String?, String?> get() = this + OverviewCoreUI.viewingUrl
