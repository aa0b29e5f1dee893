/*
 * Hosts a four-seat card game over Bluetooth RFCOMM, with the local player, one remote client and
 * AI players. This device runs the game model and sends serialized snapshots to the client.
 * onCreate starts a worker thread that listens, accepts one connection, reads the client's Player,
 * builds the game and calls update. Meanwhile the dialogs and hand listeners are wired on the UI
 * thread. Each update sends singleGame.getSaveObject() to the client, then posts one UI pass that
 * redraws the table from the current state and starts the next step: a local dialog, an AI move,
 * or a worker thread that blocks reading the remote player's choice. Every network message uses
 * its own object stream, and a failed read or write posts a toast and finishes the activity.
 */
package pt.isec.am.sb.sobedesce;

import Game.Game_2;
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
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
 * The code treats seat 0 as the local human and seat 1 as the remote client, which matches the
 * order gameInicializer adds them. The view lists below are indexed against that seat order.
 */
public class ServerPlayingActivity extends Activity {
	/**
	 * Service record UUID for the RFCOMM listener; the client has to connect with the same value
	 * for accept to return its socket.
	 */
	private static final UUID	MY_UUID				= UUID.fromString("6add23e4-d3e4-436f-abeb-ee213fbee167");

	private ScrollView			scroll;

