package com.velrodex.easy.cliao.uis.activities;

import android.app.Activity;

// SHELL: declared so that references compile; its issue writes the real screen.
public class CommonScanActivity extends Activity {
}
