package app.action

// The names that the floating overlays' code uses for the actions' members.

val BaseAction.actionId get() = id

@JvmName("actionIdOf")
fun BaseAction.getActionId() = id

val SimpleSwipe.fromPosition get() = from

val SimpleSwipe.toPosition get() = to
