package versioning;

import android.content.Context;

import b7.m_2;

/** Creates component instances for libraries. */
public final class LibraryVersionComponent {

	/** Creates a new component with the given library version. */
	public static b7.c_2<?> createLibraryComponent(String name, String version) {
		// Built eagerly, so a null name or version throws here rather than when the component is
		// used.
		LibraryVersion libraryVersion = new LibraryVersion(name, version);
		b7.c_2.b_2 builder = b7.c_2.a(LibraryVersionInfo.class);
		builder.d = 1;
		builder.e = new b7.b_2(libraryVersion);
		return builder.b();
	}

	/**
	 * Creates a new component that registers a LibraryVersion that is calculated based on the
	 * application context.
	 *
	 * @param name the library name to register
	 * @param extractor goes from the application context to a version string
	 */
	public static b7.c_2<?> createContextComponent(
			String name, VersionExtractor<Context> extractor) {
		// Registered under the same LibraryVersionInfo key as createLibraryComponent, but the
		// version is resolved later from a Context.
		b7.c_2.b_2 builder = b7.c_2.a(LibraryVersionInfo.class);
		builder.d = 1;
		// Context.class matches the type LibraryVersionFactory looks up from its container.
		builder.a(new m_2(Context.class, 1, 0));
		builder.e = new LibraryVersionFactory(name, extractor);
		return builder.b();
	}

	/** Extracts a version string from an input such as a {@link Context}. */
	public interface VersionExtractor<T> {
		/**
		 * Must not return null, since LibraryVersion rejects a null version.
		 */
		String extract(T input);
	}
}
