/*
 * Copies the content at a URI into a local file. For http and https URIs, getURLString exposes the
 * URI and the base class's network stream is read. For any other scheme, getURLString returns null
 * and bytes come from the app's content resolver. addCredentials and addHttpHeaders are empty
 * overrides, so no credentials or headers are added. processReply streams everything into the
 * target file and records the byte count.
 */
package com.ebay.app.networking.api;

import android.net.Uri;
import android.util.Log;

import com.ebay.app.util.AppContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadFileRequest extends ClassifiedsApi {
    private File path;
    private int totalBytes;
    private Uri uri;

    public DownloadFileRequest(Uri uri, File path) {
        this.uri = uri;
        this.path = path;
    }

    @Override
    public void addCredentials(org.ixmevo.apache.a.h.b.k credentials, org.ixmevo.apache.a.m.e context) {
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l request) {
    }

    @Override
    public boolean canDumpBytes() {
        return false;
    }

    public String getPath() {
        return this.path.toString();
    }

    @Override
    public InputStream getResultStream() {
        InputStream result = null;
        // The scheme comparison is case-sensitive: only exact "http" or "https" take the network
        // path.
        if (this.uri.getScheme().equals("http") || this.uri.getScheme().equals("https")) {
            return super.getResultStream();
        }
        // Local content: read through the content resolver, retrying with the Google gallery authority
        try {
            result = AppContext.getInstance().getContentResolver().openInputStream(this.uri);
        } catch (FileNotFoundException e) {
            // If the rewritten URI also fails, the second exception is stored with setException
            // and null is returned, which processReply treats as nothing to copy.
            try {
                return AppContext.getInstance().getContentResolver().openInputStream(Uri.parse(this.uri.toString().replace("com.android.gallery3d", "com.google.android.gallery3d")));
            } catch (FileNotFoundException e2) {
                setException(e2);
                return result;
            }
        }
        return result;
    }

    public int getTotalBytes() {
        return this.totalBytes;
    }

    @Override
    public String getURLString() {
        if (this.uri.getScheme().equals("http") || this.uri.getScheme().equals("https")) {
            return this.uri.toString();
        }
        return null;
    }

    public Uri getUri() {
        return this.uri;
    }

    /**
     * Copies in 64 KB chunks and adds each chunk's size to totalBytes. The writer and reader are
     * closed in separate finally blocks, writer first, so both close even when a write throws. A
     * zero-byte copy still returns the path but sets errorString to "Read 0 bytes".
     */
    @Override
    public String processReply() throws IOException {
        InputStream reader = getResultStream();
        if (reader == null) {
            return null;
        }
        Log.d(getClass().getSimpleName(), "copying '" + this.uri + "' to '" + this.path + "'");
        try {
            OutputStream writer = new FileOutputStream(this.path);
            try {
                this.totalBytes = 0;
                byte[] buffer = new byte[65536];
                while (true) {
                    int read = reader.read(buffer);
                    int numRead = read;
                    if (read == -1) {
                        break;
                    }
                    writer.write(buffer, 0, numRead);
                    this.totalBytes += numRead;
                }
                writer.flush();
            } finally {
                writer.close();
            }
        } finally {
            reader.close();
        }
        Log.d(getClass().getSimpleName(), "read " + this.totalBytes + " bytes");
        if (this.totalBytes == 0) {
            this.errorString = "Read 0 bytes";
        }
        return this.path.toString();
    }
}
