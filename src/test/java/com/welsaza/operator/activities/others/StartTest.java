/*
 * Covers app start: the language screen, the chooser it opens, and the shortcut taken when a
 * session is stored. The first test prints every visible text of the first screen and draws it
 * into target/start.png; NATIVE graphics mode lets Robolectric render real pixels for that bitmap.
 * It then picks English, launches the chooser that was started, pages its ViewPager and opens
 * owner login. The second test writes a session into "olxclone" and expects MainActivity to start
 * while the launcher finishes.
 */
package com.welsaza.operator.activities.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welsaza.operator.Backend;
import com.welsaza.operator.R;
import com.welsaza.operator.activities.owners.OwnerLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start: the launcher, then the role chooser. The README's start command runs this class:
 * it prints the texts of the first screen and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * This is a depth-first walk that returns at any view that is not VISIBLE, so nothing under an
     * INVISIBLE or GONE parent is printed even if the child itself is visible; empty texts are
     * skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void theLauncherAsksForTheLanguageThenShowsTheRoleChooser() throws Exception {
        LanguageActivity launcher = Robolectric.setupActivity(LanguageActivity.class);
        View screen = launcher.getWindow().getDecorView();
        System.out.println("First screen:");
        printTexts(screen);
        // The bitmap takes its size from the decor view that setupActivity has laid out;
        // createBitmap throws if either size is zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist. The quality value 100 is ignored for lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        launcher.findViewById(R.id.btn_english).performClick();
        // Choosing English stores "e" under "lan" in the "lan" preferences, and the launcher must
        // finish so that back does not return to it.
        assertEquals("e", launcher.getSharedPreferences("lan", Context.MODE_PRIVATE).getString("lan", null));
        Old chooser = Backend.launch(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
        assertEquals("Employee", ((TextView) chooser.findViewById(R.id.tv_emp)).getText().toString());

        ViewPager pages = chooser.findViewById(R.id.viewPager);
        // Starting on page 0, two taps on next reach index 2 and one tap on back returns to index
        // 1.
        chooser.findViewById(R.id.lin_next).performClick();
        chooser.findViewById(R.id.lin_next).performClick();
        assertEquals(2, pages.getCurrentItem());
        chooser.findViewById(R.id.linear_back).performClick();
        assertEquals(1, pages.getCurrentItem());

        chooser.findViewById(R.id.linear_owner).performClick();
        // Only the started intent is checked; the owner login screen itself is not launched.
        assertEquals(OwnerLoginActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserGoesStraightHome() {
        // commit writes synchronously, so the session exists before setupActivity runs the
        // launcher, which must forward to MainActivity and finish itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("olxclone", Context.MODE_PRIVATE).edit()
                .putBoolean("loggedin", true).putString("login_type", "2").commit();
        LanguageActivity launcher = Robolectric.setupActivity(LanguageActivity.class);

        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
