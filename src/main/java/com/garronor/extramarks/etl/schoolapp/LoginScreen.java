package com.garronor.extramarks.etl.schoolapp;

import android.app.Activity;

/**
 * The screen that Alert opens when the dashboard is left. The login flow is not in this code.
 */
public class LoginScreen extends Activity {
}
