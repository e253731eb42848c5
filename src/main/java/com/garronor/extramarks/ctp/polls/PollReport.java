package com.garronor.extramarks.ctp.polls;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Stand-in for the poll report screen, which is not in this code: only what Alert uses, a fragment
 * that keeps the student id in its arguments.
 */
public class PollReport extends Fragment {

    public static PollReport newInstance(String studentId) {
        PollReport fragment = new PollReport();
        Bundle args = new Bundle();
        args.putString("student_id", studentId);
        fragment.setArguments(args);
        return fragment;
    }
}
