/*
 * Shows one static screen: after inflating its layout it fills the Bluetooth tutorial's title and
 * body text from string resources, and handles no input.
 */
package pt.isec.am.sb.sobedesce;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class BluetoothTutorialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_tutorial);

        TextView txtTutorialTitle = (TextView) findViewById(R.id.txtBluetoothTutorialTitle);
        TextView txtTutorial = (TextView) findViewById(R.id.txtBluetoothTutorial);
        txtTutorialTitle.setText(R.string.tutorialTitle);
        txtTutorial.setText(R.string.bluetoothTutorial);
    }
}
