/*
 * Koin definitions that provide the system clock as Clock and create presenters scoped to their
 * fragments.
 */
package no.fenrivex.notificationcenter

import kotlinx.datetime.Clock
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

val notificationCenterModule = module {
  factory<Clock> { Clock.System }
  scope<NotificationsCenterFragment> {
    scoped {
      // The first argument is a new DialogStateContainer built with null. The other eleven come
      // from Koin.
      NotificationsCenterPresenter(
        DialogStateContainer(null),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
      )
    }
  }
  scope<NotificationDetailFragment> {
    scopedOf(::NotificationDetailPresenter)
  }
}
