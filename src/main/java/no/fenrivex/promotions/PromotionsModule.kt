package no.fenrivex.promotions

import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * One content card repository for the whole app, so every placement sees the same cards.
 */
val promotionsModule: Module = module {
    single<ContentCardRepository> { ContentCardRepositoryImpl() }
}
