/*
 * Uploads one ad image to the pictures path as a multipart/form-data POST with a fixed boundary.
 * The image can come from raw bytes, from a file path, or from an AdPicture, whose path is then
 * used. When a path is set, getMessageContent decodes the file downsampled, rotates it, re-encodes
 * it as JPEG and overwrites imageData before building the body. A 201 saves user credentials.
 * processReply returns the reply text and, for AdPicture uploads, stores that text on the picture
 * without its XML declaration.
 */
package com.ebay.app.networking.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ebay.app.model.AdPicture;
import com.ebay.app.networking.NetworkUtils;
import com.ebay.app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

import org.ixmevo.apache.a.k_2;
import org.ixmevo.apache.a.s;

public class PostAdImageRequest extends ClassifiedsApi {
    /**
     * The boundary appears in both the Content-Type header and the body delimiters, so the two
     * must use this same constant.
     */
    private static final String boundary = "eBayClAsSiFiEdSpOsTiMaGe";
    private byte[] imageData = null;
    private AdPicture picture = null;
    private String imagePath = null;

    /**
     * Strips the leading XML declaration, if present.
     */
    private String getRootXML(String xml) {
        // Example: "<?xml version=\"1.0\"?><p/>" becomes "<p/>". With no "?>" both indexes are -1,
        // and the text is returned unchanged.
        int firstQM = xml.indexOf("<?xml", 0);
        int afterQM = xml.indexOf("?>", 0);

        if (afterQM > firstQM) {
            xml = xml.substring(afterQM + 2);
        }

        return xml;
    }

    public PostAdImageRequest(byte[] bytes) {
        super();
        init("POST", ApiConfig.getInstance().apiBaseUrl);
        url += "pictures";
        imageData = bytes;
    }

    public PostAdImageRequest(String path) {
        super();
        init("POST", ApiConfig.getInstance().apiBaseUrl);
        url += "pictures";
        imagePath = path;
    }

    public PostAdImageRequest(AdPicture adPicture) {
        super();
        init("POST", ApiConfig.getInstance().apiBaseUrl);
        url += "pictures";
        picture = adPicture;
        // Taking the path means the picture is re-read from disk when the body is built, not held
        // in memory.
        imagePath = picture.getPath();
    }

    @Override
    public boolean canDumpBytes() {
        return false;
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l requestHeaders) {
        super.addHttpHeaders(requestHeaders);
        requestHeaders.b("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    private byte[] getImageData(String path) {

        byte[] bytes = null;

        SoftReference<Bitmap> bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();

        // The decoder keeps every Nth pixel, with N computed from the file and the target 800.
        options.inSampleSize = AppUtils.calculateInSampleSize(800, path);

        options.inPurgeable = true;

        try {
            // An OutOfMemoryError during decoding is swallowed, which leaves the reference empty,
            // and the method then returns null.
            bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeFile(path, options));
        } catch (OutOfMemoryError ex) {
        }

        if (bitmap != null && bitmap.get() != null) {
            Bitmap b = bitmap.get();

            try {
                // If rotation fails, the bitmap as decoded is compressed instead.
                b = AppUtils.rotateBitmap(path, bitmap);
            } catch (IOException ioe) {
                Log.e(getClass().getSimpleName(), "Unable to rotate image.", ioe);
            }

            // Encoded as JPEG at quality 90 to match the image/jpeg part sent in getMessageContent.
            b.compress(Bitmap.CompressFormat.JPEG, 90, imageBytes);

            try {
                imageBytes.flush();
            } catch (IOException ioe) {
            }

            bytes = imageBytes.toByteArray();
        }

        if (bitmap != null && bitmap.get() != null) {
            // Recycling must come after compress, because it frees the bitmap's pixel memory.
            bitmap.get().recycle();
        }

        try {
            imageBytes.close();
        } catch (IOException ioe) {
        }

        // The result is null when decoding failed or the soft reference was already cleared.
        return bytes;
    }


    public byte[] getImageData() {
        return imageData;
    }

    public String getImagePath() {
        return imagePath;
    }


    @Override
    public k_2 getMessageContent() {
        k_2 mpEntity = null;
        // Part header: opening boundary, form field "file" with a .jpg filename, the image/jpeg
        // type, then the blank line that separates headers from data.
        String contentType = "--" + boundary + "\r\n";
        contentType += "Content-Disposition: form-data; name=\"file\"; filename=\"anything.jpg\"";
        contentType += "\r\n";
        contentType += "Content-Type: image/jpeg";
        contentType += "\r\n";
        contentType += "\r\n";

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            output.write(contentType.getBytes());
            // Every call re-decodes the file. If decoding fails, imageData becomes null and the
            // body holds only the part header and the closing delimiter.
            if (imagePath != null) imageData = getImageData(imagePath);
            if (imageData != null) output.write(imageData);
            // The trailing "--boundary--" marks the end of the multipart body.
            output.write((new String("\r\n\r\n--" + boundary + "--\r\n")).getBytes());
            output.flush();
        } catch (IOException e) {
            // getMessageContent declares no checked exceptions, so the IOException is rethrown
            // unchecked.
            throw sneakyThrow(e);
        }
        mpEntity = new org.ixmevo.apache.a.g.d(output.toByteArray());
        return mpEntity;
    }

    public boolean onHTTP201(org.ixmevo.apache.a.h.b.a_2 statusLine, s httpResponse, InputStream inputStream) {
        return saveUserCredentials(httpResponse);
    }

    public AdPicture getPicture() {
        return picture;
    }

    @Override
    public String processReply() {
        String xml = NetworkUtils.readString(getResultStream());
        // Only requests built from an AdPicture keep the stripped reply; the full text is still
        // returned.
        if (picture != null) picture.setXml(getRootXML(xml));
        return xml;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs and the original exception propagates as is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
