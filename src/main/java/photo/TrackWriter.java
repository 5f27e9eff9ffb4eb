package photo;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/**
 * Writes the tracks that MediaController copies into an MP4 file (encoding.VideoMuxer opens it).
 * Every track is added before the first sample is written, as MediaMuxer needs.
 */
public class TrackWriter {
    public MediaMuxer muxer;
    public boolean started;

    public int addTrack(MediaFormat format, boolean isAudio) {
        return muxer.addTrack(format);
    }

    /**
     * Always true: every sample is written.
     */
    public boolean writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info, boolean isAudio) {
        if (!started) {
            muxer.start();
            started = true;
        }
        muxer.writeSampleData(trackIndex, buffer, info);
        return true;
    }
}
