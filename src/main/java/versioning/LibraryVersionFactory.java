/*
 * Builds a LibraryVersion on request, with the name fixed when the factory is made and the version
 * taken from the extractor.
 */
package versioning;

import android.content.Context;

import b7.d_2;
import b7.f_2;
import b7.w_2;

/** Creates LibraryVersion components based on version strings. */
public final class LibraryVersionFactory implements f_2 {

	public final String libraryName;
	public final LibraryVersionComponent.VersionExtractor<Context> extractor;

	public LibraryVersionFactory(String libraryName, LibraryVersionComponent.VersionExtractor<Context> extractor) {
		this.libraryName = libraryName;
		this.extractor = extractor;
	}

	@Override
	public final Object c(d_2 container) {
		String libraryName = this.libraryName;
		// The container's result for Context.class is cast to Context, so the extractor runs again
		// on every call.
		String version = extractor.extract((Context) ((w_2) container).b(Context.class));
		return new LibraryVersion(libraryName, version);
	}
}
