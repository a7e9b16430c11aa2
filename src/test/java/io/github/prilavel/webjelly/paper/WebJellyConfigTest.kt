/*
 * Builds throwaway jars with chosen entries and checks that WebJellyConfig.loadFrom reads
 * webjelly.json into repository URLs mapped to ordered artifact lists. It also checks that a jar
 * without that entry yields an empty config.
 */
package io.github.prilavel.webjelly.paper

import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class WebJellyConfigTest {
    /**
     * Each pair is an entry name and its text. The use block closes the zip so the archive is
     * complete before loadFrom reads it.
     */
    private fun jar(vararg entries: Pair<String, String>): File {
        val file = Files.createTempFile("plugin", ".jar").toFile()
        ZipOutputStream(file.outputStream()).use { zip ->
            for ((name, text) in entries) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
            }
        }
        return file
    }

    @Test
    fun readsTheRepositoriesAndArtifactsOfWebJellyJson() {
        val json = """{"file:/repo/": ["a:b:1", "c:d:2"], "http://127.0.0.1/maven/": ["e:f:3"]}"""
        assertEquals(
            mapOf("file:/repo/" to listOf("a:b:1", "c:d:2"), "http://127.0.0.1/maven/" to listOf("e:f:3")),
            WebJellyConfig.loadFrom(jar("webjelly.json" to json)).toMap())
    }

    @Test
    fun givesAnEmptyConfigForAJarWithoutWebJellyJson() {
        assertTrue(WebJellyConfig.loadFrom(jar("plugin.yml" to "name: plugin")).isEmpty())
    }
}
