package app.di.core

/** What app.di.core.SingletonFactory builds: a fresh instance per get(); it carries no state. */
class SingletonInstance
