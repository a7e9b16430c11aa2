/*
 * Serves a jar from a temporary directory over a local HTTP server and checks that
 * WebJelly.fetchArtifact saves it under the folder at org/example/lib/1.0/lib-1.0.jar with the
 * same bytes. The server is started before the fetch and stopped in finally, even when an
 * assertion fails.
 */
package io.github.prilavel.webjelly

import com.sun.net.httpserver.HttpServer
import io.github.prilavel.webjelly.maven.MavenArtifact
import io.github.prilavel.webjelly.maven.MavenRepository
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals

class WebJellyTest {
    @Test
    fun fetchesAnArtifactFromAnHttpRepository() {
        val served = Files.createTempDirectory("served").toFile()
        val bytes = "jar bytes".toByteArray()
        // The request path /org/example/lib/1.0/lib-1.0.jar resolves under served to this file.
        File(served, "org/example/lib/1.0").apply { mkdirs() }.resolve("lib-1.0.jar").writeBytes(bytes)
        // Port 0 lets the system pick a free port, which is read back from server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val file = File(served, exchange.requestURI.path)
            if (exchange.requestMethod == "GET" && file.isFile) {
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { it.write(file.readBytes()) }
            } else {
                // A length of -1 sends no body, so a non-GET method or a path that is not a file
                // gets an empty 404.
                exchange.sendResponseHeaders(404, -1)
            }
            exchange.close()
        }
        server.start()
        try {
            val folder = Files.createTempDirectory("local").toFile()
            val file = WebJelly.fetchArtifact(
                MavenRepository.from("http://127.0.0.1:${server.address.port}/"),
                MavenArtifact.from("org.example:lib:1.0"), folder)
            // Canonical files are compared so that symlinked temp directories or relative parts
            // don't make equal paths look different.
            assertEquals(File(folder, "org/example/lib/1.0/lib-1.0.jar").canonicalFile, file.canonicalFile)
            assertContentEquals(bytes, file.readBytes())
        } finally {
            server.stop(0)
        }
    }
}
