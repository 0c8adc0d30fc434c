package com.ebay.app.networking.api;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Handler;
import android.util.Log;

import com.ebay.app.RawResources;
import com.ebay.app.StringResources;
import com.ebay.app.config.AppSettings;
import com.ebay.app.data.db.EtagStore;
import com.ebay.app.data.db.LocationDatabase;
import com.ebay.app.exception.DatabaseVersionException;
import com.ebay.app.networking.NetworkUtils;
import com.ebay.app.util.AppContext;
import com.ebay.app.util.AppUtils;
import com.ebay.app.util.parser.ResponseParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.s;
import org.ixmevo.apache.a.b.c.l;
import org.ixmevo.apache.a.h.b.a_2;
import org.xml.sax.SAXException;

/**
 * Keeps the LocationDatabase in step with the server for the default locale. A 304 keeps existing
 * rows and only installs the bundled copy if no database exists. Any other reply replaces this
 * locale's rows.
 */
public class GetLocationsRequest extends ClassifiedsApi
{
    /**
     * Bound to the constructing thread's Looper, so the request must be built on a thread that has
     * one. Progress is posted back to that thread.
     */
    private Handler handler = new Handler();

    /**
	 * Queries the Locations API with default Param.
	 */
    public GetLocationsRequest()
    {
    	this(null, null);
    }
    
	/**
	 * Queries the Locations API with default Param.
	 * 
	 * @param parent - pass null to get all locations; otherwise the id of the parent location
	 * @param depth - pass "0" to get only the 'parent' location; pass "1" to get all children of the parent; pass null request the default depth returned by the API   
	 */
    public GetLocationsRequest(String parent, String depth)
    {
        init("GET", ApiConfig.getInstance().apiBaseUrl);
        
        // An empty parent is treated like null and gives "locations".
        if (parent != null && parent.length() > 0)
        {
        	this.url += "locations/" + parent;
        }
        else
        {
        	this.url += "locations";
        }
        
        if (depth != null && depth.length() > 0)
        {
        	this.httpURLParameters.put("depth", depth);
        }
        
        // request expanded data
        this.httpURLParameters.put("_expanded", "true");
        
        // use previous etag so that we can detect if locations have changed
        setEtag(generateEtag());
    }

    /**
     * Generates the etag for the active locale:
     * - "0" if the existing database has no locations for this locale
     * - otherwise the previously stored location etag
     * - otherwise the bundled default etag for this locale
     *
     * @return  eTag value or null if no eTag available
     */
    private String generateEtag()
	{
    	// Locale.toString() gives values like "en_GB". Row counts and default ETags are looked up
    	// by this string.
    	String locale = Locale.getDefault().toString();
    	
    	// only check the database if it exists
    	if (LocationDatabase.exists())
    	{
    		try
    		{
    			// open the database and query the locations table for this locale
    			LocationDatabase locationDatabase = new LocationDatabase();
    			int localeLocationCount;
    			try
    			{
    				localeLocationCount = locationDatabase.countLocations(locale);
    			}
    			finally
    			{
    				locationDatabase.close();
    			}

    			// if the database is empty for this locale, return "0"
    			// so it'll force the database refresh immediately
    			if (localeLocationCount == 0)
    			{
    				Log.e(getClass().getSimpleName(), "generateEtag: no locations found in database for locale '" + locale + "'; forcing database refresh");
    				// This check runs before the stored ETag is read, so a locale left empty by a
    				// failed insert is always refetched.
    				return "0";
    			}
    			
    			Log.i(getClass().getSimpleName(), "generateEtag: found " + localeLocationCount + " locations for locale '" + locale + "'");
    		}
    		catch (Exception e)
    		{
    			// A failed count falls through to the stored or default ETag instead of forcing a
    			// refresh.
    			Log.e(getClass().getSimpleName(), "generateEtag: failed to generate etag.", e);
    		}
    	}
    	
		EtagStore etagStore = new EtagStore();
		// One key serves every locale. A locale with no rows is still caught by the "0" check
		// above.
		String eTag = etagStore.getEtag("location");
		etagStore.close();
		
        if (eTag == null)
        {
        	// No stored eTag, so fall back to the default eTag for this locale
        	eTag = AppUtils.getLocaleValue("location_details", locale);
        	Log.i(getClass().getSimpleName(), "generateEtag: using default eTag '" + eTag + "' for locale '" + locale + "'");
        }
        else
        {
        	Log.i(getClass().getSimpleName(), "generateEtag: using cached eTag '" + eTag + "' for locale '" + locale + "'");
        }
        
        return eTag;
	}
    
