/*
 * Tests the menu activity's MainView on Robolectric on an 800x480 landscape screen: the window
 * flags, the saved volume, the help and settings panels, and starting the game. Taps and pixel
 * reads use the Play helpers' 480x320 design units. With no preference saved, the menu shows
 * volume 3.
 */
package com.fenvonix.Dino;

import static com.fenvonix.Dino.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.view.Window;
import android.view.WindowManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	private Dino dino;
	private MainView menu;

	@Before
	public void start() {
		// Each test gets a fresh activity.
		dino = Robolectric.setupActivity(Dino.class);
		menu = dino.findViewById(R.id.myMain);
	}

	@Test
	public void startShowsTheMenuFullScreenWithTheSavedVolume() {
		assertTrue((dino.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(dino.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(3, menu.g_nVol);
		assertTrue(near(0xf4a261, pixel(menu, 400, 120)));

		prefs().edit().putInt("g_nVol", 7).commit();
		// A newly started activity reads the saved value, here 7.
		assertEquals(7, Robolectric.setupActivity(Dino.class).<MainView>findViewById(R.id.myMain).g_nVol);
	}

	@Test
	public void helpShowsAfterTheHighlightAndAnyTapOrBackClosesIt() {
		int plain = pixel(menu, 420, 270);
		tap(menu, 420, 284);
		// The highlight shows at once, with the pixel sampled just above the tap point.
		assertNotEquals(plain, pixel(menu, 420, 270));
		idle(299);
		// Help opens only once 300 ms have passed.
		assertFalse(menu.bHelp);
		idle(1);
		assertTrue(menu.bHelp);
		tap(menu, 20, 20);
		assertFalse(menu.bHelp);

		tap(menu, 420, 284);
		idle(300);
		// Back closes help and returns true, meaning the activity took the key.
		assertTrue(back(dino));
		assertFalse(menu.bHelp);
	}

	@Test
	public void volumeStaysWithinZeroToTenAndOnlyOkSavesIt() {
		tap(menu, 420, 212);
		idle(300);
		assertTrue(menu.bSet);
		for (int i = 0; i < 4; i++) tap(menu, 160, 160);
		// Starting at 3, three taps reach 0 and the fourth keeps it at 0.
		assertEquals(0, menu.g_nVol);
		int empty = pixel(menu, 285, 160);
		// Twelve taps from 0 stop at 10.
		for (int i = 0; i < 12; i++) tap(menu, 320, 160);
		assertEquals(10, menu.g_nVol);
		assertNotEquals(empty, pixel(menu, 285, 160));
		// OK closes the panel and saves 10.
		tap(menu, 239, 211);
		assertFalse(menu.bSet);
		assertEquals(10, prefs().getInt("g_nVol", 3));

		tap(menu, 420, 212);
		idle(300);
		tap(menu, 160, 160);
		// Back closes the panel without saving the lowered volume, so the stored value stays 10.
		assertTrue(back(dino));
		assertFalse(menu.bSet);
		assertEquals(10, prefs().getInt("g_nVol", 3));
	}

	@Test
	public void startOpensTheGameAfterTheHighlight() {
		tap(menu, 424, 136);
		idle(299);
		// Nothing starts before the 300 ms highlight ends.
		assertNull(shadowOf(dino).getNextStartedActivity());
		idle(1);
		assertEquals(DinoGame.class.getName(), shadowOf(dino).getNextStartedActivity().getComponent().getClassName());
	}
}
