package com.renrefen.elegance.util

import androidx.lifecycle.MutableLiveData

/**
 * postValue works from any thread, but back-to-back posts may deliver only the last value.
 */
fun MutableLiveData<Event<Unit>>.call() {
    postValue(Event(Unit))
}

fun <T> MutableLiveData<Event<T>>.call(argument: T) {
    postValue(Event(argument))
}
