/*
 * Tests the photo picker and the consultation waiting room the way their calling screens use them,
 * building each with the extras those callers pass. The picker test puts two images in MediaStore
 * and taps grid cells, then reads the paths returned in the result intent. The waiting-room test
 * gets a consultation through ServiceApi, opens the room with it and passes the chat's result back
 * by hand.
 */
package com.jq.bsclient.yonhu;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.evnotec.AnyChatNewsActivity;
import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The picture picker and the consultation waiting room, as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class WrittenScreensTest {

	private static PhotoAlbumActivity album(boolean single) {
		// isSingle switches between picking several pictures and returning on the first tap;
		// settle lets the media query fill the grid.
		PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class,
				new Intent().putExtra("isSingle", single)).setup().get();
		TestServer.settle();
		return album;
	}

	/** Two pictures on the device. */
	private static void pictures() {
		for (String name : new String[] { "a", "b" }) {
			ContentValues v = new ContentValues();
			// Each row gets a name, a JPEG type and a DCIM relative path, inserted through the
			// application's content resolver so the picker's query finds both.
			v.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
	}

	/** Taps a picture and returns its path. */
	private static String tap(PhotoAlbumActivity album, int position) {
		GridView grid = (GridView) album.findViewById(R.id.photo_grid);
		// The path is read before the click, because in single mode the click can end the screen.
		String path = (String) grid.getAdapter().getItem(position);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return path;
	}

	@Test
	public void photoAlbumReturnsThePickedPaths() {
		TestServer.start();
		pictures();
		PhotoAlbumActivity album = album(false);
		// Cells are tapped in the order 1 then 0, and the result must list paths in tap order, not
		// grid order.
		List<String> picked = Arrays.asList(tap(album, 1), tap(album, 0));
		// The confirm label counts the picked pictures, 2 here.
		assertEquals("确定(2)", ((TextView) album.findViewById(R.id.righttext)).getText().toString());
		album.findViewById(R.id.righttext).performClick();
		ShadowActivity shadow = shadowOf(album);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(picked, shadow.getResultIntent().getStringArrayListExtra("paths"));

		album = album(true);
		// In single mode one tap sets the result without pressing the confirm label.
		picked = Arrays.asList(tap(album, 1));
		assertEquals(picked, shadowOf(album).getResultIntent().getStringArrayListExtra("paths"));
	}

	@Test
	public void waitingRoomShowsTheConsultationAndEntersItsChat() {
		MyCenterFragmentTest.freshUser();
		UserInterrogation uan = new ServiceApi(RuntimeEnvironment.getApplication()).apiCallRecommDoctor("2008", "1", "");
		// The consultation is passed as the "uan" extra, as the room's callers do.
		WLZJHomeActivity room = Robolectric.buildActivity(WLZJHomeActivity.class, new Intent().putExtra("uan", uan))
				.setup().get();
		TestServer.settle();
		assertEquals("吴海涛  全科医师", ((TextView) room.findViewById(R.id.wl_doctor)).getText().toString());
		room.findViewById(R.id.wl_enter).performClick();
		Intent chat = shadowOf(room).getNextStartedActivity();
		assertEquals(AnyChatNewsActivity.class.getName(), chat.getComponent().getClassName());
		// The chat receives the same consultation, compared by its id.
		assertEquals(uan.getUserinterrogationid(), ((UserInterrogation) chat.getSerializableExtra("uan"))
				.getUserinterrogationid());
		// The chat's RESULT_OK is handed back by hand, since the chat screen itself is never
		// built.
		shadowOf(room).receiveResult(chat, Activity.RESULT_OK, null);
		TestServer.settle();
		room.onBackPressed();
		// the records list reads RESULT_OK as "reload"
		assertEquals(Activity.RESULT_OK, shadowOf(room).getResultCode());
	}
}
