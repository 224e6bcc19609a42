package app.call.state;

import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CallState around whatever IZalvaraMeetManager the provider returns at each get()
 * call. Nothing is cached here.
 */
public final class MeetManagerFactory implements Factory<CallState> {
    private final Provider<IZalvaraMeetManager> meetManagerProvider;

    public MeetManagerFactory(Provider<IZalvaraMeetManager> provider) {
        this.meetManagerProvider = provider;
    }

    public static MeetManagerFactory create(Provider<IZalvaraMeetManager> provider) {
        return new MeetManagerFactory(provider);
    }

    public static CallState newInstance(IZalvaraMeetManager iZalvaraMeetManager) {
        return new CallState(iZalvaraMeetManager);
    }

    @Override
    public CallState get() {
        return newInstance(this.meetManagerProvider.get());
    }
}
