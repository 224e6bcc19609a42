package app.di.retrofit

import androidx.lifecycle.MutableLiveData

/**
 * A [MutableLiveData] that only notifies observers when the value actually changes: setting or
 * posting a value equal to the last one set or posted is ignored.
 */
open class MutableLiveValue<T> : MutableLiveData<T>() {

    private val lock = Any()
    private var hasLast = false
    private var last: T? = null

    override fun setValue(value: T?) {
        if (!changed(value)) return
        super.setValue(value)
    }

    /** A posted value reaches [setValue] on the main thread, which compares it there. */
    override fun postValue(value: T?) {
        super.postValue(value)
    }

    /** Records [value] as the last one and tells whether it differs from the previous. */
    private fun changed(value: T?): Boolean = synchronized(lock) {
        if (hasLast && last == value) return false
        hasLast = true
        last = value
        true
    }
}
