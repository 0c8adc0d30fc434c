/*
 * Builds a parcelable error record of code, message and detail, either from a Volley request
 * failure or from caller-supplied strings. The Volley constructor sorts a failure into one of four
 * cases (timeout, HTTP 500, any other HTTP status, or no response at all) and fills the three
 * fields from it. writeToParcel and the Parcel constructor must keep the same field order:
 * success, code, message, detail.
 */
package com.ebay.android.frlib;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class FRLibError implements Parcelable {

	public FRLibError(VolleyError reqErr) {
		this.success = false;
		reqErr.getMessage();
		reqErr.getCause();
		
		if (reqErr instanceof TimeoutError){
			// A timeout has no network response and so no HTTP status, so a fixed code is used
			// instead.
			this.code = "9998";
			this.message = "Network timeout";
			this.detail = "Network timeout";
		}else if (reqErr.networkResponse != null && reqErr.networkResponse.statusCode == 500){		//server error
			// Compressed bodies are unzipped before being kept as detail, so the stored text is
			// readable.
			if (reqErr.networkResponse.headers.containsKey("Content-Encoding") && reqErr.networkResponse.headers.get("Content-Encoding").contains("gzip")){	//server returned gzipped content
				try {
			    	ByteArrayInputStream bis= new ByteArrayInputStream(reqErr.networkResponse.data);
			        GZIPInputStream zis=new GZIPInputStream(bis);
			        ByteArrayOutputStream bos=new ByteArrayOutputStream();
			        int c=0;
			        // Reads one byte at a time until read returns -1 at the end of the stream.
			        while (c!=-1){
			        	c=zis.read();
			        	if (c!=-1) bos.write(c);
			        }
			        zis.close();
			        bos.close();
					this.code = Integer.toString(reqErr.networkResponse.statusCode);
					this.message = "Network error";
					// The charset comes from the response headers through parseCharset, which
					// falls back to its default when none is given.
					this.detail = new String(bos.toByteArray(), HttpHeaderParser.parseCharset(reqErr.networkResponse.headers));
		    	} catch (IOException ioeex) {
					this.code = Integer.toString(reqErr.networkResponse.statusCode);
					this.message = "Server returned error code with unparsable data";
					this.detail = "None";
				}
			} else {
				byte[] dataBits = reqErr.networkResponse.data;
				// Decodes with the platform default charset, unlike the gzip branch.
				String responseMsg = new String(dataBits);
				this.code = Integer.toString(reqErr.networkResponse.statusCode);
				this.message = "Server error";
				this.detail = responseMsg;
			}
		} else if (reqErr.networkResponse != null) {	//other HTTP-level error
			byte[] dataBits = reqErr.networkResponse.data;
			String responseMsg = new String(dataBits);
			this.code = Integer.toString(reqErr.networkResponse.statusCode);
			this.message = "Network error";
			this.detail = responseMsg;
		} else {	//no network response at all
			this.code = "9999";
			// With no response, the only text available is the Volley error's own message, which
			// may be null.
			this.message = reqErr.getMessage();
			this.detail = "None";
		}
	}
	public FRLibError(String code, String message){
		this.success = false;
		this.code = code;
		this.message = message;
		// Detail repeats the message, so getDetail is filled for callers that read only it.
		this.detail = message;
	}
	public FRLibError(String code, String message, String detail){
		this.success = false;
		this.code = code;
		this.message = message;
		if (detail != null) this.detail = detail;
	}
	public static final Parcelable.Creator CREATOR; 
	static {
	    CREATOR = new FRLibErrorCreator();
	}
	private int retryCount = 0;
	protected boolean success = true;
	protected String code = null;
	protected String message = null;
	protected String detail = null;
	
	public String getDetail() {
		return detail;
	}
	public String getMessage() {
		return message;
	}
	public String getCode() {
		return code;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String toString() {
		return String.format("%s, %s, %s", this.getCode(), this.getMessage(), this.getDetail());
	}
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The boolean is written as a string and is turned back into a boolean by
		// Boolean.parseBoolean in the Parcel constructor.
		parcel.writeString(Boolean.toString(success));
		parcel.writeString(this.code);
		parcel.writeString(this.message);
		parcel.writeString(this.detail);		
	}
	
	public FRLibError (Parcel parcel){
		success = Boolean.parseBoolean(parcel.readString());
		this.code = parcel.readString();
		this.message = parcel.readString();
		this.detail = parcel.readString();
	}
}
