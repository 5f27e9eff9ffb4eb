/*
 * Lets Glide reread ByteBuffer data. The factory wraps each buffer, and every rewind resets its
 * position to zero and hands back the same buffer.
 */
package app.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferRewinder implements DataRewinder {
  public final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  /**
   * Calling position through Buffer avoids the ByteBuffer override added in Java 9, which older
   * runtimes lack.
   */
  @Override
  public Object rewindAndGet() {
    ((Buffer) buffer).position(0);
    return buffer;
  }

  @Override
  public void cleanup() {
    // Do nothing.
  }

  public static final class Factory implements DataRewinder.Factory {

    @Override
    public DataRewinder build(Object data) {
      return new ByteBufferRewinder((ByteBuffer) data);
    }

    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }
  }
}
