package com.bramelix.efairy.model.location;

/**
 * Contract for a location source: set its mode, register a LocationCallback, start it with or
 * without the onceLocation flag, stop it, and ask whether it has started.
 */
public interface LocationManager {
	void setLocationMode(int mode);
	int getLocationType();
	boolean isStarted();
	void setLocationCallback(LocationCallback callback);
	void startLocation();
	void startLocation(boolean onceLocation);
	void stopLocation();
}
