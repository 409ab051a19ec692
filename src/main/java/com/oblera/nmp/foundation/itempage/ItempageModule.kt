/*
 * Registers ObjectPageContainerViewModel with Koin, which resolves its constructor dependencies
 * from the container.
 */
package com.oblera.nmp.foundation.itempage

import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val itemPageModule = module {
    viewModelOf(::ObjectPageContainerViewModel)
}
