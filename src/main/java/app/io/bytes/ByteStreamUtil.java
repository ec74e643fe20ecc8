/*
 * Reads a whole stream into one array. It fills a queue of growing buffers and joins them at the
 * end, so the data is copied once rather than on every growth.
 */
package app.io.bytes;

import com.google.common.io.ByteStreams;
import com.google.common.primitives.Ints;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Helpers for reading a stream into a byte array.
 */
public abstract class ByteStreamUtil {

    static {
        ByteStreams.nullOutputStream();
    }

    /** Joins the queued chunks into one array of {@code totalSize} bytes. */
    public static byte[] joinChunks(ArrayDeque queue, int totalSize) {
        if (queue.isEmpty()) return new byte[0];
        byte[] result = (byte[]) queue.remove();
        int size = result.length;
        if (size == totalSize) {
            return result;
        }

        // If the first chunk is larger than the data, copyOf truncates it and remaining goes
        // negative, so the loop is skipped. For example, 50 bytes read into the 128-byte first
        // buffer gives remaining 50 - 128.
        int remaining = totalSize - size;
        byte[] copy = Arrays.copyOf(result, totalSize);

        while (remaining > 0) {
            byte[] chunk = (byte[]) queue.remove();
            // The last chunk may be only partly filled, so at most remaining bytes are taken. For
            // 700 bytes in chunks of 128, 512 and 2048, this copies 512 and then 60.
            int copyLength = Math.min(remaining, chunk.length);
            System.arraycopy(chunk, 0, copy, totalSize - remaining, copyLength);
            remaining -= copyLength;
        }

        return copy;
    }

    /**
     * Reads the entire [InputStream] into a byte array.
     *
     * @param stream the input stream to read from
     * @return all bytes read from the stream
     */
    public static byte[] readToByteArray(InputStream stream) throws IOException {
        stream.getClass();
        int bufferSize = 8192;
        // Integer.MAX_VALUE minus 8, the most bytes the read loop will collect.
        final int MAX_SIZE = 2147483639;
        var bufferSegments = new ArrayDeque(20);

        int totalRead = 0;
        int initialBufferSize = Math.min(bufferSize, MAX_SIZE);
        // With totalRead still zero, this evaluates to 128, so the first buffer is 128 bytes.
        int capacity = Math.max(128, Integer.highestOneBit(totalRead) * 2);
        int bufferCapacity = Math.min(initialBufferSize, capacity);

        while (totalRead < MAX_SIZE) {
            int bytesToRead = Math.min(bufferCapacity, MAX_SIZE - totalRead);
            byte[] buffer = new byte[bytesToRead];
            bufferSegments.add(buffer);

            int offset = 0;
            while (offset < bytesToRead) {
                int bytesRead = stream.read(buffer, offset, bytesToRead - offset);
                if (bytesRead == -1) {
                    return joinChunks(bufferSegments, totalRead);
                }
                offset += bytesRead;
                totalRead += bytesRead;
            }

            // Buffers grow fourfold while small and then double: 128, 512, 2048, 8192, 16384 and
            // so on. Computing in long keeps the product from overflowing int.
            long nextBufferCapacity = (bufferCapacity < 4096) ? (long) bufferCapacity * 4 : (long) bufferCapacity * 2;

            bufferCapacity = Ints.saturatedCast(nextBufferCapacity);
        }
        // Reaching the limit is an error only if at least one more byte remains.
        if (stream.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return joinChunks(bufferSegments, totalRead);
    }
}
