package utils;

import android.os.AsyncTask;

/**
 * Takes the intruder's picture off the main thread.
 */
public class IntruderPhotoTask extends AsyncTask<Void, Void, Void> {
    public final IntruderCamera camera;

    public IntruderPhotoTask(IntruderCamera camera) {
        this.camera = camera;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        camera.takePicture();
        return null;
    }
}
