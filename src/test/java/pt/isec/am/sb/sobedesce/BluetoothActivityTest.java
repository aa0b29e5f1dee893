/*
 * Drives BluetoothActivity under Robolectric's shadow adapter through asking to turn Bluetooth on,
 * asking to make the phone visible, listing paired and found phones, and opening the create, join
 * and tutorial screens. Each test fakes the system's answers by feeding results back to the
 * activity's own requests.
 */
package pt.isec.am.sb.sobedesce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothActivityTest {

	/**
	 * A shadow device with a given address and display name, used both as a paired phone and as a
	 * discovery result.
	 */
	private static BluetoothDevice device(String address, String name) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		return device;
	}

	/**
	 * Reads a text from a list row; the row views exist only after the list has been measured and
	 * laid out.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void refusedBluetoothClosesTheScreen() {
		// With Bluetooth off, the activity asks to turn it on as it starts.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		BluetoothActivity activity = Robolectric.setupActivity(BluetoothActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		Intent enable = shadow.getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
		// Cancelling that request must close the screen.
		shadow.receiveResult(enable, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void visiblePhoneListsPairedAndFoundPhonesAndJoinsTheChosenOne() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Starting with Bluetooth off covers the full path: the enable request, then the
		// discoverable request.
		shadowOf(adapter).setEnabled(false);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device("00:11:22:33:44:55", "paired phone")));
		BluetoothActivity activity = Robolectric.setupActivity(BluetoothActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Intent visible = shadow.getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, visible.getAction());
		// For a discoverable request the result code is the visible time in seconds, so 300 means
		// accepted; only then does discovery start.
		shadow.receiveResult(visible, 300, null);
		assertTrue(adapter.isDiscovering());

		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("66:77:88:99:AA:BB", "found phone")));
		// The found-device broadcast is delivered on the main looper, which must run before the
		// list can show the device.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// A ListView creates its row views only on layout, so measuring and laying it out is what
		// makes getChildAt return rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 400);
		assertEquals(2, list.getChildCount());
		assertEquals("paired phone", row(list, 0, R.id.name));
		assertEquals(activity.getString(R.string.Paired), row(list, 0, R.id.type));
		assertEquals("found phone", row(list, 1, R.id.name));
		assertEquals(activity.getString(R.string.UnPaired), row(list, 1, R.id.type));

		// Clears the intents started earlier so that the null check below sees only what the join
		// tap starts.
		shadow.clearNextStartedActivities();
		activity.findViewById(R.id.btnJoin).performClick();
		// Joining with no row chosen shows a toast and opens nothing.
		assertEquals(activity.getString(R.string.SelectMultiPair), ShadowToast.getTextOfLatestToast());
		assertNull(shadow.getNextStartedActivity());

		shadowOf(list).performItemClick(1);
		// The chosen row gets a blue background, and the other row does not.
		assertEquals(Color.BLUE, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
		assertFalse(list.getChildAt(0).getBackground() instanceof ColorDrawable && ((ColorDrawable) list.getChildAt(0).getBackground()).getColor() == Color.BLUE);
		activity.findViewById(R.id.btnJoin).performClick();
		Intent join = shadow.getNextStartedActivity();
		assertEquals(ClientPlayingActivity.class.getName(), join.getComponent().getClassName());
		// The joining screen receives the chosen phone's address.
		assertEquals("66:77:88:99:AA:BB", join.getStringExtra("Address"));
	}

	@Test
	public void createAndTutorialOpenTheirScreens() {
		// With Bluetooth already on, the first request is the discoverable one, with no enable
		// step.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothActivity activity = Robolectric.setupActivity(BluetoothActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadow.getNextStartedActivityForResult().intent.getAction());
		activity.findViewById(R.id.btnCreate).performClick();
		assertEquals(ServerPlayingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btnTutorial).performClick();
		assertEquals(BluetoothTutorialActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
