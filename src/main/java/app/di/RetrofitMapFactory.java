/*
 * Produces ProfileApiClient objects from two Retrofit instances and a String-to-String map. Each
 * is taken from its own provider at get() time and passed to newInstance.
 */
package app.di;

import java.util.Map;

import retrofit2.Retrofit;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitMapFactory implements Factory<ProfileApiClient> {
    private final Provider<Retrofit> retrofitProvider;
    /**
     * Both Retrofit providers share one type, so swapping the first two constructor arguments
     * would still compile but would hand the client its Retrofit instances in reverse order.
     */
    private final Provider<Retrofit> secondRetrofitProvider;
    private final Provider<Map<String, String>> headersProvider;

    public RetrofitMapFactory(Provider<Retrofit> provider, Provider<Retrofit> provider2, Provider<Map<String, String>> provider3) {
        this.retrofitProvider = provider;
        this.secondRetrofitProvider = provider2;
        this.headersProvider = provider3;
    }

    public static RetrofitMapFactory create(Provider<Retrofit> provider, Provider<Retrofit> provider2, Provider<Map<String, String>> provider3) {
        return new RetrofitMapFactory(provider, provider2, provider3);
    }

    public static ProfileApiClient newInstance(Retrofit retrofit, Retrofit retrofit2, Map<String, String> map) {
        return new ProfileApiClient(retrofit, retrofit2, map);
    }

    @Override
    public ProfileApiClient get() {
        return newInstance(this.retrofitProvider.get(), this.secondRetrofitProvider.get(), this.headersProvider.get());
    }
}
