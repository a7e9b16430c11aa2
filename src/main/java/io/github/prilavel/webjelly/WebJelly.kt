/*
 * Resolves one Maven artifact from a single remote repository into a local repository directory,
 * using the Maven Resolver (Aether) API, and returns the file it resolved. Each call builds its
 * own service locator, repository system and session, so calls share no resolver state. The
 * repository is described by MavenRepository and the coordinates by MavenArtifact's text form.
 */
package io.github.prilavel.webjelly

import io.github.prilavel.webjelly.maven.MavenArtifact
import io.github.prilavel.webjelly.maven.MavenRepository
import java.io.File
import org.apache.maven.repository.internal.MavenRepositorySystemUtils
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.connector.basic.BasicRepositoryConnectorFactory
import org.eclipse.aether.repository.LocalRepository
import org.eclipse.aether.repository.RemoteRepository
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.spi.connector.RepositoryConnectorFactory
import org.eclipse.aether.spi.connector.transport.TransporterFactory
import org.eclipse.aether.transport.file.FileTransporterFactory
import org.eclipse.aether.transport.http.HttpTransporterFactory

object WebJelly {
    /**
     * Download an artifact into the local repository folder and return the resolved file
     */
    @JvmStatic
    fun fetchArtifact(repository: MavenRepository, artifactName: MavenArtifact, folder: File = File(System.getProperty("java.io.tmpdir"))): File {
        val locator = MavenRepositorySystemUtils.newServiceLocator()

        // Registers the connector and the file and HTTP transporters; without a transporter for
        // the URL's scheme, no remote repository can be reached.
        locator.addService(RepositoryConnectorFactory::class.java, BasicRepositoryConnectorFactory::class.java)
        locator.addService(TransporterFactory::class.java, FileTransporterFactory::class.java)
        locator.addService(TransporterFactory::class.java, HttpTransporterFactory::class.java)
        val system = locator.getService(RepositorySystem::class.java)

        val session = MavenRepositorySystemUtils.newSession()

        // The given folder acts as the local repository, so already downloaded artifacts are
        // reused from it on later calls.
        val localRepo = LocalRepository(folder.toString())
        session.localRepositoryManager = system.newLocalRepositoryManager(session, localRepo)

        val request = ArtifactRequest()
        // The text is "groupId:artifactId:version", which DefaultArtifact parses with its default
        // "jar" extension.
        request.artifact = DefaultArtifact(artifactName.toString())
        // The only remote repository is the one passed in, with id "public" and the standard
        // "default" layout.
        request.repositories = arrayListOf<RemoteRepository>(RemoteRepository.Builder("public", "default", repository.url.toString()).build())

        // Throws ArtifactResolutionException if the artifact cannot be found or downloaded.
        val res = system.resolveArtifact(session, request)
        return res.artifact.file
    }
}
