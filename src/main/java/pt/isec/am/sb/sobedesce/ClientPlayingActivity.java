/*
 * Runs the client side of a four-seat card game over a Bluetooth RFCOMM socket. It connects to a
 * host device, sends the local player as a serialized Human, then keeps a SingleGame in step with
 * the SaveObject snapshots the host sends. update() posts one UI-thread pass that redraws seats,
 * table, trump, deck and hand from the SingleGame state. Depending on the state class, that pass
 * either opens a dialog for the local player or asks SingleGame for more data. User choices (a
 * suit name String, a five-slot exchange list, a card index) go to the host through
 * sendServerData, each followed by singleGame.receiveNewInfo(). The flags isPlayed, isDecision and
 * isChoosedTrump block repeated taps until a later update() pass clears them.
 */
package pt.isec.am.sb.sobedesce;

import Game.Game_2;
import Game.SaveObject;
import Game.SingleGame;

import Model.Cards.Card;
import Model.Player.Human;
import Model.Player.Player;
import Model.States.ChooseTrumpState;
import Model.States.DecisionState;
import Model.States.EndSingleGameState;
import Model.States.EndState;
import Model.States.EndTurnState;
import Model.States.GameStartState;
import Model.States.GiveSecondCardState;
import Model.States.PlayingState;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Owns the socket, the local Game_2 copy and five dialogs. The dialogs are built once in onCreate
 * and shown through showDialog ids 0 to 4, which onCreateDialog maps back to these instances.
 */
public class ClientPlayingActivity extends Activity{

	private Dialog exit_dialog;
	/**
	 * Root layout view, used only as a handle for posting runnables onto the UI thread from
	 * update() and finishActivity().
	 */
	private View v;
	/**
	 * Reassigned from singleGame.getGame() after each receiveGameState; update() reads the local
	 * hand and the seat names through it.
	 */
	private Game_2 game;
	private SingleGame singleGame;

	/**
	 * Indexed by seat: entry i shows player i's match score, where index 0 is this device's own
	 * pile (deckMy).
	 */
	private List<ImageView> vDecks;
	/**
	 * Entry i shows the back of player i+1's hand, so player 0 (this device) has no entry here;
	 * vTxtName uses the same offset.
	 */
	private List<ImageView> vPlayers;
	/**
	 * Entry i mirrors slot i of singleGame.getTable().getTable().
	 */
	private List<ImageView> vTable;
	private ImageView vImgTrump;
	private ImageView vImgDeck;
	/**
	 * Five slots for the local hand; the slot index is the value sent to the host when a card is
	 * tapped.
	 */
	private List<ImageView> vHand;
	private List<TextView> vTxtName;
	private List<TextView> vTextScores;
	private TextView vTextWinner;
	private TextView vTxtInfo;
	/**
	 * Set in the EndSingleGameState branch so that the same pass skips the GameStartState request;
	 * the pass clears it again further down.
	 */
	private boolean isScoreDialog;
	private ScrollView scroll;

	private Dialog chooseTrumpDialog;
	private Dialog decisionDialog;
	/**
	 * Shared by all four suit images so that only the first tap sends a suit; reopened in a
	 * DecisionState pass.
	 */
	private boolean isChoosedTrump;

	/**
	 * Five flags sent as the exchange decision: 1 means swap the card at that index, 0 means keep
	 * it. Slot 0 is overwritten with 5 (swap all) or 6 (fold).
	 */
	private List<Integer> cardsToExchange;
	private List<ImageView> vCardsDecisionDialog;
	/**
	 * Blocks further Switch/Stop taps once one has been sent; cleared by EndSingleGameState and
	 * PlayingState passes.
	 */
	private boolean isDecision;
	/**
	 * Set by a decision button so that the next update() pass waits 400 ms and then dismisses the
	 * decision dialog.
	 */
	private boolean isAnimation;
	/**
	 * Number of cards currently selected in the decision dialog. At 0 the switch button shows the
	 * continue image and sends "swap all 5".
	 */
	private int nSelectedImages;
	/**
	 * Set by an EndTurnState pass so that the same pass skips the PlayingState handling once; the
	 * else branch then resets it.
	 */
	private boolean isEndTurn;
	/**
	 * Volatile because it is written inside the UI-thread runnable and may be read elsewhere; true
	 * only while an update pass runs.
	 */
	public volatile boolean isUpdating;

	private Dialog scoresDialog;
	private Dialog winnerDialog;

	/**
	 * Volatile because update() spins on it while onBackPressed and the exit dialog change it,
	 * possibly from different threads.
	 */
	private volatile boolean isPause;
	private boolean isReceiving;//pode sair deste
	/**
	 * Set once a card index has been sent, so later taps are ignored; cleared by EndTurnState and
	 * EndSingleGameState passes.
	 */
	private boolean isPlayed;

	BluetoothAdapter bluetoothAdapter;
	BluetoothSocket clientSocket;
	BluetoothDevice bluetoothDevice;
	/**
	 * RFCOMM service UUID. The host must listen under the same UUID or connect() fails.
	 */
	private static final UUID MY_UUID=UUID.fromString("6add23e4-d3e4-436f-abeb-ee213fbee167");

