/*
 * Factory for ProfileTypeMapper that keeps one shared factory instance in a lazily loaded holder
 * class, while each get call still creates a new ProfileTypeMapper.
 */
package app.injection;

import dagger.internal.Factory;

public final class ModelFactory implements Factory<ProfileTypeMapper> {
    @Override
    public ProfileTypeMapper get() {
        return createModel();
    }

    public static ModelFactory getInstance() {
        return InstanceHolder.instance;
    }

    public static ProfileTypeMapper createModel() {
        return new ProfileTypeMapper();
    }

    private static final class InstanceHolder {
        private static final ModelFactory instance = new ModelFactory();
    }

}
