/*
 * Checks that the app's resources load under a plain Application: the app name resolves, every
 * layout file in the source res folder inflates under AppTheme, and a generated view binding
 * inflates.
 */
package com.dalnovo.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalnovo.cam.databinding.AtyWifiSetBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void appResourcesLoadThroughR() {
        assertEquals("DalnovoCam", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    @Test
    public void everyLayoutInflatesAndBindingsBind() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        FrameLayout parent = new FrameLayout(inflater.getContext());
        // Reads file names from the source tree, so the working directory must be the module
        // folder; a new layout is covered without adding it here.
        String[] layouts = new File("src/main/res/layout").list();
        for (String file : layouts) {
            String name = file.replace(".xml", "");
            // Resolves each layout by file name in the app package; a name the resource table
            // lacks gives 0, and the inflate then throws.
            int id = inflater.getContext().getResources().getIdentifier(name, "layout", "com.dalnovo.cam");
            assertNotNull(name, inflater.inflate(id, parent, false));
        }
        AtyWifiSetBinding binding = AtyWifiSetBinding.inflate(inflater);
        assertNotNull(binding.getRoot());
    }
}
