/*
 * Reads webjelly.json from the root of a jar into a map from keys to string lists. The map is then
 * exposed as a read-only Map by delegating to the backing HashMap. A missing file yields an empty
 * config.
 */
package io.github.prilavel.webjelly.paper

import java.io.File
import java.net.URI
import java.nio.file.FileSystems
import java.nio.file.Files
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

data class WebJellyConfig(val map: HashMap<String, ArrayList<String>>): Map<String, ArrayList<String>> by map {
    constructor() : this(HashMap())

    /**
     * Returns a copied set, so callers cannot remove entries through it.
     */
    override val entries: Set<Map.Entry<String, ArrayList<String>>>
        get() = map.entries.toSet()

    companion object {
        /**
         * Reads webjelly.json from inside the given jar, or returns an empty config if it is absent
         */
        @JvmStatic
        fun loadFrom(file: File): WebJellyConfig {
            val jarPath = file.toPath()
            // With "create" set, a missing jar path is created as a new zip instead of failing.
            // The call throws if a file system for this jar is already open.
            val fs = FileSystems.newFileSystem(URI.create("jar:${jarPath.toUri()}"), hashMapOf("create" to "true"))
            // The use block closes the zip file system, even when parsing throws.
            return fs.use {
                val path = it.getPath("webjelly.json")
                if (Files.notExists(path)) {
                    WebJellyConfig()
                } else {
                    val map = hashMapOf<String, ArrayList<String>>()
                    // The JSON must be an object whose values are arrays of primitives, or this
                    // throws. For example, {"a":["x",1]} gives a → [x, 1].
                    for (entry in Json.parseToJsonElement(Files.readAllLines(path).joinToString("\n")).jsonObject)
                        map[entry.key] = ArrayList(entry.value.jsonArray.map { each ->
                            each.jsonPrimitive.content
                        })
                    WebJellyConfig(map)
                }
            }
        }
    }
}
