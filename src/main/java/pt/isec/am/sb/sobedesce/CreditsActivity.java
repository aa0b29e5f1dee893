/*
 * Shows the credits screen: the title and credits text come from string resources, and one back
 * button closes the activity. The button's touch listener swaps its background to a bright image
 * while it is pressed and restores it on release. The listener then lets the click listener run.
 */
package pt.isec.am.sb.sobedesce;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class CreditsActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_credits);

		final Button btnBack = (Button) findViewById(R.id.btnBack);

		TextView txtCreditsTitle = (TextView) findViewById(R.id.txtCreditsTitle);
		TextView txtCredits = (TextView) findViewById(R.id.txtCredits);

		txtCredits.setText(R.string.owners);
		txtCreditsTitle.setText(R.string.credits);

		btnBack.setText(R.string.back);

		btnBack.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnBack.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button4_bright));

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnBack.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button4));
				}

				// Returning false leaves the touch unconsumed, so the click listener below still
				// receives it and calls finish.
				return false;
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

}
