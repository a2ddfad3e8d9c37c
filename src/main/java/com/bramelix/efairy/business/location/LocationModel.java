/*
 * Wraps one LocationManager from the factory and fans its results out to listeners held by weak
 * references. The manager's callback stops location and then notifies every live listener, unless
 * the context's activity is finishing. startLocation starts the manager only when it is not
 * already running, and can first replace it with a new one. Cleared references are pruned whenever
 * clients are registered, unregistered or notified.
 */
package com.bramelix.efairy.business.location;

import android.content.Context;

import com.bramelix.efairy.model.location.Location;
import com.bramelix.efairy.model.location.LocationCallback;
import com.bramelix.efairy.model.location.LocationManager;
import com.bramelix.efairy.utils.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class LocationModel {

    private LocationManager mLocationManager;
    /**
     * Weak references let a listener be garbage-collected without being unregistered; each pass
     * over the list removes entries whose referent is gone.
     */
    private ArrayList<WeakReference<ILocationUpdateCallback>> mClients = new ArrayList<>();
    private Context mCtx;

    public enum UpdateType {
        LOCATION_SUCCESS, // 定位成功
        LOCATION_FAIL, // 定位失败

    }

    public LocationModel(Context context) {
        mCtx = context;
        initLocation(mCtx);
    }

    //通知所有客户端
    private void notifyAllClients(UpdateType type, Object... obj) {
        // Notify all the clients.
        for (Iterator<WeakReference<ILocationUpdateCallback>> i = mClients.iterator(); i.hasNext(); ) {
            ILocationUpdateCallback c = i.next().get();

            if (c == null) {
                i.remove();
            } else {
                switch (type) {
                    case LOCATION_SUCCESS:
                        // Success expects a Location in obj[0] and failure expects an Integer. If
                        // the first argument is missing or null, that client is skipped without
                        // being notified.
                        if (obj != null && obj.length > 0 && obj[0] != null) {
                            c.locationSuccess((Location) obj[0]);
                        }
                        break;
                    case LOCATION_FAIL:
                        if (obj != null && obj.length > 0 && obj[0] != null) {
                            c.locationFail((Integer) obj[0]);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void register(ILocationUpdateCallback client) {
        if (client == null) {
            return;
        }
        // If we have a dead reference -- clean it up.
        for (Iterator<WeakReference<ILocationUpdateCallback>> i = mClients.iterator(); i.hasNext(); ) {
            ILocationUpdateCallback c = i.next().get();
            if (c == null) {
                i.remove();
            } else if (c == client) { // Already exist
                return;
            }
        }
        mClients.add(new WeakReference<>(client));

    }

    public void unregister(ILocationUpdateCallback client) {
        // Walking from the end keeps removal by index correct: with three entries, removing index
        // 2 leaves indices 0 and 1 unchanged.
        for (int i = mClients.size() - 1; i >= 0; i--) {
            ILocationUpdateCallback c = mClients.get(i).get();
            if (c == null) {
                // reference已经为空,说明这是原来的client已经没有了,移除它
                mClients.remove(i);
            } else if (c == client) {
                // Exactly the same client.
                mClients.remove(i);
            }
        }
    }

    private void initLocation(Context ctx) {
        mLocationManager = LocationManagerFactory.getLocationManager(ctx);
        mLocationManager.setLocationCallback(new LocationCallback() {

            @Override
            public void locationSuccess(Location location) {
                // Results are dropped when ActivityUtils.isActivityFinishing reports true for the
                // context. Otherwise the manager is stopped before clients hear the result.
                if (!ActivityUtils.isActivityFinishing(mCtx)) {
                    stopLocation();
                    notifyAllClients(LocationModel.UpdateType.LOCATION_SUCCESS, location);
                }

            }

            @Override
            public void locationFail(int errorCode, String errorMessage) {
                if (!ActivityUtils.isActivityFinishing(mCtx)) {
                    stopLocation();
                    // The manager's code and message are not forwarded; every client receives
                    // LOCATION_ERROR_TYPE_OTHER, which is 2.
                    notifyAllClients(LocationModel.UpdateType.LOCATION_FAIL, ILocationUpdateCallback.LOCATION_ERROR_TYPE_OTHER);
                }
            }
        });
    }

    /**
     * Stops the current manager, so its client can deliver no late result, then builds a new one
     * from the factory and attaches a new callback to it.
     */
    private void switchLocationType(int type) {
        stopLocation();
        initLocation(mCtx);
    }

    public void startLocation() {
        startLocation(false);
    }

    public void startLocation(boolean switchClient) {
        // With switchClient the manager is rebuilt first and then started. A running manager is
        // never restarted, so repeated calls while a fix is pending start nothing new.
        if (switchClient) {
            switchLocationType(mLocationManager.getLocationType());
        }
        if (!mLocationManager.isStarted()) {
            mLocationManager.startLocation();
        }
    }


    public void stopLocation() {
        if (mLocationManager != null) {
            mLocationManager.stopLocation();
        }
    }

    /**
     * Of the three error types, only LOCATION_ERROR_TYPE_OTHER is sent by this class.
     */
    public interface ILocationUpdateCallback {
        int LOCATION_ERROR_TYPE_PERMISSION = 0; // 无定位权限
        int LOCATION_ERROR_TYPE_ALLOW_MOCK = 1; // 允许模拟位置传输
        int LOCATION_ERROR_TYPE_OTHER = 2; // 其它

        void locationSuccess(Location location);

        void locationFail(int type);

    }
}
