/*
 * Tests HiProxyLayout's rotation against ad SDK classes that fetch nothing and report success
 * unless an id is empty. layout() empties the ration keys of the networks a test wants to fail.
 * The assertions expect the order admarket, smartmad, imocha, and they read outcomes through a
 * listener that records them in call order. Each test drives time through run, which advances the
 * main looper and gives adapter threads time to hand over their views.
 */
package com.obberix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.view.ViewGroup;

import com.fenvonix.Dino.Dino;
import com.fenvonix.Dino.DinoGame;
import com.fenvonix.Dino.R;
import com.fractalist.sdk.ad.view.FtadBannerView;
import com.imocha.IMochaAdView;
import com.madhouse.android.ads.AdView;
import com.obberix.obj.Ration;

@RunWith(RobolectricTestRunner.class)
public class AdRotationTest {
	/**
	 * Holds "+name" for each banner shown and "-name" for each failure.
	 */
	private final List<String> heard = new ArrayList<String>();

	/** Runs the main looper for the given time, and until the adapters' threads have handed their views over. */
	private static void run(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		for (int i = 0; i < 10; i++) {
			Thread.sleep(10);
			// idle() runs tasks that are already due without moving the clock, so these rounds
			// never bring the cycle timer closer.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A layout on the menu activity, listened to, with the keys of the named networks emptied. */
	private HiProxyLayout layout(String... failing) {
		// The constructor posts the first rotation, so emptying keys below still affects the first
		// round, which runs at run(0).
		HiProxyLayout layout = new HiProxyLayout(Robolectric.setupActivity(Dino.class));
		layout.setHiProxyListener(new HiProxyListener() {
			public void onReceiveAd(String name) {
				heard.add("+" + name);
			}

			public void onFailedReceiveAd(String name) {
				heard.add("-" + name);
			}
		});
		for (Ration ration : layout.hiADManager.rations) {
			if (Arrays.asList(failing).contains(ration.network)) ration.key = "";
		}
		return layout;
	}

	@Test
	public void theGameFooterShowsTheFirstNetworksBanner() throws Exception {
		DinoGame game = Robolectric.setupActivity(DinoGame.class);
		run(0);
		ViewGroup footer = game.findViewById(R.id.adLayout);
		// The footer's first child is the layout, showing the first network's banner.
		HiProxyLayout layout = (HiProxyLayout) footer.getChildAt(0);
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof FtadBannerView);
	}

	@Test
	public void aBannerStaysForTheCycleTimeThenTheNextNetworkShows() throws Exception {
		HiProxyLayout layout = layout();
		run(0);
		assertEquals(Arrays.asList("+admarket"), heard);
		run(layout.hiADManager.extra.cycleTime * 1000 - 1);
		assertTrue(layout.getChildAt(0) instanceof FtadBannerView);
		// One more millisecond reaches the cycle time, so the rotation runs.
		run(1);
		assertEquals(Arrays.asList("+admarket", "+smartmad"), heard);
		// pushSubView removed the admarket banner, leaving only the smartmad one.
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void aFailureRollsOverAndTheRotationGoesOnAfterTheNetworkThatShowed() throws Exception {
		HiProxyLayout layout = layout("admarket");
		run(0);
		// admarket fails, so the round rolls over to smartmad, which shows.
		assertEquals(Arrays.asList("-admarket", "+smartmad"), heard);
		assertEquals(1, layout.failures);
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof AdView);
		run(layout.hiADManager.extra.cycleTime * 1000);
		// The expected order follows HiADManager: getRation at 0, getRollover to 1, then
		// resetRollover sets nextRotation to 2, so imocha comes next rather than smartmad again.
		assertEquals("+imocha", heard.get(2));
		assertTrue(layout.getChildAt(0) instanceof IMochaAdView);
	}

	@Test
	public void whenEveryNetworkFailsTheLayoutWaitsForTheNextRotation() throws Exception {
		HiProxyLayout layout = layout("admarket", "smartmad", "imocha");
		run(0);
		// The round starts at 0 and rolls to 1 and 2. Back at 0, getRollover returns null and
		// nothing more is tried.
		assertEquals(Arrays.asList("-admarket", "-smartmad", "-imocha"), heard);
		run(layout.hiADManager.extra.cycleTime * 1000 - 1);
		assertEquals(3, layout.failures);
		run(1);
		// After the cycle time, the test expects a new round with further failures.
		assertTrue(layout.failures > 3);
	}
}
