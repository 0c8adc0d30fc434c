/*
 * One class wraps a single payload object whose type depends on the constructor and the kind
 * value, and each interface method casts that payload to the type it needs. The main path turns
 * captured images into JPEG packets: apply reads a ProcessingInput and either encodes a YUV frame
 * through toJpegResult or copies existing JPEG bytes through copyJpegResult, then closes the
 * source image. The other members are small adapters, each usable only with a matching payload:
 * stream readers for header parsing, buffer rewinding, model-loader and fetcher factories, camera
 * quirk checks, result forwarding and app set ID error mapping. Calling a method on a holder built
 * with a different kind causes a ClassCastException or a null dereference.
 */
package app.imaging;

import adapters.AdAdapter;

import api.ApiException;

import appset.AppSetClient;

import bytes.Bytes;

import camera.FutureCallback;
import camera.ImageEncodingException;
import camera.ImageProxy;

import cameraimpl.Config;
import cameraimpl.ContainerConfig;
import cameraimpl.ListenableTask;
import cameraimpl.OptionsSnapshot;
import cameraimpl.QuirkProvider;

import camerautils.ExifData;
import camerautils.ExifUtil;

import clients.ApiClient;

import codec.CodecFailedException;

import compat.AeModeUtil;

import completion.ResultHandler;

import configs.ConfigHolder;

import deferred.DeferredHelper;
import deferred.LifecycleDelegate;
import deferred.PendingOperation;

import exif.ExifInterface;

import futures.Function;

import glideutil.Util;

import headerparser.EndOfFileException;
import headerparser.Reader;

import imageutil.ImageUtil;

import listeners.FutureListener;

import logging.Logger;

import modelloading.AssetFetcherFactory;
import modelloading.DataFetcher;
import modelloading.DataFetcherFactory;
import modelloading.LocalModelLoader;
import modelloading.ModelLoader;
import modelloading.ModelLoaderFactory;
import modelloading.ModelRegistry;

import packets.Packet;

import pipeline.ProcessingInput;

import pool.PooledEntry;

import providers.Provider;

import quirks.DeviceQuirks;

import rewind.DataRewinder;

import runtime.ApplicationScope;
import runtime.ResultSink;
import runtime.Snapshot;

import secrets.SecretKeyAccess;

import session.SessionData;
import session.SessionHandle;

import tasks.Continuation;
import tasks.Task;

import transition.GhostView;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.Image;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.datastore.preferences.protobuf.p0_2;

