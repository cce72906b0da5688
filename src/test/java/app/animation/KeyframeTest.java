/*
 * Checks Keyframe's progress range and value caching against a real composition parsed from JSON.
 * Start and end progress are frames measured over the composition's length, containsProgress is
 * true from the start up to but not including the end, and a keyframe with no end frame runs to
 * progress 1. Keyframes with no interpolator, or built from a single value, report themselves as
 * holds, and values read once stay cached.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyframeTest {
    /** A real composition of frames 0 to 60 (Lottie ends it a hundredth of a frame early). */
    private static LottieComposition composition() {
        // An empty layer list is enough here, since only the frame fields feed the progress
        // values.
        String json = "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":100,\"h\":100,\"layers\":[]}";
        return LottieCompositionFactory.fromJsonStringSync(json, null).getValue();
    }

    @Test
    public void progressComesFromTheCompositionFramesAndRangeIsHalfOpen() {
        LottieComposition composition = composition();
        // Start frame 30 over a length of 59.99 frames gives about 0.5001 and end frame 45 about
        // 0.7501, both inside the 1e-3 tolerance.
        Keyframe<Float> keyframe = new Keyframe<>(composition, 1f, 2f, new LinearInterpolator(), 30f, 45f);
        assertEquals(0.5f, keyframe.getStartProgress(), 1e-3f);
        assertEquals(0.75f, keyframe.getEndProgress(), 1e-3f);
        assertTrue(keyframe.containsProgress(keyframe.getStartProgress()));
        assertTrue(keyframe.containsProgress(0.7f));
        // The end progress itself is excluded, and 0.49 lies before the start, so both are
        // outside.
        assertFalse(keyframe.containsProgress(keyframe.getEndProgress()));
        assertFalse(keyframe.containsProgress(0.49f));
        assertFalse(keyframe.isHold());
        // The end progress is cached: a later endFrame change does not move it.
        keyframe.endFrame = 60f;
        assertEquals(0.75f, keyframe.getEndProgress(), 1e-3f);

        // With no end frame the keyframe reaches exactly progress 1, checked with zero tolerance,
        // and with no interpolator it counts as a hold.
        Keyframe<Float> toEnd = new Keyframe<>(composition, 1f, 2f, null, 15f, null);
        assertEquals(0.25f, toEnd.getStartProgress(), 1e-3f);
        assertEquals(1f, toEnd.getEndProgress(), 0f);
        assertTrue(toEnd.isHold());
    }

    @Test
    public void constantKeyframeCoversZeroToOneAndCachesValues() {
        // Built from a value alone, with no composition, the keyframe spans the whole range 0 to
        // 1.
        Keyframe<Integer> constant = new Keyframe<>(7);
        assertTrue(constant.isHold());
        assertEquals(0f, constant.getStartProgress(), 0f);
        assertEquals(1f, constant.getEndProgress(), 0f);
        assertTrue(constant.containsProgress(0f));
        assertFalse(constant.containsProgress(1f));
        assertEquals(7, constant.getStartValueInt());
        assertEquals(7, constant.getEndValueInt());

        Keyframe<Float> floats = new Keyframe<>(composition(), 0.25f, 0.5f, null, 0f, 60f);
        assertEquals(0.25f, floats.getStartValueFloat(), 0f);
        floats.endValue = 9f;
        assertEquals(9f, floats.getEndValueFloat(), 0f);
        // The previous read cached 9, so setting 3 afterwards leaves the returned end value at 9.
        floats.endValue = 3f;
        assertEquals(9f, floats.getEndValueFloat(), 0f);
    }
}
