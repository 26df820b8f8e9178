// Stand-in for AirLocation (not served here): the device location comes from System properties "airlocation.lat"/"airlocation.lon"; only the members this app calls.
package mumayank.com.airlocationlibrary;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

public class AirLocation {
    public enum LocationFailedEnum { LOCATION_UNAVAILABLE }

    public interface Callbacks {
        void onSuccess(Location location);

        void onFailed(LocationFailedEnum locationFailedEnum);
    }

    public AirLocation(Activity activity, boolean shouldWeRequestPermissions, boolean shouldWeRequestOptimization, final Callbacks callbacks) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Location location = new Location("airlocation");
            try {
                location.setLatitude(Double.parseDouble(System.getProperty("airlocation.lat", "28.6139")));
                location.setLongitude(Double.parseDouble(System.getProperty("airlocation.lon", "77.2090")));
            } catch (NumberFormatException e) {
                callbacks.onFailed(LocationFailedEnum.LOCATION_UNAVAILABLE);
                return;
            }
            location.setAccuracy(10f);
            location.setTime(System.currentTimeMillis());
            callbacks.onSuccess(location);
        });
    }

    // Nothing is requested from the system, so there is nothing to handle.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