	/**
	 * Binds views into seat-ordered lists, then connects and loads the first game state. Any
	 * IOException or ClassNotFoundException shows the connection-lost toast and closes the
	 * activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playing);

		bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		clientSocket=null;
		vDecks=new ArrayList<ImageView>();
		vTxtName=new ArrayList<TextView>();
		vPlayers=new ArrayList<ImageView>();
		vTable=new ArrayList<ImageView>();
		vHand=new ArrayList<ImageView>();
		vCardsDecisionDialog=new ArrayList<ImageView>();
		vTextScores=new ArrayList<TextView>();

		v=findViewById(R.id.LinearLayout1);
		game=new Game_2();
		singleGame=new SingleGame(game, this,"Client");

		vImgTrump=(ImageView) findViewById(R.id.imgTrump);
		vTxtInfo=(TextView) findViewById(R.id.txtInfo);
		vImgDeck=(ImageView)findViewById(R.id.imgDeck);

		// Order in vDecks: 0 is this device, then P3, P2 and P1. This matches the rotations in
		// update(): 1 at 270°, 2 at 180°, 3 at 90°.
		vDecks.add(((ImageView) findViewById(R.id.deckMy)));
		vDecks.add(((ImageView) findViewById(R.id.deckP3)));
		vDecks.add(((ImageView) findViewById(R.id.deckP2)));
		vDecks.add(((ImageView) findViewById(R.id.deckP1)));
		// vTxtName and vPlayers share one three-seat order, offset by one from the player indices.
		vTxtName.add((TextView) findViewById(R.id.txtName3));
		vTxtName.add((TextView) findViewById(R.id.txtName2));
		vTxtName.add((TextView) findViewById(R.id.txtName1));
		vPlayers.add(((ImageView) findViewById(R.id.player3)));
		vPlayers.add(((ImageView) findViewById(R.id.player2)));
		vPlayers.add(((ImageView) findViewById(R.id.player1)));
		// Slots are added in reverse view order: slot 0 is table4 and slot 3 is table1.
		vTable.add(((ImageView) findViewById(R.id.table4)));
		vTable.add(((ImageView) findViewById(R.id.table3)));
		vTable.add(((ImageView) findViewById(R.id.table2)));
		vTable.add(((ImageView) findViewById(R.id.table1)));
		vHand.add(((ImageView) findViewById(R.id.card1)));
		vHand.add(((ImageView) findViewById(R.id.card2)));
		vHand.add(((ImageView) findViewById(R.id.card3)));
		vHand.add(((ImageView) findViewById(R.id.card4)));
		vHand.add(((ImageView) findViewById(R.id.card5)));

		isAnimation=false;
		isPause=false;
		isReceiving=false;
		isChoosedTrump=false;
		isDecision=false;
		isPlayed=false;

		// The socket must be connected before gameInicializer sends the player and blocks reading
		// the first snapshot. The pass that gameInicializer queues through update() runs on the UI
		// thread only after onCreate returns, and by then the dialogs below exist.
		try {
			socketInicializer();
			socketConnect();
			gameInicializer();

			humanChooseTrumpInicializer(this);
			// Non-cancelable, so back or outside taps cannot close these dialogs; they close only
			// through their own buttons.
			chooseTrumpDialog.setCancelable(false);
			decisionDialogInicializer(this);
			decisionDialog.setCancelable(false);
			scoresDialog(this);
			scoresDialog.setCancelable(false);
			winnerDialog(this);
			winnerDialog.setCancelable(false);

			exitDialog(this);
			registerHandListeners();
		} catch (IOException e) {
			finishActivity();
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			finishActivity();
			e.printStackTrace();
		}
	}

	/**
	 * Reads the host address from the starting intent's "Address" extra and creates an RFCOMM
	 * socket for MY_UUID; nothing is connected yet.
	 */
	public void socketInicializer() throws IOException{
		//Pega o bluetooth device
		bluetoothDevice=bluetoothAdapter.getRemoteDevice(getIntent().getExtras().getString("Address"));
		Log.i("Connect","Device");
		//cria socket
		clientSocket= bluetoothDevice.createRfcommSocketToServiceRecord(MY_UUID);

		Log.i("Connect","Criei Socket");
	}

	/**
	 * Blocks until the host accepts or an IOException is thrown, which onCreate turns into
	 * finishActivity().
	 */
	public void socketConnect() throws IOException{
		//Conecta ao serve
		clientSocket.connect();
		Log.i("Connect","Connectei Socket");
	}


	public void sendInfoPlayer(String name) throws IOException{
		// Sent as the first message of the session, before any snapshot is read.
		Player player=new Human(name, 0, true); //Criar novo player com o nome passado

		//envia para o servidor
		sendServerData(player);
	}

	/**
	 * Wraps a fresh ObjectOutputStream around the socket stream on each call, so every message
	 * carries its own stream header. A failure is logged and ends the activity through
	 * finishActivity() rather than propagating, so callers carry on after a failed send.
	 */
	public void sendServerData(Object obj) {
		ObjectOutputStream writer;
		try {
			writer = new ObjectOutputStream(clientSocket.getOutputStream());
			writer.writeObject(obj); //Envia essa info
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
			finishActivity();
		}
	}

	/**
	 * Blocks until one object arrives. A new ObjectInputStream per call expects a fresh stream
	 * header in front of each object.
	 */
	public void receiveGameState() throws StreamCorruptedException, IOException, ClassNotFoundException {
		ObjectInputStream reader;
		reader = new ObjectInputStream(clientSocket.getInputStream());
		// The cast requires the host to send a SaveObject; any other type throws
		// ClassCastException.
		SaveObject saveObject=(SaveObject) reader.readObject();

		// The snapshot is applied to singleGame, and game then follows singleGame's current game.
		singleGame.updateGame(saveObject);
		game=singleGame.getGame();
	}

	/**
	 * Worked name rule: inicialPoints "10" with an empty username gives "user"; both empty keeps
	 * ""; a username that is set is sent as is; null preferences give "ClienteUser". Then it
	 * resets the turn flags, sends the player, waits for the first snapshot and queues the first
	 * UI pass.
	 */
	public void gameInicializer() throws IOException, ClassNotFoundException{
		String inicialPoints,username;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		if(sp!=null){                     
			inicialPoints = sp.getString("inicialPoints", "");
			username = sp.getString("username", "");
			if(!inicialPoints.equalsIgnoreCase("") && username.equalsIgnoreCase(""))//inicial sem username
				username="user";
		}else
			username="ClienteUser";

		isEndTurn = false;
		isUpdating=false;
		isScoreDialog=false;

		sendInfoPlayer(username); //Envia info do player pro server
		receiveGameState(); //Recebe o estado do jogo do server

		update();
	}

