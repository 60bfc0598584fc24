/*
 * Robolectric tests that drive MainBrowerActivity through its list and popups, using real files
 * under /sdcard/WDisk. setUp creates a.txt and b.txt before starting the activity, so the single
 * load in onCreate lists them. tearDown removes them and the tmp folder made by the exit test.
 * Popups are reached through the application's latest PopupWindow, and clicks idle the main looper
 * so posted work finishes before assertions. The tests cover listing, opening with and without a
 * saved default, delete versus cancel, and exit.
 */
package com.wd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wd.app.AppInitGlobal;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import storex.wd.activities.R;

@RunWith(RobolectricTestRunner.class)
public class MainBrowerActivityTest {

	private final File dir = new File("/sdcard/WDisk");
	private final File a = new File(dir, "a.txt");
	private final File b = new File(dir, "b.txt");
	private final File tmp = new File(dir, "tmp");
	private MainBrowerActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// The files must exist before buildActivity, because the folder is read only in onCreate.
		dir.mkdirs();
		a.createNewFile();
		b.createNewFile();
		// setup drives create, start and resume, so the receiver is registered and the list is
		// filled.
		activity = Robolectric.buildActivity(MainBrowerActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.main_lv);
	}

	@After
	public void tearDown() {
		a.delete();
		b.delete();
		// The child file goes first; File.delete fails on a folder that still has content.
		new File(tmp, "t.txt").delete();
		tmp.delete();
	}

	/**
	 * Matches by name, since the list items are the names; -1 means the file is not listed.
	 */
	private int indexOf(File file) {
		for (int i = 0; i < list.getCount(); i++) {
			if (file.getName().equals(list.getItemAtPosition(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Relies on the last action having opened the newest popup window.
	 */
	private View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private boolean popupShowing() {
		PopupWindow win = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return win != null && win.isShowing();
	}

	private void click(int id) {
		popup().findViewById(id).performClick();
		// Runs the messages queued on the main looper, so work the click posted has finished
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void longPress(File file) {
		// Calls the listener directly with a null view, which it never reads; only the index
		// matters.
		list.getOnItemLongClickListener().onItemLongClick(list, null, indexOf(file), 0);
	}

	@Test
	public void startListsTheFiles() {
		assertNotNull(AppInitGlobal.loginInfoRecord);
		assertTrue(indexOf(a) >= 0);
		assertTrue(indexOf(b) >= 0);
	}

	@Test
	public void openPicksAndSavesTheDefault() {
		// With no default saved the tap opens the select popup. Ticking siw_cb and choosing row 1
		// should open the chooser and save OPENDEFAULT 1 and OPENDEFAULTWHERE 2.
		list.performItemClick(null, indexOf(a), 0);
		((android.widget.CheckBox) popup().findViewById(R.id.siw_cb)).setChecked(true);
		((ListView) popup().findViewById(R.id.siw_ll_lv)).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(a), view.getData());
		assertEquals(1, AppInitGlobal.loginInfoRecord.getInt("OPENDEFAULT", 0));
		assertEquals(2, AppInitGlobal.loginInfoRecord.getInt("OPENDEFAULTWHERE", 0));
		assertFalse(popupShowing());

		// Now that a default is saved, the second tap must reach the chooser without any popup.
		list.performItemClick(null, indexOf(b), 0);
		chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Uri.fromFile(b), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
		assertFalse(popupShowing());
	}

	@Test
	public void openWithoutTickOpensInTheViewerAndSavesNothing() {
		list.performItemClick(null, indexOf(a), 0);
		((ListView) popup().findViewById(R.id.siw_ll_lv)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();

		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(a), view.getData());
		assertEquals("text/plain", view.getType());
		// contains is used because getInt with a default could not tell a missing key from a saved
		// value.
		assertFalse(AppInitGlobal.loginInfoRecord.contains("OPENDEFAULT"));
	}

	@Test
	public void deleteOnOkAndKeepOnCancel() {
		// OK must delete the file and drop its row; Cancel must keep both.
		longPress(a);
		click(R.id.show_info_ok_bt);
		assertFalse(a.exists());
		assertEquals(-1, indexOf(a));
		assertFalse(popupShowing());

		longPress(b);
		click(R.id.show_info_cancel_bt);
		assertTrue(b.exists());
		assertTrue(indexOf(b) >= 0);
		assertFalse(popupShowing());
	}

	@Test
	public void exitOnOkClearsTmpAndEnds() throws Exception {
		tmp.mkdirs();
		new File(tmp, "t.txt").createNewFile();
		// Cancel after Back must keep tmp and the activity. OK must remove tmp, finish the
		// activity, and record a kill of this process, which ShadowProcess notes without ending
		// the run.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(R.id.show_info_cancel_bt);
		assertTrue(tmp.exists());
		assertFalse(activity.isFinishing());
		assertFalse(popupShowing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(R.id.show_info_ok_bt);
		assertFalse(tmp.exists());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