	/**
	 * Set while the exit dialog is open and read in update()'s wait loop. That loop may run on a
	 * worker thread while the UI thread changes the flag, so the field is volatile.
	 */
	private volatile boolean				isPause;
	/**
	 * True only while the posted UI pass in update() runs; it is public and volatile, so other
	 * classes and threads can read it.
	 */
	public volatile boolean				isUpdating;
	private Game_2				game;
	private SingleGame			singleGame;
	/**
	 * Indexed by seat, with element 0 the local player's pile, matched in onCreate to the deckMy,
	 * deckP3, deckP2 and deckP1 views.
	 */
	private List<ImageView>		vDecks;
	/**
	 * Card-back views for seats 1 to 3: element i shows seat i + 1.
	 */
	private List<ImageView>		vPlayers;
	/**
	 * One view per table slot, indexed like singleGame.getTable().getTable().
	 */
	private List<ImageView>		vTable;
	/**
	 * The local player's five hand slots; slot i shows hand card i and, when clicked, plays index
	 * i.
	 */
	private List<ImageView>		vHand;
	/**
	 * Root layout, used as a target for post() so that work started on worker threads runs on the
	 * UI thread.
	 */
	private View				v;
	private ImageView			vImgTrump;
	private TextView			vTxtInfo;
	private ImageView			vImgDeck;
	private Dialog				chooseTrumpDialog;
	private Dialog				decisionDialog;
	private Dialog				scoresDialog;
	private Dialog				winnerDialog;
	private Dialog				exit_dialog;
	/**
	 * Set when a pass calls endTurn(); the next pass skips the play step once and clears it.
	 */
	private boolean				isEndTurn;
	/**
	 * Set by the exchange dialog buttons so the following update pass waits 400 ms for the button
	 * animation before dismissing the dialog.
	 */
	private boolean				isAnimation;
	/**
	 * Five slots, one per card in the exchange dialog: 1 marks a card picked for exchange and 0
	 * one that is not. Slot 0 is overwritten with 5 by the continue button or 6 by the stop
	 * button.
	 */
	private List<Integer>		cardsToExchange;
	/**
	 * Count of slots in cardsToExchange set to 1; it picks the switch button's image and
	 * animation.
	 */
	private int					nSelectedImages;
	private List<ImageView>		vCardsDecisionDialog;
	/**
	 * Name labels for seats 1 to 3: element i labels seat i + 1.
	 */
	private List<TextView>		vTxtName;
	private List<TextView>		vTextScores;
	/**
	 * Name labels in the scores dialog, filled by the connection thread once all four players
	 * exist.
	 */
	TextView					txtNameP1;
	TextView					txtNameP2;
	TextView					txtNameP3;
	TextView					txtNameP4;
	private TextView			vTextWinner;
	BluetoothAdapter			bluetoothAdapter;
	BluetoothServerSocket		serverSocket;
	BluetoothSocket				clientSocket;
	Thread						thSend;
	/**
	 * True until the connection thread finishes, whether it succeeded or failed. onDestroy and
	 * onBackPressed use it to tell that no game is running yet.
	 */
	private boolean				isProgressDialog;
	/**
	 * Set when a pass shows the scores dialog so that the same pass does not start the next game;
	 * that pass clears it again.
	 */
	private boolean				isScoreDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playing);

		// Null on a device without Bluetooth; the listen call in serverSocketInicializer then
		// throws inside the connection thread's catch.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		serverSocket = null;
		clientSocket = null;

		vDecks = new ArrayList<ImageView>();
		vTxtName = new ArrayList<TextView>();
		vPlayers = new ArrayList<ImageView>();
		vTable = new ArrayList<ImageView>();
		vHand = new ArrayList<ImageView>();
		vCardsDecisionDialog = new ArrayList<ImageView>();
		vTextScores = new ArrayList<TextView>();
		v = findViewById(R.id.LinearLayout1);

		// The model starts with no players; gameInicializer fills it later on the connection
		// thread.
		game = new Game_2();
		singleGame = new SingleGame(game, this, "Server");

		// Views (buttons and text views)
		vImgTrump = (ImageView) findViewById(R.id.imgTrump);
		vTxtInfo = (TextView) findViewById(R.id.txtInfo);
		vImgDeck = (ImageView) findViewById(R.id.imgDeck);

		vDecks.add((ImageView) findViewById(R.id.deckMy));
		vDecks.add((ImageView) findViewById(R.id.deckP3));
		vDecks.add((ImageView) findViewById(R.id.deckP2));
		vDecks.add((ImageView) findViewById(R.id.deckP1));

		vTxtName.add((TextView) findViewById(R.id.txtName3));
		vTxtName.add((TextView) findViewById(R.id.txtName2));
		vTxtName.add((TextView) findViewById(R.id.txtName1));

		vPlayers.add((ImageView) findViewById(R.id.player3));
		vPlayers.add((ImageView) findViewById(R.id.player2));
		vPlayers.add((ImageView) findViewById(R.id.player1));

		vTable.add((ImageView) findViewById(R.id.table4));
		vTable.add((ImageView) findViewById(R.id.table3));
		vTable.add((ImageView) findViewById(R.id.table2));
		vTable.add((ImageView) findViewById(R.id.table1));

		vHand.add((ImageView) findViewById(R.id.card1));
		vHand.add((ImageView) findViewById(R.id.card2));
		vHand.add((ImageView) findViewById(R.id.card3));
		vHand.add((ImageView) findViewById(R.id.card4));
		vHand.add((ImageView) findViewById(R.id.card5));

		// Other variables...
		isAnimation = false;
		isPause = false;

		// Cancelling the wait finishes the activity, and onDestroy then closes the listening
		// socket, which unblocks accept.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Waiting Player...");
		progressDialog.setCancelable(true);
		isProgressDialog = true;

		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				finish();
			}
		});

		// The connection thread keeps the blocking accept and reads off the UI thread. Any
		// exception during setup, including a non-numeric start-points preference, ends the
		// activity with the connection-lost toast.
		final Thread t = new Thread() {
			@Override
			public void run() {
				try {
					serverSocketInicializer();
					serverSocketAccept();
					gameInicializer();

					// Scores dialog headings follow the seat order: local, remote, then AI
					// players.
					txtNameP1.setText(singleGame.getGame().getPlayers().get(0).getName());
					txtNameP2.setText(singleGame.getGame().getPlayers().get(1).getName());
					txtNameP3.setText(singleGame.getGame().getPlayers().get(2).getName());
					txtNameP4.setText(singleGame.getGame().getPlayers().get(3).getName());
				} catch (final Exception e) {
					finishActivity();
				}

				// Cleared on success and on failure alike; after this onDestroy only closes
				// clientSocket, if one was accepted.
				isProgressDialog = false;
				progressDialog.dismiss();
			}
		};

		t.start();

		// Dialogs are built once here and later shown by id through onCreateDialog. Each is
		// non-cancelable, so the back key cannot skip a step of the game flow.
		humanChooseTrumpInicializer(this);
		chooseTrumpDialog.setCancelable(false);

		decisionDialogInicializer(this);
		decisionDialog.setCancelable(false);

		scoresDialog(this);
		scoresDialog.setCancelable(false);

		winnerDialog(this);
		winnerDialog.setCancelable(false);

		exitDialog(this);

		// Hand clicks are registered once; whether a click plays is decided on each click from the
		// slot's clickability and the game state.
		registerHandListeners();
	}

	public void serverSocketInicializer() throws IOException {
		// Opens an RFCOMM listener registered under the service name and MY_UUID; this call
		// returns at once, and accept is the call that blocks.
		serverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord("UpAndDown", MY_UUID);
		Log.i("Connect", "Criei Server Socket");

	}

	public void serverSocketAccept() throws IOException {
		// Blocks until one client connects. The listener is closed right after, so only one remote
		// player can join.
		clientSocket = serverSocket.accept();
		Log.i("Connect", "Aceitei Cliente");
		serverSocket.close();
		Log.i("Connect", "Fechei Server Socket");
	}

	public void receiveRemotePlayerInfo() throws StreamCorruptedException, IOException, ClassNotFoundException {
		// Each message is read through a new ObjectInputStream, which first reads a stream header,
		// so the client must likewise write each object with its own ObjectOutputStream.
		final ObjectInputStream reader = new ObjectInputStream(clientSocket.getInputStream());
		final Player player = (Player) reader.readObject();
		// The first total-score entry is overwritten with the host's start points, so every seat
		// starts from the same value whatever the client had set.
		player.getTotalScore().set(0, game.getStartPoints());
		// Runs after the local human is added, giving the seat order the rest of the code relies
		// on.
		game.addNewPlayer(player);
	}

	/**
	 * Writes one object through a fresh ObjectOutputStream, so each message starts with its own
	 * stream header; flush pushes it onto the socket before returning.
	 */
	public void sendClientData(final Object obj) throws IOException {
		final ObjectOutputStream writer = new ObjectOutputStream(clientSocket.getOutputStream());
		writer.writeObject(obj);
		writer.flush();
	}

	/**
	 * Blocks until the client sends its trump choice as a String. On any failure it schedules the
	 * closing of the activity and returns null, which callers treat as a lost link.
	 */
	public String receiveRemoteTrump() {
		String trump = null;
		try {
			final ObjectInputStream reader = new ObjectInputStream(clientSocket.getInputStream());

			trump = (String) reader.readObject();

		} catch (final StreamCorruptedException e) {
			e.printStackTrace();
			finishActivity();
		} catch (final IOException e) {
			e.printStackTrace();
			finishActivity();
		} catch (final ClassNotFoundException e) {
			e.printStackTrace();
			finishActivity();
		}
		return trump;

	}

	/**
	 * Reads the remote exchange choice as a list in the same format as cardsToExchange. The cast
	 * is unchecked, so element types are only checked when the elements are used. Returns null
	 * after scheduling the close on failure.
	 */
	public List<Integer> receiveRemoteDecision() {
		List<Integer> cardsToExchange = null;
		try {
			final ObjectInputStream reader = new ObjectInputStream(clientSocket.getInputStream());

			cardsToExchange = (List<Integer>) reader.readObject();
		} catch (final StreamCorruptedException e) {
			e.printStackTrace();
			finishActivity();
		} catch (final IOException e) {
			e.printStackTrace();
			finishActivity();
		} catch (final ClassNotFoundException e) {
			e.printStackTrace();
			finishActivity();
		}

		return cardsToExchange;
	}

	/**
	 * Reads the hand index of the card the remote player plays, or returns null after any failure.
	 */
	public Integer receiveRemotePlay() {
		Integer indexCard = null;
		try {
			final ObjectInputStream reader = new ObjectInputStream(clientSocket.getInputStream());
			indexCard = (Integer) reader.readObject();
		} catch (final StreamCorruptedException e) {
			e.printStackTrace();
			finishActivity();
		} catch (final IOException e) {
			e.printStackTrace();
			finishActivity();
		} catch (final ClassNotFoundException e) {
			e.printStackTrace();
			finishActivity();
		}

		return indexCard;

	}

	/**
	 * Reads the settings, seats the players and runs the first update. It has to run after the
	 * client is accepted because it reads the remote Player from the socket.
	 */
	public void gameInicializer() throws StreamCorruptedException, IOException, ClassNotFoundException {
		int inicialPoints = 20;
		String username;

		// Shared preferences...
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp != null) {
			final String inicialPointsString = sp.getString("inicialPoints", "");
			username = sp.getString("username", "");

			// An empty inicialPoints falls back to 20. A non-numeric value makes parseInt throw
			// NumberFormatException, which reaches the connection thread's catch.
			if (inicialPointsString.equalsIgnoreCase("")) {
				inicialPoints = 20;
			} else {
				inicialPoints = Integer.parseInt(inicialPointsString);
			}

			// An empty username becomes "user"; when there are no preferences, "ServerUser" is
			// used instead.
			if (username.equalsIgnoreCase("")) {
				username = "user";
			}
		} else {
			username = "ServerUser";
		}

		// Other variables...
		isEndTurn = false;
		isUpdating = false;
		isScoreDialog = false;

		// Starts the game and then updates the screen
		game.setStartPoints(inicialPoints);
		// These calls fix the seat order: local human first, remote client second, AI players
		// after.
		game.addNewPlayer(new Human(username, this.game.getStartPoints(), false));
		receiveRemotePlayerInfo();
		game.addAIPlayers();
		// The first update sends the initial snapshot to the client and starts the UI flow.
		update();
	}

	/**
	 * Builds the trump picker: each suit image passes its suit name to chooseTrump and closes the
	 * dialog. It is shown as dialog 1 only when the local player chooses.
	 */
	public void humanChooseTrumpInicializer(final Context context) {
		chooseTrumpDialog = new Dialog(context);
		chooseTrumpDialog.setContentView(R.layout.choose_trump);

		final ImageView imgHearts = (ImageView) chooseTrumpDialog.findViewById(R.id.imgHearts);
		final ImageView imgClubs = (ImageView) chooseTrumpDialog.findViewById(R.id.imgClubs);
		final ImageView imgDiamonds = (ImageView) chooseTrumpDialog.findViewById(R.id.imgDiamonds);
		final ImageView imgSpades = (ImageView) chooseTrumpDialog.findViewById(R.id.imgSpades);

		chooseTrumpDialog.setTitle(R.string.chooseTrumpTitle);

		imgHearts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				singleGame.chooseTrump("HEARTS");
				chooseTrumpDialog.dismiss();
			}
		});

		imgClubs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				singleGame.chooseTrump("CLUBS");
				chooseTrumpDialog.dismiss();
			}
		});

		imgDiamonds.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				singleGame.chooseTrump("DIAMONDS");
				chooseTrumpDialog.dismiss();
			}
		});

		imgSpades.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				singleGame.chooseTrump("SPADES");
				chooseTrumpDialog.dismiss();
			}
		});
	}

	/**
	 * Builds the exchange dialog. Tapping a card toggles its flag in cardsToExchange and its tint,
	 * and the two buttons submit the list to singleGame.decision.
	 */
	public void decisionDialogInicializer(final Context context) {
		decisionDialog = new Dialog(context);
		decisionDialog.setContentView(R.layout.switch_cards);
		decisionDialog.setTitle(R.string.title_switchCard_dialog);

		final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
		final Animation animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		// Semi-transparent tint, alpha 200 of 255, drawn over a selected card.
		final PorterDuffColorFilter color = new PorterDuffColorFilter(Color.argb(200, 83, 134, 139), PorterDuff.Mode.SRC_OVER);
		// Five zeros mean no card chosen yet; update resets the slots each time the dialog is
		// reopened.
		cardsToExchange = new ArrayList<Integer>(Collections.nCopies(5, 0));
		nSelectedImages = 0;
		final TextView txt = (TextView) decisionDialog.findViewById(R.id.txtSwitchDialogContent);

		final Button btnRotate = (Button) decisionDialog.findViewById(R.id.btnSwitch);
		final Button btnStop = (Button) decisionDialog.findViewById(R.id.btnStop);

		vCardsDecisionDialog.add((ImageView) decisionDialog.findViewById(R.id.imgCard1));
		vCardsDecisionDialog.add((ImageView) decisionDialog.findViewById(R.id.imgCard2));
		vCardsDecisionDialog.add((ImageView) decisionDialog.findViewById(R.id.imgCard3));
		vCardsDecisionDialog.add((ImageView) decisionDialog.findViewById(R.id.imgCard4));
		vCardsDecisionDialog.add((ImageView) decisionDialog.findViewById(R.id.imgCard5));

		final Drawable imgContinue = getResources().getDrawable(R.drawable.contin);
		final Drawable imgSwitch = getResources().getDrawable(R.drawable.switchcards);

		txt.setText(R.string.textView_decision_dialog);

		btnRotate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// With nothing selected the button means continue and plays the scale animation;
				// otherwise it means switch and plays the rotate animation.
				if (nSelectedImages == 0) {
					v.startAnimation(animScale);
				} else {
					v.startAnimation(animRotate);
				}

				// The dialog is not dismissed here; the flag tells the next update pass to wait
				// for this animation and then dismiss it.
				isAnimation = true;

				// With nothing selected, slot 0 is set to 5 for continuing without an exchange;
				// for example, 0,0,0,0,0 becomes 5,0,0,0,0.
				if (nSelectedImages == 0) {
					cardsToExchange.set(0, 5);
				}

				singleGame.decision(cardsToExchange);
			}
		});

		btnStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Stop is refused with a toast when this player chose the trump, when
				// lessFivePoints holds, when lessTwoFollowedFolds is false, or when the trump is
				// hearts. The first matching rule picks the message.
				v.startAnimation(animScale);
				if (singleGame.isTrumpChooser()) {
					Toast.makeText(ServerPlayingActivity.this, R.string.canNotFoldTrumpChooser, Toast.LENGTH_SHORT)
							.show();
				} else
					if (singleGame.lessFivePoints()) {
						Toast.makeText(ServerPlayingActivity.this, R.string.canNotFoldLessFivePoints, Toast.LENGTH_SHORT)
								.show();
					} else
						if (!singleGame.lessTwoFollowedFolds()) {
							Toast.makeText(ServerPlayingActivity.this, R.string.canNotFold2followedfolds,
									Toast.LENGTH_SHORT).show();
						} else
							if (singleGame.trumpIsHearts()) {
								Toast.makeText(ServerPlayingActivity.this, R.string.canNotFoldTrumpIsHearts,
										Toast.LENGTH_SHORT).show();
							} else {
								isAnimation = true;
								// Slot 0 set to 6 marks the stop choice; the other slots keep
								// their flags.
								cardsToExchange.set(0, 6);
								singleGame.decision(cardsToExchange);

							}

			}
		});

		// The five card listeners differ only in their index. Each toggles the selected state, the
		// tint and its cardsToExchange flag, keeps nSelectedImages in step, then shows the
		// continue image at zero selections and the switch image otherwise.
		vCardsDecisionDialog.get(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!vCardsDecisionDialog.get(0).isSelected()) {
					vCardsDecisionDialog.get(0).setSelected(true);
					vCardsDecisionDialog.get(0).setColorFilter(color);
					cardsToExchange.set(0, 1);
					nSelectedImages++;
				} else {
					vCardsDecisionDialog.get(0).setSelected(false);
					vCardsDecisionDialog.get(0).setColorFilter(null);
					cardsToExchange.set(0, 0);
					nSelectedImages--;
				}
				if (nSelectedImages == 0) {
					btnRotate.setBackgroundDrawable(imgContinue);
				} else {
					btnRotate.setBackgroundDrawable(imgSwitch);
				}
			}
		});
		// Example: tapping the second and fifth images gives flags 0,1,0,0,1 and nSelectedImages
		// 2; tapping the second again gives 0,0,0,0,1 and 1.
		vCardsDecisionDialog.get(1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!vCardsDecisionDialog.get(1).isSelected()) {
					vCardsDecisionDialog.get(1).setSelected(true);
					vCardsDecisionDialog.get(1).setColorFilter(color);
					cardsToExchange.set(1, 1);
					nSelectedImages++;
				} else {
					vCardsDecisionDialog.get(1).setSelected(false);
					vCardsDecisionDialog.get(1).setColorFilter(null);
					cardsToExchange.set(1, 0);
					nSelectedImages--;
				}
				if (nSelectedImages == 0) {
					btnRotate.setBackgroundDrawable(imgContinue);
				} else {
					btnRotate.setBackgroundDrawable(imgSwitch);
				}
			}
		});
		vCardsDecisionDialog.get(2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!vCardsDecisionDialog.get(2).isSelected()) {
					vCardsDecisionDialog.get(2).setSelected(true);
					vCardsDecisionDialog.get(2).setColorFilter(color);
					cardsToExchange.set(2, 1);
					nSelectedImages++;
				} else {
					vCardsDecisionDialog.get(2).setSelected(false);
					vCardsDecisionDialog.get(2).setColorFilter(null);
					cardsToExchange.set(2, 0);
					nSelectedImages--;
				}
				if (nSelectedImages == 0) {
					btnRotate.setBackgroundDrawable(imgContinue);
				} else {
					btnRotate.setBackgroundDrawable(imgSwitch);
				}
			}
		});
		vCardsDecisionDialog.get(3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!vCardsDecisionDialog.get(3).isSelected()) {
					vCardsDecisionDialog.get(3).setSelected(true);
					vCardsDecisionDialog.get(3).setColorFilter(color);
					cardsToExchange.set(3, 1);
					nSelectedImages++;
				} else {
					vCardsDecisionDialog.get(3).setSelected(false);
					vCardsDecisionDialog.get(3).setColorFilter(null);
					cardsToExchange.set(3, 0);
					nSelectedImages--;
				}

				if (nSelectedImages == 0) {
					btnRotate.setBackgroundDrawable(imgContinue);
				} else {
					btnRotate.setBackgroundDrawable(imgSwitch);
				}
			}
		});
		vCardsDecisionDialog.get(4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!vCardsDecisionDialog.get(4).isSelected()) {
					vCardsDecisionDialog.get(4).setSelected(true);
					vCardsDecisionDialog.get(4).setColorFilter(color);
					cardsToExchange.set(4, 1);
					nSelectedImages++;
				} else {
					vCardsDecisionDialog.get(4).setSelected(false);
					vCardsDecisionDialog.get(4).setColorFilter(null);
					cardsToExchange.set(4, 0);
					nSelectedImages--;
				}

				if (nSelectedImages == 0) {
					btnRotate.setBackgroundDrawable(imgContinue);
				} else {
					btnRotate.setBackgroundDrawable(imgSwitch);
				}
			}
		});
	}

	/**
	 * Runs one step of the game loop: wait while paused, send the current snapshot to the client,
	 * then post a UI pass that redraws and starts the next move. It can be entered from worker or
	 * UI threads, while the redraw itself runs on the UI thread through v.post.
	 */
	public void update() {
		// Wait for the Activity to stop being paused.
		while (this.isPause()) {
		}

		// Send update of game for the Client
		try {
			// The snapshot goes out before the redraw, so the client gets the state this pass
			// starts from.
			sendClientData(singleGame.getSaveObject());
		} catch (final IOException e1) {
			e1.printStackTrace();
			finishActivity();
		}

		v.post(new Runnable() {
			@Override
			public void run() {
				isUpdating = true;

				if (isAnimation) {
					isAnimation = false;
					// Let the animation finish before closing the dialog
					try {
						// Pauses the UI thread for 400 ms so the button animation can play before
						// the exchange dialog closes.
						Thread.sleep(400);
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
					decisionDialog.dismiss();
				}

				// End of the whole game: the winner text comes from endGame, then dialog 4 opens,
				// and its OK button finishes the activity.
				if (singleGame.getState() instanceof EndState) {
					vTextWinner.setText(singleGame.endGame());
					showDialog(4);
				}

				// If in Score calculation...
				if (singleGame.getState() instanceof EndSingleGameState) {
					isScoreDialog = true;
					// Scores are computed here, then a second snapshot is sent so the client also
					// gets the updated totals.
					singleGame.pointScores();

					try {
						sendClientData(singleGame.getSaveObject());
					} catch (final IOException e) {
						e.printStackTrace();
						finishActivity();
					}

					updateScoresDialog();
					// The scores dialog's OK button calls update again, and that call moves the
					// game past this state.
					showDialog(3);
				}

				// If in end turn...
				if (singleGame.getState() instanceof EndTurnState) {
					// endTurn runs in this pass, and isEndTurn keeps the play step below from
					// running until the next pass.
					singleGame.endTurn();
					isEndTurn = true;
				}

				// Seat i's match score picks drawable "v" plus the score, and seats 3, 2 and 1 are
				// turned 90, 180 and 270 degrees. Example: seat 2 with score 3 shows v3 turned 180
				// degrees. A score of 0, or a seat out of the game, hides the pile.
				for (int i = 0; i < 4; i++) {
					if (singleGame.getGame().getPlayers().get(i).isInGame()) {
						if (singleGame.getGame().getPlayers().get(i).getMatchScore() > 0) {
							vDecks.get(i).setImageResource(
									getResources().getIdentifier(
											"v" + singleGame.getGame().getPlayers().get(i).getMatchScore(),
											"drawable", getPackageName()));
							if (i == 3) {
								rotateImage(vDecks.get(i), 90);
							} else
								if (i == 2) {
									rotateImage(vDecks.get(i), 180);
								} else
									if (i == 1) {
										rotateImage(vDecks.get(i), 270);
									}
							vDecks.get(i).setVisibility(View.VISIBLE);
						} else {
							vDecks.get(i).setVisibility(View.INVISIBLE);
						}
					} else {
						vDecks.get(i).setVisibility(View.INVISIBLE);
					}
				}

				// So helps in order to not put the cards on the table in wrong
				// sequence
				if (!isEndTurn) {
					// If in play...
					if (singleGame.getState() instanceof PlayingState) {
						// Local human: only the legal cards are lit and clickable, and the move is
						// made in the hand listener. Remote: a worker thread waits for the
						// client's index. AI: play receives -1 instead of an index.
						if (singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isHuman()) {
							// Human Play
							if (!singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isRemote()) {
								selectedCards(CardsToPlay());
							} else {
								// Remote Play
								final Thread th = new Thread(new Runnable() {
									@Override
									public void run() {
										final Integer indexCard = receiveRemotePlay();
										// null: the link is lost and the screen is closing
										if (indexCard != null)
											singleGame.play(indexCard);
									}
								});
								th.start();
							}
						} else {
							// AI Play
							singleGame.play(-1);
						}
					}
				} else {
					isEndTurn = false;
				}

				// Show the table
				if (singleGame.getTable().getTable().size() > 0) {
					for (int i = 0; i < 4; i++) {
						if (singleGame.getTable().getTable().get(i) != null) {
							vTable.get(i).setVisibility(View.VISIBLE);
							vTable.get(i).setImageResource(
									getResources().getIdentifier(
											singleGame.getTable().getTable().get(i).getStringDrawable(), "drawable",
											getPackageName()));
							if (i == 3) {
								rotateImage(vTable.get(i), 90);
							} else
								if (i == 2) {
									rotateImage(vTable.get(i), 180);
								} else
									if (i == 1) {
										rotateImage(vTable.get(i), 270);
									}
						} else {
							vTable.get(i).setVisibility(View.INVISIBLE);
						}
					}
				}

				// Display players (back of the cards) on the screen
				for (int i = 0; i < 3; i++) {
					if (singleGame.getGame().getPlayers().get(i + 1).isInGame()
							&& singleGame.getGame().getPlayers().get(i + 1).getHand().getHand().size() != 0) {
						vPlayers.get(i).setVisibility(View.VISIBLE);
						if (i == 2) {
							vPlayers.get(i).setImageResource(
									getResources().getIdentifier(
											"hand" + singleGame.getGame().getPlayers().get(i + 1).getHand().getHand()
													.size() + "r", "drawable", getPackageName()));
							rotateImage(vPlayers.get(i), 90);
						} else
							if (i == 1) {
								vPlayers.get(i).setImageResource(
										getResources().getIdentifier(
												"hand"
														+ singleGame.getGame().getPlayers().get(i + 1).getHand()
																.getHand().size(), "drawable", getPackageName()));
								rotateImage(vPlayers.get(i), 180);
							} else
								if (i == 0) {
									vPlayers.get(i).setImageResource(
											getResources().getIdentifier(
													"hand"
															+ singleGame.getGame().getPlayers().get(i + 1).getHand()
																	.getHand().size() + "r", "drawable",
													getPackageName()));
									rotateImage(vPlayers.get(i), 270);
								}
					} else {
						vPlayers.get(i).setVisibility(View.INVISIBLE);
					}
				}

				// Switch cards...
				if (singleGame.getState() instanceof DecisionState && !decisionDialog.isShowing()) {
					if (singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isHuman()) {

						if (!singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isRemote()) {
							// Refills the dialog from the local player's first five cards and
							// clears the previous selection; the hand must hold at least five
							// cards at this point.
							for (int i = 0; i < 5; i++) {
								vCardsDecisionDialog.get(i).setImageResource(
										getResources().getIdentifier(
												game.getPlayers().get(0).getHand().getHand().get(i).getStringDrawable(),
												"drawable", getPackageName()));
								vCardsDecisionDialog.get(i).setSelected(false);
								vCardsDecisionDialog.get(i).setColorFilter(null);
								cardsToExchange.set(i, 0);
							}
							nSelectedImages = 0;
							final Button btnSwitch = (Button) decisionDialog.findViewById(R.id.btnSwitch);
							btnSwitch.setBackgroundDrawable(getResources().getDrawable(R.drawable.contin));
							showDialog(2);
						} else {
							// Remote Play
							final Thread th = new Thread(new Runnable() {
								@Override
								public void run() {
									final List<Integer> cards = receiveRemoteDecision();
									// null: the link is lost and the screen is closing
									if (cards != null)
										singleGame.decision(cards);
								}
							});
							th.start();
						}
					} else {
						// A null list lets the model choose for the AI player.
						singleGame.decision(null);
					}
				}

				// Give the second card to those who chose the trump

				if (singleGame.getState() instanceof GiveSecondCardState) {
					// The trump image is set from the trump name before the chooser is given the
					// second card.
					vImgTrump
							.setImageResource(getResources().getIdentifier(singleGame.getTrump().toLowerCase(),
									"drawable", getPackageName()));
					singleGame.GiveSecondCard();
				}

				// Choose trump
				if (singleGame.getState() instanceof ChooseTrumpState) {

					// Seats 1 to 3 show three-card backs while the trump is being chosen.
					for (int i = 0; i < 3; i++) {
						if (i == 0 || i == 2) {
							vPlayers.get(i)
									.setImageResource(
											getResources().getIdentifier("hand3r", "drawable", getPackageName()));
							if (i == 2) {
								rotateImage(vPlayers.get(i), 90);
							} else {
								rotateImage(vPlayers.get(i), 270);
							}
						} else {
							vPlayers.get(i).setImageResource(
									getResources().getIdentifier("hand3", "drawable", getPackageName()));
							rotateImage(vPlayers.get(i), 180);
						}
						vPlayers.get(i).setVisibility(View.VISIBLE);
					}

					// The chooser is the player at getIndexNextFirstPlayer, not at getNextPlayer.
					if (singleGame.getGame().getPlayers().get(singleGame.getIndexNextFirstPlayer()).isHuman()) {

						if (!singleGame.getGame().getPlayers().get(singleGame.getIndexNextFirstPlayer()).isRemote()) {
							showDialog(1);
						} else {
							// Remote Play
							final Thread th = new Thread(new Runnable() {
								@Override
								public void run() {
									final String trump = receiveRemoteTrump();
									// null: the link is lost and the screen is closing
									if (trump != null)
										singleGame.chooseTrump(trump);
								}
							});
							th.start();
						}
					} else {
						// Null lets the model choose the trump for an AI player.
						singleGame.chooseTrump(null);
					}
				}

				// The value "trump" is shown while no suit is set; it maps to the generic trump
				// image and the not-defined info text.
				if (!singleGame.getTrump().equalsIgnoreCase("trump")) {
					if (singleGame.getTrump().equalsIgnoreCase("HEARTS")) {
						vImgTrump.setImageResource(R.drawable.hearts);
						vTxtInfo.setText(R.string.InfoTrumpHearts);
					}
					if (singleGame.getTrump().equalsIgnoreCase("SPADES")) {
						vImgTrump.setImageResource(R.drawable.spades);
						vTxtInfo.setText(R.string.InfoTrumpSpades);
					}
					if (singleGame.getTrump().equalsIgnoreCase("DIAMONDS")) {
						vImgTrump.setImageResource(R.drawable.diamonds);
						vTxtInfo.setText(R.string.InfoTrumpDiamonds);
					}
					if (singleGame.getTrump().equalsIgnoreCase("CLUBS")) {
						vImgTrump.setImageResource(R.drawable.clubs);
						vTxtInfo.setText(R.string.InfoTrumpClubs);
					}
				} else {
					vImgTrump.setImageResource(R.drawable.trump);
					vTxtInfo.setText(R.string.InfoTrumpNotDefined);
				}

				// Start the next game unless the scores dialog was just shown
				if (!isScoreDialog) {
					if (singleGame.getState() instanceof GameStartState) {
						singleGame.gameStart();
					}
				} else {
					// Cleared here so that the update from the scores OK button can start the next
					// game.
					isScoreDialog = false;
				}

				// The drawable name is the lower-cased trump, so each suit name and "trump" need a
				// drawable of that name.
				vImgTrump
						.setImageResource(getResources().getIdentifier(singleGame.getTrump().toLowerCase(), "drawable",
								getPackageName()));
				// Highlights the label of the seat to play. A turn for seat 0 highlights none,
				// since the labels cover seats 1 to 3. Example: next player 2 makes label 1 blue
				// and bold.
				for (int i = 0; i < 3; i++) {
					if (i == singleGame.getNextPlayer() - 1) {
						vTxtName.get(i).setTextColor(Color.rgb(72, 118, 255));
						vTxtName.get(i).setTypeface(null, Typeface.BOLD);
					} else {
						vTxtName.get(i).setTextColor(Color.rgb(255, 255, 0));
						vTxtName.get(i).setTypeface(null, Typeface.NORMAL);
					}
				}

				// Image Deck
				if (singleGame.getDeck().getDeck().size() == 0) {
					vImgDeck.setVisibility(View.INVISIBLE);
				} else {
					vImgDeck.setVisibility(View.VISIBLE);
					// Stack image by cards left: under 10 is deck1, 10 to 20 is deck2, 21 to 30 is
					// deck3 and above 30 is deck4. Example: 25 cards shows deck3.
					if (singleGame.getDeck().getDeck().size() < 10) {
						vImgDeck.setImageResource(getResources().getIdentifier("deck1", "drawable", getPackageName()));
					} else
						if (singleGame.getDeck().getDeck().size() >= 10 && singleGame.getDeck().getDeck().size() <= 20) {
							vImgDeck.setImageResource(getResources()
									.getIdentifier("deck2", "drawable", getPackageName()));
						} else
							if (singleGame.getDeck().getDeck().size() > 20
									&& singleGame.getDeck().getDeck().size() <= 30) {
								vImgDeck.setImageResource(getResources().getIdentifier("deck3", "drawable",
										getPackageName()));
							} else {
								vImgDeck.setImageResource(getResources()
										.getIdentifier("deck4", "drawable", getPackageName()));
							}
				}

				// Put other players names
				for (int i = 0; i < 3; i++) {
					// Side seats 1 and 3 get their names stacked one letter per line.
					if (i == 0 || i == 2) {
						vTxtName.get(i).setText(verticalName(game.getPlayers().get(i + 1).getName()));
					} else {
						vTxtName.get(i).setText(game.getPlayers().get(i + 1).getName());
					}
				}

				// Put human cards
				for (int i = 0; i < 5; i++) {
					// Slot i shows hand card i while the hand has more than i cards. The other
					// slots, and every slot of a player out of the game, are hidden.
					if (game.getPlayers().get(0).isInGame()) {
						if (game.getPlayers().get(0).getHand().getHand().size() > i) {
							vHand.get(i).setVisibility(View.VISIBLE);
							vHand.get(i).setImageResource(
									getResources().getIdentifier(
											game.getPlayers().get(0).getHand().getHand().get(i).getStringDrawable(),
											"drawable", getPackageName()));
						} else {
							vHand.get(i).setVisibility(View.INVISIBLE);
						}
					} else {
						vHand.get(i).setVisibility(View.INVISIBLE);
					}

				}

				isUpdating = false;

			}
		});
	}

	public boolean isPause() {
		return isPause;
	}

	/**
	 * Set true by onBackPressed and false by the exit dialog; update() waits while it is true.
	 */
	public void setPause(final boolean isPause) {
		this.isPause = isPause;
	}

	/**
	 * Returns the hand indexes the player to move may play, falling back to the whole hand when
	 * the list is empty. When leading, only a trump of value 10 counts. When following, the cards
	 * of the led suit count, narrowed to those beating the table's highest trump when trump was
	 * led. With no card of the led suit, it is a trump beating the table's highest trump, or any
	 * trump if the table has none.
	 */
	public List<Integer> CardsToPlay() {
		final List<Integer> PlayableCardsList = new ArrayList<Integer>();

		// If nothing in the table, the trump card of value 10 must be played if held
		if (singleGame.getTable().isAllClear()) {
			// Example: a hand with the value-10 trump at index 2 gives [2]; without that card the
			// list stays empty and the fallback allows every card.
			for (final Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand()
					.getHand()) {
				if (card.getValue() == 10 && card.isTrump()) {
					PlayableCardsList.add(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand()
							.getHand().indexOf(card));
				}
			}

		} else {
			final Card firstCardPlayed = singleGame.getTable().getFirstCardPlayed();

			final List<Card> playableCard = new ArrayList<Card>();

			// see if the cards in his hand match with the first card played
			for (final Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand()
					.getHand()) {
				if (card.getSuit().equalsIgnoreCase(firstCardPlayed.getSuit())) {
					playableCard.add(card);
				}
			}

			// IF the player have a card with the suit of the first played card

			if (playableCard.size() > 0) {

				// Led card is trump: if the player can beat the table's highest trump with a card
				// of that suit, only those cards are allowed; otherwise any card of the led suit
				// is.
				if (firstCardPlayed.isTrump()) {

					// Find the cards higher than the highest trump on the table
					final Card highTrump = getHighTrumpInTable();
					List<Card> aux = getHighCards(highTrump);

					// If there is a higher card
					if (!aux.isEmpty()) {
						for (final Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer())
								.getHand().getHand()) {
							// check which cards you have to play heigh cards
							if (aux.contains(card)) {
								PlayableCardsList.add(singleGame.getGame().getPlayers()
										.get(singleGame.getNextPlayer()).getHand().getHand().indexOf(card));
							}
						}
					} else {
						// You have to play all cards with the same suit
						for (final Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer())
								.getHand().getHand()) {
							if (card.getSuit().equalsIgnoreCase(firstCardPlayed.getSuit())) {
								PlayableCardsList.add(singleGame.getGame().getPlayers()
										.get(singleGame.getNextPlayer()).getHand().getHand().indexOf(card));
							}
						}
					}
				} else {
					// You have to play all cards with the same suit card that
					// was played
					for (final Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand()
							.getHand()) {
						if (card.getSuit().equalsIgnoreCase(firstCardPlayed.getSuit())) {
							// Example: the led card is not trump and the hand has led-suit cards
							// at indexes 1 and 3, giving [1, 3].
							PlayableCardsList.add(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer())
									.getHand().getHand().indexOf(card));
						}
					}
				}
			} else {
				// No card of the led suit. If a trump is on the table, only trumps above it are
				// allowed, and if none is higher the list stays empty so the fallback allows every
				// card. Without a trump in hand the list also stays empty.
				if (haveTrump()) {
					final Card highTrump = getHighTrumpInTable();
					if (highTrump.getValue() != -1) {

						List<Card> aux = getHighCards(highTrump);

						if (!aux.isEmpty()) {
							for (final Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer())
									.getHand().getHand()) {
								if (aux.contains(card)) {
									PlayableCardsList.add(singleGame.getGame().getPlayers()
											.get(singleGame.getNextPlayer()).getHand().getHand().indexOf(card));
								}
							}
						}
					} else {
						// If there is no trump on the table, play any trump card
						// he has in the hand
						for (final Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer())
								.getHand().getHand()) {
							if (card.isTrump()) {
								PlayableCardsList.add(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer())
										.getHand().getHand().indexOf(card));
							}
						}
					}
				}
			}
		}
		// An empty list means no rule restricted the play, so every index is legal.
		if (PlayableCardsList.isEmpty()) {
			for (final Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand()) {
				PlayableCardsList.add(singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand()
						.getHand().indexOf(card));
			}
		}

		return PlayableCardsList;
	}

	/**
	 * Returns the highest-valued trump on the table; with none it returns a placeholder of value
	 * -1, which CardsToPlay checks.
	 */
	private Card getHighTrumpInTable() {
		Card aux = new Card("", -1);
		for (final Card card : singleGame.getTable().getTable()) {
			if (card != null) {
				if (card.isTrump() && aux.getValue() < card.getValue()) {
					aux = card;
				}
			}

		}
		return aux;
	}

	private boolean haveTrump() {
		for (final Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand()) {
			if (card.isTrump()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the cards in the hand of the player to move that share highTrump's suit and have a
	 * higher value.
	 */
	private List<Card> getHighCards(final Card highTrump) {
		final List<Card> highCardsList = new ArrayList<Card>();
		for (final Card card : singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).getHand().getHand()) {
			if (card.getSuit().equalsIgnoreCase(highTrump.getSuit()) && card.getValue() > highTrump.getValue()) {
				highCardsList.add(card);
			}
		}
		return highCardsList;
	}

	/**
	 * Dims and disables every hand slot, then restores full alpha and clickability for the listed
	 * indexes; each index must be below 5.
	 */
	public void selectedCards(final List<Integer> list) {
		putAllAlpha();
		for (int i = 0; i < list.size(); i++) {
			vHand.get(list.get(i)).setAlpha(255);
			vHand.get(list.get(i)).setClickable(true);
		}

	}

	/**
	 * Each slot plays its own index only when selectedCards enabled it, the game is in
	 * PlayingState and the player to move is human; otherwise a toast is shown. All slots are
	 * dimmed before playing, so a second click cannot play again.
	 */
	public void registerHandListeners() {

		vHand.get(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (vHand.get(0).isClickable() && singleGame.getState() instanceof PlayingState
						&& singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isHuman()) {
					putAllAlpha();
					singleGame.play(0);
				} else {
					Toast.makeText(ServerPlayingActivity.this, R.string.unableToPlayCard, Toast.LENGTH_SHORT).show();
				}
			}
		});

		vHand.get(1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (vHand.get(1).isClickable() && singleGame.getState() instanceof PlayingState
						&& singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isHuman()) {
					putAllAlpha();
					singleGame.play(1);
				} else {
					Toast.makeText(ServerPlayingActivity.this, R.string.unableToPlayCard, Toast.LENGTH_SHORT).show();
				}
			}
		});

		vHand.get(2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (vHand.get(2).isClickable() && singleGame.getState() instanceof PlayingState
						&& singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isHuman()) {
					putAllAlpha();
					singleGame.play(2);
				} else {
					Toast.makeText(ServerPlayingActivity.this, R.string.unableToPlayCard, Toast.LENGTH_SHORT).show();
				}
			}
		});

		vHand.get(3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (vHand.get(3).isClickable() && singleGame.getState() instanceof PlayingState
						&& singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isHuman()) {
					putAllAlpha();
					singleGame.play(3);
				} else {
					Toast.makeText(ServerPlayingActivity.this, R.string.unableToPlayCard, Toast.LENGTH_SHORT).show();
				}
			}
		});

		vHand.get(4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (vHand.get(4).isClickable() && singleGame.getState() instanceof PlayingState
						&& singleGame.getGame().getPlayers().get(singleGame.getNextPlayer()).isHuman()) {
					putAllAlpha();
					singleGame.play(4);
				} else {
					Toast.makeText(ServerPlayingActivity.this, R.string.unableToPlayCard, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// Rotate the image
	void rotateImage(final ImageView img, final int rotation) {
		// Requires the current drawable to be a BitmapDrawable. It builds a rotated copy of that
		// bitmap, so callers rotate right after setting a fresh resource, and rotating again would
		// add to the angle.
		final Bitmap bImg = ((BitmapDrawable) img.getDrawable()).getBitmap();
		final Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		final Bitmap rotated = Bitmap.createBitmap(bImg, 0, 0, bImg.getWidth(), bImg.getHeight(), matrix, true);
		img.setImageBitmap(rotated);
	}

	/**
	 * Puts each character on its own line, with no trailing newline. Example: "Ana" becomes A, n
	 * and a on three lines; an empty name gives an empty string.
	 */
	public String verticalName(final String name) {
		String aux = "";

		for (int i = 0; i < name.length(); i++) {
			aux += name.charAt(i);
			if (i != name.length() - 1) {
				aux += "\n";
			}
		}
		return aux;
	}

	// Puts all images alpha of player cards...
	void putAllAlpha() {
		// Alpha 90 of 255 marks a card that cannot be played now.
		for (int i = 0; i < vHand.size(); i++) {
			vHand.get(i).setAlpha(90);
			vHand.get(i).setClickable(false);
		}
	}

	/**
	 * Confirmation dialog opened by the back key. Yes finishes the activity, while No or cancel
	 * clear isPause so a waiting update() can continue.
	 */
	public void exitDialog(final Context context) {
		exit_dialog = new Dialog(context);
		exit_dialog.setContentView(R.layout.exit_dialog);
		exit_dialog.setTitle(R.string.title_exit);
		exit_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				isPause = false;
			}
		});

		final Button btnYes = (Button) exit_dialog.findViewById(R.id.btnYes);
		final Button btnNo = (Button) exit_dialog.findViewById(R.id.btnNo);

		btnYes.setText(R.string.yes);
		btnNo.setText(R.string.no);

		btnYes.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// Touch listeners only swap the pressed and normal images; returning false lets
				// the click listener still run.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnYes.setBackgroundDrawable(getResources().getDrawable(R.drawable.yesbutton_bright));
				} else
					if (event.getAction() == MotionEvent.ACTION_UP) {
						btnYes.setBackgroundDrawable(getResources().getDrawable(R.drawable.yesbutton));
					}
				return false;
			}
		});

		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				exit_dialog.dismiss();
				finish();
			}
		});

		btnNo.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.nobutton_bright));
				} else
					if (event.getAction() == MotionEvent.ACTION_UP) {
						btnNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.nobutton));
					}
				return false;
			}
		});

		btnNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				isPause = false;
				exit_dialog.dismiss();
			}
		});
	}

	/**
	 * Builds the scores dialog and keeps references to its name and point labels. OK closes it and
	 * calls update, which lets the next game start.
	 */
	public void scoresDialog(final Context context) {
		scoresDialog = new Dialog(context);
		scoresDialog.setContentView(R.layout.scores_dialog);
		scoresDialog.setTitle(R.string.title_socres_dialog);

		txtNameP1 = (TextView) scoresDialog.findViewById(R.id.txtNamePlayer1);
		txtNameP2 = (TextView) scoresDialog.findViewById(R.id.txtNamePlayer2);
		txtNameP3 = (TextView) scoresDialog.findViewById(R.id.txtNamePlayer3);
		txtNameP4 = (TextView) scoresDialog.findViewById(R.id.txtNamePlayer4);

		vTextScores.add((TextView) scoresDialog.findViewById(R.id.txtPointsPlayer1));
		vTextScores.add((TextView) scoresDialog.findViewById(R.id.txtPointsPlayer2));
		vTextScores.add((TextView) scoresDialog.findViewById(R.id.txtPointsPlayer3));
		vTextScores.add((TextView) scoresDialog.findViewById(R.id.txtPointsPlayer4));

		final Button btnOK = (Button) scoresDialog.findViewById(R.id.btnOK);

		scroll = (ScrollView) scoresDialog.findViewById(R.id.scrollPoints);

		btnOK.setText(R.string.ok);

		btnOK.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnOK.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1_bright));
				} else
					if (event.getAction() == MotionEvent.ACTION_UP) {
						btnOK.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1));
					}
				return false;
			}
		});

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				scoresDialog.dismiss();
				update();
			}
		});

	}

	public void updateScoresDialog() {
		String points0 = "";
		String points1 = "";
		String points2 = "";
		String points3 = "";

		for (int i = 0; i < singleGame.getGame().getPlayers().get(0).getTotalScore().size(); i++) {
			if (i == 0) {
				points0 += singleGame.getGame().getPlayers().get(0).getTotalScore().get(i) + "\n";
				points1 += singleGame.getGame().getPlayers().get(1).getTotalScore().get(i) + "\n";
				points2 += singleGame.getGame().getPlayers().get(2).getTotalScore().get(i) + "\n";
				points3 += singleGame.getGame().getPlayers().get(3).getTotalScore().get(i) + "\n";
			} else {
				if (singleGame.getGame().getPlayers().get(0).getTotalScore().get(i).intValue() != singleGame.getGame()
						.getPlayers().get(0).getTotalScore().get(i - 1)) {
					points0 += singleGame.getGame().getPlayers().get(0).getTotalScore().get(i) + "\n";
				} else {
					points0 += "---\n";
				}

				if (singleGame.getGame().getPlayers().get(1).getTotalScore().get(i).intValue() != singleGame.getGame()
						.getPlayers().get(1).getTotalScore().get(i - 1)) {
					points1 += singleGame.getGame().getPlayers().get(1).getTotalScore().get(i) + "\n";
				} else {
					points1 += "---\n";
				}

				if (singleGame.getGame().getPlayers().get(2).getTotalScore().get(i).intValue() != singleGame.getGame()
						.getPlayers().get(2).getTotalScore().get(i - 1)) {
					points2 += singleGame.getGame().getPlayers().get(2).getTotalScore().get(i) + "\n";
				} else {
					points2 += "---\n";
				}

				if (singleGame.getGame().getPlayers().get(3).getTotalScore().get(i).intValue() != singleGame.getGame()
						.getPlayers().get(3).getTotalScore().get(i - 1)) {
					points3 += singleGame.getGame().getPlayers().get(3).getTotalScore().get(i) + "\n";
				} else {
					points3 += "---\n";
				}
			}
			// From the seventeenth line on (i above 15), the list scrolls to its end after layout
			// so the latest totals are visible.
			if (i > 15) {
				scroll.post(new Runnable() {
					@Override
					public void run() {
						scroll.fullScroll(View.FOCUS_DOWN);
					}
				});
			}
		}

		vTextScores.get(0).setText(points0);
		vTextScores.get(1).setText(points1);
		vTextScores.get(2).setText(points2);
		vTextScores.get(3).setText(points3);
	}

	/**
	 * Winner dialog: its text is set in update from endGame, and OK finishes the activity.
	 */
	public void winnerDialog(final Context context) {
		winnerDialog = new Dialog(context);
		winnerDialog.setContentView(R.layout.winner_dialog);
		winnerDialog.setTitle(R.string.title_winner);

		final Button btnOK = (Button) winnerDialog.findViewById(R.id.btnOK);
		btnOK.setText(R.string.ok);
		vTextWinner = (TextView) winnerDialog.findViewById(R.id.txtWinner);

		btnOK.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnOK.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1_bright));
				} else
					if (event.getAction() == MotionEvent.ACTION_UP) {
						btnOK.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1));
					}
				return false;
			}
		});

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// While still waiting for a client the activity is finished; execution then continues into
		// the checks below.
		if (isProgressDialog) {
			finish();
		}
		// In order to not to mess with the Alert Dialog
		if (singleGame.getState() instanceof EndSingleGameState) {
			// Does what the scores OK button does, then the default back handling finishes the
			// activity.
			scoresDialog.dismiss();
			update();
			super.onBackPressed();
		} else {
			// In any other state, update() is paused and dialog 0 asks for confirmation.
			isPause = true;
			showDialog(0);
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog d;

		switch (id) {
			case 0:
				d = exit_dialog;
				break;
			case 1:
				d = chooseTrumpDialog;

				break;
			case 2:
				d = decisionDialog;
				break;
			case 3:
				d = scoresDialog;
				break;
			case 4:
				d = winnerDialog;
				break;

			default:
				d = super.onCreateDialog(id);
				break;
		}

		return d;
	}

	@Override
	protected void onDestroy() {
		try {
			// With a client connected only its socket is closed. While still waiting, the listener
			// is closed instead, which makes the blocked accept throw and ends the connection
			// thread.
			if (!isProgressDialog && clientSocket != null) {
				clientSocket.close();
			}
			if (isProgressDialog && serverSocket != null) {
				serverSocket.close();
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Can be called from any thread: posting to v runs the toast and finish on the UI thread.
	 */
	public void finishActivity() {
		v.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ServerPlayingActivity.this, R.string.connectionLost, Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		});
	}
}
