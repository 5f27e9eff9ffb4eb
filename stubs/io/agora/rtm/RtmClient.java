/*
 * Stands in for the real messaging client with an in-process hub: logged-in clients, cached peer
 * messages, channels and media live in static maps and a temp folder in this JVM rather than on
 * Agora's servers, and every request runs on one daemon thread.
 */
package io.agora.rtm;

// Stand-in for the Agora RTM messaging SDK's RtmClient: every client in this JVM joins one in-process hub at login.

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A user's connection to the hub. The hub routes peer and channel messages between the logged-in
 * clients, keeps messages for peers who are not logged in, stores uploaded media under a media
 * id in its own folder and carries call invitations. All hub state is touched on the one hub
 * thread, which also makes every callback.
 */
public class RtmClient {
    /** Error codes of a peer message: the peer is not logged in, or the message waits for it. */
    static final int PEER_UNREACHABLE = 3;
    static final int CACHED_FOR_PEER = 4;
    static final int NOT_LOGGED_IN = 101;
    static final int NO_SUCH_MEDIA = 102;

    static final Map<String, RtmClient> online = new HashMap<>();
    static final Map<String, List<RtmMessage>> waiting = new HashMap<>();
    static final Map<String, List<RtmChannel>> channels = new HashMap<>();
    /**
     * Uploaded media is stored as files named by media id in the system temp folder rather than on
     * a server.
     */
    static final File mediaFolder = new File(System.getProperty("java.io.tmpdir"), "rtm-media");
    private static final ExecutorService hub = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "rtm-hub");
        thread.setDaemon(true);
        return thread;
    });

    final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    String userId;

    RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    /**
     * The context and appId are ignored here.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    static void post(Runnable task) {
        hub.execute(task);
    }

    static <T> void done(ResultCallback<T> callback, T result, int errorCode, String description) {
        if (callback == null) {
            return;
        }
        if (errorCode == 0) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(new ErrorInfo(errorCode, description));
        }
    }

    /**
     * Logging is not configured: both calls do nothing and report success.
     */
    public int setLogFilter(int filter) {
        return 0;
    }

    public int setLogFile(String path) {
        return 0;
    }

    /** Joins the hub as userId and then receives the peer messages that waited for this user. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        post(() -> {
            if (userId == null || userId.isEmpty()) {
                done(callback, null, NOT_LOGGED_IN, "no user id");
                return;
            }
            this.userId = userId;
            online.put(userId, this);
            done(callback, null, 0, null);
            List<RtmMessage> messages = waiting.remove(userId);
            if (messages != null) {
                for (RtmMessage message : messages) {
                    deliver(message);
                }
            }
        });
    }

    public void logout(ResultCallback<Void> callback) {
        post(() -> {
            online.remove(userId, this);
            userId = null;
            done(callback, null, 0, null);
        });
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        return new RtmChannel(this, channelId, listener);
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        RtmMessage copy = copy(message);
        post(() -> {
            copy.from = userId;
            RtmClient peer = online.get(peerId);
            if (userId == null) {
                done(callback, null, NOT_LOGGED_IN, "not logged in");
            } else if (peer != null) {
                peer.deliver(copy);
                done(callback, null, 0, null);
            } else if (options != null && options.enableOfflineMessaging) {
                copy.offline = true;
                waiting.computeIfAbsent(peerId, id -> new ArrayList<>()).add(copy);
                done(callback, null, CACHED_FOR_PEER, peerId + " is offline; the message waits");
            } else {
                done(callback, null, PEER_UNREACHABLE, peerId + " is offline");
            }
        });
    }

    private void deliver(RtmMessage message) {
        if (message instanceof RtmImageMessage) {
            listener.onImageMessageReceivedFromPeer((RtmImageMessage) message, message.from);
        } else {
            listener.onMessageReceived(message, message.from);
        }
    }

    /** What the hub carries: a new message with the sent one's type, body and media fields. */
    static RtmMessage copy(RtmMessage message) {
        RtmMessage copy;
        if (message instanceof RtmImageMessage) {
            RtmImageMessage image = (RtmImageMessage) message;
            RtmImageMessage imageCopy = imageMessage(image.getMediaId());
            imageCopy.fileName = image.getFileName();
            imageCopy.thumbnail = image.getThumbnail();
            imageCopy.width = image.getWidth();
            imageCopy.height = image.getHeight();
            imageCopy.thumbnailWidth = image.getThumbnailWidth();
            imageCopy.thumbnailHeight = image.getThumbnailHeight();
            copy = imageCopy;
        } else if (message instanceof RtmFileMessage) {
            RtmFileMessage file = (RtmFileMessage) message;
            RtmFileMessage fileCopy = fileMessage(file.getMediaId());
            fileCopy.fileName = file.getFileName();
            fileCopy.thumbnail = file.getThumbnail();
            copy = fileCopy;
        } else {
            copy = new RtmMessage();
        }
        copy.body = message.getRawMessage() != null ? message.getRawMessage() : copy.body;
        copy.serverReceivedTs = System.currentTimeMillis();
        return copy;
    }

    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        post(() -> {
            Map<String, Boolean> status = new HashMap<>();
            for (String peerId : peerIds) {
                status.put(peerId, online.containsKey(peerId));
            }
            done(callback, status, 0, null);
        });
    }

    private static long sizeOf(String mediaId) {
        return mediaId == null ? 0 : new File(mediaFolder, mediaId).length();
    }

    private static RtmFileMessage fileMessage(String mediaId) {
        RtmFileMessage message = new RtmFileMessage();
        message.mediaId = mediaId;
        message.size = sizeOf(mediaId);
        return message;
    }

    private static RtmImageMessage imageMessage(String mediaId) {
        RtmImageMessage message = new RtmImageMessage();
        message.mediaId = mediaId;
        message.size = sizeOf(mediaId);
        return message;
    }

    public RtmFileMessage createFileMessageByMediaId(String mediaId) {
        return fileMessage(mediaId);
    }

    public RtmImageMessage createImageMessageByMediaId(String mediaId) {
        return imageMessage(mediaId);
    }

    /** Stores the file's bytes in the hub's media folder under a new media id. */
    private static String upload(String filePath) throws IOException {
        String mediaId = UUID.randomUUID().toString();
        mediaFolder.mkdirs();
        Files.copy(Paths.get(filePath), new File(mediaFolder, mediaId).toPath());
        return mediaId;
    }

    /**
     * requestId is ignored here, while the real SDK fills it in to identify the request.
     */
    public void createFileMessageByUploading(String filePath, RtmRequestId requestId, ResultCallback<RtmFileMessage> callback) {
        post(() -> {
            try {
                RtmFileMessage message = fileMessage(upload(filePath));
                message.fileName = new File(filePath).getName();
                done(callback, message, 0, null);
            } catch (IOException e) {
                done(callback, null, NO_SUCH_MEDIA, e.toString());
            }
        });
    }

    public void createImageMessageByUploading(String filePath, RtmRequestId requestId, ResultCallback<RtmImageMessage> callback) {
        post(() -> {
            try {
                RtmImageMessage message = imageMessage(upload(filePath));
                message.fileName = new File(filePath).getName();
                done(callback, message, 0, null);
            } catch (IOException e) {
                done(callback, null, NO_SUCH_MEDIA, e.toString());
            }
        });
    }

    /** Writes the bytes stored under mediaId to filePath. */
    public void downloadMediaToFile(String mediaId, String filePath, RtmRequestId requestId, ResultCallback<Void> callback) {
        post(() -> {
            try {
                Files.copy(new File(mediaFolder, mediaId).toPath(), Paths.get(filePath), StandardCopyOption.REPLACE_EXISTING);
                done(callback, null, 0, null);
            } catch (IOException e) {
                done(callback, null, NO_SUCH_MEDIA, e.toString());
            }
        });
    }
}
