package com.google.android.gms.internal.ads

import app.common.IdHolder

/**
 * kind 7: the list updater of stored rows. [s] compares the stored rows with the new ones and
 * [f] writes the difference.
 */
class U5_2(@JvmField val kind: Int) {
    private val toBeAdded = ArrayList<IdHolder>()
    private val toBeUpdated = ArrayList<IdHolder>()
    private val toBeRemoved = ArrayList<IdHolder>()

    /**
     * A new row with id 0, or with an id none of the old rows has, is to be added; one with an old
     * row's id is to be updated; the old rows whose id no new row has are to be removed. Each new
     * row goes through [toEntity] first.
     */
    fun <E : IdHolder> s(oldItems: List<E>, newItems: List<E>, toEntity: (E) -> E) {
        toBeAdded.clear()
        toBeUpdated.clear()
        toBeRemoved.clear()
        val oldIds = oldItems.map { it.id }.toSet()
        val newItems = newItems.map(toEntity)
        newItems.forEach { if (it.id != 0L && it.id in oldIds) toBeUpdated.add(it) else toBeAdded.add(it) }
        val newIds = newItems.map { it.id }.toSet()
        toBeRemoved.addAll(oldItems.filter { it.id !in newIds })
    }

    /** Runs the additions, updates and removals that [s] found, then [onDone] if given. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <E : IdHolder> f(
        add: suspend (List<E>) -> Unit,
        update: suspend (List<E>) -> Unit,
        remove: suspend (List<E>) -> Unit,
        onDone: (suspend () -> Unit)?,
    ) {
        if (toBeAdded.isNotEmpty()) add(toBeAdded as List<E>)
        if (toBeUpdated.isNotEmpty()) update(toBeUpdated as List<E>)
        if (toBeRemoved.isNotEmpty()) remove(toBeRemoved as List<E>)
        onDone?.invoke()
    }

    override fun toString(): String =
        "ListUpdater(toBeAdded=${toBeAdded.size}, toBeUpdated=${toBeUpdated.size}, toBeRemoved=${toBeRemoved.size})"
}
