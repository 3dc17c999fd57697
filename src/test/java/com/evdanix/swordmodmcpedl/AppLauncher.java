/*
 * Runs one full start of the app as a script, not as a check. It launches MainActivity through
 * AppTestSupport and gives background work time to settle. It then prints the toolbar title and
 * the titles of the list rows currently laid out, and renders the decor view into a bitmap. NATIVE
 * graphics mode makes drawing produce real pixels, so the saved PNG shows the actual screen.
 */
package com.evdanix.swordmodmcpedl;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, its host here, as its launcher icon would, prints what the
 * screen shows and saves a picture of the window to target/app-start.png. Not a test: its name keeps
 * it out of the plain test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws InterruptedException, IOException {
        MainActivity activity = AppTestSupport.launch().get();
        // Consent, the ads and Glide finish their work on other threads.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = AppTestSupport.list(activity);
        // Only rows the RecyclerView has laid out are its children, so items off screen are not
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row " + (i + 1) + ": " + ((TextView) list.getChildAt(i).findViewById(R.id.titleView)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the window's current size, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File picture = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + picture.getAbsolutePath());
    }
}
