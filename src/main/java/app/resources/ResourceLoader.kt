/*
 * Opens a classpath resource as a stream with URL connection caching turned off.
 */
package app.resources

import java.io.InputStream

object ResourceLoader {

    @JvmStatic
    fun openResource(path: String): InputStream? {
        // With no class loader, the system class loader is used instead.
        val classLoader = javaClass.classLoader
            ?: return ClassLoader.getSystemResourceAsStream(path)

        // Returns null when the resource is not found.
        val resourceUrl = classLoader.getResource(path) ?: return null
        val connection = resourceUrl.openConnection()
        connection.useCaches = false
        return connection.getInputStream()
    }
}
