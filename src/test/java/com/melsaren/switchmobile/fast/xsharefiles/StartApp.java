/*
 * Launches the app in Robolectric the way a launcher would: it asks the package manager for the
 * activity that answers MAIN with the LAUNCHER category in this package, builds that activity with
 * the resolved intent and runs pending main-thread work. It then draws the window's decor view
 * into a bitmap and saves it as a PNG. Native graphics mode is set so the drawing produces real
 * pixels rather than an empty image.
 */
package com.melsaren.switchmobile.fast.xsharefiles;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the app as Android does, by
 * resolving the manifest's launcher activity, and writes the screen it shows to
 * target/screen-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // The first match is taken; with no launcher activity in the manifest the list is empty
        // and this call fails the test.
        ResolveInfo info = found.get(0);
        // Naming the class makes the intent explicit, and it is the intent the activity later
        // reads from getIntent().
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // its views are laid out before drawing.
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps the size valid when the decor view has zero width or height,
        // which createBitmap would reject.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen-start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        assertNotNull(activity);
        System.out.println("Launched " + cls.getSimpleName() + "; screen written to " + out.getAbsolutePath());
    }
}
