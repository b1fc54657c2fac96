package app.automation

private suspend fun AppRepository.refreshRepository() {
    // With no buffer, emit waits for each current subscriber. With no subscriber, the event is
    // dropped.
    events.emit(null)
}
