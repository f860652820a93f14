/*
 * Launches the app the way the home screen would: it starts the ApiServer, resolves the package's
 * launcher intent and builds MainActivity with it through resume. The decor view is then drawn
 * into an ARGB bitmap and saved as a PNG. NATIVE graphics mode makes Robolectric draw with real
 * Android graphics, so the picture shows the layout.
 */
package com.altebex.huahuli;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** 启动：Robolectric 是这里的宿主。启动后台替身，按 launcher intent 启动 app，窗口存为 target/MainActivity.png */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        AppTest.server();
        View window = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.altebex.huahuli")).setup().get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target folder must already exist, because FileOutputStream does not create
        // directories; PNG is lossless, so quality 100 has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/MainActivity.png"));
        System.out.println("target/MainActivity.png");
    }
}
