/*
 * Keeps the local category database in step with the categories API using an ETag. The constructor
 * builds the categories/ path, asks for expanded results and sets the ETag from generateEtag. On
 * 304, the bundled gzip database is unpacked into place if none exists. On a full reply,
 * processReply parses the categories, saves them through ApiConstants and stores the new ETag.
 * Progress goes through a Handler, and failures are reported in errorString.
 */
package com.ebay.app.networking.api;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Handler;
import android.util.Log;

import com.ebay.app.RawResources;
import com.ebay.app.StringResources;
import com.ebay.app.config.AppSettings;
import com.ebay.app.data.db.ApiConstants;
import com.ebay.app.data.db.EtagStore;
import com.ebay.app.exceptions.DatabaseVersionException;
import com.ebay.app.networking.NetworkUtils;
import com.ebay.app.util.AppContext;
import com.ebay.app.util.AppUtils;
import com.ebay.app.util.parser.ResponseParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.s;
import org.xml.sax.SAXException;

public class GetCategoriesRequest extends ClassifiedsApi {
    /**
     * Created in the constructor, so the constructing thread must have a Looper (new Handler()
     * throws otherwise). Progress runnables then run on that thread.
     */
    private Handler handler;

    public GetCategoriesRequest() {
        this((String) null, (String) null);
    }

    GetCategoriesRequest(String categoryId, String depth) {
        this.handler = new Handler();
        init("GET", ApiConfig.getInstance().baseUrl);
        String path = "categories/";
        // A null or empty id or depth is ignored: with neither, the path is just categories/ and
        // no depth parameter is sent.
        if (categoryId != null && categoryId.length() > 0) {
            path = path + categoryId;
        }
        this.url += path;
        if (depth != null && depth.length() > 0) {
            this.httpURLParameters.put("depth", depth);
        }
        this.httpURLParameters.put("_expanded", "true");
        setEtag(generateEtag());
    }

