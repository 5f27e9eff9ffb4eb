/*
 * Value object that pairs a library name with a version. Both must be non-null, or the constructor
 * throws NullPointerException with a message naming the field.
 */
package versioning;

import java.util.Objects;

import javax.annotation.Nonnull;

/** Immutable pair of a library name and its version. */
public final class LibraryVersion extends LibraryVersionInfo {

	public final String libraryName;
	public final String version;

	@Override
	public final String toString() {
		return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
	}

	/** Creates a new LibraryVersion instance. */
	public LibraryVersion(String libraryName, String version) {
		Objects.requireNonNull(libraryName, "Null libraryName");
		this.libraryName = libraryName;
		Objects.requireNonNull(version, "Null version");
		this.version = version;
	}

	/** Returns the name of the library. */
	@Override
	@Nonnull
	public final String getLibraryName() {
		return libraryName;
	}

	/** Returns the library's version. */
	@Override
	@Nonnull
	public final String getVersion() {
		return version;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		// Equal to any LibraryVersionInfo with the same name and version, not only to another
		// LibraryVersion.
		if (o instanceof LibraryVersionInfo) {
			LibraryVersionInfo other = (LibraryVersionInfo) o;
			return libraryName.equals(other.getLibraryName()) && version.equals(other.getVersion());
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// XORs the name hash with 1000003, multiplies by 1000003, then XORs the version hash, so
		// swapping name and version usually changes the result.
		return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
	}
}
