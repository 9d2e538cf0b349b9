/*
 * Checks that Robolectric starts the app's Application as App and sets App.instance, then builds
 * LivePlayActivity on a registered primary volume and checks that it sets its static instance and
 * inflates its root layout.
 */
package com.github.tvbox.osc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.ku9mb.py1762.abc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsWithItsMainLayout() throws Exception {
        // This runs before any activity exists, so App.instance has been set during application
        // creation.
        assertSame(RuntimeEnvironment.getApplication(), App.instance);
        PrimaryVolume.register();
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        assertSame(activity, LivePlayActivity.instance);
        assertNotNull(activity.findViewById(R.id.live_root));
    }
}