    /**
     * Logs and posts the running byte count. Only called when progressTag is set.
     */
    private void sendProgress(int copied)
    {
		Log.i(getClass().getSimpleName(), "copied " + copied + " of default location database");
		handler.post(new LocationProgressRunnable(this, copied));
    }
    
	/**
	 * Writes the ETag associated with the locations to the etag store
	 * 
	 * @param eTag  the value of the etag
	 */
    private void updateEtag(String eTag)
	{
    	// don't store an eTag if the action failed (will still have old etag)
		if (eTag != null)
		{
    		// store the etag under the location key
    		String locale = Locale.getDefault().toString();
			Log.d(getClass().getSimpleName(), "updating location etag for locale '" + locale + "' to '" + eTag + "'");
			EtagStore etagStore = new EtagStore();
			etagStore.putEtag("location", eTag);
			etagStore.close();
		}
	}

	@Override
    public void addHttpHeaders(l headerInfo)
    {
		super.addHttpHeaders(headerInfo);
		
		// Add cache control header
		headerInfo.b("Cache-Control", "no-store");
    }
	
	@Override
    public boolean canDumpBytes()
    {
        // dump stream into byte buffer only while no HTTP status is set
        return httpStatus == 0;
    }

	/**
	 * Handles the HTTP 304 not modified header, returns false as we don't want to retry this request on the server
	 */
	public boolean onHTTP304(a_2 statusLine, s context, InputStream stream)
	{
		// Stays -1 until the copied file is opened. The version error message is only built after
		// a real read.
		int dbVersion = -1;
		
		// Reset the error code to no error
		setErrorCode(ErrorCode.NoError);
		
		saveUserCredentials(context);
		
		// make sure locations database exists, otherwise copy default from bundled location database
		if (!LocationDatabase.exists())
		{
			// Runs only when no database file exists. An existing file is left untouched on a 304.
			try
			{
				// get the file reference
				File file = LocationDatabase.getDatabaseFile();

				// put default location database file into the filesystem
				FileOutputStream fos = new FileOutputStream(file);
				InputStream is = null;
				GZIPInputStream zis = null;
				try
				{
					is = AppContext.getInstance().getResources().openRawResource(RawResources.locations);
				
					// create an input stream and read the entire file
					zis = new GZIPInputStream(is);
					int copied = 0;
					// The bundled file is gzip-compressed and inflated in 64 KiB chunks, so progress
					// reads 65536, 131072, 196608 and so on.
					byte[] buf = new byte[65536];
					int len;
					while ((len = zis.read(buf)) != -1)
					{
						// write out the bytes and update the progress
						fos.write(buf, 0, len);
						copied += len;
	
						if (progressTag != null)
						{
							sendProgress(copied);
						}
					}
				
					// Sends a final total even when the stream is empty, so listeners get at least one
					// update (copied 0).
					if (progressTag != null)
					{
						sendProgress(copied);
					}
				
					fos.flush();
				}
				finally
				{
					// close the stream
					if (zis != null)
					{
						zis.close();
					}
					if (is != null)
					{
						is.close();
					}
					fos.close();
				}
				
				// let's verify that the version of the database meets our expectation
				Log.i(getClass().getSimpleName(), "checking default location database version");
				// All streams are flushed and closed first, so SQLite opens the complete file.
				SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
				dbVersion = db.getVersion();
				db.close();
				if (dbVersion != AppSettings.getInstance().expectedDatabaseVersion)
				{
					Log.e(getClass().getSimpleName(), "bad database version " + dbVersion + " found...wanted "
									+ AppSettings.getInstance().expectedDatabaseVersion);

					// Caught below. The copied file stays in place and the ETag is not updated.
					throw new DatabaseVersionException();
				}
				
				// update eTag for bundled database
				updateEtag(AppUtils.getLocaleValue("location_details", Locale.getDefault().toString()));
			}
			catch (SQLiteDatabaseCorruptException e)
			{
				// database is corrupted...force full load
				Log.e(getClass().getSimpleName(), "corrupt default location database...force full load from API", e);
				// "0" is the same value generateEtag uses to force a refresh. The broken file is
				// then removed, so a later 304 copies it again.
				updateEtag("0");
				if (!LocationDatabase.deleteDatabase())
				{
					Log.e(getClass().getSimpleName(), "unable to delete location database for corrupted copy restart");
				}
				
				errorString = AppContext.getInstance().getString(StringResources.UnableToCopyDatabase, e.getClass().getSimpleName());
			}
			catch (DatabaseVersionException e)
			{
				errorString = AppContext.getInstance().getString(StringResources.BadDatabaseVersion, dbVersion, AppSettings.getInstance().expectedDatabaseVersion);
				Log.e(getClass().getSimpleName(), "Incorrect database version.", e);
			}
			catch (IOException e)
			{
				// Covers failures to create the target file and to read the bundled resource.
				errorString = AppContext.getInstance().getString(StringResources.UnableToCopyDatabaseIOException);
				Log.e(getClass().getSimpleName(), "Unable to create default database.", e);
			}
			catch (Exception e)
			{
				// any other failure
				errorString = AppContext.getInstance().getString(StringResources.UnableToCopyDatabase, e.getClass().getSimpleName());
				Log.e(getClass().getSimpleName(), "Unable to create default database.", e);
			}
		}
					
		// Failures are reported only through errorString. The request is never retried.
		return false;
	}

