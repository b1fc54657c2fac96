/*
 * Decides whether metadata of a given version can be read by comparing its major and minor against
 * a bound derived from the current, next and language-requested versions. CURRENT is 1.9, and
 * NEXT, built from it, is 2.0.
 */
package app.metadata

class MetadataVersion(
    versionArray: IntArray,
    val isStrict: Boolean,
) : VersionBase(*versionArray) {
    fun isCompatibleWith(metadataVersionFromLanguageVersion: MetadataVersion): Boolean {
        val currentVersion = CURRENT
        val thisMajor = major
        val thisMinor = minor

        // 2.0 metadata is accepted while the current version is 1.8.
        if (thisMajor == 2 && thisMinor == 0 && currentVersion.major == 1 && currentVersion.minor == 8) {
            return true
        }

        // Outside strict mode the next version is still accepted.
        val limitVersion = if (isStrict) currentVersion else NEXT
        // Takes the higher of the limit and the language version, comparing major then minor:
        // non-strict with language 1.9 gives limit 2.0, which wins.
        val effectiveVersion = if (limitVersion.major > metadataVersionFromLanguageVersion.major ||
            limitVersion.major >= metadataVersionFromLanguageVersion.major &&
            limitVersion.minor > metadataVersionFromLanguageVersion.minor
        ) {
            limitVersion
        } else {
            metadataVersionFromLanguageVersion
        }

        // Versions 1.0 and 0.x are never compatible.
        if ((thisMajor == 1 && thisMinor == 0) || thisMajor == 0) {
            return false
        }

        // Compatible unless this version is newer than the effective one.
        return !(thisMajor > effectiveVersion.major ||
            thisMajor >= effectiveVersion.major && thisMinor > effectiveVersion.minor)
    }

    companion object {
        val CURRENT = MetadataVersion(intArrayOf(1, 9, 0), false)
        /**
         * Version 1.9 rolls over to 2.0; any other version steps its minor by one and resets the
         * patch to 0.
         */
        val NEXT = CURRENT.minor.let { minor ->
            if (CURRENT.major == 1 && minor == 9) {
                MetadataVersion(intArrayOf(2, 0, 0), false)
            } else {
                MetadataVersion(intArrayOf(CURRENT.major, minor + 1, 0), false)
            }
        }
        val INSTANCE = MetadataVersion(intArrayOf(), false)
    }
}
