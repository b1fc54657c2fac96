package ids

import app.identity.Identity

/**
 * Hands out the identities of new items: no database id yet, and an extra counted up from 1.
 */
class ItemIdGenerator {
    private var last = 0L

    fun next(): Identity = Identity(0L, ++last)

    fun generate(): Identity = next()
}
