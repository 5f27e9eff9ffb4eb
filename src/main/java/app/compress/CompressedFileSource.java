package app.compress;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Compresses when subscribed to, so that Flowable.defer runs the work on the subscribing
 * scheduler.
 */
public class CompressedFileSource implements Callable<Publisher<File>> {
    public final ImageCompressor compressor;
    public final File file;
    public final String name;

    public CompressedFileSource(ImageCompressor compressor, File file, String name) {
        this.compressor = compressor;
        this.file = file;
        this.name = name;
    }

    @Override
    public Publisher<File> call() throws Exception {
        return Flowable.just(compressor.compress(file, name));
    }
}
