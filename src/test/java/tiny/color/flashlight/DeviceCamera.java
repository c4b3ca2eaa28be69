/*
 * A test installs this shadow through its Config shadows, and it replaces Robolectric's camera
 * behaviour for that test only. The static fields outlive a single test, so tests clear
 * flashModesSet and reset inUse themselves.
 */
package tiny.color.flashlight;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric's camera hands out one shared Parameters object; a device hands out a fresh copy on
 * each getParameters call. This shadow does the same, and records each flash mode that is set. A
 * test may set inUse to make open fail, as it does on a device where another app holds the camera.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    /**
     * Synchronized because it is filled by whichever thread sets the camera parameters, while a
     * test polls it from its own thread.
     */
    static final List<String> flashModesSet = Collections.synchronizedList(new ArrayList<String>());

    static boolean inUse;

    @Implementation
    protected static Camera open() {
        if (inUse) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return ShadowCamera.open(0);
    }

    @Implementation
    protected Camera.Parameters getParameters() {
        // Parameters has no public constructor, so it is built reflectively with a null Camera and
        // filled from the shared object's flattened string. Changes made to the copy reach the
        // camera only through setParameters.
        Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                ClassParameter.from(Camera.class, null));
        copy.unflatten(super.getParameters().flatten());
        return copy;
    }

    @Implementation
    protected void setParameters(Camera.Parameters parameters) {
        // The mode is recorded before delegating, so a null flash mode is recorded as well.
        flashModesSet.add(parameters.getFlashMode());
        super.setParameters(parameters);
    }
}
