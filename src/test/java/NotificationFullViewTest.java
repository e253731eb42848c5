/*
 * Tests the push-notification list opened from the dashboard. A teacher with id 7 in the teacher
 * table gets four pushes. One push has a blank message and one is for teacher 8, so two rows
 * remain, and the badge becomes "0" and is hidden. A student with id 42 whose only push is for 41
 * sees the no-data view with the list hidden, and the badge keeps its count of 5.
 */
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.TLEcode.utils.CommonUtils;
import com.extramarks.dpsaurangabad.R;
import com.garronor.extramarks.ctp.db.DBhelper;
import com.garronor.extramarks.ctp.utils.SharedPrefUtil;
import com.garronor.extramarks.etl.schoolapp.MainDashBord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push-notification list, opened by the dashboard's Notifications button. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFullViewTest {

    @Test
    public void teacherSeesTheNotificationsWithAMessageAndTheBadgeIsReset() throws Exception {
        // The portal first hands out an access token and then the listed pushes, each tied to a
        // teacher or student id and a school.
        try (PortalServer portal = new PortalServer("token|access_token=tok",
                "push|teacher_id=7&school_id=1|notification_id=1|notification_msg=PTM on Saturday|date_recieved=2026-12-01",
                "push|teacher_id=7&school_id=1|notification_id=2|notification_msg=  |date_recieved=2026-12-02",
                "push|teacher_id=7&school_id=1|notification_id=3|notification_msg=Submit marks|date_recieved=2026-12-03",
                "push|teacher_id=8&school_id=1|notification_id=4|notification_msg=Not yours|date_recieved=2026-12-04")) {
            Application app = RuntimeEnvironment.getApplication();
            ContentValues teacher = new ContentValues();
            teacher.put("teacher_id", "7");
            // The teacher id goes into the shared helper's database, where DBhelper.readTeacherId
            // will find it.
            DBhelper.getInstance().getWritableDatabase().insert("teacher", null, teacher);
            MainDashBord dashboard = open(app, "teacher", 5);

            // The badge is waited on first, because the list is loaded in the background.
            Dashboard.waitFor(() -> MainDashBord.notificationCount.getVisibility() == View.GONE);
            assertEquals("0", MainDashBord.notificationCount.getText().toString());
            RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.list);
            // Of the four pushes, id 2 is dropped for its blank message and id 4 for belonging to
            // teacher 8, leaving 1 and 3 in order.
            Dashboard.waitFor(() -> list.getChildCount() == 2);
            assertEquals("PTM on Saturday", ((TextView) list.getChildAt(0).findViewById(R.id.row_message)).getText().toString());
            assertEquals("Submit marks", ((TextView) list.getChildAt(1).findViewById(R.id.row_message)).getText().toString());
        }
    }

    @Test
    public void studentWithoutNotificationsSeesNoData() throws Exception {
        try (PortalServer portal = new PortalServer("token|access_token=tok",
                "push|student_id=41&school_id=1|notification_id=1|notification_msg=Not yours|date_recieved=2026-12-01")) {
            Application app = RuntimeEnvironment.getApplication();
            // The student id 42 is saved in the STUDENT_CLASS_INFO group, which differs from the
            // only push's student id of 41.
            new SharedPrefUtil(app).insert_Single_Value_In_SPF("STUDENT_CLASS_INFO", "Student_id", "42");
            MainDashBord dashboard = open(app, "Student", 5);

            Dashboard.waitFor(() -> dashboard.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, dashboard.findViewById(R.id.list).getVisibility());
            // The badge keeps its count of 5 when there is nothing to show.
            assertEquals("5", MainDashBord.notificationCount.getText().toString());
        }
    }

    /** Starts the dashboard for a user of that type and presses Notifications. */
    private static MainDashBord open(Application app, String userType, int badge) {
        // MainDashBord.onCreate reads the user type from this key, so it has to be saved before
        // the dashboard starts.
        CommonUtils.savePreferences(app, "LoginUserType", userType);
        new SharedPrefUtil(app).insert_Single_Value_In_SPF("shared_pre_auth", "auth_access_token", "tok");
        // The badge count is set before start because onCreate copies it into the badge view only
        // once.
        MainDashBord.notifyCount = badge;
        MainDashBord dashboard = Dashboard.start();
        dashboard.findViewById(R.id.notifications).performClick();
        return dashboard;
    }
}
