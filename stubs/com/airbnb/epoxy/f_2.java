/*
 * Stand-in for the obfuscated name of Epoxy's model (com.airbnb.epoxy.f_2), which the dashboard's
 * models extend: it is the served Epoxy's EpoxyModel under that name, adding nothing.
 */
package com.airbnb.epoxy;

public abstract class f_2<T> extends EpoxyModel<T> {
}
