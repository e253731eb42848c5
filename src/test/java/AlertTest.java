/*
 * Runs Robolectric tests on Alert over a freshly started dashboard, where the third constructor
 * argument selects the kind of alert. "" gives one button and "1" gives YES/NO. "PollReport" with
 * an id gives VIEW REPORT, which opens a PollReport. A file path deletes that file on OK,
 * "Dashbord_Destroy" logs out, and "OKCANCEL" and the low-battery action finish the dashboard, the
 * latter only when offline. The show and pressOk helpers run the main looper after each step so
 * that posted work completes before the asserts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.TLEcode.utils.CommonUtils;
import com.extramarks.dpsaurangabad.R;
import com.garronor.extramarks.ctp.Asynctask.Alert;
import com.garronor.extramarks.ctp.polls.PollReport;
import com.garronor.extramarks.ctp.utils.AppConstant;
import com.garronor.extramarks.ctp.utils.SharedPrefUtil;
import com.garronor.extramarks.etl.schoolapp.LoginScreen;
import com.garronor.extramarks.etl.schoolapp.MainDashBord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The message dialog over the dashboard: its buttons, their actions, resetClassDetailsPref. */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {
    private MainDashBord dashboard;

    @Before
    public void startDashboard() {
        // Each test gets its own dashboard, so finishing it or adding fragments in one test does
        // not affect another.
        dashboard = Dashboard.start();
    }

    @Test
    public void eachKindShowsItsButtons() {
        // An empty kind leaves only the right-hand button visible.
        Alert single = show(new Alert(dashboard, "Saved", ""));
        assertEquals("Saved", text(single, R.id.title));
        assertEquals(View.VISIBLE, single.findViewById(R.id.button_text_right).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.button_text_left).getVisibility());

        Alert yesNo = show(new Alert(dashboard, "Leave the class?", "1"));
        assertEquals("YES", text(yesNo, R.id.button_text_right));
        assertEquals("NO", text(yesNo, R.id.button_text_left));
        assertEquals(View.VISIBLE, yesNo.findViewById(R.id.button_text_left).getVisibility());

        // The four-argument form carries the id that VIEW REPORT passes on; here it is 42.
        Alert report = show(new Alert(dashboard, "The poll is closed", "PollReport", "42"));
        assertEquals("VIEW REPORT", text(report, R.id.button_text_right));
        assertEquals(View.VISIBLE, report.findViewById(R.id.button_text_left).getVisibility());
    }

    @Test
    public void rightButtonDeletesTheFileOpensThePollReportOrLogsOut() throws Exception {
        // A real temporary file is used, so the assert checks that the file is truly gone from
        // disk.
        File file = File.createTempFile("homework", ".pdf");
        pressOk(new Alert(dashboard, "Delete the file?", file.getPath()));
        assertFalse(file.exists());

        pressOk(new Alert(dashboard, "The poll is closed", "PollReport", "42"));
        // Fragment commits run later, so they are executed here before the container is inspected.
        dashboard.getSupportFragmentManager().executePendingTransactions();
        Fragment report = dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(report instanceof PollReport);
        assertEquals("42", report.getArguments().getString("student_id"));

        // Both the saved preference and the static are set, so the asserts below show that logging
        // out clears each of them.
        CommonUtils.savePreferences(dashboard, "LoginUserType", "Teacher");
        AppConstant.USER_TYPE = "Teacher";
        pressOk(new Alert(dashboard, "Log out?", "Dashbord_Destroy"));
        assertEquals("", AppConstant.USER_TYPE);
        assertEquals("", CommonUtils.getPreferences(dashboard, "LoginUserType"));
        assertEquals(LoginScreen.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void aSecondAlertStillActsAfterTheFirstIsDismissed() {
        Alert.alert = null; // as at app start: the next Alert built is the registered one
        Alert first = show(new Alert(dashboard, "Saved", ""));
        // The second alert is shown while the first is still open.
        Alert second = show(new Alert(dashboard, "Close the app?", "OKCANCEL"));
        first.dismiss();
        // The looper runs here so that the first alert's dismissal finishes before the second
        // one's button is pressed.
        Dashboard.idle();
        second.findViewById(R.id.button_text_right).performClick();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void lowBatteryFinishesTheDashboardOnlyWithoutNetwork() {
        // While a network is connected, OK on the low-battery alert leaves the dashboard running.
        pressOk(new Alert(dashboard, "Battery low", Alert.ACTION_INTENT_LOW_BATTERY));
        assertFalse(dashboard.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, FileUtil.isConnected returns false, which is the offline
        // case under test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pressOk(new Alert(dashboard, "Battery low", Alert.ACTION_INTENT_LOW_BATTERY));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void resetClassDetailsPrefRestoresTheBackup() {
        SharedPrefUtil prefs = new SharedPrefUtil(dashboard);
        String[] keys = {"Class_Complere_Name", "Section_Complere_Name", "Subject_Complere_Name"};
        for (String key : keys) {
            // Each of the three keys gets a backup value such as "backup Class_Complere_Name",
            // while the working group holds "changed".
            prefs.insert_Single_Value_In_SPF("CLASS_SECTION_DETAILS_BACKUP", key, "backup " + key);
            prefs.insert_Single_Value_In_SPF("CLASS_SECTION_DETAILS", key, "changed");
        }
        // Called on an alert that is never shown, so the reset needs no dialog.
        new Alert(dashboard, "", "").resetClassDetailsPref();
        for (String key : keys) {
            assertEquals("backup " + key, prefs.fetch_Single_Value_From_SPF("CLASS_SECTION_DETAILS", key));
        }
    }

    private static Alert show(Alert alert) {
        alert.show();
        // A 20 ms idle lets the dialog's layout and listeners settle before its views are read.
        Dashboard.idle();
        return alert;
    }

    private static void pressOk(Alert alert) {
        show(alert).findViewById(R.id.button_text_right).performClick();
        // Idling again lets the work posted by the click run before the caller asserts.
        Dashboard.idle();
    }

    private static String text(Alert alert, int id) {
        return ((TextView) alert.findViewById(id)).getText().toString();
    }
}
