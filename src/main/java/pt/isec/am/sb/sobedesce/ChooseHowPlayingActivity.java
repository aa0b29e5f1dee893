/*
 * Offers three ways to play: a new game, a saved game or the multiplayer menu. Each button has a
 * touch listener that swaps in a bright image while pressed, and a click listener that starts the
 * next activity. The new and load buttons both open PlayingActivity, told apart by the "Option"
 * extra. The load button goes ahead only if loadGame can open the save file. The options menu
 * opens Settings.
 */
package pt.isec.am.sb.sobedesce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class ChooseHowPlayingActivity extends Activity{

    /**
     * Name of the save file in the app's private storage. loadGame only checks that it can be
     * opened.
     */
    private final String filename = "saveGameData";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_how_playing);

        TextView txtPlaying = (TextView) findViewById(R.id.txtPlaying);
        final Button btnNewGame  =  (Button) findViewById(R.id.btnNewGame);
        final Button btnLoadGame  =  (Button) findViewById(R.id.btnLoadGame);
        final Button btnMultiplayer = (Button)findViewById(R.id.btnMultiplayer);

        txtPlaying.setText(R.string.choosePlay);

        btnNewGame.setText(R.string.newGame);

        btnLoadGame.setText(R.string.loadGame);

        btnMultiplayer.setText(R.string.multiPlayer);

        btnNewGame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //Set to bright version
                    btnNewGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1_bright));
                }
                if(event .getAction() == MotionEvent.ACTION_UP){
                    //Set to normal version
                    btnNewGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1));
                }

                // Returning false leaves the touch unconsumed, so the button still handles it and
                // the click listener below runs.
                return false;
            }
        });

        btnNewGame.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                //iniciar um jogo novo
                Intent iNewGame = new Intent(ChooseHowPlayingActivity.this, PlayingActivity.class);
                // "New" asks PlayingActivity to start fresh; the load button sends "Load" to the
                // same activity instead.
                iNewGame.putExtra("Option", "New");
                startActivity(iNewGame);
            }
        });

        btnLoadGame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //Set to bright version
                    btnLoadGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2_bright));
                }
                if(event .getAction() == MotionEvent.ACTION_UP){
                    //Set to normal version
                    btnLoadGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2));
                }

                return false;
            }
        });

        btnLoadGame.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                // When no save can be opened, loadGame has already shown a toast and nothing is
                // launched.
                if(loadGame()) {
                    Intent iLoadGame = new Intent(ChooseHowPlayingActivity.this, PlayingActivity.class);
                    iLoadGame.putExtra("Option", "Load");
                    startActivity(iLoadGame);
                }

            }
        });

        btnMultiplayer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //Set to bright version
                    btnMultiplayer.setBackgroundDrawable(getResources().getDrawable(R.drawable.button3_bright));
                }
                if(event .getAction() == MotionEvent.ACTION_UP){
                    //Set to normal version
                    btnMultiplayer.setBackgroundDrawable(getResources().getDrawable(R.drawable.button3));
                }

                return false;
            }
        });

        btnMultiplayer.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                Intent iMultiplayerGame = new Intent(ChooseHowPlayingActivity.this, MultiplayerMenuActivity.class);
                startActivity(iMultiplayerGame);

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.activity_choose_how_playing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu_item){
        if(menu_item.getItemId()==R.id.menu_settings){

            Intent intent = new Intent(this,Settings.class);
            startActivity(intent);
        }
        // The Settings branch also falls through to the superclass result instead of returning
        // true itself.
        return super.onOptionsItemSelected(menu_item);
    }

    // verifica se existe um jogo guardado
    private boolean loadGame(){

        boolean loaded = false;
        try{
            // Opening and closing the file at once only tests that it can be opened; its contents
            // are not read here.
            openFileInput(filename).close();
            loaded = true;
        }
        catch(Exception e){
            // Any exception, not only a missing file, shows this message and leaves loaded false.
            Toast.makeText(this, R.string.fileNotFound, Toast.LENGTH_SHORT).show();
        }
        return loaded;
    }
}
