package com.renrefen.elegance.util

import androidx.lifecycle.MutableLiveData

/**
 * postValue works from any thread, but back-to-back posts may deliver only the last value.
 */
fun MutableLiveData<Event<Unit>>.call() {
    postValue(Event(Unit))
}

infix fun <T> MutableLiveData<Event<T>>.call(argument: T) {
    postValue(Event(argument))
}

// The free forms have their own JVM names: their static signatures would clash with the
// extensions above.
@JvmName("callLiveData")
fun call(liveData: MutableLiveData<Event<Unit>>) {
    liveData.call()
}

@JvmName("callLiveData")
fun <T> call(liveData: MutableLiveData<Event<T>>, argument: T) {
    liveData.call(argument)
}
