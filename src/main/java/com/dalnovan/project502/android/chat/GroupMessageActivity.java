/*
 * Runs a group chat screen on top of BaseRtcActivity. Each incoming text, image or file message
 * from a channel member becomes a local-database row, a saved message and an entry in
 * ChatMessageHelper's queue. Image and file messages are also rebroadcast locally under the action
 * "RTM_GROUP_MSG_DATA", with a ChatMessageEntity and the sender id in the extras that
 * messageReceiver reads to rebuild them into the messages list; text goes to the UI through
 * PeerMessageRunnable instead. Outgoing attachments start in openFilePicker with request code 0
 * and return through onActivityResult, which sets filePath before handing videos to
 * VideoCompressTask and other files to ChatDispatchTask. The voice-note dialog drives one shared
 * recorder, player, chronometer and audioFilePath through its record, stop, play and close
 * buttons, and onDestroy unregisters the receiver, releases the player and, depending on isGroup,
 * stores a channel bucket or leaves the channel.
 */
package com.dalnovan.project502.android.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalnovan.project502.android.R;
import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.chat.utils.videocompressor.video.MediaController;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import app.chat.handlers.ExitDialogClickListener;

import app.messages.AppDatabase;

import app.media.ChatMessageEntity;
import app.media.ChatMessageHelper;
import app.media.FileUtils;
import app.media.RtmFileDownloader;

import app.rtm.RtmClientManager;

import app.mimevik.BaseRtcActivity;
import app.mimevik.RtmMessageSaver;

import app.task.ChatDispatchTask;

import encoding.InputSurface;
import encoding.MovieSettings;
import encoding.OutputSurface;
import encoding.VideoMuxer;

import app.model.ChannelMessageBucket;
import app.model.ChatMessage;
import app.messages.Message2;
import app.media.TextRtmMessage;
import app.media.ImageRtmMessage;
import app.media.FileRtmMessage;

import retrofit2.Retrofit;

import runnables.PeerMessageRunnable;

import overlay.FloatingVideoOverlay;

import callbacks.OverlayCallback;

public class GroupMessageActivity extends BaseRtcActivity {
    /**
     * Only the non-group branch of onDestroy touches this channel: it leaves and releases it, then
     * drops the reference so a later null check skips it.
     */
    public RtmChannel rtmChannel = null;
    /**
     * Chooses the onDestroy branch: true records a ChannelMessageBucket for channelName, false
     * tears down rtmChannel.
     */
    public boolean isGroup = true;
    public static final int defaultCode = 0;
    public String pendingText = "";
    public int selectedType = 1;
    /**
     * Holds the path resolved from the last picked file; VideoCompressTask reads it as its source,
     * and the video overlay plays it and hands it to the full-screen player, so it must be set
     * before either of them starts.
     */
    public String filePath;
    /**
     * Written by the join callback with the uid the engine assigned, and read back when logging
     * that the local user left.
     */
    public int localUid;
    /**
     * Raw list that messageReceiver appends ChatMessage entries to, one per broadcast image or
     * file message, each stamped with the time the receiver ran.
     */
    public ArrayList messages = new ArrayList();

    public String channelId = "";
    /**
     * Hidden by both the close and the maximize buttons of the overlay layout.
     */
    public FloatingVideoOverlay videoDialog;
    public VideoView videoView;
    /**
     * Built in the constructor so it exists before any lifecycle call, and unregistered from
     * LocalBroadcastManager in onDestroy.
     */
    public BroadcastReceiver messageReceiver;

