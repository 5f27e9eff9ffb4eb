package app.buffer;

import data.Rewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Rewinder over a ByteBuffer: rewinding resets only the position, so the limit and the contents
 * stay as they were.
 */
public final class ByteBufferRewinder implements Rewinder {
  public final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  /**
   * The cast to Buffer binds the call to Buffer.position(int), which also exists on older
   * runtimes.
   */
  @Override
  public Object rewind() {
    ((Buffer) buffer).position(0);
    return buffer;
  }

  @Override
  public void release() {
    // Do nothing.
  }

  public static final class Factory implements Rewinder.Factory {

    @Override
    public Rewinder build(Object data) {
      return new ByteBufferRewinder((ByteBuffer) data);
    }

    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }
  }
}
