/*
 * An empty LiveData subclass that adds no members to LiveData.
 */
package app.ui.extensions

import androidx.lifecycle.LiveData

class ValueLiveData<T> : LiveData<T>()
