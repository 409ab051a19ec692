package no.fenrivex.transactiontorget
