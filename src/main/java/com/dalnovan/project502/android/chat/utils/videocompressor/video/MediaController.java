/*
 * Copies one compressed audio or video track from a MediaExtractor into a TrackWriter sample by
 * sample, without decoding. findTrack picks the first track whose MIME type starts with "audio/"
 * or "video/". copyTrack then selects that track, registers its format with the writer, seeks, and
 * feeds each sample through one reused direct buffer until the extractor runs out. stop only
 * clears the running flag.
 */
package com.dalnovan.project502.android.chat.utils.videocompressor.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

import photo.TrackWriter;

@SuppressLint("NewApi")
public class MediaController {
    /**
     * Static and volatile, so a value written on one thread is seen by readers on other threads.
     */
    public static volatile MediaController Instance = null;

    public boolean running = true;
    // Set while a video is being re-encoded.
    public boolean converting;

    /**
     * Called as the re-encoding goes on and when it ends; nothing in the app shows its progress.
     */
    public void notifyProgress() {
    }

    // Copies the samples of the first audio or video track to the writer.
    // Returns the time of the first sample read when starting after zero, else -1.
    @TargetApi(16)
    public final long copyTrack(MediaExtractor extractor, TrackWriter writer, MediaCodec.BufferInfo info, long start, boolean isAudio) throws IOException {
        // findTrack gives -5 when no track matches, so this check sends that case to return -1
        // with nothing added to the writer.
        int trackIndex = findTrack(extractor, isAudio);
        if (trackIndex >= 0) {
            extractor.selectTrack(trackIndex);
            MediaFormat trackFormat = extractor.getTrackFormat(trackIndex);
            // The writer hands back its own track index, and samples are written against that
            // index rather than the extractor's.
            int muxerTrackIndex = writer.addTrack(trackFormat, isAudio);
            // This size sets the one direct buffer reused for every sample; getInteger throws if
            // the format lacks the key.
            int maxBufferSize = trackFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
            boolean inputDone = false;
            // SEEK_TO_PREVIOUS_SYNC lands on the sync sample at or before start, so the first
            // copied sample can come earlier. For example, with start 5,000,000 µs and a keyframe
            // at 4,800,000 µs, startPTS becomes 4,800,000.
            if (start > 0) {
                extractor.seekTo(start, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            } else {
                extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            ByteBuffer buffer = ByteBuffer.allocateDirect(maxBufferSize);
            long startPTS = -1;
            while (!inputDone) {
                // Only samples of the selected track are read; -1 means the extractor has no
                // samples left.
                int trackIndex2 = extractor.getSampleTrackIndex();
                if (trackIndex2 == trackIndex) {
                    info.size = extractor.readSampleData(buffer, 0);
                    // A negative size marks end of stream. The size is reset to 0 so info is not
                    // left holding a negative length.
                    if (info.size >= 0) {
                        info.presentationTimeUs = extractor.getSampleTime();
                        if (start > 0 && startPTS == -1) {
                            startPTS = info.presentationTimeUs;
                        }
                        info.offset = 0;
                        // The extractor's flags are passed on, so sync-frame markers reach the
                        // writer unchanged.
                        info.flags = extractor.getSampleFlags();
                        writer.writeSampleData(muxerTrackIndex, buffer, info, isAudio);
                        extractor.advance();
                    } else {
                        info.size = 0;
                        inputDone = true;
                    }
                } else if (trackIndex2 == -1) {
                    inputDone = true;
                }
            }
            // Unselecting lets the same extractor be used again for the other track type.
            extractor.unselectTrack(trackIndex);
            return startPTS;
        }
        return -1;
    }

    // Returns the index of the first audio or video track, or -5 if there is none.
    @TargetApi(16)
    public final int findTrack(MediaExtractor extractor, boolean audio) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (audio) {
                if (mime.startsWith("audio/")) {
                    return i;
                }
            } else {
                if (mime.startsWith("video/")) {
                    return i;
                }
            }
        }
        return -5;
    }

    /**
     * Can be called more than once; after the first call it returns at once.
     */
    public final void stop() {
        if (!running) {
            return;
        }
        running = false;
    }

}
