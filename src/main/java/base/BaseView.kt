package base

/** A view of the MVP screens, driven by its presenter. */
interface BaseView<T : BasePresenter>
