/*
 * Runs one JUnit test under the Robolectric runner with native graphics, so drawing a view fills
 * real pixels, and with qualifiers that set the simulated screen to 360 by 640 dp at xhdpi. launch
 * chains two activity controllers: the intent that WelcomeActivity starts is read from its shadow
 * and replayed into a second controller. printTexts then walks that window's view tree depth-first
 * before the tree is drawn into a bitmap.
 */
package com.bellavan.medic.checkroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellavan.medic.checkroom.activity.WelcomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app in its host, Robolectric: launches WelcomeActivity, follows it to the screen it
 * opens, prints that screen's visible texts and saves it as target/launch.png.
 * Start: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // setup() drives the activity through create, start and resume to a visible state, so any
        // startActivity call made on that path is recorded by its shadow.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // If WelcomeActivity started nothing this is null, and the next line fails with a
        // NullPointerException.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The class is loaded by name from the intent's component; this cast is unchecked, which
        // is why the method suppresses that warning.
        Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Passing the recorded intent gives the second screen the same extras it would get on a
        // device.
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        // Runs the tasks still queued on the main looper, so views posted or loaded after resume
        // are in place before texts are read and pixels drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screenClass.getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size at four bytes a pixel; a zero width or
        // height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/launch.png");
    }

    /**
     * A view that is not VISIBLE ends the walk for its whole subtree; otherwise non-empty TextView
     * text is printed, and buttons and edit fields count since they extend TextView, then children
     * are visited in child order.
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
}
