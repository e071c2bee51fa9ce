package com.dalnovo.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.lanviren.constants.IlnkConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchReachesHomeScreen() {
        TabMainActivity home = AppHost.<TabMainActivity>startHome().get();
        assertTrue(IlnkConstant.isIlnkLibP2pOK);
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.vp_main)).getAdapter().getCount());
    }
}
