/*
 * Reads a ByteBuffer as an InputStream. Each read advances the buffer's position and returns -1
 * once nothing remains.
 */
package com.alvivex.it.camera.exif;

import java.io.InputStream;
import java.nio.ByteBuffer;

class ByteBufferInputStream extends InputStream {
    private final ByteBuffer mBuf;

    public ByteBufferInputStream(ByteBuffer buf) {
        mBuf = buf;
    }

    public int read() {
        if (!mBuf.hasRemaining()) {
            return -1;
        }
        // The mask returns 0 to 255, so a 0xFF byte is not mistaken for end of stream.
        return mBuf.get() & 0xFF;
    }

    public int read(byte[] bytes, int off, int len) {
        if (!mBuf.hasRemaining()) {
            return -1;
        }

        // A bulk read copies at most the bytes that remain.
        len = Math.min(len, mBuf.remaining());
        mBuf.get(bytes, off, len);
        return len;
    }
}
