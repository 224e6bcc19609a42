package app.call.state;

import callstate.CallViewModel;
import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CallViewModel around whatever IZalvaraMeetManager the provider returns at each get()
 * call. Nothing is cached here.
 */
public final class MeetManagerFactory implements Factory<CallViewModel> {
    private final Provider<IZalvaraMeetManager> meetManagerProvider;

    public MeetManagerFactory(Provider<IZalvaraMeetManager> provider) {
        this.meetManagerProvider = provider;
    }

    public static MeetManagerFactory create(Provider<IZalvaraMeetManager> provider) {
        return new MeetManagerFactory(provider);
    }

    public static CallViewModel newInstance(IZalvaraMeetManager iZalvaraMeetManager) {
        return new CallViewModel(iZalvaraMeetManager);
    }

    @Override
    public CallViewModel get() {
        return newInstance(this.meetManagerProvider.get());
    }
}
