package app.settings

/** The floating menu's and the point marks' sizes and the default delays, as the size screen reads them. */
typealias OverlaySettings = ScenarioSettingData
