package utils;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes one picture with the front camera and saves it as a JPEG in Pictures/IntruderSelfies, the
 * folder the intruder screens list.
 */
public class IntruderCamera {
    public final Activity activity;

    public IntruderCamera(Activity activity) {
        this.activity = activity;
    }

    /** Opens the front camera and takes the picture; the camera is released once it is saved. */
    public void takePicture() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                final Camera camera = Camera.open(id);
                try {
                    // A preview must run before a picture; it goes to a texture nobody shows.
                    camera.setPreviewTexture(new SurfaceTexture(0));
                    camera.startPreview();
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] jpeg, Camera taken) {
                            save(jpeg);
                            taken.release();
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    Log.d("IntruderCamera", "No picture: " + e);
                    camera.release();
                }
                return;
            }
        }
    }

    private void save(byte[] jpeg) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IntruderSelfies");
        folder.mkdirs();
        String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".jpg";
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(jpeg);
        } catch (IOException e) {
            Log.d("IntruderCamera", "Not saved: " + e);
        }
    }
}
