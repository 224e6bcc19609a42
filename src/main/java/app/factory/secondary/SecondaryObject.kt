package app.factory.secondary

/** The object that SecondaryObjectFactory makes. */
class SecondaryObject
