package com.ts.ysdw;

import android.app.Activity;

// SKELETON: to be written (menus and settings)
public class playerAcitivity extends Activity {
}
