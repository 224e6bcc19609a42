package app.account;

import android.content.Context;

import com.zalvara.android.data.db.RoomAppDatabase;
import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.chat.meet.VoxSdkEnvironment;

import executors.AppExecutors;

import app.di.achievement.GoogleSignInHelper;
import app.lookup.RensaToRepository;

import chat.message.ChatRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import context.ContextHolder;

/**
 * Builds a new VoxSdk on each get(). The field names are only labels: apiProvider holds
 * AppExecutors, networkProvider GoogleSignInHelper, analyticsProvider RensaToRepository,
 * eventProvider ChatRepository and crashProvider ContextHolder.
 */
public final class VoxSdkFactory implements Factory<VoxSdk> {
    private final Provider<AppExecutors> apiProvider;
    private final Provider<RoomAppDatabase> databaseProvider;
    private final Provider<AppPreferenceHelper> preferenceProvider;
    private final Provider<Context> contextProvider;
    private final Provider<GoogleSignInHelper> networkProvider;
    private final Provider<VoxSdkEnvironment> environmentProvider;
    private final Provider<RensaToRepository> analyticsProvider;
    private final Provider<ChatRepository> eventProvider;
    private final Provider<ContextHolder> crashProvider;

    /**
     * A Context and a ContextHolder are injected separately. Each is passed on unchanged, fourth
     * and ninth respectively.
     */
    public VoxSdkFactory(Provider<AppExecutors> provider, Provider<RoomAppDatabase> provider2, Provider<AppPreferenceHelper> provider3, Provider<Context> provider4, Provider<GoogleSignInHelper> provider5, Provider<VoxSdkEnvironment> provider6, Provider<RensaToRepository> provider7, Provider<ChatRepository> provider8, Provider<ContextHolder> provider9) {
        this.apiProvider = provider;
        this.databaseProvider = provider2;
        this.preferenceProvider = provider3;
        this.contextProvider = provider4;
        this.networkProvider = provider5;
        this.environmentProvider = provider6;
        this.analyticsProvider = provider7;
        this.eventProvider = provider8;
        this.crashProvider = provider9;
    }

    public static VoxSdkFactory create(Provider<AppExecutors> provider, Provider<RoomAppDatabase> provider2, Provider<AppPreferenceHelper> provider3, Provider<Context> provider4, Provider<GoogleSignInHelper> provider5, Provider<VoxSdkEnvironment> provider6, Provider<RensaToRepository> provider7, Provider<ChatRepository> provider8, Provider<ContextHolder> provider9) {
        return new VoxSdkFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    public static VoxSdk newInstance(AppExecutors appExecutors, RoomAppDatabase roomAppDatabase, AppPreferenceHelper appPreferenceHelper, Context context, GoogleSignInHelper googleSignInHelper, VoxSdkEnvironment voxSdkEnvironment, RensaToRepository rensaToRepository, ChatRepository chatRepository, ContextHolder contextHolder) {
        return new VoxSdk(appExecutors, roomAppDatabase, appPreferenceHelper, context, googleSignInHelper, voxSdkEnvironment, rensaToRepository, chatRepository, contextHolder);
    }

    @Override
    public VoxSdk get() {
        // Providers resolve left to right in constructor order, so the database is requested
        // before the Context and the ContextHolder last. A failing provider aborts before any
        // VoxSdk exists.
        return newInstance(this.apiProvider.get(), this.databaseProvider.get(), this.preferenceProvider.get(), this.contextProvider.get(), this.networkProvider.get(), this.environmentProvider.get(), this.analyticsProvider.get(), this.eventProvider.get(), this.crashProvider.get());
    }
}
