/*
 * Holds two untyped references, target and holder, whose types depend on how the instance was
 * made. A file channel with its lock backs acquire and release. An UploadManager backs
 * onUploadResult, and a JSON engine with a TypeReader backs parseJson. An EditText with its
 * EditTextEmoji helper backs the emoji and attribute methods, and an object with a String key
 * backs withFlag. Methods cast the fields to the types they need, so calling one on an instance
 * built for another role fails with ClassCastException.
 */
package app.resources;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.fragment.app.n0_2;

import bytes.ByteSource;

import components.Flag;
import components.FlagTarget;

import emoji.EditTextEmoji;
import emoji.EmojiConnection;
import emoji.EmojiKeyWrapper;
import emoji.EmojiWatcher;

import http.HttpBody;
import http.MediaKind;

import json.JsonEngine;
import json.JsonFormatException;
import json.TypeReader;

import jsonstream.TokenReader;

import measurement.BundleStore;
import measurement.NetworkMonitor;
import measurement.ServiceHost;
import measurement.TimestampPref;
import measurement.UploadCallback;
import measurement.UploadManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReadWriteLock;

import rest.ResponseConverter;

import text.search.Charsets;

import v4.ClockUtil;

/*
 * 多进程跨互斥
 */
public final class CrossProcessLock
   implements FlagTarget,
              UploadCallback,
              ResponseConverter
{

    /**
     * Holds the FileChannel, the EditText, the JSON engine or the object passed to withFlag,
     * depending on the constructor and role.
     */
    public final Object target;
    /**
     * Holds the FileLock, UploadManager, TypeReader, EditTextEmoji helper or String key, depending
     * on the role.
     */
    public final Object holder;

    public CrossProcessLock(Object target, Object holder) {
        this.target = target;
        this.holder = holder;
    }

    /**
     * Must run on the upload worker after the manager has started. HTTP 200 or 204 with no
     * throwable deletes the uploaded rows and either chains the next upload or reschedules. A
     * database error there stamps uploadDisabledAt and returns. Any other outcome records failure
     * times and hands the ids back to the store.
     */
    @Override
    public final void onUploadResult(String string, int n, Throwable throwable, byte[] arrby, Map map) {
        UploadManager manager = (UploadManager)holder;
        manager.getWorker().checkOnWorkerThread();
        manager.checkStarted();
        try {
            // A null body becomes an empty array, so the success log can report a size of 0.
            if (arrby == null) {
                arrby = new byte[0];
            }
            // The pending ids are taken and the field is cleared before any outcome; if nothing
            // was pending, requireNonNull throws, but the finally block below still resets the
            // upload state.
            ArrayList list = manager.pendingUploadIds;
            Objects.requireNonNull(list, "null reference");
            manager.pendingUploadIds = null;
            // Only 200 and 204 with no throwable count as success; for example, 201, or 200 with
            // an exception, takes the failure path below.
            if ((n == 200 || n == 204) && throwable == null) {
                try {
                    TimestampPref lastSuccess = manager.prefs.lastSuccessTime;
                    Objects.requireNonNull((ClockUtil) manager.getClock());
                    lastSuccess.set(System.currentTimeMillis());
                    manager.prefs.lastFailureTime.set(0L);
                    manager.scheduleUpload();
                    manager.getLogger().verbose.logPair("Successful upload. Got network response. code, size", n, arrby.length);
                    BundleStore store = manager.bundleStore;
                    UploadManager.requireInitialized(store);
                    // All deletions share one transaction: setTransactionSuccessful is reached
                    // only if every id was deleted or skipped, and endTransaction runs in the
                    // finally block either way.
                    store.beginTransaction();
                    try {
                        for (Long id : (ArrayList<Long>) list) {
                            try {
                                BundleStore idStore = manager.bundleStore;
                                UploadManager.requireInitialized(idStore);
                                long rowId = id;
                                idStore.checkOnWorkerThread();
                                idStore.checkInitialized();
                                SQLiteDatabase database = idStore.getWritableDatabase();
                                String[] args = {String.valueOf(rowId)};
                                try {
                                    // Each id must remove exactly one row; a delete that removes
                                    // no row is turned into an SQLiteException, so it is logged
                                    // and rethrown like a real database error.
                                    if (database.delete("queue", "rowid=?", args) != 1) {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                } catch (SQLiteException deleteError) {
                                    ((ServiceHost) idStore.host).getLogger().error.log("Failed to delete a bundle in a queue table", deleteError);
                                    throw deleteError;
                                }
                            } catch (SQLiteException deleteError) {
                                // only bundles queued for a retry may fail to be deleted
                                ArrayList retryIds = manager.retryUploadIds;
                                // A failed delete is tolerated only for ids also listed in
                                // retryUploadIds; any other id rethrows, skips
                                // setTransactionSuccessful and ends in the database-error handler
                                // below.
                                if (retryIds == null || !retryIds.contains(id)) {
                                    throw deleteError;
                                }
                            }
                        }
                        BundleStore successStore = manager.bundleStore;
                        UploadManager.requireInitialized(successStore);
                        successStore.setTransactionSuccessful();
                    } finally {
                        BundleStore endStore = manager.bundleStore;
                        UploadManager.requireInitialized(endStore);
                        endStore.endTransaction();
                    }
                    // Retry ids are cleared only after the transaction has ended without an error.
                    manager.retryUploadIds = null;
                    NetworkMonitor network = manager.network;
                    UploadManager.requireInitialized(network);
                    // Uploads the next batch at once when online with more bundles queued;
                    // otherwise sets queuedSince to -1 and schedules a later attempt.
                    if (network.isConnected() && manager.hasMoreBundles()) {
                        manager.uploadNext();
                    } else {
                        manager.queuedSince = -1L;
                        manager.scheduleUpload();
                    }
                    // Set to 0 on success; the database-error path below stores an elapsedRealtime
                    // stamp here instead.
                    manager.uploadDisabledAt = 0L;
                    return;
                } catch (SQLiteException databaseError) {
                    manager.getLogger().error.log("Database error while trying to delete uploaded bundles", databaseError);
                    Objects.requireNonNull((ClockUtil) manager.getClock());
                    // Uses the monotonic elapsedRealtime clock, unlike the wall-clock times
                    // written to prefs.
                    manager.uploadDisabledAt = SystemClock.elapsedRealtime();
                    manager.getLogger().verbose.log("Disable upload, time", manager.uploadDisabledAt);
                    return;
                }
            }
            // Reached for any other status code, or for any code with a throwable.
            manager.getLogger().verbose.logPair("Network upload failed. Will retry later. code, error", n, throwable);
            TimestampPref lastFailure = manager.prefs.lastFailureTime;
            Objects.requireNonNull((ClockUtil) manager.getClock());
            lastFailure.set(System.currentTimeMillis());
            // 503 and 429 also record a backoff time, besides the failure time set above.
            if (n == 503 || n == 429) {
                TimestampPref lastBackoff = manager.prefs.lastBackoffTime;
                Objects.requireNonNull((ClockUtil) manager.getClock());
                lastBackoff.set(System.currentTimeMillis());
            }
            BundleStore failureStore = manager.bundleStore;
            UploadManager.requireInitialized(failureStore);
            // The ids taken from pendingUploadIds go back to the store as failed, and another
            // upload is scheduled.
            failureStore.recordFailedUploads(list);
            manager.scheduleUpload();
        } finally {
            // Runs on every exit, including the early returns and any thrown exception, so
            // uploadInProgress is always cleared and onUploadDone always called.
            manager.uploadInProgress = false;
            manager.onUploadDone();
        }
    }

    /**
     * Decodes an HTTP body into an object through the TypeReader in holder, with a strict
     * TokenReader, and closes the body afterwards.
     */
    @Override
    public final Object parseJson(Object object) {
        HttpBody body = (HttpBody)object;
        JsonEngine engine = (JsonEngine)target;
        HttpBody.CharReader reader = body.reader;
        // The char reader is built once and cached on the body; its charset comes from the content
        // type and falls back to Charsets.DEFAULT when the type or its charset is missing.
        if (reader == null) {
            ByteSource source = body.source();
            MediaKind mediaKind = body.contentType();
            Charset charset;
            if (mediaKind == null || (charset = mediaKind.charset(Charsets.DEFAULT)) == null) {
                charset = Charsets.DEFAULT;
            }
            reader = new HttpBody.CharReader(source, charset);
            body.reader = reader;
        }
        Objects.requireNonNull(engine);
        TokenReader jsonReader = new TokenReader(reader);
        // Strict mode makes malformed JSON fail instead of being accepted leniently.
        jsonReader.lenient = false;
        Object result;
        try {
            result = ((TypeReader)holder).read(jsonReader);
            // Reading one value is not enough: unless the next token is 10, the parse fails with
            // JsonFormatException, so content after the value is rejected.
            if (jsonReader.peekToken() != 10) {
                throw new JsonFormatException("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed whether the read succeeds or throws.
            body.close();
        }
        return result;
    }

    /**
     * Returns null for a null connection and returns an existing EmojiConnection unchanged, so it
     * is never wrapped twice; any other connection is wrapped around the helper's text view.
     */
    public final InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        EditTextEmoji helper = (EditTextEmoji)holder;
        Objects.requireNonNull(helper);
        if (inputConnection == null) {
            return null;
        }
        EditTextEmoji.Impl impl = helper.impl;
        Objects.requireNonNull(impl);
        if (inputConnection instanceof EmojiConnection) {
            return inputConnection;
        }
        return new EmojiConnection(impl.textView, inputConnection, editorInfo);
    }

    /**
     * NumberKeyListener instances and null pass through unchanged, and an EmojiKeyWrapper is not
     * wrapped again; every other listener is wrapped once.
     */
    public final KeyListener wrapKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            Objects.requireNonNull(((EditTextEmoji)holder).impl);
            if (!(keyListener instanceof EmojiKeyWrapper) && keyListener != null) {
                keyListener = new EmojiKeyWrapper(keyListener);
            }
        }
        return keyListener;
    }

    /**
     * Does nothing if the state is unchanged. Otherwise it first removes the watcher's init
     * callback, if one is set, from the list b of androidx.emoji2.text.e.a() under that object's
     * write lock. It then stores the new state and, only when enabling, processes the watcher's
     * edit text right away.
     */
    public final void setEnabled(boolean enabled) {
        EmojiWatcher watcher = ((EditTextEmoji)holder).impl.watcher;
        if (watcher.enabled != enabled) {
            if (watcher.initCallback != null) {
                androidx.emoji2.text.e emojiCompat = androidx.emoji2.text.e.a();
                EmojiWatcher.LoadCallback callback = watcher.initCallback;
                Objects.requireNonNull(emojiCompat);
                ClockUtil.checkNotNull(callback, "initCallback cannot be null");
                ((ReadWriteLock) emojiCompat.a).writeLock().lock();
                // The unlock sits in a finally block, so a failing removal cannot leave the write
                // lock held.
                try {
                    emojiCompat.b.remove(callback);
                } finally {
                    ((ReadWriteLock) emojiCompat.a).writeLock().unlock();
                }
            }
            watcher.enabled = enabled;
            if (enabled) {
                EmojiWatcher.processText(watcher.editText, androidx.emoji2.text.e.a().b());
            }
        }
    }

    /**
     * Builds the emoji role: the EditText goes in target and a new EditTextEmoji for it goes in
     * holder.
     */
    public CrossProcessLock(EditText editText) {
        target = editText;
        holder = new EditTextEmoji(editText);
    }

    /**
     * Stores the arguments in the reverse order of the two-argument constructor, with the first in
     * holder; the third argument is not kept.
     */
    public CrossProcessLock(Object object, Object object2, android.support.v4.media.a_2 a_2_2) {
        this.holder = object;
        this.target = object2;
    }

    /**
     * Blocks until this process holds an exclusive lock on generatefid.lock in the app's files
     * directory, so only one process at a time gets past it. On any failure it logs and returns
     * null, so callers must handle null and must not call release on it.
     */
    public static CrossProcessLock acquire(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
            // lock() waits while another process holds the file; if this JVM already holds an
            // overlapping lock, it throws OverlappingFileLockException instead.
            fileLock = fileChannel.lock();
        }
        catch (Error | IOException | OverlappingFileLockException throwable) {
            Log.e((String)"CrossProcessLock", (String)"encountered error while creating and acquiring the lock, ignoring", (Throwable)throwable);
            if (fileLock != null) {
                try {
                    fileLock.release();
                }
                catch (IOException iOException) {
                    // ignored, the lock is abandoned anyway
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                    return null;
                }
                catch (IOException iOException) {
                    return null;
                }
            }
            return null;
        }
        return new CrossProcessLock(fileChannel, fileLock);
    }

    /**
     * Calls l() on target, applies p with the String key from holder and the flag, and records
     * that key as TRUE in the result's map field d before returning it.
     */
    @Override
    public final n0_2 withFlag(Flag flag) {
        n0_2 copy = ((n0_2) target).l();
        String key = (String) holder;
        copy.p(key, flag);
        ((Map) copy.d).put(key, Boolean.TRUE);
        return copy;
    }

    /**
     * Reads attribute index 14 from the AppCompat text-view styleable set, treating a missing
     * value as true, and passes the result to setEnabled.
     */
    public final void loadAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray = ((EditText)target).getContext().obtainStyledAttributes(
                attributeSet, AppCompatStyleables.appCompatTextViewAttrs, defStyleAttr, 0);
        boolean enabled;
        try {
            enabled = typedArray.hasValue(14) ? typedArray.getBoolean(14, true) : true;
        } finally {
            // The TypedArray is recycled before setEnabled runs, even when reading throws.
            typedArray.recycle();
        }
        setEnabled(enabled);
    }

    /**
     * Releases the lock, then closes its channel; an IOException is logged and ignored, and if
     * release throws, the close is not attempted. Only meaningful on an instance returned by
     * acquire.
     */
    public final void release()
    {
        try {
            ((FileLock)holder).release();
            ((FileChannel)target).close();
        }
        catch (IOException iOException) {
            Log.e((String)"CrossProcessLock", (String)"encountered error while releasing, ignoring", (Throwable)iOException);
        }
    }

}