	/*
	 * Dialogs
	 */
	public void humanChooseTrumpInicializer(Context context){
		// Builds the suit picker. Each of the four images sends its suit name, calls
		// receiveNewInfo() and closes the dialog. update() shows it only in a ChooseTrumpState
		// pass where the next first player is a remote human.
		chooseTrumpDialog=new Dialog(context);
		chooseTrumpDialog.setContentView(R.layout.choose_trump);

		ImageView imgHearts= (ImageView) chooseTrumpDialog.findViewById(R.id.imgHearts);
		ImageView imgClubs= (ImageView) chooseTrumpDialog.findViewById(R.id.imgClubs);
		ImageView imgDiamonds= (ImageView) chooseTrumpDialog.findViewById(R.id.imgDiamonds);
		ImageView imgSpades= (ImageView) chooseTrumpDialog.findViewById(R.id.imgSpades);

		chooseTrumpDialog.setTitle(R.string.chooseTrumpTitle);

		imgHearts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The first tap on any suit closes this guard for all four images.
				if(!isChoosedTrump){//Evitar problemas com clicks rápidos
					isChoosedTrump=true;
					// Upper-case suit names, the same four that update() matches
					// case-insensitively against getTrump().
					sendServerData("HEARTS"); 
					singleGame.receiveNewInfo();
					chooseTrumpDialog.dismiss();
				}
			}
		});
		imgClubs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!isChoosedTrump){//Evitar problemas com clicks rápidos
					isChoosedTrump=true;
					sendServerData("CLUBS"); 
					singleGame.receiveNewInfo();
					chooseTrumpDialog.dismiss();
				}
			}
		});
		imgDiamonds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!isChoosedTrump){//Evitar problemas com clicks rápidos
					isChoosedTrump=true;
					sendServerData("DIAMONDS"); 
					singleGame.receiveNewInfo();
					chooseTrumpDialog.dismiss();
				}
			}
		});
		imgSpades.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!isChoosedTrump){//Evitar problemas com clicks rápidos
					isChoosedTrump=true;
					sendServerData("SPADES"); 
					singleGame.receiveNewInfo();
					chooseTrumpDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Builds the exchange/fold dialog once. Card taps toggle flags in cardsToExchange, and the two
	 * buttons send that list. update() reloads its images and clears the selections each time it
	 * shows the dialog.
	 */
	public void decisionDialogInicializer(Context context) {

		decisionDialog=new Dialog(context);
		decisionDialog.setContentView(R.layout.switch_cards);
		decisionDialog.setTitle(R.string.title_switchCard_dialog);

		final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
		final Animation animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		// Semi-transparent tint drawn over a selected card.
		final PorterDuffColorFilter color = new PorterDuffColorFilter(Color.argb(200, 83, 134, 139), PorterDuff.Mode.SRC_OVER);

		// Five zeros. The same list is reused for every decision, which is why update() zeroes it
		// before showing the dialog.
		cardsToExchange=new ArrayList<Integer>(Collections.nCopies(5, 0));
		nSelectedImages=0;

		TextView txt = (TextView)  decisionDialog.findViewById(R.id.txtSwitchDialogContent);
		final Button btnRotate = (Button) decisionDialog.findViewById(R.id.btnSwitch);
		Button btnStop = (Button) decisionDialog.findViewById(R.id.btnStop);

		vCardsDecisionDialog.add(((ImageView)  decisionDialog.findViewById(R.id.imgCard1)));
		vCardsDecisionDialog.add(((ImageView)  decisionDialog.findViewById(R.id.imgCard2)));
		vCardsDecisionDialog.add(((ImageView)  decisionDialog.findViewById(R.id.imgCard3)));
		vCardsDecisionDialog.add(((ImageView)  decisionDialog.findViewById(R.id.imgCard4)));
		vCardsDecisionDialog.add(((ImageView)  decisionDialog.findViewById(R.id.imgCard5)));

		final Drawable imgContinue=getResources().getDrawable(R.drawable.contin);
		final Drawable imgSwitch=getResources().getDrawable(R.drawable.switchcards);

		txt.setText(R.string.textView_decision_dialog);

		btnRotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isDecision){//Evitar problemas com clicks rápidos
					// Scale animation when nothing is selected (continue); rotate animation when
					// at least one card is chosen.
					if(nSelectedImages==0)
						v.startAnimation(animScale);
					else
						v.startAnimation(animRotate);

					isAnimation=true;
					// Worked example: with no card tapped the list sent is [5,0,0,0,0]; with
					// indices 1 and 3 tapped it is [0,1,0,1,0], because slot 0 keeps its own flag.
					if(nSelectedImages==0)
						cardsToExchange.set(0, 5); //Troca todas as 5
					isDecision=true;
					
					sendServerData(cardsToExchange);
					// The dialog stays open after the send until an update() pass sees isAnimation
					// and dismisses it.
					singleGame.receiveNewInfo();
				}
			}
		});

		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isDecision){//Evitar problemas com clicks rápidos
					v.startAnimation(animScale);

					// Checked in order: folding needs not being the trump chooser, lessFivePoints
					// false, lessTwoFollowedFolds true and trump not hearts. The first rule that
					// fails shows its toast and sends nothing, leaving isDecision false so the
					// player can still choose.
					if(singleGame.isTrumpChooser())
						Toast.makeText(ClientPlayingActivity.this, R.string.canNotFoldTrumpChooser, Toast.LENGTH_SHORT).show();
					else if(singleGame.lessFivePoints())
						Toast.makeText(ClientPlayingActivity.this, R.string.canNotFoldLessFivePoints, Toast.LENGTH_SHORT).show();
					else if(!singleGame.lessTwoFollowedFolds())
						Toast.makeText(ClientPlayingActivity.this, R.string.canNotFold2followedfolds, Toast.LENGTH_SHORT).show();
					else if(singleGame.trumpIsHearts())
						Toast.makeText(ClientPlayingActivity.this, R.string.canNotFoldTrumpIsHearts, Toast.LENGTH_SHORT).show();
					else{
						isDecision=true;
						isAnimation=true;
						// A fold is sent as 6 in slot 0; slots 1 to 4 keep whatever selection
						// flags they had.
						cardsToExchange.set(0, 6); 
						sendServerData(cardsToExchange);
						singleGame.receiveNewInfo();
					}
				}
			}
		});

		// The first tap selects the card, tints it, sets its flag to 1 and raises the count; a
		// second tap undoes all four steps. The listeners for indices 1 to 4 repeat this with
		// their own index.
		vCardsDecisionDialog.get(0).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!vCardsDecisionDialog.get(0).isSelected()){
					vCardsDecisionDialog.get(0).setSelected(true);
					vCardsDecisionDialog.get(0).setColorFilter(color);

					cardsToExchange.set(0, 1);
					nSelectedImages++;
				}
				else{
					vCardsDecisionDialog.get(0).setSelected(false);
					vCardsDecisionDialog.get(0).setColorFilter(null);

					cardsToExchange.set(0, 0);
					nSelectedImages--;
				}

				// Example: selecting index 2 and then deselecting it moves the count 1 then 0, and
				// the button goes back to the continue image.
				if(nSelectedImages==0)
					btnRotate.setBackgroundDrawable(imgContinue);
				else
					btnRotate.setBackgroundDrawable(imgSwitch);
			}
		});

		vCardsDecisionDialog.get(1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(!vCardsDecisionDialog.get(1).isSelected()){
					vCardsDecisionDialog.get(1).setSelected(true);
					vCardsDecisionDialog.get(1).setColorFilter(color);

					cardsToExchange.set(1, 1);
					nSelectedImages++;
				}
				else{
					vCardsDecisionDialog.get(1).setSelected(false);
					vCardsDecisionDialog.get(1).setColorFilter(null);

					cardsToExchange.set(1, 0);
					nSelectedImages--;
				}

				if(nSelectedImages==0)
					btnRotate.setBackgroundDrawable(imgContinue);
				else
					btnRotate.setBackgroundDrawable(imgSwitch);
			}
		});
		vCardsDecisionDialog.get(2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(!vCardsDecisionDialog.get(2).isSelected()){
					vCardsDecisionDialog.get(2).setSelected(true);
					vCardsDecisionDialog.get(2).setColorFilter(color);

					cardsToExchange.set(2, 1);
					nSelectedImages++;
				}
				else{
					vCardsDecisionDialog.get(2).setSelected(false);
					vCardsDecisionDialog.get(2).setColorFilter(null);

					cardsToExchange.set(2, 0);
					nSelectedImages--;
				}

				if(nSelectedImages==0)
					btnRotate.setBackgroundDrawable(imgContinue);
				else
					btnRotate.setBackgroundDrawable(imgSwitch);
			}
		});
		vCardsDecisionDialog.get(3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(!vCardsDecisionDialog.get(3).isSelected()){
					vCardsDecisionDialog.get(3).setSelected(true);
					vCardsDecisionDialog.get(3).setColorFilter(color);

					cardsToExchange.set(3, 1);
					nSelectedImages++;
				}
				else{
					vCardsDecisionDialog.get(3).setSelected(false);
					vCardsDecisionDialog.get(3).setColorFilter(null);

					cardsToExchange.set(3, 0);
					nSelectedImages--;
				}

				if(nSelectedImages==0)
					btnRotate.setBackgroundDrawable(imgContinue);
				else
					btnRotate.setBackgroundDrawable(imgSwitch);
			}
		});
		vCardsDecisionDialog.get(4).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(!vCardsDecisionDialog.get(4).isSelected()){
					vCardsDecisionDialog.get(4).setSelected(true);
					vCardsDecisionDialog.get(4).setColorFilter(color);

					cardsToExchange.set(4, 1);
					nSelectedImages++;
				}
				else{
					vCardsDecisionDialog.get(4).setSelected(false);
					vCardsDecisionDialog.get(4).setColorFilter(null);

					cardsToExchange.set(4, 0);
					nSelectedImages--;
				}

				if(nSelectedImages==0)
					btnRotate.setBackgroundDrawable(imgContinue);
				else
					btnRotate.setBackgroundDrawable(imgSwitch);
			}
		});
	}

	/**
	 * Spins while paused, then queues one UI-thread pass. The pass handles end-of-game and
	 * end-of-hand states and redraws every view. Where no local input is needed it calls
	 * singleGame.receiveNewInfo() to fetch the next step. Where this device must act (choose
	 * trump, decide, play a card) it opens a dialog or enables cards instead, and the fetch
	 * happens only after the choice is sent.
	 */
	public void update(){
		// Returns only once isPause is false again, which the exit dialog's No button or its
		// cancel sets.
		while(isPause()){}
		v.post(new Runnable() {
			@Override
			public void run() {
				isUpdating=true;
				// Set by a decision button. The 400 ms pause runs on the UI thread before the
				// dialog is dismissed.
				if(isAnimation){
					isAnimation=false;
					try {
						Thread.sleep(400);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					decisionDialog.dismiss();
				}
				//Verifica se é para terminar o jogo
				if(singleGame.getState() instanceof EndState){
					vTextWinner.setText(singleGame.endGame());
					showDialog(4);
				}
				// End of one hand: clears the decision and play guards left from the hand, calls
				// receiveNewInfoBlock(), fills the score table and shows dialog 3. The dialog's OK
				// calls update() again.
				if(singleGame.getState() instanceof EndSingleGameState){
					isScoreDialog=true;//Peço receiver info no score dialog
					isDecision=false; //Reset de variaveis que podem ter ficado a true quando foi desistir
					isPlayed=false;

					//Faz update da info quando o singlegame ficou em stand by
					singleGame.receiveNewInfoBlock();
					updateScoresDialog();
					showDialog(3);
				}
				// Reopens card taps, asks for the next data and sets isEndTurn so that the
				// PlayingState branch below is skipped once.
				if(singleGame.getState() instanceof EndTurnState){
					isPlayed=false;
					singleGame.receiveNewInfo();
					isEndTurn=true;
				}
				// Seat i's pile uses drawable "v" plus its match score, e.g. score 3 gives "v3".
				// The pile is hidden at 0 or below and for players out of the game. Rotation by
				// seat: 1 at 270°, 2 at 180°, 3 at 90°, 0 unrotated.
				int i=0;
				for (i = 0; i < 4; i++) { 

					if(singleGame.getGame().getPlayers().get(i).isInGame()){
						if(singleGame.getGame().getPlayers().get(i).getMatchScore() >0){
							vDecks.get(i).setImageResource(getResources().getIdentifier("v"+singleGame.getGame().getPlayers().get(i).getMatchScore(), "drawable", getPackageName()));

							if(i==3)
								rotateImage(vDecks.get(i), 90);
							else if(i==2)
								rotateImage(vDecks.get(i), 180);
							else if(i==1)
								rotateImage(vDecks.get(i), 270);
							vDecks.get(i).setVisibility(View.VISIBLE);
						}
						else
							vDecks.get(i).setVisibility(View.INVISIBLE);
					}else
						vDecks.get(i).setVisibility(View.INVISIBLE);
				}

				//Incializa as cartas do Table ou faz reset a ellas para nao aparecer no jogo seguinte
				if(!isEndTurn){ //Necessario porque a acçao na table neste momento ainda nao foi processada até ao fim
					// With a remote human to play, only the legal cards from CardsToPlay() are
					// enabled; otherwise the pass asks for the next data at once.
					if(singleGame.getState() instanceof PlayingState){
						isDecision=false;
						if(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isHuman() && singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isRemote())
							selectedCards(CardsToPlay());
						else
							singleGame.receiveNewInfo();
					}
				} else
					isEndTurn=false; //Reset para desct de estado

				// Drawn only when the table list is non-empty; it is then read as four slots, and
				// null slots are hidden.
				if(singleGame.getTable().getTable().size()>0){
					for (i = 0; i < 4; i++) { 
						if(singleGame.getTable().getTable().get(i)!=null){
							vTable.get(i).setVisibility(View.VISIBLE);
							vTable.get(i).setImageResource(getResources().getIdentifier(singleGame.getTable().getTable().get(i).getStringDrawable(), "drawable", getPackageName()));

							if(i==3)
								rotateImage(vTable.get(i), 90);
							else if(i==2)
								rotateImage(vTable.get(i), 180);
							else if(i==1)
								rotateImage(vTable.get(i), 270);
						}
						else
							vTable.get(i).setVisibility(View.INVISIBLE);
					}
				}

				/*
				 * Player Hand
				 */
				for (i = 0; i < 3; i++) {
					// Each other seat shows a hand-back image chosen by card count, e.g. 4 cards
					// gives "hand4". For i 0 and 2 an "r" suffix is added and the image is turned
					// 270° and 90°; i 1 is turned 180°.
					if(singleGame.getGame().getPlayers().get(i+1).isInGame()){
						if(singleGame.getGame().getPlayers().get(i+1).getHand().getHand().size()!=0){
							vPlayers.get(i).setVisibility(View.VISIBLE);

							if(i==2){
								vPlayers.get(i).setImageResource(getResources().getIdentifier("hand"+singleGame.getGame().getPlayers().get(i+1).getHand().getHand().size()+"r", "drawable", getPackageName()));
								rotateImage(vPlayers.get(i), 90);
							}
							else if(i==1){
								vPlayers.get(i).setImageResource(getResources().getIdentifier("hand"+singleGame.getGame().getPlayers().get(i+1).getHand().getHand().size(), "drawable", getPackageName()));
								rotateImage(vPlayers.get(i), 180);
							}
							else if(i==0){
								vPlayers.get(i).setImageResource(getResources().getIdentifier("hand"+singleGame.getGame().getPlayers().get(i+1).getHand().getHand().size()+"r", "drawable", getPackageName()));
								rotateImage(vPlayers.get(i), 270);
							}
						}else
							vPlayers.get(i).setVisibility(View.INVISIBLE);
					} else
						vPlayers.get(i).setVisibility(View.INVISIBLE);
				}
				/*
				 * Player Decision State
				 */
				//Mostrar Dialog do clinte
				if(singleGame.getState() instanceof DecisionState && !decisionDialog.isShowing()){
					isChoosedTrump=false; //Reset para poder sair
					if(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isHuman() && singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isRemote()){

						for (i = 0; i < 5; i++) { 
							vCardsDecisionDialog.get(i).setImageResource(getResources().getIdentifier(game.getPlayers().get(0).getHand().getHand().get(i).getStringDrawable(), "drawable", getPackageName()));
							vCardsDecisionDialog.get(i).setSelected(false);
							vCardsDecisionDialog.get(i).setColorFilter(null);
							cardsToExchange.set(i, 0);
						}

						nSelectedImages=0;
						Button btnSwitch = (Button)decisionDialog.findViewById(R.id.btnSwitch);
						btnSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.contin)); //Reset do botao
						showDialog(2); //Só aparece dialog no cliente
					}else
						singleGame.receiveNewInfo();
				}

				/*
				 * Set Trump
				 */
				if(singleGame.getState() instanceof GiveSecondCardState){
					// The trump image comes from the lowercased trump name, then the next data is
					// requested.
					vImgTrump.setImageResource(getResources().getIdentifier(singleGame.getTrump().toLowerCase(), "drawable", getPackageName()));
					singleGame.receiveNewInfo();
				}

				/*
				 * Choose Trump State & Dialog
				 */
				if(singleGame.getState() instanceof ChooseTrumpState){
					// The three other seats are drawn with three-card backs. The suit dialog opens
					// only when the player at getIndexNextFirstPlayer() is a remote human.
					for (i = 0; i < 3; i++) {
						if(i!=0 && i!=2){
							vPlayers.get(i).setImageResource(getResources().getIdentifier("hand3", "drawable", getPackageName()));
							rotateImage(vPlayers.get(i), 180);
						}
						else{
							vPlayers.get(i).setImageResource(getResources().getIdentifier("hand3r", "drawable", getPackageName()));
							if(i==2)
								rotateImage(vPlayers.get(i), 90);
							else
								rotateImage(vPlayers.get(i), 270);
						}
						vPlayers.get(i).setVisibility(View.VISIBLE);
					}
					/* Escolha do Trump Dialog */
					if(singleGame.getGame().getPlayers().get(singleGame.getIndexNextFirstPlayer()).isHuman() && singleGame.getGame().getPlayers().get(singleGame.getIndexNextFirstPlayer()).isRemote()){

						showDialog(1);//Show dialog
					}else
						singleGame.receiveNewInfo();
				}

				/*
				 * Data Trump
				 */
				if(singleGame.getTrump().equalsIgnoreCase("trump")){
					vImgTrump.setImageResource(R.drawable.trump);
					vTxtInfo.setText(R.string.InfoTrumpNotDefined);
				}
				else{
					if(singleGame.getTrump().equalsIgnoreCase("HEARTS")){
						vImgTrump.setImageResource(R.drawable.hearts);
						vTxtInfo.setText(R.string.InfoTrumpHearts);
					}
					if(singleGame.getTrump().equalsIgnoreCase("SPADES")){
						vImgTrump.setImageResource(R.drawable.spades);
						vTxtInfo.setText(R.string.InfoTrumpSpades);
					}
					if(singleGame.getTrump().equalsIgnoreCase("DIAMONDS")){
						vImgTrump.setImageResource(R.drawable.diamonds);
						vTxtInfo.setText(R.string.InfoTrumpDiamonds);
					}
					if(singleGame.getTrump().equalsIgnoreCase("CLUBS")){
						vImgTrump.setImageResource(R.drawable.clubs);
						vTxtInfo.setText(R.string.InfoTrumpClubs);
					}
				}

				// Skipped once in the pass that opened the score dialog, so GameStartState data is
				// requested only from the pass that follows the dialog's OK.
				if(!isScoreDialog){
					/*
					 * Start Game State
					 */
					if(singleGame.getState() instanceof GameStartState)
						singleGame.receiveNewInfo();
				}
				else
					isScoreDialog=false; //Reset para a flag voltar a dar receiver em state StartGame

				/*
				 * Update Trump Logo
				 */
				vImgTrump.setImageResource(getResources().getIdentifier(singleGame.getTrump().toLowerCase(), "drawable", getPackageName()));

				for (i = 0; i < 3; i++) {//Destaca o nome do proximo jogador
					// Seat i is highlighted when nextPlayer-1 equals i. When the next player is
					// index 0 (this device), no name is highlighted.
					if((i)==(singleGame.getNextPlayer()-1)){
						vTxtName.get(i).setTextColor(Color.rgb(72, 118, 255));
						vTxtName.get(i).setTypeface(null, Typeface.BOLD);
					}else{
						vTxtName.get(i).setTextColor(Color.rgb(255, 255, 0));
						vTxtName.get(i).setTypeface(null, Typeface.NORMAL);
					}
				}


				/*
				 * Update deck
				 */
				if(singleGame.getDeck().getDeck().size()==0)
					vImgDeck.setVisibility(View.INVISIBLE);
				else{
					vImgDeck.setVisibility(View.VISIBLE);

					// Stack image by remaining cards: under 10 gives deck1, 10 to 20 deck2, 21 to
					// 30 deck3, above 30 deck4. For example, 25 cards shows deck3; an empty deck
					// hides the image.
					if(singleGame.getDeck().getDeck().size()<10)
						vImgDeck.setImageResource(getResources().getIdentifier("deck1", "drawable", getPackageName()));
					else if(singleGame.getDeck().getDeck().size()>=10 && singleGame.getDeck().getDeck().size()<=20)
						vImgDeck.setImageResource(getResources().getIdentifier("deck2", "drawable", getPackageName()));
					else if(singleGame.getDeck().getDeck().size()>20 && singleGame.getDeck().getDeck().size()<=30)
						vImgDeck.setImageResource(getResources().getIdentifier("deck3", "drawable", getPackageName()));
					else
						vImgDeck.setImageResource(getResources().getIdentifier("deck4", "drawable", getPackageName()));
				}

				//Update dos nomes dos outros jogadores
				for (i = 0; i < 3; i++) {
					// For i 0 and 2 the name is stacked one character per line through
					// verticalName; i 1 is written across.
					if(i!=0 && i!=2)
						vTxtName.get(i).setText(game.getPlayers().get(i+1).getName());
					else
						vTxtName.get(i).setText(verticalName(game.getPlayers().get(i+1).getName()));
				}

				//Encher Player 1 Hand
				for (i = 0; i < 5; i++) {

					// Slot i shows card i while the hand holds more than i cards. For example, a
					// three-card hand shows slots 0 to 2 and hides 3 and 4.
					if(game.getPlayers().get(0).isInGame()){
						if(game.getPlayers().get(0).getHand().getHand().size()>i){
							vHand.get(i).setVisibility(View.VISIBLE);
							vHand.get(i).setImageResource(getResources().getIdentifier(game.getPlayers().get(0).getHand().getHand().get(i).getStringDrawable(), "drawable", getPackageName()));
						}
						else
							vHand.get(i).setVisibility(View.INVISIBLE);
					}else
						vHand.get(i).setVisibility(View.INVISIBLE);
				}
				isUpdating=false;
			}
		});
	}

	/**
	 * Polled by the spin loop at the start of update().
	 */
	public boolean isPause() {
		return isPause;
	}
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	/**
	 * Returns the indices in the next player's hand that may be played. On an empty table, only
	 * trumps of value 10 qualify. Otherwise the led suit must be followed; when the led card is a
	 * trump, higher trumps of that suit are required if any exist, and otherwise any card of the
	 * suit is allowed. Without the led suit, trumps must be played, and they must beat the best
	 * trump on the table if one is there. When nothing qualifies, every index is returned.
	 */
	public List<Integer> CardsToPlay() {
		List<Integer> PlayableCardsList = new ArrayList() ;

		if(singleGame.getTable().isAllClear()){
			for (Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand())
				if(card.getValue()==10 && card.isTrump())
					PlayableCardsList.add(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand().indexOf(card));
		}else{
			Card firstCardPlayed = singleGame.getTable().getFirstCardPlayed();
			List<Card> playableCard = new ArrayList<Card>();
			for (Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand())
				if(card.getSuit().equalsIgnoreCase(firstCardPlayed.getSuit()))
					playableCard.add(card);

			// Example: led card a non-trump heart, hand [spade, heart, club, heart] gives [1,3].
			if(playableCard.size() >0){ //Se o player possuir cartas do mesmo naipe
				if(firstCardPlayed.isTrump()){//tem que fazer trump em cima se puder
					playableCard = new ArrayList<Card>();
					Card highTrump= this.getHighTrumpInTable();
					List<Card> aux = this.getHighCards(highTrump);
					if(!aux.isEmpty()){
						for (Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand())
							if(aux.contains(card))
								PlayableCardsList.add(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand().indexOf(card));
					}else{ //player nao tem trumps maiores
						for (Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand())
							if(card.getSuit().equalsIgnoreCase(firstCardPlayed.getSuit()))
								PlayableCardsList.add(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand().indexOf(card));
					}	
				}else{//player tem que jogar o mesmo naipe
					for (Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand())
						if(card.getSuit().equalsIgnoreCase(firstCardPlayed.getSuit()))
							PlayableCardsList.add(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand().indexOf(card));
				}
			}else{//player nao tem cartas do mesmo naipe
				if(haveTrump()){ //tem que jogar cartas maiores (trump) se tem
					Card highTrump= this.getHighTrumpInTable();
					// A value of -1 is the sentinel from getHighTrumpInTable for no trump on the
					// table. If a trump is there but none in hand beats it, the list stays empty
					// and the fallback below returns the whole hand.
					if(highTrump.getValue()!=-1){ //Ja existe trump na mesa: so trumps maiores
						playableCard = new ArrayList<Card>();
						List<Card> aux = this.getHighCards(highTrump);
						if(!aux.isEmpty()){
							for (Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand())
								if(aux.contains(card))
									PlayableCardsList.add(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand().indexOf(card));
						}
					}else{//sem trump na mesa -> jogar as suas trumps
						for (Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand())
							if(card.isTrump())
								PlayableCardsList.add(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand().indexOf(card));
					}

				}
			}
		}
		// Fallback example: an empty table and no trump of value 10 in a five-card hand returns
		// [0,1,2,3,4].
		if(!PlayableCardsList.isEmpty())
			return PlayableCardsList;
		else
			for (Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand())
				PlayableCardsList.add(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand().indexOf(card));
		return PlayableCardsList;
	}

	/**
	 * Returns the highest-valued trump on the table, or a Card("",-1) sentinel when there is none;
	 * null slots are skipped. Because the comparison is strict, ties keep the first trump found.
	 */
	private Card getHighTrumpInTable(){
		Card aux= new Card("",-1);
		for (Card card : singleGame.getTable().getTable())
			if(card!=null)
				if(card.isTrump())
					if(aux.getValue()<card.getValue()){
						aux=card;
					}
		return aux;
	}

	/**
	 * True as soon as any card in the next player's hand is a trump.
	 */
	private boolean haveTrump(){
		for (Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand())
			if(card.isTrump())
				return true;
		return false;
	}

	/**
	 * Cards in the next player's hand with highTrump's suit and a strictly greater value. Example:
	 * table trump of value 7 and trumps 5 and 9 of that suit in hand gives only the 9.
	 */
	private List<Card> getHighCards(Card highTrump){
		List<Card> highCardsList = new ArrayList() ;
		for (Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand())
			if(card.getSuit().equalsIgnoreCase(highTrump.getSuit()) && card.getValue() > highTrump.getValue())
				highCardsList.add(card); //Cartas que ganham as cartas da mesa
		return highCardsList;
	}
	/**
	 * Dims and disables all slots, then gives the listed indices full alpha (255 on the int scale)
	 * and makes them clickable.
	 */
	public void selectedCards(List<Integer> list) {

		putAllAlpha();
		for (int i = 0; i < list.size(); i++) {
			vHand.get(list.get(i)).setAlpha(255);
			vHand.get(list.get(i)).setClickable(true);
		}
	}

	/**
	 * Each slot sends its own index, as an Integer, when it is clickable, the state is
	 * PlayingState and the next player is remote. isPlayed then blocks further taps, and all slots
	 * stay dimmed until an EndTurnState or EndSingleGameState pass. An ineligible tap shows a
	 * toast; once a card has been sent, taps are ignored silently.
	 */
	public void registerHandListeners(){

		vHand.get(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isPlayed){
					if(vHand.get(0).isClickable() && singleGame.getState() instanceof PlayingState && singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isRemote()){
						isPlayed=true;
						putAllAlpha();
						sendServerData(0); //Envia pro serve qual foi o index
						singleGame.receiveNewInfo();
					} else
						Toast.makeText(ClientPlayingActivity.this, R.string.unableToPlayCard, Toast.LENGTH_SHORT).show();
				}
			}
		});

		vHand.get(1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isPlayed){
					if(vHand.get(1).isClickable() && singleGame.getState() instanceof PlayingState && singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isRemote()){
						isPlayed=true;
						putAllAlpha();
						sendServerData(1);
						singleGame.receiveNewInfo();
					} else
						Toast.makeText(ClientPlayingActivity.this, R.string.unableToPlayCard, Toast.LENGTH_SHORT).show();
				}
			}
		});

		vHand.get(2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isPlayed){
					if(vHand.get(2).isClickable() && singleGame.getState() instanceof PlayingState && singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isRemote()){
						isPlayed=true;
						putAllAlpha();
						sendServerData(2);
						singleGame.receiveNewInfo();
					} else
						Toast.makeText(ClientPlayingActivity.this, R.string.unableToPlayCard, Toast.LENGTH_SHORT).show();
				}
			}
		});
		vHand.get(3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isPlayed){
					if(vHand.get(3).isClickable() && singleGame.getState() instanceof PlayingState && singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isRemote()){
						isPlayed=true;
						putAllAlpha();
						sendServerData(3);
						singleGame.receiveNewInfo();
					}else
						Toast.makeText(ClientPlayingActivity.this, R.string.unableToPlayCard, Toast.LENGTH_SHORT).show();
				}
			}
		});
		vHand.get(4).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isPlayed){
					if(vHand.get(4).isClickable() && singleGame.getState() instanceof PlayingState && singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isRemote()){
						isPlayed=true;
						putAllAlpha();
						sendServerData(4);
						singleGame.receiveNewInfo();
					}else
						Toast.makeText(ClientPlayingActivity.this, R.string.unableToPlayCard, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Copies the image's current bitmap rotated by the given degrees and sets it back. The
	 * drawable must be a BitmapDrawable or the cast throws. Since it rotates whatever is shown,
	 * callers set a fresh resource first so rotations do not stack across passes.
	 */
	void rotateImage(ImageView img, int rotation){
		Bitmap bImg=((BitmapDrawable)img.getDrawable()).getBitmap();
		Matrix matrix = new Matrix();

		matrix.postRotate(rotation);

		Bitmap rotated = Bitmap.createBitmap(bImg, 0, 0,  bImg.getWidth(), bImg.getHeight(),matrix, true);

		img.setImageBitmap(rotated);
	}

	/**
	 * Puts one character per line with no trailing newline, e.g. "abc" becomes "a\nb\nc"; an empty
	 * name gives "".
	 */
	public String verticalName(String name){
		String aux="";
		for (int i = 0; i < name.length(); i++) {
			aux+=name.charAt(i);
			if(i!=name.length()-1)
				aux+="\n";
		}
		return aux;
	}

	/**
	 * Alpha 90 of 255 and not clickable; selectedCards re-enables the legal slots afterwards.
	 */
	void putAllAlpha(){
		for (int i = 0; i < vHand.size(); i++) {
			vHand.get(i).setAlpha(90);
			vHand.get(i).setClickable(false);
		}
	}

	/**
	 * Yes closes the activity. No and cancel clear isPause so that a waiting update() can
	 * continue. The touch handlers only swap the pressed image and return false, so the click
	 * still fires.
	 */
	public void exitDialog(Context context) {
		exit_dialog=new Dialog(context);
		exit_dialog.setContentView(R.layout.exit_dialog);
		exit_dialog.setTitle(R.string.title_exit);
		exit_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isPause=false;
			}
		});

		final Button btnYes = (Button) exit_dialog.findViewById(R.id.btnYes);
		final Button btnNo = (Button) exit_dialog.findViewById(R.id.btnNo);

		btnYes.setText(R.string.yes);
		btnNo.setText(R.string.no);

		btnYes.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnYes.setBackgroundDrawable(getResources().getDrawable(R.drawable.yesbutton_bright));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnYes.setBackgroundDrawable(getResources().getDrawable(R.drawable.yesbutton));
				}
				return false;
			}
		});

		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exit_dialog.dismiss();
				finish();
			}
		});

		btnNo.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.nobutton_bright));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.nobutton));
				}
				return false;
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isPause=false;
				exit_dialog.dismiss();
			}
		});
	}

	/**
	 * The column names are read once, when onCreate builds the dialog from the first snapshot. OK
	 * dismisses the dialog and calls update(), and that pass requests the GameStartState data.
	 */
	public void scoresDialog(Context context) {
		scoresDialog=new Dialog(context);
		scoresDialog.setContentView(R.layout.scores_dialog);
		scoresDialog.setTitle(R.string.title_socres_dialog);

		TextView txtNameP1 = (TextView)  scoresDialog.findViewById(R.id.txtNamePlayer1);
		TextView txtNameP2 = (TextView)  scoresDialog.findViewById(R.id.txtNamePlayer2);
		TextView txtNameP3 = (TextView)  scoresDialog.findViewById(R.id.txtNamePlayer3);
		TextView txtNameP4 = (TextView)  scoresDialog.findViewById(R.id.txtNamePlayer4);

		vTextScores.add((TextView)  scoresDialog.findViewById(R.id.txtPointsPlayer1));
		vTextScores.add((TextView)  scoresDialog.findViewById(R.id.txtPointsPlayer2));
		vTextScores.add((TextView)  scoresDialog.findViewById(R.id.txtPointsPlayer3));
		vTextScores.add((TextView)  scoresDialog.findViewById(R.id.txtPointsPlayer4));

		final Button btnOK = (Button) scoresDialog.findViewById(R.id.btnOK);
		scroll=(ScrollView)  scoresDialog.findViewById(R.id.scrollPoints);

		btnOK.setText(R.string.ok);

		txtNameP1.setText(singleGame.getGame().getPlayers().get(0).getName());
		txtNameP2.setText(singleGame.getGame().getPlayers().get(1).getName());
		txtNameP3.setText(singleGame.getGame().getPlayers().get(2).getName());
		txtNameP4.setText(singleGame.getGame().getPlayers().get(3).getName());

		btnOK.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btnOK.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1_bright));
				}else
					if(event.getAction()==MotionEvent.ACTION_UP){
						btnOK.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1));
					}
				return false;
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scoresDialog.dismiss();
				update();
			}
		});
	}

	/**
	 * Builds one line per entry in player 0's score history, for all four columns. The first entry
	 * is always printed; later ones print the value only when it changed, and "---" otherwise.
	 * Example: [10, 10, 7] gives "10\n---\n7\n". The other players' histories must be at least as
	 * long as player 0's.
	 */
	public void updateScoresDialog(){
		String points0="";
		String points1="";
		String points2="";
		String points3="";

		for (int i = 0; i < singleGame.getGame().getPlayers().get(0).getTotalScore().size(); i++) {
			if(i==0){
				points0+=singleGame.getGame().getPlayers().get(0).getTotalScore().get(i)+"\n";
				points1+=singleGame.getGame().getPlayers().get(1).getTotalScore().get(i)+"\n";
				points2+=singleGame.getGame().getPlayers().get(2).getTotalScore().get(i)+"\n";
				points3+=singleGame.getGame().getPlayers().get(3).getTotalScore().get(i)+"\n";
			}else{
				if(singleGame.getGame().getPlayers().get(0).getTotalScore().get(i).intValue()!=singleGame.getGame().getPlayers().get(0).getTotalScore().get(i-1))
					points0+=singleGame.getGame().getPlayers().get(0).getTotalScore().get(i)+"\n";
				else
					points0+="---\n";
				if(singleGame.getGame().getPlayers().get(1).getTotalScore().get(i).intValue()!=singleGame.getGame().getPlayers().get(1).getTotalScore().get(i-1))
					points1+=singleGame.getGame().getPlayers().get(1).getTotalScore().get(i)+"\n";
				else
					points1+="---\n";
				if(singleGame.getGame().getPlayers().get(2).getTotalScore().get(i).intValue()!=singleGame.getGame().getPlayers().get(2).getTotalScore().get(i-1))
					points2+=singleGame.getGame().getPlayers().get(2).getTotalScore().get(i)+"\n";
				else
					points2+="---\n";
				if(singleGame.getGame().getPlayers().get(3).getTotalScore().get(i).intValue()!=singleGame.getGame().getPlayers().get(3).getTotalScore().get(i-1))
					points3+=singleGame.getGame().getPlayers().get(3).getTotalScore().get(i)+"\n";
				else
					points3+="---\n";
			}
			// From the 17th entry on, each entry queues a scroll to the bottom so that the newest
			// rows stay in view.
			if(i>15)
				scroll.post(new Runnable() {
					@Override
					public void run() {
						scroll.fullScroll(View.FOCUS_DOWN);
					}
				});
		}

		vTextScores.get(0).setText(points0);
		vTextScores.get(1).setText(points1);
		vTextScores.get(2).setText(points2);
		vTextScores.get(3).setText(points3);
	}

	public void winnerDialog(Context context) {
		winnerDialog=new Dialog(context);
		winnerDialog.setContentView(R.layout.winner_dialog);
		winnerDialog.setTitle(R.string.title_winner);

		final Button btnOK = (Button) winnerDialog.findViewById(R.id.btnOK);

		btnOK.setText(R.string.ok);

		// Captured here and filled by the EndState branch in update().
		vTextWinner = (TextView)  winnerDialog.findViewById(R.id.txtWinner);

		btnOK.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btnOK.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1_bright));
				}else
					if(event.getAction()==MotionEvent.ACTION_UP){
						btnOK.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1));
					}
				return false;
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish(); //Sem update porque acabou o jogo
			}
		});
	}

	/**
	 * At the end of a hand, back closes the score dialog, queues a pass and leaves through the
	 * default back handling. At any other time it pauses update() and asks through the exit
	 * dialog.
	 */
	@Override
	public void onBackPressed() {
		if(singleGame.getState() instanceof EndSingleGameState){
			scoresDialog.dismiss();
			update();
			super.onBackPressed();
		}else{
			isPause=true;
			showDialog(0);
		}
	}

	/**
	 * Ids used with showDialog: 0 exit, 1 trump, 2 decision, 3 scores, 4 winner. The pre-built
	 * dialogs are returned, so the Activity reuses these same instances.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			return exit_dialog;
		case 1:
			return chooseTrumpDialog;
		case 2:
			return decisionDialog;
		case 3:
			return scoresDialog;
		case 4:
			return winnerDialog;
		}  return super.onCreateDialog(id);
	}

	/**
	 * Closing the socket also aborts any read still blocked on it, which then fails with an
	 * IOException.
	 */
	@Override
	protected void onDestroy() {
		try {
			if(clientSocket!=null)
				clientSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}


	/**
	 * Posted to the UI thread so that it can be called from any thread; shows the connection-lost
	 * toast and finishes the activity.
	 */
	public void finishActivity(){
		v.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ClientPlayingActivity.this, R.string.connectionLost, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
