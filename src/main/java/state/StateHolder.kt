package state

import app.identity.Identity

/** What the scenario editor records of its edit session. */
class StateHolder {
    var lastDuration = 0L
    var currentScenarioId: Identity? = null
}
