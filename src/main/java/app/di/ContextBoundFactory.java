/*
 * Builds an ImagePrefetcher from a Context: get() takes whatever Context the provider returns at
 * that moment and passes it to newInstance, yielding a new ImagePrefetcher per call.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextBoundFactory implements Factory<ImagePrefetcher> {
    private final Provider<Context> contextProvider;

    public ContextBoundFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static ContextBoundFactory create(Provider<Context> provider) {
        return new ContextBoundFactory(provider);
    }

    public static ImagePrefetcher newInstance(Context context) {
        return new ImagePrefetcher(context);
    }

    @Override
    public ImagePrefetcher get() {
        return newInstance(this.contextProvider.get());
    }
}
