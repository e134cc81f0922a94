package com.evrolix.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Host set-up: the GIF library's decoder is a native library built for Android, which the JVM
 * cannot load. Its loading is skipped and every open reports an IOException, so a GifImageView
 * falls back to showing the image as a plain ImageView does.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    private static IOException noDecoder() {
        return new IOException("no native GIF decoder on this host");
    }

    @Implementation
    protected static int extractNativeFileDescriptor(FileDescriptor fd, boolean close) throws IOException {
        throw noDecoder();
    }

    @Implementation
    protected static long openNativeFileDescriptor(int fd, long offset) throws IOException {
        throw noDecoder();
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws IOException {
        throw noDecoder();
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws IOException {
        throw noDecoder();
    }

    @Implementation
    protected static long openStream(InputStream stream) throws IOException {
        throw noDecoder();
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        throw noDecoder();
    }
}
