/*
 * Looks up a binder service by name through reflection on hidden platform classes, wraps it with
 * the Stub's asInterface, and caches the setFlashlightEnabled method so that enable needs only one
 * reflective call. The constructor must succeed before enable can be used, and any reflection
 * failure in either one escapes to the caller as an exception.
 */
package tiny.color.flashlight;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * The torch LED of Motorola phones, reached through their "hardware" system service. The
 * constructor throws where that service is absent, as on every other device.
 */
public class DroidLED {
    private final Object service;
    private final Method setFlashlightEnabled;

    public DroidLED() throws Exception {
        Class<?> serviceManager = Class.forName("android.os.ServiceManager");
        IBinder binder = (IBinder) serviceManager.getMethod("getService", String.class)
                .invoke(null, "hardware");
        // getService returns null when no service of that name is registered; throwing here keeps
        // the fields from ever holding a null service.
        if (binder == null) {
            throw new Exception("The hardware LED service is absent on this device");
        }
        Class<?> stub = Class.forName("android.os.IHardwareService$Stub");
        service = stub.getMethod("asInterface", IBinder.class).invoke(null, binder);
        // The method is looked up on the proxy's runtime class, so a missing method fails the
        // constructor and not the first enable call.
        setFlashlightEnabled = service.getClass().getMethod("setFlashlightEnabled", boolean.class);
    }

    public void enable(boolean on) throws Exception {
        setFlashlightEnabled.invoke(service, on);
    }
}
