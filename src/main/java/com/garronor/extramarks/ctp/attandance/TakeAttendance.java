package com.garronor.extramarks.ctp.attandance;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the attendance screen, which is not in this code: only what CheckAttendaceSession
 * uses, a fragment that it adds with its arguments.
 */
public class TakeAttendance extends Fragment {
}
