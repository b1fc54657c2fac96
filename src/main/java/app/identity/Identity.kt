package app.identity

/**
 * Identifies a scenario or an action: [id] is its database id, 0 until it is saved; [extra] tells
 * apart the items created since the last save.
 */
data class Identity(
    var id: Long,
    var extra: Long? = null,
)
