package app.io;

import checks.Preconditions;

import java.io.ByteArrayOutputStream;

/**
 * Exposes the protected backing array so callers can read bytes without the copy toByteArray
 * makes.
 */
public final class ExposedByteBuffer extends ByteArrayOutputStream {
    public ExposedByteBuffer() {
    }

    public ExposedByteBuffer(int size) {
        super(size);
    }

    /** Raw backing array. May be longer than the logical content. */
    public byte[] getBuffer() {
        return buf;
    }

    /** Same as {@link #getBuffer()} but checks that buf is not null first. */
    public byte[] requireBuffer() {
        byte[] buffer = buf;
        Preconditions.checkNotNullValue(buffer, "buf");
        return buffer;
    }
}
