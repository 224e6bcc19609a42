package injector;

/**
 * dagger.MembersInjector under the name the hand-kept injectors import. Injectors that only hold
 * static inject methods (the program's component injects the screen) inherit a no-op
 * injectMembers; the others write their own.
 */
public interface MembersInjector<T> extends dagger.MembersInjector<T> {
    @Override
    default void injectMembers(T instance) {
    }
}
