package pt.isec.am.sb.sobedesce;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Edits the username and initial points. Both are stored as strings in the default
 * SharedPreferences under "username" and "inicialPoints".
 */
public class ConfigurationsActivity extends Activity{

    EditText editUsername;
    SeekBar seekPointsBar;
    TextView txtPoints;


	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_configurations);
	    
	    TextView txtUsername = (TextView) findViewById(R.id.txtUsername);
	    editUsername = (EditText) findViewById(R.id.editTxtUsername);
		TextView txtInicialPoints = (TextView) findViewById(R.id.txtInicialPoints);
        txtPoints = (TextView) findViewById(R.id.txtPoints);
		final Button btnSave = (Button) findViewById(R.id.btnSave);
	    final Button btnCancel = (Button) findViewById(R.id.btnCancel);
	    seekPointsBar = (SeekBar) findViewById(R.id.seekPointsBar);

	    txtUsername.setText(R.string.username);

	    txtInicialPoints.setText(R.string.inicialPoints);
        //set text ":" no fim do txtInicialPoints
        txtInicialPoints.setText(txtInicialPoints.getText()+": ");
        // 20 is the lowest value. Seek bar progress is points minus 20, so progress 0 shows 20.
        txtPoints.setText("20");

		btnSave.setText(R.string.save);
		btnCancel.setText(R.string.cancel);

        //get values from previous shared preferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The saved values replace the defaults set above.
        if(sp != null){

            //get data from previous shared preferences
            String userName = sp.getString("username","");
            // With no saved username the field is left empty.
            editUsername.setText(userName);
            String points = sp.getString("inicialPoints", "");
            // An empty string means points were never saved, so the default 20 is kept.
            if(!points.equals("")){
                txtPoints.setText(points);
                // The stored string is turned back into an offset. A stored "35" gives progress
                // 15. A non-numeric value would make parseInt throw.
                seekPointsBar.setProgress(Integer.parseInt(points)-20);
            }
        }
        else{
            //set default values
            editUsername.setText("User");
            txtPoints.setText("20");
            // Progress 0 corresponds to 20 points.
            seekPointsBar.setProgress(Integer.parseInt("20")-20);
        }

        //register listeners for TouchActions on each object
        seekPointsBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                    // Example: progress 15 shows 35. This label text, not the bar, is what gets
                    // saved.
                    txtPoints.setText(""+(progress+20));
            }
        });

        btnSave.setOnTouchListener(new Button.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //Set to bright version
                    btnSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2_bright));
                }
                if(event .getAction() == MotionEvent.ACTION_UP){
                    //Set to normal version
                    btnSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2));
                }

                return false;
            }
        });

        // The empty name passes verifyUsername, so it is checked separately. Any rejection clears
        // the field, and the screen stays open.
        btnSave.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                //verifica se o username é valido
                if(verifyUsername(editUsername.getText().toString())){
                    //verifica se é preenchido ( nao pode estar em branco)
                    if(!editUsername.getText().toString().equalsIgnoreCase("")){
                        //se sim é guardado o valor no SharedPreferences
                        saveSharedPreferences();

                        //encerra esta activity ConfigurationsActivity
                        finish();
                    }
                    else {
                        //nao permite ficar com um nome vazio
                        editUsername.setText("");
                    }
                }
                else{
                    //limpa os EditText
                    editUsername.setText("");
                }
			}
	    });

        btnCancel.setOnTouchListener(new Button.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //Set to bright version
                    btnCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2_bright));
                }
                if(event .getAction() == MotionEvent.ACTION_UP){
                    //Set to normal version
                    btnCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2));
                }

                return false;
            }
        });

	    btnCancel.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the screen without saving, so edits are discarded.
				finish();
			}
	    });

	}//onCreate

    //Method that saves(edit) the info on SharedPreferences
    public void saveSharedPreferences(){

        //save data to shared preferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        if(sp != null){

            //save data to shared preferences
            SharedPreferences.Editor ed = sp.edit();

            //put values in variables to save them in shared preferences
            String userName = editUsername.getText().toString();
            // Saved from the label, so the label must hold a plain number for the parseInt in
            // onCreate to read it back.
            String points = txtPoints.getText().toString();

            // Remove then put in the same editor. Both changes are written together by commit.
            ed.remove("username");
            ed.remove("inicialPoints");

            ed.putString("username", userName);
            // Stored as a String because onCreate reads it with getString. Storing an int would
            // make getString throw ClassCastException.
            ed.putString("inicialPoints", points);

            //actualizar apos as alteracoes feitas
            ed.commit();
        }
    }

    /**
     * True when the name has at most 8 characters and no space. The empty name is valid here. Only
     * the first failing rule shows a toast.
     */
    public boolean verifyUsername(String username){
        boolean valid = false;
        //o username nao pode ter mais de 8 caracteres
        if(username.length() > 8)
            Toast.makeText(this, R.string.usernameTooLong, Toast.LENGTH_SHORT).show();
        //o username nao pode conter espacos
        else if(username.contains(" "))
            Toast.makeText(this, R.string.invalidSpaceKey, Toast.LENGTH_SHORT).show();
        else
            valid = true;

        return valid;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.activity_configurations, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu_item){
        if(menu_item.getItemId()==R.id.menu_settings){
            //ir para o menu settings
            Intent intent = new Intent(this,Settings.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(menu_item);
    }
}
