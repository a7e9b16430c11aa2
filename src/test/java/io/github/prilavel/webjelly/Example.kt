package io.github.prilavel.webjelly

import io.github.prilavel.webjelly.maven.MavenArtifact
import io.github.prilavel.webjelly.maven.MavenRepository
import io.github.prilavel.webjelly.paper.WebJellyConfig
import java.io.File

/**
 * Fetches every artifact that the plugin jar's webjelly.json lists into the folder: args are the jar and the folder
 */
fun main(args: Array<String>) {
    // args[1] is the output folder and args[0] the plugin jar; a missing argument throws before
    // any fetch.
    val folder = File(args[1])
    for ((repository, artifacts) in WebJellyConfig.loadFrom(File(args[0])))
        for (artifact in artifacts)
            // Prints one path per fetched artifact.
            println(WebJelly.fetchArtifact(MavenRepository.from(repository), MavenArtifact.from(artifact), folder).path)
}
