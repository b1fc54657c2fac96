package ads

/** The places that show a native ad. */
enum class AdSlot { SCENARIO_LIST_NATIVE }