    /**
     * Re-encodes the file at filePath into an H.264 MP4 in external storage and returns that
     * file's absolute path. The frame is 640x360, or 360x640 for portrait sources. Returns null
     * when the source cannot be read or the encode fails. Runs off the UI thread.
     */
    public final class VideoCompressTask extends AsyncTask<Void, Void, String> {
        @Override
        public final String doInBackground(Void... paramArgs) {
            // Double-checked lazy creation of the shared MediaController: the unlocked read skips
            // locking once an instance exists, and the second read under the class lock keeps two
            // background tasks from each installing their own.
            MediaController controller = MediaController.Instance;
            if (controller == null) {
                synchronized (MediaController.class) {
                    controller = MediaController.Instance;
                    if (controller == null) {
                        controller = new MediaController();
                        MediaController.Instance = controller;
                    }
                }
            }
            // The field is copied once, so a later pick that changes filePath does not switch the
            // source of a run already under way.
            String sourcePath = filePath;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(sourcePath);
            String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // The retriever is released right after the three metadata reads; a failure to release
            // is only logged and the encode goes on.
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e("tmessages", e.getMessage());
            }
            // Metadata comes back as text, so width, height and rotation in degrees are parsed to
            // ints here.
            int rotation = Integer.valueOf(rotationText);
            int originalHeight = Integer.valueOf(heightText);
            int originalWidth = Integer.valueOf(widthText);
            // The pattern gives VIDEO_ plus an eight-digit date, an underscore and a six-digit
            // time; Locale.US keeps the digits ASCII whatever the device locale.
            String fileName = "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
            File cacheFile = new File(Environment.getExternalStorageDirectory() + File.separator, fileName);
            // Landscape target by default; a rotation of 90 or 270 swaps it to 360x640, and 90,
            // 180 and 270 are all reset to 0 before reaching the movie settings, while any other
            // value passes through unchanged.
            int resultWidth = 640;
            int resultHeight = 360;
            if (rotation == 90) {
                rotation = 0;
                resultHeight = 640;
                resultWidth = 360;
            } else if (rotation == 180) {
                rotation = 0;
            } else if (rotation == 270) {
                rotation = 0;
                resultHeight = 640;
                resultWidth = 360;
            }
            File inputFile = new File(sourcePath);
            // An unreadable input only notifies progress and falls through to return null, without
            // setting the converting flag or creating the output movie.
            if (!inputFile.canRead()) {
                controller.notifyProgress();
            } else {
                controller.converting = true;
                long startTime = System.currentTimeMillis();
                if (resultWidth != 0 && resultHeight != 0) {
                    MediaExtractor extractor = null;
                    VideoMuxer muxer = null;
                    boolean failed = false;
                    try {
                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        MovieSettings movie = new MovieSettings();
                        movie.cacheFile = cacheFile;
                        movie.setRotation(rotation);
                        // The muxer local is assigned only after createMovie returns, so the
                        // finally block finishes a movie only when one was created.
                        VideoMuxer newMuxer = new VideoMuxer();
                        newMuxer.createMovie(movie);
                        muxer = newMuxer;
                        extractor = new MediaExtractor();
                        extractor.setDataSource(inputFile.toString());
                        // Stays -1, meaning no value, unless the copy branch replaces it with what
                        // copyTrack returned.
                        long videoTime = -1L;
                        boolean error;
                        // Transcoding happens unless the target equals the source with width and
                        // height swapped: a 1280x720 source gives 640 != 720 and is re-encoded,
                        // while a source 360 wide and 640 high meets the unrotated 640x360 target
                        // exactly and its track is copied as it is.
                        if (resultWidth != originalHeight || resultHeight != originalWidth) {
                            // With a negative index the transcode is skipped and error stays
                            // false, so the second copyTrack pass below still runs.
                            int videoIndex = controller.findTrack(extractor, false);
                            if (videoIndex >= 0) {
                                MediaCodec encoder = null;
                                MediaCodec decoder = null;
                                InputSurface inputSurface = null;
                                OutputSurface outputSurface = null;
                                try {
                                    Build.MANUFACTURER.toLowerCase();
                                    Log.e("tmessages", "colorFormat = 2130708361");
                                    int bufferSize = resultWidth * resultHeight * 3 / 2;
                                    if (resultHeight % 16 != 0) {
                                        int paddedSize = (16 - resultHeight % 16 + resultHeight - resultHeight) * resultWidth * 5 / 4;
                                    }
                                    // Decoding has to begin at a sync frame, so after selecting
                                    // the track the extractor is rewound to the sync sample at or
                                    // before time 0.
                                    extractor.selectTrack(videoIndex);
                                    extractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                    MediaFormat inputFormat = extractor.getTrackFormat(videoIndex);
                                    // H.264 output at 450000 bits per second, 25 frames per second
                                    // and a key frame every 10 seconds; the surface color format
                                    // means frames reach the encoder through its input surface
                                    // rather than through byte buffers.
                                    MediaFormat outputFormat = MediaFormat.createVideoFormat("video/avc", resultWidth, resultHeight);
                                    outputFormat.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                                    outputFormat.setInteger("bitrate", 450000);
                                    outputFormat.setInteger("frame-rate", 25);
                                    outputFormat.setInteger("i-frame-interval", 10);
                                    encoder = MediaCodec.createEncoderByType("video/avc");
                                    encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                                    // The input surface has to be created after configure and
                                    // before start; makeCurrent binds its GL context so that
                                    // drawing done later in the loop targets the encoder's
                                    // surface.
                                    inputSurface = new InputSurface(encoder.createInputSurface());
                                    inputSurface.makeCurrent();
                                    encoder.start();
                                    // The decoder is built from the source track's own mime type
                                    // and renders onto the OutputSurface rather than into byte
                                    // buffers.
                                    decoder = MediaCodec.createDecoderByType(inputFormat.getString("mime"));
                                    outputSurface = new OutputSurface();
                                    decoder.configure(inputFormat, outputSurface.surface, null, 0);
                                    decoder.start();
                                    boolean inputDone = false;
                                    boolean outputDone = false;
                                    // -5 marks that the video track was not added to the muxer yet
                                    int videoTrackIndex = -5;
                                    // Each pass feeds at most one sample to the decoder, then
                                    // drains the encoder and the decoder until neither has output
                                    // ready; the loop ends normally once the encoder emits its
                                    // end-of-stream buffer.
                                    while (!outputDone) {
                                        if (!inputDone) {
                                            boolean endOfStream = false;
                                            // With the video track selected, a matching index
                                            // means a sample is waiting to be fed, and -1 means
                                            // the samples have run out.
                                            int trackIndex = extractor.getSampleTrackIndex();
                                            if (trackIndex == videoIndex) {
                                                // Waits 2500 microseconds; with no free input buffer
                                                // the sample stays in the extractor and is tried
                                                // again on the next pass.
                                                int inputIndex = decoder.dequeueInputBuffer(2500L);
                                                if (inputIndex >= 0) {
                                                    int sampleSize = extractor.readSampleData(decoder.getInputBuffer(inputIndex), 0);
                                                    // A negative read size means no sample was left, so
                                                    // an empty buffer flagged end-of-stream is queued
                                                    // instead of data.
                                                    if (sampleSize < 0) {
                                                        decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                                        inputDone = true;
                                                    } else {
                                                        // Each sample is queued with its own timestamp,
                                                        // which later becomes the presentation time of the
                                                        // encoded frame.
                                                        decoder.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                                                        extractor.advance();
                                                    }
                                                }
                                            } else if (trackIndex == -1) {
                                                // At -1 the end-of-stream flag is queued once an
                                                // input buffer frees; until then inputDone stays
                                                // false and the next pass retries.
                                                endOfStream = true;
                                            }
                                            if (endOfStream) {
                                                int inputIndex = decoder.dequeueInputBuffer(2500L);
                                                if (inputIndex >= 0) {
                                                    decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                                    inputDone = true;
                                                }
                                            }
                                        }
                                        boolean decoderOutputAvailable = true;
                                        boolean encoderOutputAvailable = true;
                                        // The encoder is polled first on every round and the
                                        // decoder only when the encoder answered try-again, so
                                        // pending encoded output is drained before another decoded
                                        // frame is pushed into the encoder.
                                        while (decoderOutputAvailable || encoderOutputAvailable) {
                                            int encoderStatus = encoder.dequeueOutputBuffer(info, 2500L);
                                            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                                encoderOutputAvailable = false;
                                            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                                // nothing to do
                                            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                                MediaFormat newFormat = encoder.getOutputFormat();
                                                // The track is added only once, either from this
                                                // format change or from codec config data further
                                                // down, whichever comes first.
                                                if (videoTrackIndex == -5) {
                                                    videoTrackIndex = muxer.addTrack(newFormat, false);
                                                }
                                            } else if (encoderStatus < 0) {
                                                // Any other negative status throws into the catch
                                                // below, which marks the transcode as failed.
                                                throw new RuntimeException("unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                                            } else {
                                                ByteBuffer encodedData = encoder.getOutputBuffer(encoderStatus);
                                                if (encodedData == null) {
                                                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                                                }
                                                // Buffers of one byte or less are released without
                                                // writing; config data is used only while no track
                                                // has been added yet.
                                                if (info.size > 1) {
                                                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                                                        if (muxer.writeSampleData(videoTrackIndex, encodedData, info, false)) {
                                                            controller.notifyProgress();
                                                        }
                                                    } else if (videoTrackIndex == -5) {
                                                        // Split the codec config at the last start code into csd-0 and csd-1
                                                        byte[] csd = new byte[info.size];
                                                        // Limit and position bound the read to this buffer's
                                                        // valid bytes, so csd receives exactly info.size of
                                                        // them.
                                                        encodedData.limit(info.offset + info.size);
                                                        encodedData.position(info.offset);
                                                        encodedData.get(csd);
                                                        ByteBuffer sps = null;
                                                        ByteBuffer pps = null;
                                                        // Scans backward for the last 00 00 00 01 start
                                                        // code; i > 3 keeps the split at index 1 or later,
                                                        // so csd-0 is never empty. For a 30-byte config
                                                        // whose second start code begins at byte 18, csd-0
                                                        // takes bytes 0 to 17 and csd-1 bytes 18 to 29.
                                                        for (int i = info.size - 1; i >= 0 && i > 3; i--) {
                                                            if (csd[i] == 1 && csd[i - 1] == 0 && csd[i - 2] == 0 && csd[i - 3] == 0) {
                                                                int splitIndex = i - 3;
                                                                sps = ByteBuffer.allocate(splitIndex);
                                                                pps = ByteBuffer.allocate(info.size - splitIndex);
                                                                sps.put(csd, 0, splitIndex).position(0);
                                                                pps.put(csd, splitIndex, info.size - splitIndex).position(0);
                                                                break;
                                                            }
                                                        }
                                                        MediaFormat newFormat = MediaFormat.createVideoFormat("video/avc", resultWidth, resultHeight);
                                                        // With no start code past the first byte the track
                                                        // is still added, only without csd buffers.
                                                        if (sps != null && pps != null) {
                                                            newFormat.setByteBuffer("csd-0", sps);
                                                            newFormat.setByteBuffer("csd-1", pps);
                                                        }
                                                        videoTrackIndex = muxer.addTrack(newFormat, false);
                                                    }
                                                }
                                                // The encoder's end-of-stream flag is what ends the
                                                // outer loop; the buffer is released whether or not
                                                // it was written.
                                                outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                                                encoder.releaseOutputBuffer(encoderStatus, false);
                                            }
                                            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                                int decoderStatus = decoder.dequeueOutputBuffer(info, 2500L);
                                                if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                                    decoderOutputAvailable = false;
                                                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                                    // nothing to do
                                                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                                    Log.e("tmessages", "newFormat = " + decoder.getOutputFormat());
                                                } else if (decoderStatus < 0) {
                                                    throw new RuntimeException("unexpected result from decoder.dequeueOutputBuffer: " + decoderStatus);
                                                } else {
                                                    // Zero-size decoder output is released without
                                                    // rendering; a rendered frame is awaited on the
                                                    // OutputSurface, drawn into the encoder's surface
                                                    // and stamped in nanoseconds, so 40000 microseconds
                                                    // becomes 40000000.
                                                    boolean doRender = info.size != 0;
                                                    decoder.releaseOutputBuffer(decoderStatus, doRender);
                                                    if (doRender) {
                                                        boolean errorWait = false;
                                                        try {
                                                            // A failed wait drops only this frame, and the loop
                                                            // goes on with the next decoder output.
                                                            outputSurface.awaitNewImage();
                                                        } catch (Exception e) {
                                                            Log.e("tmessages", e.getMessage());
                                                            errorWait = true;
                                                        }
                                                        if (!errorWait) {
                                                            outputSurface.drawImage();
                                                            inputSurface.setPresentationTime(info.presentationTimeUs * 1000L);
                                                            inputSurface.swapBuffers();
                                                        }
                                                    }
                                                    // Decoder end-of-stream is passed on to the encoder
                                                    // through its surface, which makes the encoder emit
                                                    // the end-of-stream buffer that stops the outer
                                                    // loop.
                                                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                                        Log.e("tmessages", "decoder stream end");
                                                        encoder.signalEndOfInputStream();
                                                        decoderOutputAvailable = false;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    error = false;
                                } catch (Exception e) {
                                    Log.e("tmessages", e.getMessage());
                                    error = true;
                                }
                                // Cleanup runs after both success and failure: the track is
                                // unselected, the surfaces released, then each codec stopped
                                // before it is released.
                                extractor.unselectTrack(videoIndex);
                                if (outputSurface != null) {
                                    outputSurface.release();
                                }
                                if (inputSurface != null) {
                                    inputSurface.release();
                                }
                                if (decoder != null) {
                                    decoder.stop();
                                    decoder.release();
                                }
                                if (encoder != null) {
                                    encoder.stop();
                                    encoder.release();
                                }
                            } else {
                                error = false;
                            }
                        } else {
                            // Copy branch: videoTime takes the value copyTrack returned
                            // unless it was -1.
                            long copiedTime = controller.copyTrack(extractor, muxer, info, -1L, false);
                            if (copiedTime != -1L) {
                                videoTime = copiedTime;
                            }
                            error = false;
                        }
                        if (!error) {
                            // Runs only after a successful first stage, with videoTime still -1
                            // after a transcode or when no video track was found, and the
                            // copyTrack result otherwise.
                            controller.copyTrack(extractor, muxer, info, videoTime, true);
                        }
                        failed = error;
                    } catch (Exception e) {
                        // Exceptions are logged and mark the encode as failed. The finally block
                        // still finishes the movie.
                        Log.e("tmessages", e.getMessage());
                        failed = true;
                    } finally {
                        // The extractor is released and the movie finished even after a failure;
                        // an error while finishing also marks the result as failed.
                        if (extractor != null) {
                            extractor.release();
                        }
                        if (muxer != null) {
                            try {
                                muxer.finishMovie();
                            } catch (Exception e) {
                                Log.e("tmessages", e.getMessage());
                                failed = true;
                            }
                        }
                        Log.e("tmessages", "time = " + (System.currentTimeMillis() - startTime));
                    }
                    // The source file is deleted whether or not the encode succeeded, so filePath
                    // no longer names a readable file afterwards.
                    controller.notifyProgress();
                    inputFile.delete();
                    if (failed) {
                        return null;
                    }
                    // Success returns the absolute path of the new MP4 in external storage.
                    return cacheFile.getAbsolutePath();
                }
                controller.notifyProgress();
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            super.onPostExecute(result);
            throw null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            throw null;
        }
    }


