@file:JvmName("v0_2")

package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.f_2

/**
 * Returns the simple class name of this object.
 */
@PublishedApi
internal fun Any.a(): String = this::class.java.simpleName

/**
 * Returns the identity hash code of this object in hex.
 */
public fun Any.b(): String = Integer.toHexString(System.identityHashCode(this))

/**
 * Returns a string representation of the continuation. In case of [f_2] it just returns `toString`,
 * otherwise it appends its identity hash code in hex to `toString`, falling back to the class name
 * when `toString` throws.
 */
public fun Continuation<*>.c(): String =
    if (this is f_2<*>) toString() else "${runCatching { "$this@${b()}" }.getOrElse { javaClass.name + "@" + b() }}"
