package app.automation

/** Told whether the server answered the user (FetchUserCoroutine). */
typealias ConnectionCallbacks = (Boolean) -> Unit
