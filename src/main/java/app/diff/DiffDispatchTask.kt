/*
 * Replays a precomputed list diff as batched insert, remove, move and change events, or defers a
 * swipe callback until animations settle. The diff walk goes from the last matched snapshot to the
 * first. For each snapshot it handles unmatched old items, then unmatched new items, then changed
 * items inside the snapshot, so indices below the current point stay valid. Moves wait in a queue
 * until their partner on the other side turns up.
 */
package app.diff

import com.google.android.gms.internal.ads.SubmitListTask

/**
 * Runnable with two jobs picked by kind: 0 applies a computed diff to the list holder, 1 repeats
 * an animation-helper check until nothing is left to wait for.
 * Kind 1 then hands the holder and its [extra] direction to the helper's callback.
 */
class DiffDispatchTask private constructor(val kind: Int, val target: Any, val data: Any, val extra: Int = 0) : Runnable {

    /**
     * Kind 0: the target supplies the differ, the new list and the generation this diff was
     * computed for.
     */
    constructor(target: SubmitListTask, diffResult: DiffResult) : this(0, target, diffResult)

    constructor(helper: AnimationHelper, holder: ItemHolderInfo, extra: Int) : this(1, helper, holder, extra)

    override fun run() {
        when (kind) {
            0 -> {
                val target = target as SubmitListTask
                // If the differ's generation no longer equals the task's, the diff belongs to an
                // older submission and is dropped without touching the list.
                val shouldRun = (target.differ as AsyncListHolder).generation == target.generation
                if (!shouldRun) return
                val m = target.differ as AsyncListHolder
                m.list = target.newList as List<Any?>
                m.readOnlyList = java.util.Collections.unmodifiableList(m.list)
                val diffResult = data as DiffResult
                val userCallback = m.callback
                val updateListener = BatchingListUpdate(userCallback)
                val postponedUpdates = java.util.ArrayDeque<PostponedUpdate>()
                val diffs = diffResult.diffs
                val numSnapshotDiffs = diffs.size
                // Both cursors start one past the end of their lists, and currentListSize follows
                // the list size as removals and insertions are dispatched.
                var currentListSize = diffResult.oldListSize
                var posNew = diffResult.newListSize
                var posOld = currentListSize
                for (i in numSnapshotDiffs - 1 downTo 0) {
                    val snapshot = diffs[i] as DiffSnapshot
                    val endOld = snapshot.oldStart + snapshot.size
                    val endNew = snapshot.newStart + snapshot.size
                    val diffCallback = diffResult.callback
                    // walk the old list backwards down to the end of this snapshot
                    while (posOld > endOld) {
                        posOld -= 1
                        val status = diffResult.oldItemStatuses[posOld]
                        // A status with bits in 0xc marks a moved item, and status shr 4 is its
                        // index in the other list. Bit 4 means the item also changed.
                        if ((status and 0xc) != 0) {
                            val newPos = DiffResult.findAndRemoveMatchingPostponedUpdate(postponedUpdates, status shr 4, false)
                            if (newPos != null) {
                                // this is a move whose insertion was postponed; dispatch it now
                                val toPosition = currentListSize - newPos.currentPos - 1
                                updateListener.onMoved(posOld, toPosition)
                                if ((status and 4) != 0) {
                                    diffCallback.onChanged(posOld, status shr 4)
                                    updateListener.onChanged(toPosition, 1)
                                }
                            } else {
                                // also remember position
                                postponedUpdates.add(PostponedUpdate(posOld, currentListSize - posOld - 1, true))
                            }
                        } else {
                            // removal of one item, merged into the pending batch where possible
                            if (updateListener.lastEventType == 2 && updateListener.lastEventPosition >= posOld && updateListener.lastEventPosition <= posOld + 1) {
                                updateListener.lastEventCount += 1
                                updateListener.lastEventPosition = posOld
                            } else {
                                updateListener.dispatchLastEvent()
                                updateListener.lastEventPosition = posOld
                                updateListener.lastEventCount = 1
                                updateListener.lastEventType = 2
                            }
                            currentListSize -= 1
                        }
                    }
                    // walk the new list backwards down to the end of this snapshot
                    while (posNew > endNew) {
                        posNew -= 1
                        val status = diffResult.newItemStatuses[posNew]
                        if ((status and 0xc) != 0) {
                            val oldPos = DiffResult.findAndRemoveMatchingPostponedUpdate(postponedUpdates, status shr 4, true)
                            if (oldPos == null) {
                                // Kept relative to the end like the old-side entries, so a
                                // matching old item found later can compute where to move.
                                postponedUpdates.add(PostponedUpdate(posNew, currentListSize - posOld, false))
                            } else {
                                // The old item is moved from its recovered index to posOld, where
                                // the new item belongs.
                                updateListener.onMoved(currentListSize - oldPos.currentPos - 1, posOld)
                                if ((status and 4) != 0) {
                                    diffCallback.onChanged(status shr 4, posNew)
                                    updateListener.onChanged(posOld, 1)
                                }
                            }
                        } else {
                            // insertion of one item, merged into the pending batch where possible
                            if (updateListener.lastEventType == 1 && posOld >= updateListener.lastEventPosition && posOld <= updateListener.lastEventPosition + updateListener.lastEventCount) {
                                updateListener.lastEventCount += 1
                                updateListener.lastEventPosition = Math.min(posOld, updateListener.lastEventPosition)
                            } else {
                                updateListener.dispatchLastEvent()
                                updateListener.lastEventPosition = posOld
                                updateListener.lastEventCount = 1
                                updateListener.lastEventType = 1
                            }
                            currentListSize += 1
                        }
                    }
                    // now dispatch changes of the items matched by this snapshot
                    posOld = snapshot.oldStart
                    for (offset in 0 until snapshot.size) {
                        val oldIndex = posOld + offset
                        val newIndex = snapshot.newStart + offset
                        val status = diffResult.oldItemStatuses[oldIndex]
                        // A low nibble of exactly 2 marks a matched item whose contents changed,
                        // reported at its old index.
                        if ((status and 0xf) == 2) {
                            diffCallback.onChanged(oldIndex, newIndex)
                            updateListener.onChanged(oldIndex, 1)
                        }
                    }
                    posNew = snapshot.newStart
                }
                // Sends the insertion or removal batch still pending after the walk.
                updateListener.dispatchLastEvent()
                m.finish()
            }

            else -> run {
                val helper = target as AnimationHelper
                val holder = data as ItemHolderInfo
                val v = helper.recyclerView
                var shouldRetry = false
                // Without a view the task ends and is not posted again.
                if (v == null) return@run

                // A detached view, a cancelled holder or an adapter position of -1 ends the task
                // with no retry.
                if (v.mIsAttached) if (!holder.cancelled) if ((holder.holder.owner?.getAdapterPositionInRecyclerView(holder.holder)
                        ?: -1) != -1) {

                    val animator = v.itemAnimator

                    if (animator == null || !animator.isRunning()) {
                        // retry while any pending update has not ended yet;
                        // once all have ended the callback gets the holder
                        if (run {
                        var pending = false
                        val updates = helper.pendingUpdates
                        for (i in 0 until updates.size) {
                            if (!(updates[i] as ItemHolderInfo).ended) {
                                pending = true
                                break
                            }
                        }
                        pending
                    }) {
                        shouldRetry = true
                    } else helper.callback.onSwiped(holder.holder, extra)
                } else {
                    shouldRetry = true
                }

                }
                // Posting this same task runs the whole check again later.
                if (shouldRetry) v.post(this)
            }
        }
    }
}
