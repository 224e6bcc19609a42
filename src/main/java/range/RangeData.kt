package range

/** The range client presenter.PresenterFactory hands to the Presenter; it carries no state. */
class RangeData
