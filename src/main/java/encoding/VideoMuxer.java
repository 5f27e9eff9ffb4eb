/*
 * Opens the MP4 that TrackWriter fills; call createMovie first, then write the tracks, then
 * finishMovie.
 */
package encoding;

import android.media.MediaMuxer;

import java.io.IOException;

import photo.TrackWriter;

/**
 * The MP4 file a re-encoded video is written to.
 */
public final class VideoMuxer extends TrackWriter {
    public void createMovie(MovieSettings movie) throws IOException {
        muxer = new MediaMuxer(movie.cacheFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // MediaMuxer accepts the orientation hint only before it starts.
        muxer.setOrientationHint(movie.rotation);
    }

    public void finishMovie() {
        // stop is only valid on a started muxer, so it is skipped when no sample was written;
        // release always runs.
        if (started) {
            muxer.stop();
        }
        muxer.release();
    }
}
