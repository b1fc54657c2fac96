package app.scenario

import app.identity.Identity

/** The id of the scenario that a floating menu plays and edits. */
typealias SimpleScenarioId = Identity
