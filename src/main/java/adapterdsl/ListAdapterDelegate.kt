package adapterdsl

/**
 * The adapterdelegates4 DSL list delegate (layout, matcher, holder setup, inflater) under the
 * name the app's delegates use.
 */
typealias ListAdapterDelegate<I, T> = com.hannesdorfmann.adapterdelegates4.dsl.DslListAdapterDelegate<I, T>
