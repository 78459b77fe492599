/*
 * MutableLiveData that records which lifecycle owners called observe, so isObservedBy can tell
 * whether an owner still watches it.
 */
package com.lordarex.mibook.mvvm.tts

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.WeakHashMap

/**
 * Live data that knows which owners observe it.
 */
class OwnedLiveData<T> : MutableLiveData<T>() {
    private val owners = WeakHashMap<LifecycleOwner, Boolean>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, observer)
        owners[owner] = true
    }

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        // Only removeObservers clears an owner; removing a single observer leaves it recorded.
        owners.remove(owner)
    }

    /**
     * A destroyed owner counts as not observing.
     */
    fun isObservedBy(owner: LifecycleOwner): Boolean =
        owners.containsKey(owner) && owner.lifecycle.currentState != Lifecycle.State.DESTROYED
}
