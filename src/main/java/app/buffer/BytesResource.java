/*
 * Wraps a non-null byte array as a Glide resource. Every get returns the same array, and the
 * reported size is the array length.
 */
package app.buffer;

import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

public final class BytesResource implements Resource<byte[]> {
  public final byte[] bytes;

  public BytesResource(byte[] bytes) {
    Objects.requireNonNull(bytes, "Argument must not be null");
    this.bytes = bytes;
  }

  @Override
  public Class<byte[]> getResourceClass() {
    return byte[].class;
  }

  @Override
  public byte[] get() {
    return bytes;
  }

  @Override
  public int getSize() {
    return bytes.length;
  }

  @Override
  public void recycle() {}
}
