/*
 * Top-level builders: a creates an x2_2 job under an optional parent. c runs block in a w2_2 scope
 * coroutine built on the caller's own continuation.
 */
@file:JvmName("y2_2")

package kotlinx.coroutines

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import n20.c

public fun a(parent: a2_2? = null): e0_2 = x2_2(parent)

public suspend fun <R> c(
    block: suspend r0_2.() -> R
): R = suspendCoroutineUninterceptedOrReturn { uCont ->
    val coroutine = w2_2(uCont.context, uCont)
    coroutine.c(coroutine, block)
}