import com.google.android.gms.internal.ads.Rd;
import com.google.android.gms.internal.ads.je;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Multi-purpose adapter whose behaviour is selected by {@link #kind};
 * {@link #payload} holds the wrapped object.
 */
public final class ResultHolder
        implements FutureCallback,
        Function,
        DataRewinder,
        Continuation,
        ModelLoaderFactory,
        AssetFetcherFactory,
        DataFetcherFactory,
        je,
        GhostView,
        Reader,
        com.bumptech.glide.load.data.g_2,
        Provider,
        ResultSink {

    /**
     * Fixed at construction; deliverResult, handleError, get, createLoader and the ContainerConfig
     * constructor branch on it, and other methods ignore it.
     */
    public final int kind;
    /**
     * Mutable and typed by kind: for example kind 29 holds an ArrayDeque pool, kind 10 holds a
     * nested kind-24 holder, and kind 7 holds an ImageProxy.
     */
    public Object payload;

    public ResultHolder(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * The YUV crop is encoded with the requested quality and rotation, and the Exif is read back
     * from the encoded bytes rather than from the source packet. Both an encoder failure and an
     * Exif parse failure are rethrown as ImageEncodingException, with the cause attached.
     */
    public static Packet toJpegResult(ProcessingInput input) throws ImageEncodingException {
        Packet data = input.packet;
        ImageProxy image = (ImageProxy) data.data;
        Rect cropRect = data.cropRect;
        byte[] jpegBytes;
        try {
            jpegBytes = ImageUtil.yuvToJpeg(image, cropRect, input.jpegQuality,
                    data.rotationDegrees);
        } catch (CodecFailedException e) {
            throw new ImageEncodingException(
                    "Failed to encode the image to JPEG.", e);
        }
        ExifData exif;
        try {
            exif = new ExifData(new ExifInterface(
                    new ByteArrayInputStream(jpegBytes)));
        } catch (IOException e) {
            throw new ImageEncodingException(
                    "Failed to extract Exif from YUV-generated JPEG", e);
        }
        Size size = new Size(cropRect.width(), cropRect.height());
        // The JPEG holds only the cropped pixels, so the new crop rect starts at the origin with
        // the crop's width and height.
        Rect cropRectFull = new Rect(0, 0, cropRect.width(),
                cropRect.height());

        // The crop rect now covers the entire JPEG; the transform is shifted
        // by the original crop offset to match.
        Matrix sensorToJpegBufferTransform = data.sensorToBufferTransform;
        RectF rectF = ExifUtil.normalizedRect;
        Matrix matrix = new Matrix(sensorToJpegBufferTransform);
        // Example: with a crop at left 100, top 50, a sensor point that used to land on buffer
        // pixel (100, 50) now maps to (0, 0) in the JPEG.
        matrix.postTranslate(-cropRect.left, -cropRect.top);
        return new Packet(jpegBytes, exif, 256, size,
                cropRectFull, data.rotationDegrees, matrix, data.cameraCaptureResult);
    }

    /**
     * A null SecretKeyAccess is rejected before any bytes are touched; the result is a kind-1
     * holder whose payload is what Bytes.copyFrom returns.
     */
    public static ResultHolder wrapBytes(byte[] payloadBytes,
                                         SecretKeyAccess secretKeyAccess) {
        {
            if (secretKeyAccess == null) {
                throw new NullPointerException("SecretKeyAccess required");
            }
            return new ResultHolder(1, Bytes.copyFrom(payloadBytes));
        }
    }

    public static Class ghostViewClass;
    public static boolean ghostViewClassLoaded;

    /**
     * The class is looked up at most once; the loaded flag is set even after a failure, so
     * ghostViewClass stays null and the lookup is not retried.
     */
    public static void loadGhostViewClass() {
        if (!ghostViewClassLoaded) {
            try {
                ghostViewClass = Class.forName("android.view.GhostView");
            } catch (ClassNotFoundException e) {
                Log.i("GhostViewApi21", "Failed to retrieve GhostView class", e);
            }
            ghostViewClassLoaded = true;
        }
    }

    public static Method addGhostMethod;
    public static boolean addGhostMethodLoaded;
    public static Method removeGhostMethod;
    public static boolean removeGhostMethodLoaded;

    /**
     * The kind-5 holder is returned right away, and the listener registered on the inner task
     * receives both this holder and the task.
     */
    public static ResultHolder ofFuture(ListenableTask inner) {
        ResultHolder result = new ResultHolder(5);
        inner.addListener(new FutureListener(0, result, inner));
        return result;
    }

    /**
     * Without a capability object, or without capability 12, the result is just "none". Otherwise
     * names are added in a fixed order (wifi, ethernet, vpn, mobile, bluetooth), and transports 1
     * and 5 both map to "wifi". Example: transports 0 and 4 give ["vpn", "mobile"].
     */
    public static ArrayList getTransportNames(NetworkCapabilities capabilities) {
        ArrayList list = new ArrayList<>();
        if (capabilities == null
                || !capabilities.hasCapability(12)) {
            list.add("none");
            return list;
        }
        if (capabilities.hasTransport(1) || capabilities.hasTransport(5)) {
            list.add("wifi");
        }
        if (capabilities.hasTransport(3)) {
            list.add("ethernet");
        }
        if (capabilities.hasTransport(4)) {
            list.add("vpn");
        }
        if (capabilities.hasTransport(0)) {
            list.add("mobile");
        }
        if (capabilities.hasTransport(2)) {
            list.add("bluetooth");
        }
        // Reached only when capability 12 is present, so a network with none of the listed
        // transports is reported as "other".
        if (list.isEmpty()
                && capabilities.hasCapability(12)) {
            list.add("other");
        }
        if (list.isEmpty()) {
            list.add("none");
        }
        return list;
    }

    /**
     * A null helper fails here with a NullPointerException instead of later inside reset.
     */
    public ResultHolder(DeferredHelper weakRef) {
        kind = 4;
        {
            java.util.Objects.requireNonNull(weakRef);
        }
        payload = weakRef;
    }

    /**
     * The delegate is assigned before the queued operations run, and each queued operation runs
     * once, in iteration order. The queue is then cleared and the saved state dropped, so a later
     * reset replays nothing.
     */
    public void reset(LifecycleDelegate mapWindow) {
        DeferredHelper recyclerPointer = (DeferredHelper) payload;
        recyclerPointer.delegate = mapWindow;
        for (PendingOperation attachable : recyclerPointer.pendingOperations) {
            attachable.run();
        }
        recyclerPointer.pendingOperations.clear();
        recyclerPointer.savedState = null;
    }

    @Override
    public void onTransitionChanged(ViewGroup sceneRoot, View view) {
    }

    /**
     * Kind 24 holds the JPEG metadata quirk, and kind 10 holds a kind-24 holder, which is the
     * shape copyJpegResult unwraps. Any other kind holds the torch/flash quirk that
     * shouldUseTorchFor3aUpdate reads.
     */
    public ResultHolder(ContainerConfig config, int productionMode) {
        kind = productionMode;
        switch (kind) {
            case 24:
                payload = (IncorrectJpegMetadataQuirk) config.get(
                        IncorrectJpegMetadataQuirk.class);
                return;
            case 10:
                payload = new ResultHolder(config, 24);
                return;
            default:
                payload = (TorchFlashRequiredFor3aUpdateQuirk) config.get(
                        TorchFlashRequiredFor3aUpdateQuirk.class);
        }
    }

    /**
     * Each case stores the payload later methods expect: kind 5 feeds buildStreamDecoder, kind 29
     * is the pool recycle offers to, and kind 20 leaves the payload null. Unlisted kinds take the
     * extra-cropping quirk from DeviceQuirks.
     */
    public ResultHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 5:
                payload = QuirkProvider.create();
                return;
            case 15:
                payload = new Bundle();
                return;
            case 17:
                payload = new ConcurrentHashMap<>();
                new AtomicInteger(0);
                return;
            case 20:
                return;
            case 29:
                {
                    char[] hexChars = Util.hexChars;
                    payload = new ArrayDeque<>(0);
                    return;
                }
            default:
                {
                    ExtraCroppingQuirk quirk =
                            (ExtraCroppingQuirk) DeviceQuirks.quirks.get(ExtraCroppingQuirk.class);
                    payload = quirk;
                    return;
                }
        }
    }

    /**
     * Kind 7 drops the result. Other kinds forward it, and if set itself throws, that throwable
     * completes the handler as a failure instead of escaping to the caller.
     */
    @Override
    public void deliverResult(Object result) {
        switch (kind) {
            case 7:
                return;
            default:
                {
                    ResultHandler resultHandler = (ResultHandler) payload;
                    try {
                        resultHandler.set(result);
                    } catch (Throwable exception) {
                        resultHandler.setException(exception);
                    }
                    return;
                }
        }
    }

    /**
     * Requires a kind-10 holder, because the quirk is read through the nested holder. Without the
     * quirk the whole plane buffer, up to its capacity, is copied unchanged. With it, a prefix
     * before a later start marker may be cut off.
     */
    public Packet copyJpegResult(ProcessingInput input, int format) {
        Packet packet = input.packet;
        ImageProxy image = (ImageProxy) packet.data;
        IncorrectJpegMetadataQuirk quirk =
                (IncorrectJpegMetadataQuirk) ((ResultHolder) payload).payload;
        int start = 0;
        byte[] bytes;
        if (quirk != null) {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            int capacity = buffer.capacity();
            bytes = new byte[capacity];
            buffer.rewind();
            buffer.get(bytes);
            // Both scans start at index 2; segmentIndex walks segment by segment, while
            // searchIndex is used only if that walk fails.
            int searchIndex = 2;
            int segmentIndex = 2;
            // Walk the JPEG segments up to the start-of-scan marker; if the walk
            // fails, drop everything before the next start-of-image marker.
            while (true) {
                byte marker;
                if (segmentIndex + 4 <= capacity && (marker = bytes[segmentIndex]) == -1) {
                    if (marker != -1 || bytes[segmentIndex + 1] != -38) {
                        // A segment's big-endian length plus the 2 marker bytes gives the next
                        // marker; for example, length bytes 0x00 0x10 advance the index by 18.
                        segmentIndex += ((bytes[segmentIndex + 2] & 0xff) << 8
                                | bytes[segmentIndex + 3] & 0xff) + 2;
                        continue;
                    }
                } else {
                    // Fallback byte-by-byte search for the -1, -40 pair; if none is found, start
                    // becomes -1 and the untrimmed copy is kept.
                    while (true) {
                        int next = searchIndex + 1;
                        if (next > capacity) {
                            start = -1;
                            break;
                        }
                        if (bytes[searchIndex] == -1 && bytes[next] == -40) {
                            start = searchIndex;
                            break;
                        }
                        searchIndex = next;
                    }
                    if (start == -1) {
                        break;
                    }
                }
                // When the walk reaches the scan marker, start is still 0, so this only trims the
                // copy to the buffer's limit. After a fallback match, it also drops every byte
                // before the match.
                bytes = Arrays.copyOfRange(bytes, start, buffer.limit());
                break;
            }
        } else {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            bytes = new byte[buffer.capacity()];
            buffer.rewind();
            buffer.get(bytes);
        }
        ExifData exif = packet.exif;
        // A packet without Exif fails here with a NullPointerException rather than producing a
        // packet with null metadata.
        Objects.requireNonNull(exif);
        return new Packet(bytes, exif, format, packet.size, packet.cropRect,
                packet.rotationDegrees, packet.sensorToBufferTransform,
                packet.cameraCaptureResult);
    }

    /**
     * Synchronized so that concurrent returns to the shared deque do not interleave. The entry's
     * data and source references are cleared before pooling, so a pooled entry keeps neither
     * alive.
     */
    public synchronized void recycle(PooledEntry entry) {
        entry.data = null;
        entry.source = null;
        ((ArrayDeque) payload).offer(entry);
    }

    /**
     * Returns false when no quirk is present. With the quirk, it returns true below API 28, and
     * otherwise true unless AeModeUtil reports mode 5 as supported.
     */
    public boolean shouldUseTorchFor3aUpdate() {
        boolean shouldUseTorchForUpdate = false;
        TorchFlashRequiredFor3aUpdateQuirk quirk =
                (TorchFlashRequiredFor3aUpdateQuirk) payload;
        if (quirk != null) {
            boolean externalFlashAeModeSupported;
            if (Build.VERSION.SDK_INT < 28) {
                // AE mode 5 (external flash) needs API 28.
                externalFlashAeModeSupported = false;
            } else {
                externalFlashAeModeSupported =
                        AeModeUtil.getSupportedAeMode(quirk.a, 5) == 5;
            }
            shouldUseTorchForUpdate = !externalFlashAeModeSupported;
        }
        Logger.debug("UseFlashModeTorchFor3aUpdate",
                "shouldUseFlashModeTorch: " + shouldUseTorchForUpdate);
        return shouldUseTorchForUpdate;
    }

    public ConfigHolder buildStreamDecoder() {
        return new ConfigHolder(6, OptionsSnapshot.from(
                (QuirkProvider) payload));
    }

    /**
     * Kind 26 expects a nested holder wrapping the Application and builds a new ApplicationScope
     * on each call; every other kind returns the payload itself.
     */
    @Override
    public Object get() {
        switch (kind) {
            case 26:
                {
                    Application application = (Application) ((ResultHolder) payload).payload;
                    return new ApplicationScope(application);
                }
            default:
                return payload;
        }
    }

    /**
     * Returns the number of bytes actually skipped, which is less than requested only at end of
     * stream; a negative request returns 0. When skip makes no progress, a single read forces one
     * byte forward. Example: for 10 bytes, a skip of 4 followed by two stalled skips that each
     * read a byte leaves 4 remaining for the next pass.
     */
    @Override
    public long skip(long byteCount) throws IOException {
        if (byteCount < 0) {
            return 0;
        }
        long remaining = byteCount;
        while (remaining > 0) {
            InputStream stream = (InputStream) payload;
            long skipped = stream.skip(remaining);
            if (skipped > 0) {
                remaining -= skipped;
            } else if (stream.read() == -1) {
                break;
            } else {
                remaining--;
            }
        }
        return byteCount - remaining;
    }

    @Override
    public Config getConfig() {
        throw null;
    }

    /**
     * Reads a single byte, not two, returned as a short in the range 0 to 255; end of stream
     * throws instead of returning -1.
     */
    @Override
    public short readShort() throws IOException {
        int read = ((InputStream) payload).read();
        if (read == -1) {
            throw new EndOfFileException();
        }
        return (short) read;
    }

    @Override
    public int readUnsignedShort() throws IOException {
        // Combines two successive single-byte reads big-endian; for example, bytes 0x12 then 0x34
        // give 0x1234.
        return (readShort() << 8) | readShort();
    }

    /**
     * Only the position is reset; the limit is left as is, and the same buffer instance is
     * returned for reuse.
     */
    @Override
    public Object rewindAndGet() {
        ByteBuffer buffer = (ByteBuffer) payload;
        buffer.position(0);
        return buffer;
    }

    @Override
    public Object createSessionHandle() {
        SessionData sel = (SessionData)
                payload;
        return new SessionHandle((ApiClient) sel.client, (AppSetClient) sel.appSetClient);
    }

    /**
     * Kind 7 treats the error as a reason to release the captured image by closing it. Every other
     * kind passes the error to its result handler.
     */
    @Override
    public void handleError(Throwable exception) {
        switch (kind) {
            default:
                ResultHandler resultHandler =
                        (ResultHandler) payload;
                resultHandler.setException(exception);
                return;
            case 7:
                ImageProxy image = (ImageProxy) payload;
                image.close();
        }
    }

    /**
     * Keeps reading until length bytes arrive or the stream ends, so a short stream yields a
     * partial count. EndOfFileException is thrown only when nothing at all was read; a zero length
     * returns 0.
     */
    @Override
    public int readFully(int length, byte[] bytes) throws IOException {
        int count = 0;
        while (count < length) {
            int read = ((InputStream)
                    payload).read(bytes, count, length - count
            );
            if (read == -1) {
                break;
            }
            count += read;
        }
        if (count == 0
                && count < length) {
            throw new EndOfFileException();
        }
        return count;
    }

    /**
     * Kind 12 builds a loader over the asset manager. Kind 13 builds one over the resources,
     * delegating to the registry's loader from Uri to AssetFileDescriptor. Any other kind wraps
     * this holder in a DataFetcher.
     */
    @Override
    public ModelLoader createLoader(ModelRegistry context) {
        {
            switch (kind) {
                case 12:
                    return new LocalModelLoader(0, (AssetManager) payload, this);
                case 13:
                    return new LocalModelLoader((Resources) payload,
                            context.build(Uri.class, AssetFileDescriptor.class));
                default:
                    return new DataFetcher(this);
            }
        }
    }

    @Override
    public void release() {

    }

    /**
     * Each snapshot overwrites the previous one in the shared reference, so only the latest is
     * kept.
     */
    @Override
    public void onResult(Snapshot snapshot) {
        ((AtomicReference) payload).set(snapshot);
    }

    /**
     * The packet format selects the path: 35 is encoded from YUV, 256 and 4101 are copied as JPEG,
     * and any other value is rejected. The source image is closed on both the success and the
     * failure path; this is possible because both paths copy or encode into new byte arrays first.
     */
    public Object apply(Object value) throws Exception {
        ProcessingInput input = (ProcessingInput) value;
        Packet packet = input.packet;
        Packet result;
        try {
            int format = packet.format;
            if (format != 35) {
                if (format != 256 && format != 4101) {
                    throw new IllegalArgumentException("Unexpected format: " + format);
                }
                result = copyJpegResult(input, format);
            } else {
                result = toJpegResult(input);
            }
        } catch (Throwable e) {
            ((ImageProxy) packet.data).close();
            throw e;
        }
        ((ImageProxy) packet.data).close();
        return result;
    }

    /**
     * Only failed, non-cancelled tasks whose exception is an ApiException are remapped. Status
     * codes 43001, 43002, 43003 and 17 retry through the client's requestInfo. Codes 43000 and 15
     * become results built by p0_2.h around a descriptive exception.
     */
    @Override
    public Object mapAppSetIdError(Task task) {
        {
            {
                if (!task.isSuccessful() && !task.isCanceled()) {
                    Exception fgException = task.getException();
                    if (fgException instanceof ApiException) {
                        int fgCode = ((ApiException) fgException).status.statusCode;
                        if (fgCode == 43001 || fgCode == 43002
                                || fgCode == 43003
                                || fgCode == 17) {
                            return ((AppSetClient)
                                    (
                                            (com.google.android.gms.internal.auth.j_2) payload
                                    ).Y).requestInfo();
                        }
                        if (fgCode == 43000) {
                            return p0_2.h(new Exception(
                                    "Failed to get app set ID due to an "
                                            + "internal error. "
                                            + "Please try again later."));
                        }
                        if (fgCode == 15) {
                            return p0_2.h(new Exception(
                                    "The operation to get app set ID timed "
                                            + "out. Please try again later."));
                        }
                    }
                }
            }
            // Successful or cancelled tasks, other exceptions and unmapped
            // status codes pass through unchanged.
            return task;
        }
    }

    /**
     * Builds a fetcher over the ContentResolver held in the payload for the given URI.
     */
    @Override
    public com.bumptech.glide.load.data.e_2 o(Uri uri) {
        return new com.bumptech.glide.load.data.a_2((ContentResolver) payload, uri, 0);
    }

    /**
     * The arguments are ignored; the method only notifies the adapter's listener, and only when
     * one is set.
     */
    @Override
    public void r(String name, int code, String message, boolean flag) {
        Rd rd = ((AdAdapter) payload).listener;
        if (rd != null) {
            rd.a0();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        ((View) payload).setVisibility(visibility);
    }

    /**
     * Uses only its arguments and ignores the payload, so it works for any kind.
     */
    @Override
    public com.bumptech.glide.load.data.e_2 buildFetcher(AssetManager manager, String path) {
        return new com.bumptech.glide.load.data.j_2(manager, path, 0);
    }

    /**
     * The plane accessors delegate directly to the wrapped Image.Plane, which must be the payload.
     */
    public ByteBuffer getBuffer() {
        return ((Image.Plane) payload).getBuffer();
    }

    public int getPixelStride() {
        return ((Image.Plane) payload).getPixelStride();
    }

    public int getRowStride() {
        return ((Image.Plane) payload).getRowStride();
    }
}
