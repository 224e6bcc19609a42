/*
 * Inflates a row layout into the parent without attaching it.
 */
package app.inject.phonebook

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

val ContactInflater: (ViewGroup, Int) -> View = { parent, layout ->
    LayoutInflater.from(parent.context).inflate(layout, parent, false)
}
