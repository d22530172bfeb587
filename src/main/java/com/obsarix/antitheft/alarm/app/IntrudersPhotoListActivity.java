/*
 * Lists every file in Pictures/IntruderSelfies and opens the tapped one in
 * IntruderImageFullScreenShowActivity. onResume rescans the folder into two parallel lists of
 * paths and names, builds a fresh adapter over them, and records the file count in AppPrefs under
 * num_of_intruders_previously. onBackPressed records the count again before leaving. onCreate
 * reads that stored count to decide whether to load a native ad, so the ad depends on the count
 * saved by an earlier visit.
 */
package com.obsarix.antitheft.alarm.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;

import adapters.IntruderPhotoAdapter;

import ads.NativeAdLoader;

import utils.AppPrefs;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

public class IntrudersPhotoListActivity extends AppCompatActivity implements IntruderPhotoAdapter.OnPhotoClickListener {


    /**
     * Index i of photoPaths and of photoNames describe the same file, and onPhotoClick relies on
     * this pairing. Both lists are replaced on every resume.
     */
    public ArrayList<String> photoPaths = null;
    public ArrayList<String> photoNames = null;

    public String picturesPath;

    public RecyclerView photoList;
    public LinearLayoutManager layoutManager;
    public IntruderPhotoAdapter photoAdapter;

    /**
     * Number of files found by the latest scan; 0 when the folder is missing.
     */
    public int intruderCount = 0;

    @Override
    public void onBackPressed() {

        // Recounts before leaving, so photos added or removed since the last resume are reflected
        // in the stored count. If the folder can't be listed, the stored value is left unchanged.
        String storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        String parentDir = "IntruderSelfies";

        File file = null;

        try {

            intruderCount = 0;

            file = new File(storageDir, parentDir);

            File[] photos = file.listFiles();

            String TAG = "FilesXXX";

            if(photos==null){
                Log.d(TAG, "Size: NUll");
            }
            else {

                intruderCount = photos.length;

                AppPrefs.getInstance(IntrudersPhotoListActivity.this).putInt("num_of_intruders_previously", intruderCount);
            }
        } catch (Exception e) {

            String TAG = "FilesXXX";

            Log.d(TAG, "Error :" + e);
        }



        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();


        // New lists are made on each resume, so returning from the full-screen view never
        // duplicates entries.
        photoPaths = new ArrayList<>();
        photoNames = new ArrayList<>();

        picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        String parentDir = "IntruderSelfies";

        File file = null;

        try {

            file = new File(picturesPath, parentDir);

            File[] photos = file.listFiles();
            String TAG = "Files";

            Log.d(TAG, "Size: " + file.toString());

            if (photos == null) {

                Log.d(TAG, "Size: NUll");

            } else {

                // Saved here as well as on back, so the count is current even if the screen is
                // left some other way.
                intruderCount = photos.length;

                AppPrefs.getInstance(IntrudersPhotoListActivity.this).putInt("num_of_intruders_previously", intruderCount);

                // Files are taken in the order listFiles returns them, with no sorting, unlike the
                // newest-photo pick in IntruderAlertActivity.
                if (intruderCount > 0) {
                    Log.d(TAG, "Size: " + photos.length);

                    // Load photo paths and names.

                    for (int i = 0; i < photos.length; i++) {
                        // Now you have every files in your folder acceseble by photos[i]
                        URI uri = photos[i].toURI();

                        photoPaths.add(uri.getPath());
                        photoNames.add(photos[i].getName());

                    }
                }
            }

        } catch (Exception e) {

            Log.d("Files", "Error :" + e);
        }


        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        photoList.setHasFixedSize(true);

        // A new adapter is built on each resume over the fresh lists, with this activity as its
        // click listener.
        photoAdapter = new IntruderPhotoAdapter(this, photoPaths, photoNames, this);
        photoList.setLayoutManager(layoutManager);
        photoList.setAdapter(photoAdapter);

    }

    @Override
    public void onPhotoClick(int position) {
        Intent intent = new Intent(this, IntruderImageFullScreenShowActivity.class);
        // position comes from the adapter and indexes both lists: the file path is passed as
        // photoUri and the file name as photoName.
        intent.putExtra("photoUri", photoPaths.get(position));
        intent.putExtra("photoName", photoNames.get(position));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruders_photo_list);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        photoList = findViewById(R.id.intruder_rv_id);
        // Added once here: onResume runs on every return and would stack another divider each time.
        photoList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // On the first visit nothing has been stored yet, so the default of 0 keeps the ad from
        // loading; later visits use the count saved the previous time.
        if (AppPrefs.getInstance(IntrudersPhotoListActivity.this).getInt("num_of_intruders_previously", 0) > 0) {
            TemplateView nativeTemplate = findViewById(R.id.my_template);
            NativeAdLoader nativeAdLoader = new NativeAdLoader(IntrudersPhotoListActivity.this, nativeTemplate);
            nativeAdLoader.loadAd();
        }
    }
}
