package com.milalix.tinyapp.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalix.tinyapp.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app under Robolectric, which stands in for Android, with the back end's
 * stand-in; opens MainActivity, lets the replies arrive, saves target/screen.png and prints the
 * texts on screen.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    /**
     * Lets the start run as a plain program. The exit code is 0 only if every test passed, and
     * each failure's trace goes to stderr.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the back end's replies time to arrive and be shown before the screen is drawn.
        Host.settle(3000);
        View screen = activity.getWindow().getDecorView();
        // The size is that of the laid-out decor view, which @Config sets to w360dp-h640dp.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // a first frame starts the images' fade-in, which the next one shows finished
        screen.draw(new Canvas(bitmap));
        Host.settle(500);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream fails to open if target
        // does not exist there.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        System.out.println("On screen: " + texts(screen, true));
    }

    /** The texts of the shown TextViews, in layout order, also those of pages off screen. */
    public static List<String> texts(View view) {
        return texts(view, false);
    }

    /** The texts of the shown TextViews, in layout order; onScreen: only those on the screen. */
    public static List<String> texts(View view, boolean onScreen) {
        List<String> texts = new ArrayList<>();
        // && binds before ||, so a hidden view always yields nothing. An off-screen view yields
        // nothing only when onScreen is set. Either way its children are skipped.
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first over the children in index order keeps the list in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), onScreen));
            }
        }
        return texts;
    }
}
