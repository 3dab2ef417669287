/*
 * Checks four pieces of app code under Robolectric: the GATT UUID name lookup and its fallback,
 * the string resource of a device category, and the pixels drawn by the two arc gauge views. Both
 * gauge tests go through pixelOnArc. It lays a view out at a fixed size, renders it into a bitmap
 * and reads one point on the arc. The expected colours then show whether that angle falls in the
 * value's sweep or in the grey track.
 */
package com.renlavia.nurse.renlavia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.renlavia.nurse.renlavia.activity.camera.DeviceCategory;
import com.renlavia.nurse.renlavia.bluetooth.SampleGattAttributes;
import com.renlavia.nurse.renlavia.widget.BloodsugarProgressView;
import com.renlavia.nurse.renlavia.widget.ProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Canvas drawing write real pixels into the Bitmap, which the getPixel
 * checks below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreTest {

    /**
     * One application context serves both the string lookup and the constructors of the views
     * under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gattLookupNamesKnownUuidsAndFallsBack() {
        // The second argument is the fallback; a UUID the table knows returns its name, so the
        // fallback goes unused here.
        assertEquals("Heart Rate Service", SampleGattAttributes.lookup("0000180d-0000-1000-8000-00805f9b34fb", "x"));
        // The glucose measurement UUID is expected to return the fallback unchanged, so the lookup
        // table has no name for it.
        assertEquals("unknown", SampleGattAttributes.lookup(SampleGattAttributes.GLU_MEASUREMENT, "unknown"));
    }

    @Test
    public void deviceCategoryNamesAnAppString() {
        // The category holds a resource id rather than text, so the check resolves it through the
        // context.
        assertEquals("添加设备", context.getString(DeviceCategory.IP_CAMERA.getTextResId()));
    }

    /** Draws the view 400 x 400 and returns the pixel at the angle (degrees) on the arc's radius. */
    private int pixelOnArc(View view, float inset, double angle) {
        // EXACTLY specs force 400 x 400 whatever size the view would ask for, which puts the arc's
        // centre at 200,200.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // With inset 50 the radius is 150; at 150 degrees x = 200 + 150·cos150 ≈ 70 and y = 200 +
        // 150·sin150 = 275, and angles turn clockwise because y grows downward.
        double radius = 200 - inset;
        return bitmap.getPixel((int) (200 + radius * Math.cos(Math.toRadians(angle))),
                (int) (200 + radius * Math.sin(Math.toRadians(angle))));
    }

    @Test
    public void progressViewDrawsItsValueAsARedArc() {
        ProgressView view = new ProgressView(context);
        view.setMaxCount(100);
        view.setCurrentCount(20);
        view.setScore(20);
        // The arc starts at 130 degrees; 20 of 100 sweep 56 degrees, the rest is the grey track.
        assertEquals(Color.RED, pixelOnArc(view, 50, 150));
        assertEquals(0xFFE1E1E1, pixelOnArc(view, 50, 250));
    }

    @Test
    public void bloodsugarViewDrawsItsValueInTheColourOfItsBand() {
        // With max 20 and value 10, half the range is filled; inset 30 samples on a radius of 170.
        BloodsugarProgressView view = new BloodsugarProgressView(context);
        view.setMaxCount(20);
        view.setCurrentCount(10);
        view.setScore(10);
        // Inside the filled part the arc takes the colour of the band the value 10 belongs to, not
        // a fixed value colour.
        assertEquals(0xFFE25A31, pixelOnArc(view, 30, 150));
        assertEquals(0xFFE1E1E1, pixelOnArc(view, 30, 330));
    }
}
