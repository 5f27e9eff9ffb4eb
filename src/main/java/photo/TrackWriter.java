package photo;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the tracks that MediaController copies into an MP4 file. Every track is added before
 * the first sample is written, as MediaMuxer needs.
 */
public class TrackWriter {
    public final MediaMuxer muxer;
    public boolean started;

    public TrackWriter(String outputPath) throws IOException {
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public int addTrack(MediaFormat format, boolean isAudio) {
        return muxer.addTrack(format);
    }

    public void writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info, boolean isAudio) {
        if (!started) {
            muxer.start();
            started = true;
        }
        muxer.writeSampleData(trackIndex, buffer, info);
    }
}
