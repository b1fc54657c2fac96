package units

/** The home tab's name for the display units. */
typealias ConstUnit = app.display.DisplayUtils
