package app.chat.di

/**
 * Hands out the app's component, which MyApplication creates at start. Callers reach it as
 * getInjector(), injector, instance, component() or getComponent().
 */
object Injector {
    private lateinit var appComponent: AppComponent

    @JvmStatic
    fun init(component: AppComponent) {
        appComponent = component
    }

    @JvmStatic
    fun getInjector(): AppComponent = appComponent

    @get:JvmName("injector")
    val injector: AppComponent get() = appComponent

    val instance: AppComponent get() = appComponent

    @JvmStatic
    fun component(): AppComponent = appComponent

    @JvmStatic
    fun getComponent(): AppComponent = appComponent
}
