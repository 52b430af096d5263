package com.rd.hua10;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageButtonOpensMainScreen() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(null, AppStart.shownButton(pager));
        pager.setCurrentItem(2);
        AppStart.shownButton(pager).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void backSkipsTheGuide() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(NewMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
