import unnamed.SpanBuilderFactory

/** The styled-text builder under the name its callers import without a package. */
fun span(init: SpanBuilderFactory.SpanBuilder.() -> Unit): SpanBuilderFactory.SpanBuilder = SpanBuilderFactory.span(init)
