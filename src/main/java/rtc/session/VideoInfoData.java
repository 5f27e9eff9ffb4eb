/*
 * Mutable record of video width, height, delay, frame rate, bit rate and codec values.
 */
package rtc.session;

public final class VideoInfoData {

    public int mWidth;
    public int mHeight;

    public int mDelay;
    public int mFrameRate;
    public int mBitRate;

    public int mCodec;

    public VideoInfoData(int width, int height, int delay, int frameRate, int bitRate) {
        mWidth = width;
        mHeight = height;
        mDelay = delay;
        mFrameRate = frameRate;
        mBitRate = bitRate;

        // The codec is not a constructor argument, so it starts at 0 until set directly; toString
        // prints every field.
        mCodec = 0;
    }

    @Override
    public String toString() {
        return "VideoInfoData{" +
                "mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mDelay=" + mDelay +
                ", mFrameRate=" + mFrameRate +
                ", mBitRate=" + mBitRate +
                ", mCodec=" + mCodec +
                '}';
    }
}
