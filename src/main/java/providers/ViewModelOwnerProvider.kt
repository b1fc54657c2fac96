package providers

/** An action run later with no argument (kotlin's Function0). */
typealias ViewModelOwnerProvider = () -> Any?
