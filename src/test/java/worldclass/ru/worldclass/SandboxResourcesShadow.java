package worldclass.ru.worldclass;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;

/**
 * Host setup: appcompat's resource wrappers build Resources without a class loader, so framework
 * drawables (a ProgressDialog's spinner) would be loaded through the JVM's system class loader,
 * outside Robolectric's sandbox. On a device that loader holds the framework; here the sandbox's
 * does.
 */
@Implements(Resources.class)
public class SandboxResourcesShadow extends ShadowResources {

    @RealObject
    private Resources resources;

    @Implementation
    public DrawableInflater getDrawableInflater() {
        // Resources is loaded by the sandbox's class loader here, so that loader resolves
        // framework drawable classes inside the sandbox, whichever Resources instance asks.
        return new DrawableInflater(resources, Resources.class.getClassLoader());
    }
}
