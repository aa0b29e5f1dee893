/*
 * Runs the main menu, where each button opens another activity and two managed dialogs handle
 * choosing a username and confirming exit. onCreate builds both dialogs first, then reads the
 * saved username from the default shared preferences and shows the username dialog when none is
 * stored. onCreateDialog maps id 1 to the username dialog and id 0 to the exit dialog. Saving a
 * valid name stores it and updates the username field, which onBackPressed checks to choose
 * between quitting outright and asking for confirmation.
 */
package pt.isec.am.sb.sobedesce;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MenuActivity extends Activity {

	/**
	 * Built once in onCreate and returned by onCreateDialog for id 0; its buttons are wired in
	 * exitDialog.
	 */
	Dialog exitDialog;
	Dialog usernameDialog;

	/**
	 * Empty until a name is loaded or saved; onBackPressed treats an empty value as no user chosen
	 * yet.
	 */
	String username = "";
	Integer inicialPoints = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu); // Carrega o layout guardado em
												// activity_menu

		usernameDialog();
		exitDialog();
		
		final TextView txtGameName = (TextView) findViewById(R.id.txtGameName);

		final Button btnPlaying = (Button) findViewById(R.id.btnPlaying);
		final Button btnConfigurations = (Button) findViewById(R.id.btnConfigurations);
		final Button btnAbout = (Button) findViewById(R.id.btnAbout);
		final Button btnCredits = (Button) findViewById(R.id.btnCredits);
		final Button btnExit = (Button) findViewById(R.id.btnExit);

		txtGameName.setText(R.string.game_name);
		
		btnPlaying.setText(R.string.playing);
		btnConfigurations.setText(R.string.configurations);
		btnAbout.setText(R.string.about);
		btnCredits.setText(R.string.credits);

		//Verificar se o username já foi introduzido
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MenuActivity.this);
		if (sp != null) {
			// An empty default means no name was ever saved, which opens the username dialog (id
			// 1).
			username = sp.getString("username", "");
			if (username.equals(""))
				showDialog(1);
		}

		btnPlaying.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnPlaying.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button1_bright));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnPlaying.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button1));
				}

				// Returning false keeps the touch unconsumed so the click listener still opens the
				// next screen; the same pattern repeats for each button below.
				return false;
			}
		});

		btnPlaying.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent iPlaying = new Intent(MenuActivity.this, ChooseHowPlayingActivity.class);
				startActivity(iPlaying);

			}
		});

		btnConfigurations.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnConfigurations.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button2_bright));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnConfigurations.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button2));
				}

				return false;
			}
		});

		btnConfigurations.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent iConfigurations = new Intent(MenuActivity.this, ConfigurationsActivity.class);
				startActivity(iConfigurations);
			}
		});

		btnAbout.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnAbout.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button3_bright));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnAbout.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button3));
				}

				return false;
			}
		});

		btnAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent iAbout = new Intent(MenuActivity.this, AboutActivity.class);
				startActivity(iAbout);
			}
		});

		btnCredits.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnCredits.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button4_bright));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnCredits.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button4));
				}

				return false;
			}
		});

		btnCredits.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent iCredits = new Intent(MenuActivity.this, CreditsActivity.class);
				startActivity(iCredits);
			}
		});

		// The exit button has no touch listener, so its background does not change while pressed.
		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(0);
			}
		});

	}

	/**
	 * Builds the username dialog from its layout. Save accepts the text only if it passes
	 * verifyUsername and is not empty, otherwise it clears the field; Cancel ends the activity and
	 * the process.
	 */
	public void usernameDialog() {
		
		usernameDialog = new Dialog(MenuActivity.this);
		usernameDialog.setContentView(R.layout.username_dialog);
		usernameDialog.setTitle(R.string.title_choose_username);
		
		final Button btnSave = (Button) usernameDialog.findViewById(R.id.btnSave);
		final Button btnCancel = (Button) usernameDialog.findViewById(R.id.btnCancel);
		final EditText edtTxt = (EditText) usernameDialog.findViewById(R.id.startName);

		btnSave.setText(R.string.save);
		btnCancel.setText(R.string.cancel);
		edtTxt.setSingleLine(true);

		btnSave.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnSave.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button2_bright));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnSave.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button2));
				}

				return false;
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// verifyUsername lets an empty string through, so the extra check keeps a blank
				// name from being saved; for example "" passes the length and space tests but is
				// rejected here.
				if (verifyUsername(edtTxt.getText().toString()) && !edtTxt.getText().toString().equalsIgnoreCase("")) {
					username = edtTxt.getText().toString();
					// The field is set first because saveSharedPreferences writes the username
					// field, not the text box.
					saveSharedPreferences();
					usernameDialog.dismiss();
				}
				else
					edtTxt.setText("");
					
			}
		});

		
		btnCancel.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnCancel.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button4_bright));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnCancel.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button4));
				}

				return false;
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// finish closes the menu, and System.exit(0) then ends the whole process.
				finish();
				System.exit(0);
			}
		});
	}


	/**
	 * Returns false and shows a toast for the first rule broken, and length is checked before
	 * spaces. "abc defgh" (9 characters with a space) reports only that the name is too long,
	 * while "ab cd" reports the space. Empty input returns true.
	 */
	public boolean verifyUsername(String username){
		if (username.length() > 8) {
			Toast.makeText(MenuActivity.this,R.string.usernameTooLong,Toast.LENGTH_SHORT).show();
			return false;
		}
		else if( username.contains(" ") ){
			Toast.makeText(MenuActivity.this, R.string.invalidSpaceKey, Toast.LENGTH_SHORT).show();
			return false;
		}
		else
			return true;
	}


	/**
	 * Builds the exit confirmation dialog; Yes finishes the menu activity and No only dismisses
	 * the dialog so the menu stays.
	 */
	public void exitDialog() {
		
		exitDialog = new Dialog(MenuActivity.this);
		exitDialog.setContentView(R.layout.exit_dialog);
		exitDialog.setTitle(R.string.title_exit);
		
		final Button btnYes = (Button) exitDialog.findViewById(R.id.btnYes);
		final Button btnNo = (Button) exitDialog.findViewById(R.id.btnNo);

		btnYes.setText(R.string.yes);
		btnNo.setText(R.string.no);

		btnYes.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN){
					btnYes.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yesbutton_bright));
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					btnYes.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yesbutton));
				}

				return false;
			}
		});

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the activity finishes here, unlike the username Cancel path, which also
				// calls System.exit.
				finish();				
			}
		});

		btnNo.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnNo.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.nobutton_bright));
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnNo.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.nobutton));
				}

				return false;
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();				
			}
		});
	}

	/**
	 * Writes both keys in one editor and commits synchronously. The points are stored as the
	 * string "20", so they must be read back with getString, because SharedPreferences throws
	 * ClassCastException when a string value is read as an int.
	 */
	public void saveSharedPreferences() {
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MenuActivity.this);
		if (sp != null) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("username", username);
			ed.putString("inicialPoints", "20");
			ed.commit();
		}
	}

	@Override
	public void onBackPressed() {
		
		// With no username yet, back quits the app the same way as the username dialog's Cancel;
		// once a name is saved it asks for confirmation through the exit dialog.
		if(username.equalsIgnoreCase("") ){	
			finish();
			System.exit(0);
		}
		else	
			showDialog(0);
		
	}

	/**
	 * showDialog calls this the first time each id is shown, and the Activity caches the returned
	 * dialog for later calls with that id. Unknown ids fall back to super, which returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			dialog = exitDialog;
			break;
		case 1:
			dialog = usernameDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	};

}