    /**
     * Once the overlay layout exists, its VideoView plays filePath, close hides the overlay, and
     * maximize opens Video_Player with the same path before hiding; closing the overlay stops
     * playback.
     */
    public OverlayCallback videoDialogListener = new OverlayCallback() {
        @Override
        public final void onOverlayCreated(View dialog) {

            GroupMessageActivity.this.videoView = ((VideoView) dialog.findViewById(R.id.videoView));
            // The path goes through FileUtils.getFileProviderUri first, because setVideoURI takes
            // a Uri rather than a path.
            Uri uri = FileUtils.getFileProviderUri(GroupMessageActivity.this,filePath);
            videoView.setVideoURI(uri);
            videoView.start();
            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoDialog.hide();
                }
            });
            dialog.findViewById(R.id.buttonMaximize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(GroupMessageActivity.this, Video_Player.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The path travels to the player under the extra key "Path".
                    i.putExtra("Path", filePath);
                    startActivity(i);
                    videoDialog.hide();

                }
            });

        }

        @Override
        public final void onOverlayClosed() {
            // videoView is assigned in onOverlayCreated, so this relies on creation having
            // happened before the close.
            videoView.stopPlayback();
        }

    };

    public GroupMessageActivity() {
        new IRtcEngineEventHandler() {
            @Override
            public final void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                Log.i("GroupMessage", String.format("onJoinChannelSuccess channel %s uid %d", channel, Integer.valueOf(uid)));
                // The uid is stored before posting, and JoinChannelRunnable then runs on
                // mainHandler's thread.
                localUid = uid;
                mainHandler.post(new JoinChannelRunnable());
            }

            @Override
            public final void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
                super.onLeaveChannel(stats);
                Log.i("GroupMessage", String.format("local user %d leaveChannel", Integer.valueOf(localUid)));
            }

            @Override
            public final void onError(int err) {
                // Logs both the numeric code and the engine's text description of it.
                Log.e("GroupMessage", String.format("onError code %d message %s", Integer.valueOf(err),
                        RtcEngine.getErrorDescription(err)));
            }

            @Override
            public final void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            }

            @Override
            public final void onUserJoined(int uid, int elapsed) {
                super.onUserJoined(uid, elapsed);
                Log.i("GroupMessage", "onUserJoined->" + uid);
            }

            @Override
            public final void onUserOffline(int uid, int reason) {
                Log.i("GroupMessage", String.format("user %d offline! reason:%d", Integer.valueOf(uid), Integer.valueOf(reason)));
            }

            @Override
            public final void onWarning(int warn) {
            }
        };
        messageReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // The entity under "RTM_GROUP_IF_DATA" and the sender under "peerId" are the same
                // keys that the file and image callbacks write.
                ChatMessageEntity chatMessage = (ChatMessageEntity) intent.getSerializableExtra("RTM_GROUP_IF_DATA");
                Log.d("receiver", "Got message: " + intent.getStringExtra("peerId"));
                // A fresh id is generated for every broadcast this receiver handles.
                String messageId = RtmFileDownloader.generateFileName();
                // Type 4 rebuilds an image message from the media id on the shared RTM client and
                // copies text, name, raw bytes, thumbnail and both size pairs, so the list entry
                // carries what the incoming message had.
                if (4 == chatMessage.messageType) {
                    RtmImageMessage imageMessage = RtmClientManager.getInstance().getRtmClient().createImageMessageByMediaId(chatMessage.mediaId);
                    imageMessage.setText(chatMessage.text);
                    imageMessage.setFileName(chatMessage.fileName);
                    imageMessage.setHeight(chatMessage.height);
                    imageMessage.setRawMessage(chatMessage.rawMessage);
                    imageMessage.setThumbnail(chatMessage.thumbnail);
                    imageMessage.setThumbnailHeight(chatMessage.thumbnailHeight);
                    imageMessage.setThumbnailWidth(chatMessage.thumbnailWidth);
                    imageMessage.setWidth(chatMessage.width);
                    String peerId = intent.getStringExtra("peerId");
                    Date time = Calendar.getInstance().getTime();
                    // Each entry is marked false, timed to when this receiver ran and tagged with
                    // channelName.
                    messages.add(new ChatMessage(peerId, imageMessage, false, time, messageId, channelName));
                }
                // Type 3 rebuilds a file message the same way but copies only text, name, raw
                // bytes and thumbnail; any other type adds nothing to the list.
                if (3 == chatMessage.messageType) {
                    RtmFileMessage fileMessage = RtmClientManager.getInstance().getRtmClient().createFileMessageByMediaId(chatMessage.mediaId);
                    fileMessage.setText(chatMessage.text);
                    fileMessage.setFileName(chatMessage.fileName);
                    fileMessage.setRawMessage(chatMessage.rawMessage);
                    fileMessage.setThumbnail(chatMessage.thumbnail);
                    String peerId = intent.getStringExtra("peerId");
                    Date time = Calendar.getInstance().getTime();
                    messages.add(new ChatMessage(peerId, fileMessage, false, time, messageId, channelName));
                }
                messages.size();
                throw null;
            }
        };
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0, the one openFilePicker uses, is handled; a cancelled pick is
        // stopped by the RESULT_OK check before data is read.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    Log.d("GroupMessage", "File Uri: " + uri.toString());
                    // Get the path
                    String path = FileUtils.getPath2(this, uri);
                    Log.d("GroupMessage", "File Path: " + path);
                    Log.d("GroupMessage", "FileName : " + FileUtils.getFileName(uri));
                    Log.d("GroupMessage", "MimeType : " + FileUtils.getExtension(this, uri));
                    // filePath is set before branching because VideoCompressTask reads the field
                    // rather than taking the path as an argument.
                    filePath = path;

                    String mineType = FileUtils.getMimeType(this,uri);
                    // Any mime type containing "video", for example "video/mp4", is re-encoded
                    // first; anything else, such as "image/png", goes straight to ChatDispatchTask
                    // with type 1 on the UI thread.
                    if(mineType.indexOf("video")>=0){
                        new VideoCompressTask().execute();
                    }else{
                        ChatDispatchTask sendTask = new ChatDispatchTask(this,path,uri,1);
                        runOnUiThread(sendTask);
                    }
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.group_message);

        // Rest client setup; the base url has to end with a slash
        new Retrofit.Builder().baseUrl(getString(R.string.url_offline_message));
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (isGroup) {
            // A group screen records a ChannelMessageBucket under the inherited channelName.
            ChatMessageHelper.addChannelBucket(new ChannelMessageBucket(this.channelName));
        } else {
            if (this.rtmChannel != null) {
                this.rtmChannel.leave(null);
                this.rtmChannel.release();
                this.rtmChannel = null;
            }
        }
        // Unregistering here stops local broadcasts from reaching messageReceiver after the
        // activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.messageReceiver);

        // Stop and release the media player
        if (mediaPlayer != null) {
            // Stopping before release ends any voice-note playback that is still running.
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * The sender's user id serves as the name. A "Sent a File" row with type 3 is stored under
     * the member's own channel id, which also goes to the saver. The
     * message is then broadcast to messageReceiver and queued.
     */
    @Override
    public final void onFileMessageReceived(RtmFileMessage fileMessage, RtmChannelMember peer) {
        final String channelName = peer.getUserId();
        final String channelId = peer.getChannelId();
        Log.i("GroupMessage", "onFileMessageReceived2 from: " + channelName +
                "\n getFileName: " + fileMessage.getFileName() +
                "\n getMediaId: " + fileMessage.getMediaId() +
                "\n getMessageType: " + fileMessage.getMessageType() +
                "\n getRawMessage: " + fileMessage.getRawMessage() +
                "\n getSize: " + fileMessage.getSize() +
                "\n getServerReceivedTs: " + fileMessage.getServerReceivedTs() +
                "\n getText: " + fileMessage.getText()
        );

        // One id serves both the saved copy and the broadcast entity, so the two refer to the same
        // message.
        String messageId = RtmFileDownloader.generateFileName();

        // channelId is the local value read from the member
        // above.
        AppDatabase.getInstance(ROKApplication.instance)
            .database
            .userDao()
            .incrementChannelMessage(channelId, "Sent a File", 3, Calendar.getInstance().getTimeInMillis());

        // The local user is recorded as the receiver on the saved copy.
        String receiverName = ROKApplication.instance.getUserName();
        String receiverId = ROKApplication.instance.getUserID();

        RtmMessageSaver.SaveReceivedFileMessageTask saveTask = new RtmMessageSaver.SaveReceivedFileMessageTask(fileMessage, channelName, channelId, receiverName, receiverId, messageId);
        // The save runs as an asynchronous task, so it may still be pending when the broadcast
        // below goes out.
        saveTask.execute();

        // Only the fields that messageReceiver copies into the rebuilt message are filled, and the
        // entity travels as a Serializable extra.
        Intent intent = new Intent("RTM_GROUP_MSG_DATA");
        ChatMessageEntity chatMessage = new ChatMessageEntity();
        chatMessage.fileName = fileMessage.getFileName();
        chatMessage.mediaId = fileMessage.getMediaId();
        chatMessage.messageType = fileMessage.getMessageType();
        chatMessage.rawMessage = fileMessage.getRawMessage();
        chatMessage.thumbnail = fileMessage.getThumbnail();
        fileMessage.getServerReceivedTs();
        fileMessage.getSize();
        chatMessage.text = fileMessage.getText();
        chatMessage.messageId = messageId;
        fileMessage.isOfflineMessage();
        intent.putExtra("RTM_GROUP_IF_DATA", chatMessage);
        intent.putExtra("peerId", channelName);

        LocalBroadcastManager.getInstance(ROKApplication.instance).sendBroadcast(intent);

        // Add message to queue
        ChatMessageHelper.enqueueMessage(channelName, fileMessage);
    }

    /**
     * Mirrors the file callback for images: the channel row gets "Sent a image" with type 2,
     * saving goes through saveImageMessage directly, and the entity also carries the image and
     * thumbnail sizes that messageReceiver needs to rebuild an image message.
     */
    @Override
    public final void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {
        final String channelName = rtmChannelMember.getUserId();
        final String channelId = rtmChannelMember.getChannelId();
        Log.i("GroupMessage", "onImageMessageReceived2 from: " + channelName + " msg: " + rtmImageMessage.getFileName());


        String messageId = RtmFileDownloader.generateFileName();

        AppDatabase.getInstance(ROKApplication.instance)
            .database
            .userDao()
            .incrementChannelMessage(channelId, "Sent a image", 2, Calendar.getInstance().getTimeInMillis());

        RtmMessageSaver.saveImageMessage(rtmImageMessage, channelName, channelId, messageId);

        Intent intent = new Intent("RTM_GROUP_MSG_DATA");
        ChatMessageEntity chatMessage = new ChatMessageEntity();
        chatMessage.fileName = rtmImageMessage.getFileName();
        chatMessage.height = rtmImageMessage.getHeight();
        chatMessage.mediaId = rtmImageMessage.getMediaId();
        chatMessage.messageType = rtmImageMessage.getMessageType();
        chatMessage.rawMessage = rtmImageMessage.getRawMessage();
        chatMessage.thumbnail = rtmImageMessage.getThumbnail();
        rtmImageMessage.getServerReceivedTs();
        rtmImageMessage.getSize();
        chatMessage.text = rtmImageMessage.getText();
        chatMessage.messageId = messageId;
        chatMessage.thumbnailHeight = rtmImageMessage.getThumbnailHeight();
        chatMessage.thumbnailWidth = rtmImageMessage.getThumbnailWidth();
        chatMessage.width = rtmImageMessage.getWidth();
        rtmImageMessage.isOfflineMessage();
        intent.putExtra("RTM_GROUP_IF_DATA", chatMessage);
        intent.putExtra("peerId", channelName);

        LocalBroadcastManager.getInstance(ROKApplication.instance).sendBroadcast(intent);

        // Add message to queue
        ChatMessageHelper.enqueueMessage(channelName, rtmImageMessage);
    }

    /**
     * Text rows use type 1 and, like file and image rows, the channel id taken from the member.
     */
    @Override
    public final void onMessageReceived(RtmMessage message, RtmChannelMember peer) {
        // Get sender and channel
        final String channelName = peer.getUserId();
        final String channelId = peer.getChannelId();

        // The same generated id is used for the saved copy and for the UI row built by
        // PeerMessageRunnable.
        String messageId = RtmFileDownloader.generateFileName();

        //  Save txt message into local database
        RtmMessageSaver.saveGroupMessage(message, channelName, channelId, false, messageId, message.getText());
        // The text itself becomes the channel row's preview, stored with type 1.
        AppDatabase.getInstance(ROKApplication.instance)
            .database
            .userDao()
            .incrementChannelMessage(channelId, message.getText(), 1, Calendar.getInstance().getTimeInMillis());

        Log.i("GroupMessage", "onMessageReceived ids equal");
        // Add message to queue
        ChatMessageHelper.enqueueMessage(channelName, message);

        // Text messages are not broadcast; instead PeerMessageRunnable runs on the UI thread with
        // the sender, the message, the id and type 1.
        runOnUiThread(new PeerMessageRunnable(this, channelName, message, messageId, 1));
    }

    /**
     * Online status changes are ignored on this screen.
     */
    @Override
    public final void onPeersOnlineStatusChanged(Map<String, Integer> map) {

    }



    /**
     * Set to a fresh cache path on each record press, and cleared by deleteAudioFile only after a
     * successful delete.
     */
    public String audioFilePath = null;

    /**
     * One recorder and one player are shared by all the dialog buttons; the player is released
     * before it is replaced, and configureRecorder does the same for the recorder.
     */
    public MediaRecorder mediaRecorder;
    public MediaPlayer mediaPlayer;
    public Chronometer chronometer;
    public ImageView recordButton,stopButton,playButton,stopPlayButton;
    public Random random;
    /**
     * Sixteen letters, so five picks give 16^5 = 1048576 possible prefixes.
     */
    public String randomChars = "ABCDEFGHIJKLMNOP";

    /**
     * random has to exist already; it is created in showVoiceDialog, whose record button is the
     * only caller here.
     */
    public final String generateRandomString() {
        StringBuilder sb = new StringBuilder(5);
        for (int i = 0; i < 5; i++) {
            sb.append(randomChars.charAt(random.nextInt(randomChars.length())));
        }
        return sb.toString();
    }

    /**
     * Any earlier recorder is released first. The setters follow MediaRecorder's required order of
     * source, format, encoder, then output file, and prepare and start are left to the caller.
     */
    public final void configureRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setAudioSamplingRate(16000);
        mediaRecorder.setOutputFile(audioFilePath);
    }




    /**
     * The buttons follow one path: at first only record and close show; record reveals stop; stop
     * reveals play, record and send; play swaps in stop-play; stop-play restores record and play
     * and rebuilds the recorder.
     */
    public final void showVoiceDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.voice_dalog);
        // The dialog cannot be cancelled, so it is left through the close button, which cleans up
        // the recording.
        dialog.setCancelable(false);
        chronometer = (Chronometer) dialog.findViewById(R.id.chronometerTimer);
        chronometer.setBase(SystemClock.elapsedRealtime());
        ImageView sendButton= dialog.findViewById(R.id.send);
        ImageView closeButton = dialog.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (mediaRecorder != null) {
                    try {
                        mediaRecorder.stop();
                    } catch (RuntimeException e) {

                    }
                    deleteAudioFile(audioFilePath);
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
            }
        });
        sendButton.setVisibility(View.GONE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chronometer.stop();
                chronometer.setBase(SystemClock.elapsedRealtime());
                String mineType = FileUtils.getMimeType(GroupMessageActivity.this, FileUtils.getFileProviderUri(GroupMessageActivity.this, audioFilePath));
                String extension = FileUtils.getExtension(GroupMessageActivity.this, FileUtils.getFileProviderUri(GroupMessageActivity.this, audioFilePath));
                throw null;
            }
        });
        playButton = (ImageView) dialog.findViewById(R.id.play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                stopPlayButton.setVisibility(View.VISIBLE);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                try {
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    mediaPlayer.setDataSource(audioFilePath);
                    // prepare is synchronous, so the chronometer starts only after the file has
                    // loaded.
                    mediaPlayer.prepare();
                    chronometer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mediaPlayer.start();
                Toast.makeText(GroupMessageActivity.this, "Recording Playing",
                        Toast.LENGTH_LONG).show();
            }
        });

        stopButton = (ImageView) dialog.findViewById(R.id.stop);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If stop throws, the exception is logged and the buttons keep their recording
                // state.
                try {
                    mediaRecorder.stop();
                    stopButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.VISIBLE);
                    stopPlayButton.setVisibility(View.GONE);
                    chronometer.stop();
                    sendButton.setVisibility(View.VISIBLE);
                    Toast.makeText(GroupMessageActivity.this, "Recording Completed", Toast.LENGTH_LONG).show();
                }
                catch (RuntimeException stopException){
                    Log.d("stopException ", String.valueOf(stopException));
                }

            }
        });
        recordButton = (ImageView) dialog.findViewById(R.id.record);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Each recording gets a new file name from five random letters plus a fixed
                    // suffix, placed in RtmFileDownloader's audio cache path; the recorder is then
                    // rebuilt for it, prepared and started.
                    audioFilePath = RtmFileDownloader.getAudioCachePath(GroupMessageActivity.this, generateRandomString() + "AudioRecording.wma");
                    configureRecorder();
                    mediaRecorder.prepare();
                    mediaRecorder.start();

                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();
                    recordButton.setVisibility(View.GONE);
                    stopButton.setVisibility(View.VISIBLE);
                    Toast.makeText(GroupMessageActivity.this, "Recording started",
                            Toast.LENGTH_LONG).show();

                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                }
            }
        });
        stopPlayButton = (ImageView) dialog.findViewById(R.id.stop_play);
        stopPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                stopPlayButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);

                // After playback stops, the recorder is rebuilt for the current audioFilePath,
                // replacing the instance that recorded it.
                if(mediaPlayer!= null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    chronometer.stop();
                    configureRecorder();
                }

            }
        });

        // Starting state: only record and close are visible, and random is created before show so
        // the record button can name files.
        stopButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        stopPlayButton.setVisibility(View.GONE);
        random = new Random();
        dialog.show();


    }





    /**
     * audioFilePath is cleared only when the delete succeeds; a missing file or a failed delete
     * leaves it set, and a null path is only logged.
     */
    public final void deleteAudioFile(String filePath) {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.delete()) {
                    System.out.println("file Deleted :" + filePath);
                    audioFilePath = null;
                } else {
                    System.out.println("file not Deleted :" + filePath);
                }
            }
        } else {
            Log.d("AudioSavePathInDevice ", "Path not Found!");
        }
    }

    /**
     * Layout click handler: the file button reveals the type selector, the image button opens the
     * picker for type 1, and the voice button opens the recording dialog.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selection_chat_btn:
                throw null;

                case R.id.selection_file_btn:
                    findViewById(R.id.selectTypeView).setVisibility(View.VISIBLE);
                break;
           case R.id.selection_img_btn:
               openFilePicker(1);
               break;
           case R.id.voice_add:
               showVoiceDialog();
               break;
           default:
               break;

        }
    }

    public final void openFilePicker(int selectedType){

        try {
            String[] mimeTypes = new String[] {"video/*" , "audio/*"};
            String mimeType = "*/*";

            switch (selectedType){
                case 1:
                    mimeTypes = new String[] {"image/*"};
                    break;
                case 2:
                    mimeTypes = new String[] {"*/*"};
                    break;
                case 4:
                    mimeTypes = new String[] {"image/gif"};
                    break;
                case 5:
                    mimeTypes = new String[] {"video/*" , "audio/*"};
                    break;
                case 6:
                    mimeTypes = new String[] {"audio/*"};
                    break;
                default:
                    break;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : mimeType);
            // Every branch above leaves at least one entry, so the extra is always added.
            if (mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }

            startActivityForResult(Intent.createChooser(intent, "ChooseFile"),
                    0);
        } catch (ActivityNotFoundException ex) {
            // A device with no handler for the picker intent gets a toast instead of the
            // exception.
            Toast.makeText(this,
                    "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }



    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handler for the layout's finish button, routed through onBackPressed.
     */
    public void onClickFinish(View view) {
        onBackPressed();
    }
    /**
     * Static, so callers need only the activity; the OK button hands control to
     * ExitDialogClickListener.
     */
    public static void showJoinError(GroupMessageActivity activity) {
        AlertDialog.Builder joinErrorDialog = new AlertDialog.Builder(activity);
        joinErrorDialog.setMessage("Error Joining/creating Group, please try after some time!")
                .setPositiveButton("OK", new ExitDialogClickListener(activity))
                .show();
    }

    public final class ActivityTask extends AsyncTask<Void, Void, Void> {
        public static final int taskCode = 0;
        public GroupMessageActivity activity;

        @Override
        protected Void doInBackground(Void... params) {
            throw new AbstractMethodError();
        }

    }
}
