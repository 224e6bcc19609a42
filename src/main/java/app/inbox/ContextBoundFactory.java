/*
 * Dagger factory for ContextBoundModel. Each get pulls a Context from the provider and builds a
 * new model, caching nothing; newInstance does the same from a Context the caller already holds.
 */
package app.inbox;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextBoundFactory implements Factory<ContextBoundModel> {
    private final Provider<Context> contextProvider;

    public ContextBoundFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static ContextBoundFactory create(Provider<Context> provider) {
        return new ContextBoundFactory(provider);
    }

    public static ContextBoundModel newInstance(Context context) {
        return new ContextBoundModel(context);
    }

    @Override
    public ContextBoundModel get() {
        return newInstance(this.contextProvider.get());
    }
}
