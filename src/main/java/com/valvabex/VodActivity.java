/*
 * Plays AppSettings.streamUrl in a VideoView as soon as the screen is created, so the caller must
 * set that field before starting it, as LiveActivity does.
 */
package com.valvabex;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.valvabex.catalog.AppSettings;

public class VodActivity extends Activity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);

        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(AppSettings.streamUrl));
        videoView.start();
    }
}
