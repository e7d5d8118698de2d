// Stand-in for com.sh:shvideolibrary (a camera video recorder; no registry serves it), a plain one
// for machines without a camera: the screen records from the microphone into an .mp4 file between
// its two taps and returns the file's path as "intent_extra_video_path".
package com.sh.shvideolibrary;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import java.io.File;

public class VideoInputActivity extends Activity {
    public static final int Q480 = 480;
    public static final String INTENT_EXTRA_VIDEO_PATH = "intent_extra_video_path";
    private MediaRecorder recorder;
    private File file;

    public static void startActivityForResult(Activity activity, int requestCode, int quality) {
        activity.startActivityForResult(new Intent(activity, VideoInputActivity.class).putExtra("quality", quality), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Button button = new Button(this);
        button.setText("录制");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    start();
                    button.setText("完成");
                } else {
                    stop();
                    setResult(RESULT_OK, new Intent().putExtra(INTENT_EXTRA_VIDEO_PATH, file.getPath()));
                    finish();
                }
            }
        });
        setContentView(button);
    }

    private void start() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        file = new File(dir, System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        try {
            // Only the microphone is recorded, with no camera image, and the quality extra set in
            // startActivityForResult is never read. The library this stands in for records camera
            // video.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void stop() {
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // nothing recorded
        }
        recorder.release();
        recorder = null;
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) stop();
        super.onDestroy();
    }
}
