package app.inbox;

import android.content.Context;

import dagger.internal.Factory;
import tz.a_2;

/**
 * Each get() builds a new ContextBoundModel with the Context the provider returns at that moment.
 */
public final class ContextBoundFactory implements Factory<ContextBoundModel> {
    private final a_2<Context> contextProvider;

    public ContextBoundFactory(a_2<Context> provider) {
        this.contextProvider = provider;
    }

    public static ContextBoundFactory create(a_2<Context> provider) {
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
