/*
 * Contract for stepping through a sequence of image frames, exposing the current index, frame
 * count, dimensions, bitmap and raw pixel buffer.
 */
package app.core.common.shared.support.misc;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface FrameSource {

    public interface FrameListener{}

    void advance();

    void clear();

    int getCurrentIndex();

    Bitmap getFrameBitmap();

    int getFrameCount();

    int getHeight();

    ByteBuffer getPixels();

    int getWidth();
}
