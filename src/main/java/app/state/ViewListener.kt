package app.state

/** What the clicker's controller keeps as its state; no caller reads it yet. */
class ViewListener
