package com.oblera.pulse.android.unicorn.di

/** Hands out an instance of T. */
interface SingletonProvider<T> {
    fun get(): T
}
