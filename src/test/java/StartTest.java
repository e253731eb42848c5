/*
 * Checks the app's start path as a stored teacher with user id "11". The launcher intent must name
 * the dashboard. The dashboard's notifications button must bring up the full notification view.
 * The first drawer item must bring up the teacher notification fragment and clear the unread
 * count. An empty PortalServer answers the app's requests meanwhile, so every list it serves has
 * no rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.TLEcode.utils.CommonUtils;
import com.extramarks.dpsaurangabad.R;
import com.garronor.cls.ctpapppextramarks.pushnotification.NotificationFullView;
import com.garronor.extramarks.ctp.utils.AppConstant;
import com.garronor.extramarks.ctp.utils.SharedPrefUtil;
import com.garronor.extramarks.etl.schoolapp.MainDashBord;
import com.garronor.extramarks.etl.schoolapp.TeacherNotificationFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The start: the manifest's launcher, the dashboard's button and drawer. Also the README's start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensBothNotificationListsForTheStoredTeacher() throws Exception {
        try (PortalServer portal = new PortalServer()) {
            Application app = RuntimeEnvironment.getApplication();
            CommonUtils.savePreferences(app, "LoginUserType", "Teacher");
            new SharedPrefUtil(app).insert_Single_Value_In_SPF(AppConstant.USER_DETAILS, AppConstant.USER_ID, "11");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertEquals(MainDashBord.class.getName(), launch.getComponent().getClassName());
            ShadowChoreographer.setPaused(true);
            MainDashBord dashboard = Robolectric.buildActivity(MainDashBord.class, launch).setup().get();
            // Setup must have copied the saved login type into this static field.
            assertEquals("Teacher", AppConstant.USER_TYPE);

            dashboard.findViewById(R.id.notifications).performClick();
            // The server holds no records, so the view is expected to settle on its empty-data
            // state.
            Dashboard.waitFor(() -> dashboard.findViewById(R.id.no_data) != null
                    && dashboard.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
            assertTrue(container(dashboard) instanceof NotificationFullView);

            // A nonzero count makes the wait below meaningful: it passes only once opening the
            // drawer item resets the count to 0.
            MainDashBord.notifyCount = 2;
            ListView drawer = (ListView) dashboard.findViewById(R.id.drawer_list);
            drawer.performItemClick(null, 0, 0);
            Dashboard.waitFor(() -> MainDashBord.notifyCount == 0);
            assertTrue(container(dashboard) instanceof TeacherNotificationFrag);
            assertTrue(drawer.isItemChecked(0));
        }
    }

    /**
     * The fragment now shown in the dashboard's container, or null when none has been added.
     */
    private static Fragment container(MainDashBord dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
