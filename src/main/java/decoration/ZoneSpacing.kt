package decoration

/** The home tab's name for the apps grid's spacing. */
typealias ZoneSpacing = GridSpacingDecoration
