/*
 * Drives the DinoGame activity on Robolectric on an 800x480 landscape screen through the Play
 * helpers: taps in 480x320 design units, main-looper time, and reflection into GameView's private
 * fields. open builds a fresh activity and can pick a stage, and the remaining helpers read and
 * write the view's state by field name, so they break if those names or types change. Preferences
 * are written before open wherever a test needs them, because setting up the activity reads them.
 * Game time moves only when idle advances the main looper's clock, so every wait in a test is an
 * explicit idle.
 */
package com.fenvonix.Dino;

import static com.fenvonix.Dino.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	/**
	 * Kept so that tests can pause and resume the running activity.
	 */
	private ActivityController<DinoGame> controller;
	private DinoGame game;
	private GameView view;

	/**
	 * Stage 0 leaves the view on stage selection. Any other stage taps that stage's button.
	 */
	private void open(int stage) {
		controller = Robolectric.buildActivity(DinoGame.class).setup();
		game = controller.get();
		view = game.findViewById(R.id.myGame);
		if (stage > 0) tapStage(stage);
	}

	private void tapStage(int stage) {
		// Buttons run five to a row. Stage 3 is column 2, row 0, so the tap lands at (66+150+24,
		// 69+0+29) = (240, 98). Stage 7 is column 1, row 1, so the tap lands at (165, 184).
		tap(view, 66 + 75 * ((stage - 1) % 5) + 24, 69 + 86 * ((stage - 1) / 5) + 29);
	}

	private void tool(int slot) {
		// Slot 0 is tapped at x 103 and slot 7 at x 79+343+24 = 446, both at y 270.
		tap(view, 79 + 49 * slot + 24, 270);
	}

	private void collect(Object sun) throws Exception {
		// tapPx takes the sun's cx and cy without scaling them from design units, and it taps 20
		// above cy.
		tapPx(view, (int) get(sun, "cx"), (int) get(sun, "cy") - 20);
	}

	/** Picks up the suns lying on the field first, as they take a tap before the field does. */
	private void place(int slot, int row, int col) throws Exception {
		for (Object sun : (Object[]) get(view, "mySun")) {
			if ((boolean) get(sun, "bUse") && (int) get(sun, "nFlag") != 1) {
				collect(sun);
			}
		}
		// Gives the collecting taps time to be counted before a tool is chosen.
		idle(600);
		tool(slot);
		// Cell (row 2, col 7) is tapped at (17+392+28, 112+28) = (437, 140) in design units.
		tap(view, 17 + 56 * col + 28, 56 * row + 28);
	}

	private int field(String name) throws Exception {
		return get(view, name);
	}

	private int plantAt(int row, int col) throws Exception {
		// Every read in these tests takes -1 to mean an empty cell.
		return ((int[][]) get(view, "myIndex"))[row][col];
	}

	private Object walker(int i) throws Exception {
		return ((Object[]) get(view, "myDR"))[i];
	}

	private int rowOf(Object thing) throws Exception {
		// For example, cy 168 with an nGZHeight of 56 gives 3 - 1 = row 2.
		return (int) get(thing, "cy") / field("nGZHeight") - 1;
	}

	private int colOf(Object thing) throws Exception {
		// For example, cx 300 with an nGZWidth of 56 gives 272 / 56 = column 4.
		return ((int) get(thing, "cx") - 28) / field("nGZWidth");
	}

	private float volumePlayed(int sound) throws Exception {
		SoundPool pool = get(view, "mySound");
		// This reads the volume of the first recorded playback of that sound.
		return shadowOf(pool).getResourcePlaybacks(sound).get(0).leftVolume;
	}

	/** Plays on until the game ends, and tells how: 1 won, 2 lost. */
	private int playToTheEnd() throws Exception {
		// The game gets at most 400 simulated seconds. If nGameEnd is still 0 after that, the
		// result stays 0.
		for (int s = 0; s < 400 && field("nGameEnd") == 0; s++) idle(1000);
		return field("nGameEnd");
	}

	@Test
	public void openReadsVolumeAndOpenStagesAndLockedStagesIgnoreTaps() throws Exception {
		prefs().edit().putInt("g_nVol", 5).putBoolean("mySelEn1", true).commit();
		open(0);
		assertEquals(0.5f, view.fVol, 0);
		// Both values follow from g_nVol 5. The later tests compare sounds against them.
		assertEquals(0.125f, view.fVol2, 0);
		assertArrayEquals(new boolean[] {true, true, false, false, false, false, false, false, false, false}, view.mySelEn);

		Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		Method draw = GameView.class.getDeclaredMethod("DrawFace", Canvas.class);
		draw.setAccessible(true);
		draw.invoke(view, canvas);
		// The first two stage buttons are sampled in pixels, scaled from design units and offset
		// by 4 into each button.
		assertTrue(near(0x8ecae6, frame.getPixel(141 * 800 / 480 + 4, 69 * 480 / 320 + 4)));
		assertTrue(near(0x6c757d, frame.getPixel(216 * 800 / 480 + 4, 69 * 480 / 320 + 4)));

		tapStage(3);
		assertTrue(get(view, "bGameSel"));
		tapStage(2);
		assertFalse(get(view, "bGameSel"));
		// Tapping stage button 2 sets nStage to 1.
		assertEquals(1, view.nStage);
	}

	@Test
	public void playCollectsSunsPaysForChargedPlantsDigsAndShootsWalkers() throws Exception {
		prefs().edit().putInt("g_nVol", 5).commit();
		open(1);
		tool(7);
		// Given in pixels, so it is not scaled from design units.
		tapPx(view, 773, 100);
		assertEquals("a tap right of the eighth column is off the field", 7, field("nToolSel"));
		tool(7);
		// Money starts at 50.
		assertEquals(50, field("nMoney"));
		tool(1);
		// With 50 in hand, slot 1 takes no selection here. Later, with 75, the same slot plants
		// and the money drops to 25.
		assertEquals(-1, field("nToolSel"));

		idle(3000);
		Object sun = ((Object[]) get(view, "mySun"))[0];
		collect(sun);
		idle(1000);
		// Collecting one sun raises the money from 50 to 75.
		assertEquals(75, field("nMoney"));
		assertEquals(0.5f, volumePlayed(R.raw.sndsun), 0);

		idle(1100);
		tool(6);
		assertEquals(-1, field("nToolSel"));
		idle(10000);
		int row = rowOf(walker(0));
		place(1, row, 7);
		assertNotEquals(-1, plantAt(row, 7));
		assertEquals(25, field("nMoney"));
		tool(1);
		assertEquals(-1, field("nToolSel"));

		idle(8000);
		// A walker counts as hit if its nHP has dropped below 80 or it is already gone.
		assertTrue((int) get(walker(0), "nHP") < 80 || !(boolean) get(walker(0), "bUse"));
		assertEquals(0.125f, volumePlayed(R.raw.hit2), 0);
		// Slot 7 on the planted cell empties it.
		place(7, row, 7);
		assertEquals(-1, plantAt(row, 7));
	}

	@Test
	public void plantsActOnWalkers() throws Exception {
		open(1);
		set(view, "nMoney", 10000);
		// nMoney is set to 10000 so that cost never blocks a placement in this test.
		idle(5100);
		place(0, 0, 0);
		idle(10000);
		Object first = walker(0);
		int row = rowOf(first);
		boolean made = false;
		for (Object sun : (Object[]) get(view, "mySun")) {
			// The assertion counts an in-use sun with nFlag -1 as one the sunflower made.
			made |= (boolean) get(sun, "bUse") && (int) get(sun, "nFlag") == -1;
		}
		assertTrue("the sunflower made a sun", made);

		idle(5000);
		place(6, row, 1);
		idle(5000);
		assertTrue("frozen", get(first, "bHit"));
		// Placed on the frozen walker's own cell.
		place(4, row, colOf(first));
		idle(1500);
		assertFalse("blown up", get(first, "bUse"));
		place(7, row, 1);

		idle(19000);
		Object a = walker(0), b = walker(1);
		// a gets a plant one column to its left, while b gets one on its own cell.
		place(5, rowOf(a), colOf(a) - 1);
		place(3, rowOf(b), colOf(b));
		idle(4000);
		assertFalse("eaten", get(a, "bUse"));
		assertFalse("jumped on", get(b, "bUse"));
	}

	@Test
	public void beatingEveryWaveUnlocksAndSavesTheNextStage() throws Exception {
		open(1);
		set(view, "nMoney", 10000);
		for (int i = 0; i < 8; i++) {
			idle(5100);
			// The eight plants fill rows 0 to 3 of column 0 and then of column 1. For example, i 5
			// gives row 1, column 1.
			place(1, i % 4, i / 4);
		}
		// A win unlocks the next stage in the view and in preferences, returns to stage selection
		// and plays the win sound at fVol2.
		assertEquals(1, playToTheEnd());
		assertTrue(view.mySelEn[1]);
		assertTrue(prefs().getBoolean("mySelEn1", false));
		assertTrue(get(view, "bGameSel"));
		assertEquals(view.fVol2, volumePlayed(R.raw.vi), 0);
	}

	@Test
	public void aWalkerPastTheLeftEdgeEndsTheGame() throws Exception {
		open(1);
		// With nothing planted, the game ends lost (2).
		assertEquals(2, playToTheEnd());
		boolean mowed = false;
		for (Object mower : (Object[]) get(view, "myBao")) mowed |= !(boolean) get(mower, "bUse");
		assertTrue(mowed);
		assertFalse(view.mySelEn[1]);
		assertEquals(view.fVol2, volumePlayed(R.raw.de), 0);
	}

	@Test
	public void theLastWalkerOfTheLastWavePastTheLeftEdgeStillLoses() throws Exception {
		open(1);
		set(view, "nWaveMax", 1);
		// Clearing bUse on every myBao element and capping nWaveMax at 1 must still end in a loss,
		// 2, not a win.
		for (Object mower : (Object[]) get(view, "myBao")) set(mower, "bUse", false);
		assertEquals(2, playToTheEnd());
		assertFalse(view.mySelEn[1]);
	}

	@Test
	public void leavingPausesTheGameUntilATap() throws Exception {
		open(1);
		idle(1000);
		// nMakeDRCnt serves as a clock that only moves while play runs.
		int ticks = field("nMakeDRCnt");
		controller.pause();
		idle(5000);
		controller.resume();
		idle(5000);
		// Resuming alone does not restart play.
		assertEquals(ticks, field("nMakeDRCnt"));
		// A tap at the screen's centre restarts play.
		tap(view, 240, 160);
		idle(1100);
		assertTrue(field("nMakeDRCnt") > ticks);
	}

	@Test
	public void backAsksBeforeLeavingTheGame() throws Exception {
		open(1);
		idle(500);
		// Back returns true, meaning the game took the key and showed a dialog instead of leaving.
		assertTrue(back(game));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		int ticks = field("nMakeDRCnt");
		idle(2000);
		assertEquals(ticks, field("nMakeDRCnt"));
		// The negative button closes the dialog and restarts play without finishing the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(1000);
		assertFalse(dialog.isShowing());
		assertTrue(field("nMakeDRCnt") > ticks);
		assertFalse(game.isFinishing());

		back(game);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling for 0 ms runs only the work already due.
		idle(0);
		assertTrue(game.isFinishing());
	}
}
