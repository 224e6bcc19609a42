package app.factory

/** The object PlainObjectFactory makes; it holds nothing. */
class PlainObject
