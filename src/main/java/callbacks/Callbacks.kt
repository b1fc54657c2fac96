package callbacks

/** A settings row's switch callback: the toggle gets the new state; a condition answers whether it may change (Boolean). */
typealias ParamsFactory = (Boolean) -> Any?

/** A settings row's open-the-screen callback. */
typealias ViewModelOwnerProvider = () -> Unit