    /**
     * Picks the ETag in this order. First comes "0" when a default database exists but has no
     * locations for the current locale. Next is the stored "category" ETag, and last the locale's
     * default category_details value. An exception while counting is logged and falls through to
     * the stored value.
     */
    private String generateEtag() {
        String locale = Locale.getDefault().toString();
        if (ApiConstants.hasDefaultDatabase()) {
            try {
                ApiConstants db = new ApiConstants();
                int locations = db.countLocations(locale);
                db.close();
                if (locations == 0) {
                    Log.w(getClass().getSimpleName(), "generateEtag: no locations found in database for locale '" + locale + "'; forcing database refresh");
                    return "0";
                }
                Log.i(getClass().getSimpleName(), "generateEtag: found " + locations + " locations for locale '" + locale + "'");
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "generateEtag: failed to generate tag.", e);
            }
        }
        EtagStore etagDB = new EtagStore();
        String etag = etagDB.getEtag("category");
        etagDB.close();
        if (etag == null) {
            String defaultEtag = AppUtils.getDefaultValue("category_details", locale);
            Log.i(getClass().getSimpleName(), "generateEtag: using default eTag '" + defaultEtag + "' for locale '" + locale + "'");
            return defaultEtag;
        }
        Log.i(getClass().getSimpleName(), "generateEtag: using cached eTag '" + etag + "' for locale '" + locale + "'");
        return etag;
    }

    /**
     * Posts the running byte count so CategoryProgressRunnable runs on the handler's thread, not
     * the copying thread.
     */
    private void sendProgress(int bytes) {
        Log.d(getClass().getSimpleName(), "copied " + bytes + " of default category database");
        this.handler.post(new CategoryProgressRunnable(this, bytes));
    }

    /**
     * Used in finally blocks and accepts null; a failing close is only logged, so it cannot
     * replace the exception that caused the cleanup.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.w(GetCategoriesRequest.class.getSimpleName(), "close failed", e);
            }
        }
    }

    /**
     * A null ETag is ignored, so a reply without one leaves the stored value unchanged.
     */
    private void updateEtag(String etag) {
        if (etag != null) {
            Log.d(getClass().getSimpleName(), "updating category etag for locale '" + Locale.getDefault().toString() + "' to '" + etag + "'");
            EtagStore etagDB = new EtagStore();
            etagDB.putEtag("category", etag);
            etagDB.close();
        }
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l request) {
        super.addHttpHeaders(request);
        request.b("Cache-Control", "no-store");
    }

    /**
     * Byte dumping is allowed only while httpStatus is still 0, before any status has been
     * recorded.
     */
    @Override
    public boolean canDumpBytes() {
        boolean z = false;
        if (this.httpStatus == 0) {
            z = true;
        }
        return z;
    }

    // Not modified: install the bundled category database if none exists yet
    public boolean onHTTP304(org.ixmevo.apache.a.h.b.a_2 context, s response, InputStream data) {
        int dbVersion = -1;
        // The error code is set to NoError before any copy, so copy failures show up only in
        // errorString. The method returns false on every path.
        setErrorCode(ErrorCode.NoError);
        saveUserCredentials(response);
        if (!ApiConstants.hasDefaultDatabase()) {
            FileOutputStream out = null;
            InputStream is = null;
            GZIPInputStream in = null;
            try {
                File file = ApiConstants.getDatabaseFile();
                out = new FileOutputStream(file);
                Resources res = AppContext.getInstance().getResources();
                int total = 0;
                is = res.openRawResource(RawResources.categories);
                in = new GZIPInputStream(is);
                byte[] b = new byte[65536];
                while (true) {
                    int read = in.read(b);
                    int len = read;
                    if (read == -1) {
                        break;
                    }
                    out.write(b, 0, len);
                    total += len;
                    // Reports after each 64 KB chunk, then once more with the final total, and
                    // only when progressTag is set.
                    if (this.progressTag != null) {
                        sendProgress(total);
                    }
                }
                if (this.progressTag != null) {
                    sendProgress(total);
                }
                // The file is fully written and closed before SQLite opens it. The finally block
                // then calls closeQuietly on these streams again.
                in.close();
                is.close();
                out.flush();
                out.close();
                Log.i(getClass().getSimpleName(), "checking default category database version");
                // Flag 1 is SQLiteDatabase.OPEN_READONLY, used only to read the version. A
                // mismatch with AppSettings.databaseVersion throws DatabaseVersionException.
                SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, 1);
                dbVersion = db.getVersion();
                db.close();
                if (dbVersion != AppSettings.getInstance().databaseVersion) {
                    Log.e(getClass().getSimpleName(), "bad database version " + dbVersion + " found...wanted " + AppSettings.getInstance().databaseVersion);
                    throw new DatabaseVersionException();
                }
                // On success the stored ETag becomes the locale's default category_details value,
                // the same fallback generateEtag uses.
                String etag = AppUtils.getDefaultValue("category_details", Locale.getDefault().toString());
                updateEtag(etag);
            } catch (SQLiteDatabaseCorruptException e) {
                Log.e(getClass().getSimpleName(), "corrupt default category database...force full load from API", e);
                updateEtag("0");
                if (!ApiConstants.deleteDatabase()) {
                    Log.e(getClass().getSimpleName(), "unable to delete category database for corrupted copy restart");
                }
                this.errorString = AppContext.getInstance().getString(StringResources.UnableToCopyDatabase, new Object[]{e.getClass().getSimpleName()});
            } catch (DatabaseVersionException e2) {
                this.errorString = AppContext.getInstance().getString(StringResources.BadDatabaseVersion, new Object[]{Integer.valueOf(dbVersion), Integer.valueOf(AppSettings.getInstance().databaseVersion)});
                Log.e(getClass().getSimpleName(), "Incorrect database version.", e2);
            } catch (IOException e3) {
                this.errorString = AppContext.getInstance().getString(StringResources.UnableToCopyDatabaseIOException);
                Log.e(getClass().getSimpleName(), "Unable to create default database.", e3);
            } catch (Exception localException) {
                this.errorString = AppContext.getInstance().getString(StringResources.UnableToCopyDatabase, new Object[]{localException.getClass().getSimpleName()});
                Log.e(getClass().getSimpleName(), "Unable to create default database.", localException);
            } finally {
                closeQuietly(in);
                closeQuietly(is);
                closeQuietly(out);
            }
        }
        return false;
    }

    @Override
    public List processReply() throws IOException, ParserConfigurationException, SAXException {
        List categories = null;
        // A 304 reply yields no categories: the body is read, closed and logged, and null is
        // returned.
        if (this.httpStatus == 304) {
            String content = NetworkUtils.readStreamAsString(getResultStream());
            getResultStream().close();
            log("processReply: HTTP_NOT_MODIFIED (content: '" + content + "')");
        } else {
            List parsedCategories = ResponseParser.parseCategories(getResultStream());
            getResultStream().close();
            // An empty parse counts as an error and nothing is written, so the existing database
            // and ETag stay.
            if (parsedCategories.size() != 0) {
                ApiConstants categoryDB = null;
                try {
                    categoryDB = new ApiConstants();
                    categoryDB.setLocale(Locale.getDefault().toString());
                    categoryDB.saveCategories(parsedCategories, this.handler, this.progressTag);
                } catch (SQLiteDiskIOException e) {
                    this.errorString = AppContext.getInstance().getString(StringResources.UnableToCopyDatabaseIOException);
                    return categories;
                } catch (IllegalStateException e2) {
                    this.errorString = AppContext.getInstance().getString(StringResources.UnableToCopyDatabaseIOException);
                    return categories;
                } catch (Exception e3) {
                    this.errorString = AppContext.getInstance().getString(StringResources.DatabaseInsertError, new Object[]{e3.getClass().getSimpleName()});
                    return categories;
                } finally {
                    if (categoryDB != null) {
                        categoryDB.close();
                    }
                }
                // The new ETag is stored only after every category is saved, so a failed save
                // never records it.
                updateEtag(getEtag());
                categories = parsedCategories;
            } else {
                this.errorString = AppContext.getInstance().getString(StringResources.DatabaseInsertError, new Object[]{"NoRowsException"});
            }
        }
        return categories;
    }
}
