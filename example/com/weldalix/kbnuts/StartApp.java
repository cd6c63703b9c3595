/*
 * Runs the app end to end under Robolectric against a stub service started on this machine. It
 * waits until the launcher shows tabs and the visible sub group images have loaded, then prints
 * the toolbar title, the tabs and the attached rows, and renders the window into a PNG. The server
 * address is assigned before setupActivity because MainActivity's onCreate sends the main group
 * request straight away. imagesLoaded is the polling condition that start waits on.
 */
package com.weldalix.kbnuts;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.weldalix.kbnuts.retrofit.ApiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import kbpnuts.KBPNutsService;

/**
 * Starts the app as a user opens it, with Robolectric as its host: the stand-in web service on a
 * free port of 127.0.0.1, the app's server address setting pointed at it, the launcher opened.
 * Prints what the main screen shows and saves it as target/main-screen.png. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        KBPNutsService service = KBPNutsService.start(0, Paths.get("stubs/service/data.json"));
        ApiUtils.server_address = service.baseUrl();
        // What Android does at start: create the manifest's content provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.main_group_tabs);
        RecyclerView list = activity.findViewById(R.id.subgroup_recyclerview);
        // The wait lasts at most 15 seconds. It ends early once there is at least one tab and
        // imagesLoaded holds. If the deadline passes, the run still continues and reports whatever
        // is on screen.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end && !(tabs.getTabCount() > 0 && imagesLoaded(list))) {
            // idleFor advances the main looper's clock by 50 ms so that posted callbacks run, and
            // the real sleep gives the network threads time to deliver the service's answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Let the images fade in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        System.out.println("Screen: " + ((Toolbar) activity.findViewById(R.id.main_toolbar)).getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println((tabs.getTabAt(i).isSelected() ? "* " : "  ") + tabs.getTabAt(i).getText());
        }
        // Only the rows the RecyclerView has attached are printed, which can be fewer than the
        // adapter's items.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("    - " + ((TextView) list.getChildAt(i).findViewById(R.id.text_group_name)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and NATIVE graphics mode makes
        // drawing into it produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist yet.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
        service.stop();
    }

    /**
     * Returns true only when every attached row's image holds a drawable whose class is named
     * PicassoDrawable; a row with no drawable or any other drawable makes it false.
     */
    private static boolean imagesLoaded(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.subgrpimage);
            if (image.getDrawable() == null || !image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) {
                return false;
            }
        }
        // With no rows the loop is skipped, and an empty list counts as not loaded, so the wait
        // goes on until rows appear.
        return list.getChildCount() > 0;
    }
}
