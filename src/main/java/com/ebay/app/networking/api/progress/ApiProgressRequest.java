/*
 * Carries progress details through the request pipeline as a request object. The constructors fill
 * a ClassifiedsApiProgress, the network-facing methods are overridden with empty results (an empty
 * stream, a null URL, a no-op networkUnavailable), and processReply hands back the progress.
 */
package com.ebay.app.networking.api.progress;

import com.ebay.app.model.ClassifiedsApiProgress;
import com.ebay.app.networking.api.ClassifiedsApi;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ApiProgressRequest extends ClassifiedsApi {
	public ClassifiedsApiProgress progress;
	
	// constructors
	public ApiProgressRequest(int total, int completed, int failed, int currentProgress) {
		progress = new ClassifiedsApiProgress();
		progress.total = total;
		progress.completed = completed;
		progress.failed = failed;
		progress.progress = currentProgress;
	}
	
	
	/**
	 * This form leaves total, completed and failed at their defaults and carries a message and
	 * caller object instead.
	 */
	public ApiProgressRequest(int currentProgress, String message, Object callbackObject ) {
		progress = new ClassifiedsApiProgress();
		progress.progress = currentProgress;
		progress.message = message;
		progress.callbackObject = callbackObject;
	}


	public InputStream getResultStream() {
		// A fresh empty stream on each call, so closing it is harmless and reading yields nothing.
		return new ByteArrayInputStream(new byte[0]);
	}
	
	public String getURLString() {
		return null;
	}
	
	public void networkUnavailable() {
	}

	public ClassifiedsApiProgress processReply() {
		return progress;
	}
	
	public String toString() {
		return "total: " + this.progress.total + " completed: " + this.progress.completed + " failed: " + this.progress.failed + " progress: " + this.progress.progress;    		
	}
}
