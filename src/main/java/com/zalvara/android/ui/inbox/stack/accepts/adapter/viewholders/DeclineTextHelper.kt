/*
 * Sets the CTA captions for the WhatsApp experiment. Bucket B gets the chat and call strings, and
 * every other bucket gets the write-message and view-contact strings. Each TextView resolves its
 * string through its own context.
 */
package com.zalvara.android.ui.inbox.stack.accepts.adapter.viewholders

import android.widget.TextView

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.telishaadi.android.R

fun setAppropriateCtaTextForExperiment(
    whatsappCtaExperiment: ExperimentBucket,
    writeMessageCtaText: List<TextView>,
    viewContactCtaText: List<TextView>,
) {
    writeMessageCtaText.forEach {
        it.text = if (whatsappCtaExperiment == ExperimentBucket.B) {
            it.context.getString(R.string.zalvara_chat)
        } else
            it.context.getString(R.string.cta_event_write_message)
    }
    viewContactCtaText.forEach {
        it.text = if (whatsappCtaExperiment == ExperimentBucket.B) {
            it.context.getString(R.string.cta_event_call)
        } else
            it.context.getString(R.string.cta_event_view_contact)
    }
}
