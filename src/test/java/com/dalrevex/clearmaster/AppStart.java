/*
 * Runs MainActivity up to resumed, then idles the main looper before reading any view, so texts
 * set by posted work are final. It reads the header texts, the button label and each attached grid
 * row, then draws the decor view into a bitmap. Nothing is asserted: the output goes to standard
 * out and to the PNG.
 */
package com.dalrevex.clearmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.clearmaster.activity.MainActivity;
import com.systanti.fraud.widget.AnimButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as Android would, prints what the Wi-Fi screen shows and
 * writes a picture of it to target/wifi-screen.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() returns once the activity is resumed; idling the paused main looper runs what
        // was posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.tv_header_tips, R.id.tv_network_type, R.id.tv_network_name, R.id.tv_execute_tips}) {
            print(activity.findViewById(id));
        }
        print(((AnimButton) activity.findViewById(R.id.tv_execute)).getTextView());
        RecyclerView grid = activity.findViewById(R.id.rv_grid);
        // Only the attached child rows are visited, which are the rows laid out on screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tag = grid.getChildAt(i).findViewById(R.id.tv_tag);
            System.out.println(((TextView) grid.getChildAt(i).findViewById(R.id.tv_text)).getText()
                    + (tag.getVisibility() == View.VISIBLE ? " [" + tag.getText() + "]" : ""));
        }
        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels, and the decor view already has its
        // laid-out size after setup.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist there,
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/wifi-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(TextView view) {
        // Any view that is not VISIBLE prints "(hidden)", so GONE and INVISIBLE look the same.
        System.out.println(view.getVisibility() == View.VISIBLE ? view.getText() : "(hidden)");
    }
}
