/*
 * Immutable pair of a configuration name and its string value.
 */
package app.config

data class ServerConfigurationBean(
    val configurationName: String,
    val configurationValue: String
)
