/*
 * Supplies an EventJourney on demand; the stack adapter passes one to each card holder.
 */
package com.zalvara.android.ui.inbox.stack.adapter

import app.chat.dialog.EventJourney

interface ICanProvideEventJourney {
    fun provideEventJourney(): EventJourney
}
