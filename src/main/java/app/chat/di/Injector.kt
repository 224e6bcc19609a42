package app.chat.di

import app.di2.AppInjector

/**
 * Hands out the app's component, which MyApplication creates at start. Callers reach it as
 * getInjector(), injector, instance, component() or getComponent().
 */
object Injector {
    private lateinit var appComponent: AppInjector

    @JvmStatic
    fun init(component: AppInjector) {
        appComponent = component
    }

    @JvmStatic
    fun getInjector(): AppInjector = appComponent

    @get:JvmName("injector")
    val injector: AppInjector get() = appComponent

    val instance: AppInjector get() = appComponent

    @JvmStatic
    fun component(): AppInjector = appComponent

    @JvmStatic
    fun getComponent(): AppInjector = appComponent
}
