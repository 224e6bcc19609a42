/*
 * Wraps outgoing HTTP content so that its bytes are read through a channel that reports progress
 * to a listener. Whatever kind of content the delegate is, it is turned into one ByteReadChannel
 * once, when the object is built. Protocol-upgrade content is rejected at that point by throwing.
 * Length, type, headers and status are passed straight through from the delegate. Each readFrom
 * call wraps that same single channel with the progress observer.
 */
package client.observable

import io.ktor.client.call.UnsupportedContentTypeException
import io.ktor.client.utils.observable
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

class ObservableContent(
        private val delegate: OutgoingContent,
        private val callContext: CoroutineContext,
        private val listener: suspend (Long, Long) -> Unit
) : OutgoingContent.ReadChannelContent() {
    private val channel: ByteReadChannel = when (delegate) {
        is OutgoingContent.ReadChannelContent -> delegate.readFrom()
        is OutgoingContent.WriteChannelContent -> GlobalScope.writer(callContext, autoFlush = true) {
            delegate.writeTo(channel)
        }.channel
        is OutgoingContent.ByteArrayContent -> ByteReadChannel(delegate.bytes())
        is OutgoingContent.NoContent -> ByteReadChannel.Empty
        is OutgoingContent.ProtocolUpgrade -> throw UnsupportedContentTypeException(delegate)
    }

    override val contentLength: Long? get() = delegate.contentLength
    override val contentType: ContentType? get() = delegate.contentType
    override val headers: Headers get() = delegate.headers
    override val status: HttpStatusCode? get() = delegate.status

    override fun readFrom(): ByteReadChannel = channel.observable(callContext, contentLength, listener)
}
