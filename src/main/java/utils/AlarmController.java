package utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForChargerAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForFullBatteryAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForMotionAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForPocketAlarm;
import com.obsarix.antitheft.alarm.app.services.ForegroundServiceForWifiChangeAlarm;

/**
 * State shared by the screens and services: which alarm runs, the torch, and small helpers.
 */
public class AlarmController {
    /** Taps on the home screen, for the ad frequency. */
    public static int clickCount = 0;
    public static boolean exitDialogShown = false;
    /** Set when an alarm is armed, cleared when the PIN screen stops it; no app-open ad meanwhile. */
    public static boolean isAlarmRunning = false;
    public static boolean isAdSuppressed = false;

    /** The alarm services, each at the index of its mode: 1 pocket, 2 motion, 3 charger, 4 Wi-Fi, 5 full battery. */
    private static final Class<?>[] MODE_SERVICES = {null, ForegroundServiceForPocketAlarm.class,
            ForegroundServiceForMotionAlarm.class, ForegroundServiceForChargerAlarm.class,
            ForegroundServiceForWifiChangeAlarm.class, ForegroundServiceForFullBatteryAlarm.class};

    public final Context context;

    public AlarmController(Context context) {
        this.context = context;
    }

    public static void shareApp(Context context, String name, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT,
                body + "\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, name));
    }

    public boolean hasPermissions() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The mode of the alarm service of this app that is running, 0 when none is. Stopping a service
     * ends its mode.
     */
    public int getAlarmMode() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            for (int mode = 1; mode < MODE_SERVICES.length; mode++) {
                if (info.service.getClassName().equals(MODE_SERVICES[mode].getName())) {
                    return mode;
                }
            }
        }
        return 0;
    }

    public boolean isActive() {
        return getAlarmMode() != 0;
    }

    /**
     * Ends what the ringing alarm turned on: the torch. The service of the mode keeps running until
     * its caller stops it.
     */
    public void stopAlarm() {
        setTorch(false);
        isAlarmRunning = false;
    }

    public void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void startFlashLight() {
        setTorch(true);
    }

    /** Switches the torch of the first camera that has a flash. */
    private void setTorch(boolean on) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraManager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            Log.d("AlarmController", "Torch: " + e);
        }
    }
}
