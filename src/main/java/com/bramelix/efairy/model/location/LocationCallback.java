package com.bramelix.efairy.model.location;

/**
 * Receives the outcome of a location request, either a Location or an error code with a message.
 */
public interface LocationCallback {
	void locationSuccess(Location location);
	void locationFail(int errorCode, String errorInfo);
}
