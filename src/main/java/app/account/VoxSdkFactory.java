/*
 * Creates VoxSdk objects from nine injected dependencies. The constructor, or the create()
 * shortcut, keeps one Provider per dependency. get() resolves all nine and passes them to
 * newInstance, which forwards them by position to the VoxSdk constructor. Each get() returns a
 * fresh VoxSdk; whether the dependencies inside it are shared depends on what each provider
 * returns.
 */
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
 * Builds a new VoxSdk on each get().
 */
public final class VoxSdkFactory implements Factory<VoxSdk> {
    /**
     * Nine providers, one per VoxSdk constructor parameter, declared in the same order that
     * newInstance and get() use.
     */
    private final Provider<AppExecutors> appExecutorsProvider;
    private final Provider<RoomAppDatabase> databaseProvider;
    private final Provider<AppPreferenceHelper> preferenceProvider;
    /**
     * Supplies an Android Context separately from the ContextHolder provider below; both are
     * passed through unchanged, so VoxSdk receives each one on its own.
     */
    private final Provider<Context> contextProvider;
    private final Provider<GoogleSignInHelper> googleSignInHelperProvider;
    private final Provider<VoxSdkEnvironment> environmentProvider;
    private final Provider<RensaToRepository> rensaToRepositoryProvider;
    private final Provider<ChatRepository> chatRepositoryProvider;
    private final Provider<ContextHolder> contextHolderProvider;

    public VoxSdkFactory(Provider<AppExecutors> provider, Provider<RoomAppDatabase> provider2, Provider<AppPreferenceHelper> provider3, Provider<Context> provider4, Provider<GoogleSignInHelper> provider5, Provider<VoxSdkEnvironment> provider6, Provider<RensaToRepository> provider7, Provider<ChatRepository> provider8, Provider<ContextHolder> provider9) {
        this.appExecutorsProvider = provider;
        this.databaseProvider = provider2;
        this.preferenceProvider = provider3;
        this.contextProvider = provider4;
        this.googleSignInHelperProvider = provider5;
        this.environmentProvider = provider6;
        this.rensaToRepositoryProvider = provider7;
        this.chatRepositoryProvider = provider8;
        this.contextHolderProvider = provider9;
    }

    /**
     * Static shortcut with the same nine parameters in the same order as the constructor; it adds
     * no checks.
     */
    public static VoxSdkFactory create(Provider<AppExecutors> provider, Provider<RoomAppDatabase> provider2, Provider<AppPreferenceHelper> provider3, Provider<Context> provider4, Provider<GoogleSignInHelper> provider5, Provider<VoxSdkEnvironment> provider6, Provider<RensaToRepository> provider7, Provider<ChatRepository> provider8, Provider<ContextHolder> provider9) {
        return new VoxSdkFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    /**
     * Lets callers build a VoxSdk from values they already hold, skipping the providers; the
     * arguments must follow the VoxSdk constructor's parameter order.
     */
    public static VoxSdk newInstance(AppExecutors appExecutors, RoomAppDatabase roomAppDatabase, AppPreferenceHelper appPreferenceHelper, Context context, GoogleSignInHelper googleSignInHelper, VoxSdkEnvironment voxSdkEnvironment, RensaToRepository rensaToRepository, ChatRepository chatRepository, ContextHolder contextHolder) {
        return new VoxSdk(appExecutors, roomAppDatabase, appPreferenceHelper, context, googleSignInHelper, voxSdkEnvironment, rensaToRepository, chatRepository, contextHolder);
    }

    @Override
    public VoxSdk get() {
        // Every provider is called on each get(), left to right from executors to context holder.
        // If any provider throws, no VoxSdk is created and the exception reaches the caller.
        return newInstance(this.appExecutorsProvider.get(), this.databaseProvider.get(), this.preferenceProvider.get(), this.contextProvider.get(), this.googleSignInHelperProvider.get(), this.environmentProvider.get(), this.rensaToRepositoryProvider.get(), this.chatRepositoryProvider.get(), this.contextHolderProvider.get());
    }
}
