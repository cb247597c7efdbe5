/*
 * Stand-in for the phone: runs the app under Robolectric against the stand-in service. Logs in on
 * the launcher screen with -Demail and -Dpassword, opens the side menu entry titled -Dentry if one
 * is given, prints the texts on the screen and in any dialog and writes target/screen.png.
 * Start it with the command in the README. Its static helpers also serve the tests.
 */
package com.torratro.com.metering.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torratro.com.metering.LoginActivity;
import com.torratro.com.metering.MainActivity;
import com.torratro.com.metering.R;
import com.torratro.com.metering.menulateralslide.NavDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    @Test
    public void run() throws Exception {
        MeteringService service = start();
        Activity screen = login(System.getProperty("email"), System.getProperty("password"));
        String entry = System.getProperty("entry", "");
        if (!entry.isEmpty() && screen instanceof MainActivity) {
            open(screen, entry);
            // The report fills its battery bars in steps of 10 ms.
            for (int i = 0; i < 150; i++) {
                Thread.sleep(10);
                settle();
            }
        }
        System.out.println("== " + screen.getTitle());
        System.out.println(texts(screen.getWindow().getDecorView()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialogo: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        service.stop();
    }

    /** Runs each background task in line and starts the service, pointing the app at it. */
    public static MeteringService start() throws Exception {
        // On a phone AsyncTask runs doInBackground on a worker thread; here it runs on the calling
        // thread, so login and the reports do their network work before execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return MeteringService.start();
    }

    /** Logs in as a user would; returns the main screen, or the launcher screen if it stayed. */
    public static Activity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? login : Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Opens the side menu from the home button and picks the entry with this title. */
    public static void open(Activity main, String title) {
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView menu = (ListView) main.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < menu.getCount(); i++) {
            if (((NavDrawerItem) menu.getItemAtPosition(i)).getTitle().equals(title)) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        settle();
    }

    /** Runs what is waiting on the main thread. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views under a view, one a line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
