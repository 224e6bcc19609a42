package app.di.provider

/** The service DefaultFactory makes; it holds nothing. */
class DefaultService
