/*
 * Shows one intruder photo at full size with its file name as the caption, plus a native ad. The
 * photo path and name arrive as the photoUri and photoName extras that
 * IntrudersPhotoListActivity.onPhotoClick puts in the intent.
 */
package com.obsarix.antitheft.alarm.app;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.TemplateView;

import ads.NativeAdLoader;

public class IntruderImageFullScreenShowActivity extends AppCompatActivity {

    public ImageView fullImageView;

    public TextView timeDateText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_image_full_screen_show);

        fullImageView = findViewById(R.id.full_sc_iv_id);
        timeDateText = findViewById(R.id.tv_intruder_time_date);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle bundle = getIntent().getExtras();

        if (!bundle.isEmpty()) {
            // photoUri holds a plain file path with no scheme, which setImageURI reads as a local
            // file.
            fullImageView.setImageURI(Uri.parse(bundle.getString("photoUri")));
            timeDateText.setText(bundle.getString("photoName"));
        }

        TemplateView nativeTemplate = findViewById(R.id.my_template);
        NativeAdLoader nativeAdLoader = new NativeAdLoader(IntruderImageFullScreenShowActivity.this, nativeTemplate);
        nativeAdLoader.loadAd();

    }

}