	/**
     * Parses the information and returns the list of locations
     * 
     * null is returned if nothing was stored.
     */
	@Override
	public List processReply() throws IOException, ParserConfigurationException, SAXException
	{
		// Stays null on a 304 or any failure. A list is returned only after its rows are stored.
		List locations = null;
		
		// The body is read only so it can be logged.
		if (httpStatus == 304)
		{
			// if httpStatus is 304 no need to do anything, DB has already been populated
			String results = NetworkUtils.readString(getResultStream());
			getResultStream().close();
            log("processReply: HTTP_NOT_MODIFIED (content: '" + results + "')");
		}
		else
		{
			// Get the locations
			List parsedLocations = ResponseParser.parseLocations(getResultStream(), false);
			
			// Close the stream
			getResultStream().close();
						
			// No rows is treated as an insert error
			if (parsedLocations.size() == 0)
			{
				// An empty reply leaves the existing rows and ETag as they were.
				errorString = AppContext.getInstance().getString(StringResources.DatabaseInsertError, "NoRowsException");
			}
			else
			{	
				LocationDatabase database = null;
				// This locale's rows are deleted before the insert. If the insert fails, the
				// locale is left empty, and generateEtag turns that into a forced refresh next
				// time.
				try
				{
					// Open the database
					database = new LocationDatabase();
		
					// now that the database is opened we need to clear out any existing locations based on the new location
					database.deleteLocations(Locale.getDefault().toString());
					
					// insert locations into database
					database.insertLocations(parsedLocations, handler, progressTag);
				}
				catch (SQLiteDiskIOException e)
				{
					// save the error string but do nothing
					errorString = AppContext.getInstance().getString(StringResources.UnableToCopyDatabaseIOException);
					Log.e(getClass().getSimpleName(), "Unable to create default database.", e);
					if (database != null)
					{
						database.close();
					}
					return locations;
				}
				catch (IllegalStateException e)
				{
					// save the error string but do nothing
					errorString = AppContext.getInstance().getString(StringResources.UnableToCopyDatabaseIOException);
					Log.e(getClass().getSimpleName(), "Unable to create default database.", e);
					if (database != null)
					{
						database.close();
					}
					return locations;
				}
				catch (Exception e)
				{
					// any other failure
					errorString = AppContext.getInstance().getString(StringResources.DatabaseInsertError, e.getClass().getSimpleName());
					Log.e(getClass().getSimpleName(), "Unable to insert data into database.", e);
					if (database != null)
					{
						database.close();
					}
					return locations;
				}
				
				// Close the database
				database.close();
	
				// The insert worked so update the eTag
				updateEtag(getEtag());
				// Returned only once both the rows and the ETag are stored.
				locations = parsedLocations;
			}
		}
		
        return locations;
	}
}
