/*
 * Tests CheckAttendaceSession against a local portal that has a session for class_id 9A only. For
 * 9A it adds TakeAttendance with from=start_class and is_both_option=false, clears
 * From_Which_Screen and stores "create" for the edit date, but does not start the class. For 9B it
 * stores "startclass" and adds no fragment. A failing call changes neither the status nor the
 * fragments.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.extramarks.dpsaurangabad.R;
import com.garronor.extramarks.ctp.Asynctask.CheckAttendaceSession;
import com.garronor.extramarks.ctp.attandance.TakeAttendance;
import com.garronor.extramarks.ctp.network.JsonConstants;
import com.garronor.extramarks.ctp.utils.AppConstant;
import com.garronor.extramarks.ctp.utils.SharedPrefUtil;
import com.garronor.extramarks.etl.schoolapp.MainDashBord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The attendance-session check at class start. */
@RunWith(RobolectricTestRunner.class)
public class CheckAttendaceSessionTest {
    /**
     * The same base path the app builds its API calls from, so the test URLs match what the server
     * expects.
     */
    static final String API = JsonConstants.SERVER_URL + JsonConstants.APPLICATION_FOLDER_PATH;
    static final String GROUP = AppConstant.CLASS_SECTION_DETAILS_ATTENDENCE;
    static final String STARTED = "Class_Start_Stop_Status";

    @Test
    public void openSessionTakesAttendanceClosedStartsTheClassFailureDoesNeither() throws Exception {
        try (PortalServer portal = new PortalServer("session|class_id=9A")) {
            MainDashBord dashboard = Dashboard.start();
            SharedPrefUtil prefs = new SharedPrefUtil(dashboard);
            // A non-empty value is stored first, so the later "" shows the open-session path reset
            // it.
            prefs.insert_Single_Value_In_SPF("EAttendance_From", "From_Which_Screen", "timetable");

            check(dashboard, API + "attendance/session?class_id=9A");
            Fragment attendance = dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(attendance instanceof TakeAttendance);
            Bundle arguments = attendance.getArguments();
            assertEquals("start_class", arguments.getString("from"));
            // The default is true, so this passes only if the argument was really stored as false.
            assertFalse(arguments.getBoolean("is_both_option", true));
            assertEquals("", prefs.fetch_Single_Value_From_SPF("EAttendance_From", "From_Which_Screen"));
            assertEquals("create", prefs.fetch_Single_Value_From_SPF(GROUP, AppConstant.SAVE_EDIT_DATE));
            // Null means the status was never written, so an open session does not start the
            // class.
            assertEquals(null, prefs.fetch_Single_Value_From_SPF(GROUP, STARTED));

            check(dashboard, API + "attendance/session?class_id=9B");
            assertEquals("startclass", prefs.fetch_Single_Value_From_SPF(GROUP, STARTED));
            // Still one fragment, the TakeAttendance from the first check, so a closed session
            // adds none.
            assertEquals(1, dashboard.getSupportFragmentManager().getFragments().size());

            // The status is reset to "", so a failed check that wrote "startclass" would be
            // caught.
            prefs.insert_Single_Value_In_SPF(GROUP, STARTED, "");
            check(dashboard, API + "attendance/no-such-call");
            assertEquals("", prefs.fetch_Single_Value_From_SPF(GROUP, STARTED));
            assertEquals(1, dashboard.getSupportFragmentManager().getFragments().size());
        }
    }

    /** Checks the session at url with a progress dialog shown, until the dialog is dismissed. */
    private static void check(MainDashBord dashboard, String url) throws InterruptedException {
        // The task dismisses this dialog when it finishes, and that dismissal is the signal
        // waitFor polls.
        ProgressDialog dialog = new ProgressDialog(dashboard);
        dialog.show();
        new CheckAttendaceSession(dashboard, dashboard.getSupportFragmentManager(), dialog).getAttendanceSession(url);
        Dashboard.waitFor(() -> !dialog.isShowing());
        // Executes the committed transaction so findFragmentById can see the added fragment.
        dashboard.getSupportFragmentManager().executePendingTransactions();
    }
}
