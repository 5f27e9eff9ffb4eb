/*
 * Builds a user-agent string from the base versions, formatted once at construction, followed by
 * the versions currently held in the shared VersionRegistry.
 */
package versioning;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/** The factory for creating User Agent strings based on library versions. */
public final class UserAgentBuilder implements UserAgentProvider {

	public final String baseAgent;
	public final VersionRegistry versions;

	@Override
	public final String getUserAgent() {
		Set<LibraryVersionInfo> registered;
		synchronized (versions.libraryVersions) {
			registered = Collections.unmodifiableSet((Set<LibraryVersionInfo>) versions.libraryVersions);
		}
		// An empty registry returns the base part alone, with no trailing space.
		if (registered.isEmpty()) {
			return baseAgent;
		}

		StringBuilder agent = new StringBuilder().append(baseAgent).append(' ');
		Set<LibraryVersionInfo> current;
		synchronized (versions.libraryVersions) {
			current = Collections.unmodifiableSet((Set<LibraryVersionInfo>) versions.libraryVersions);
		}
		return agent.append(formatLibraryVersions(current)).toString();
	}

	/** Creates a new factory for User Agent strings. */
	public UserAgentBuilder(Set<LibraryVersionInfo> baseAgentVersions, VersionRegistry versions) {
		this.baseAgent = formatLibraryVersions(baseAgentVersions);
		this.versions = versions;
	}

	/** Joins the versions as space separated "name/version" entries. */
	public static String formatLibraryVersions(Set<LibraryVersionInfo> versions) {
		StringBuilder agent = new StringBuilder();
		Iterator<LibraryVersionInfo> iterator = versions.iterator();
		while (iterator.hasNext()) {
			LibraryVersionInfo version = iterator.next();
			agent.append(version.getLibraryName()).append('/').append(version.getVersion());
			if (iterator.hasNext()) {
				agent.append(' ');
			}
		}

		return agent.toString();
	}
}
