/*
 * Wraps the base URL of a Maven repository.
 */
package io.github.prilavel.webjelly.maven

import java.net.URL

class MavenRepository(val url: URL) {
    companion object {
        /**
         * This is the default public repository URL.
         */
        @JvmStatic
        val MAVEN_CENTRAL = MavenRepository(URL("https://repo.maven.apache.org/maven2/"))

        @JvmStatic
        fun from(url: String): MavenRepository {
            // Throws MalformedURLException if the text is not a valid URL.
            return MavenRepository(URL(url))
        }
    }
}
