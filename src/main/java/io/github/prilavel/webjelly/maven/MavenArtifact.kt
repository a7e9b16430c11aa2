/*
 * Holds Maven coordinates and converts them to and from "group:artifact:version" text.
 */
package io.github.prilavel.webjelly.maven

data class MavenArtifact(val groupId: String, val artifactId: String, val version: String) {
    override fun toString() = "$groupId:$artifactId:$version"

    companion object {
        @JvmStatic
        fun from(artifactName: String): MavenArtifact {
            // For example, "a:b:1.0" yields a, b and 1.0; fewer than three parts throws, and extra
            // parts are ignored.
            val seq = artifactName.split(":")
            return MavenArtifact(seq[0], seq[1], seq[2])
        }
    }
}
