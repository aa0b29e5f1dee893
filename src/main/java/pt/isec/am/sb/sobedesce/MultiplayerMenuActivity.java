/*
 * Lets the player pick a multiplayer connection type. The Bluetooth button opens
 * BluetoothActivity, while the Wi-Fi button only shows a toast with the comingSoon string and
 * stays on this screen. Each button's touch listener swaps to a bright background on press and
 * restores it on release, returning false so the click listener still fires.
 */
package pt.isec.am.sb.sobedesce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class MultiplayerMenuActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, which otherwise return null.
		setContentView(R.layout.activity_multiplayer_menu);

		TextView txtSelectGameType = (TextView) findViewById(R.id.txtChooseMultiplayer);
		final Button btnBluetooth = (Button) findViewById(R.id.btnBluetooth);
		final Button btnWiFi = (Button) findViewById(R.id.btnWiFi);

		txtSelectGameType.setText(R.string.chooseMultiplayer);
		btnBluetooth.setText(R.string.Bluetooth);
		btnWiFi.setText(R.string.Wifi);

		btnBluetooth.setOnTouchListener(new View.OnTouchListener() {

			// Suppresses the deprecation warnings for setBackgroundDrawable and getDrawable(int),
			// which this listener uses to swap images.
			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnBluetooth.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button1_bright));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnBluetooth.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button1));
				}

				// Not consuming the event lets the same touch reach the click listener below,
				// which starts BluetoothActivity.
				return false;
			}
		});

		btnBluetooth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent iBluetooth = new Intent(MultiplayerMenuActivity.this, BluetoothActivity.class);
				startActivity(iBluetooth);

			}
		});

		btnWiFi.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnWiFi.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button3_bright));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnWiFi.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button3));
				}

				return false;
			}
		});

		btnWiFi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(MultiplayerMenuActivity.this, R.string.comingSoon, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
