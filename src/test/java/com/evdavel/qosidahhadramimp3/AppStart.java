/*
 * Launches the app through AppHost, waits for the content list to fill, then saves a picture of
 * the screen and prints its visible texts for a person to look at. It fails only if the list never
 * gets rows.
 */
package com.evdavel.qosidahhadramimp3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would, waits for the content list, writes the screen to
 * target/screen.png and prints the texts on it. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        // Gives the first screen 3000 ms of looper time before the top activity is taken as the
        // main screen.
        host.advance(3000);
        Activity main = host.top();
        RecyclerView list = main.findViewById(R.id.rv_content);
        host.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // Allows extra time for work posted after the rows appear, before drawing.
        host.advance(1000);

        View root = main.getWindow().getDecorView();
        // Native graphics mode lets drawing put real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + main.getClass().getSimpleName() + " (target/screen.png):");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Prints only non-empty TextViews that have some part inside the visible window, and the
        // recursion goes depth first in child order.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
