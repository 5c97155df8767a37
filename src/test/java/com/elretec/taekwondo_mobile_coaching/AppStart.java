/*
 * Starts the app through Device the same way the tests do, then walks the main screen. It prints
 * the title, the texts on the carousel's current page and the restore-purchases control, then
 * renders the whole window into a PNG. Native graphics mode is set so that drawing into the bitmap
 * produces rendered pixels.
 */
package com.elretec.taekwondo_mobile_coaching;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elretec.taekwondo_mobile_coaching.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: the README's start command runs this alone. It starts the app as a device would,
 * prints what the main screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Device device = new Device();
        MainActivity main = device.start();
        View screen = main.getWindow().getDecorView();
        System.out.println("== Main screen ==");
        System.out.println(((TextView) main.findViewById(R.id.tvTitle)).getText());
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager's adapter is asked for the fragment at the current item, and that fragment's
        // view is walked for text.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        print(page.getView());
        print(main.findViewById(R.id.tvRestorePurchases));
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: target/main-screen.png ==");
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // A TextView with text is printed and not descended into. An empty TextView falls through,
        // and since it is not a ViewGroup it prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
