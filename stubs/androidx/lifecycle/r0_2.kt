package androidx.lifecycle

/**
 * Lifecycle's own [ViewModelProvider] under the obfuscated name CardDetailsInjector uses; b_2 is
 * its factory.
 */
open class r0_2(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory) : ViewModelProvider(owner, factory) {
    interface b_2 : ViewModelProvider.Factory
}
