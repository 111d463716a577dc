/*
 * Checks the generated view bindings for the app's layouts. Each listed class is inflated by
 * reflection through its static inflate(LayoutInflater), and every public instance field must then
 * hold a view. A second test removes one view from the webview layout and checks that bind fails
 * with a message naming that view's full resource name.
 */
package com.evravex.trip.driverapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import com.evravex.trip.driverapp.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Only the binding classes listed here get the inflate check; a binding not in the list goes
     * untested.
     */
    private static final Class<?>[] BINDINGS = {ActivityCrashMainBinding.class, ActivityDemoMapBinding.class,
            ActivityGeofenceEditorBinding.class, ActivityMainBinding.class, ActivityMainStompBinding.class,
            NavLayoutCustomViewBinding.class, NavViewRouteBinding.class, NavViewRouteItemBinding.class,
            NotificationBgBinding.class, NotificationBinding.class, NotificationItemBinding.class,
            ScreenrecorderActivityLiveBinding.class, ScreenrecorderActivityRecBinding.class,
            ScreenrecorderLayoutFloatingWindowBinding.class, WebviewBinding.class};

    private static LayoutInflater inflater() {
        // Inflating under the app theme lets layouts resolve theme attributes. A fresh inflater is
        // built on each call.
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_DriverApp));
    }

    @Test
    public void everyBindingInflatesItsLayoutAndBindsEachView() throws Exception {
        for (Class<?> type : BINDINGS) {
            // inflate is static, hence the null receiver; its result is cast to ViewBinding so
            // getRoot can be called.
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater());
            assertNotNull(type.getSimpleName(), binding.getRoot());
            for (Field f : type.getFields()) {
                // Static fields are skipped because only instance fields hold bound views.
                if (!Modifier.isStatic(f.getModifiers())) {
                    assertNotNull(type.getSimpleName() + "." + f.getName(), f.get(binding));
                }
            }
        }
    }

    @Test
    public void bindNamesTheMissingView() {
        View root = inflater().inflate(R.layout.webview, null, false);
        // tvOut is detached from its parent, so bind can no longer find it and must throw a
        // NullPointerException carrying the full resource name.
        View out = root.findViewById(R.id.tvOut);
        ((ViewGroup) out.getParent()).removeView(out);
        try {
            WebviewBinding.bind(root);
            fail("bound without tvOut");
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.evravex.trip.driverapp:id/tvOut", e.getMessage());
        }
    }
}
