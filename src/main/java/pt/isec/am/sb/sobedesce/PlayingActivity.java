/*
 * Runs one screen of a four-player card game in which player 0 is the local human, turning the
 * state of a SingleGame into views and turning taps into SingleGame calls. onCreate finds the
 * views, then gameInicializer restores a serialized SaveObject or builds a fresh game, and only
 * then are the dialogs built. update() posts one UI-thread pass that reads the current state, runs
 * each step that needs no human input and redraws decks, table, hands, trump and names. Dialog and
 * card listeners feed human choices back, and the flags isAnimation, isEndTurn, isScoreDialog and
 * isPause carry facts between those listeners and the next pass.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayingActivity extends Activity {
	private TextView vTxtInfo;
	private ScrollView scroll;

	private ImageView vImgTrump;
	private ImageView vImgDeck;
	/**
	 * Deck images indexed by player: index 0 is the local player's deck, then deckP3, deckP2 and
	 * deckP1, so update can use player index i directly and rotate index 1 by 270, 2 by 180 and 3
	 * by 90 degrees.
	 */
	private List<ImageView> vDecks;
	/**
	 * Opponent name labels where index i shows player i+1; indexes 0 and 2 get vertical text from
	 * verticalName.
	 */
	private List<TextView> vTxtName;
	/**
	 * Card-back images for opponents, where index i shows the hand size of player i+1.
	 */
	private List<ImageView> vPlayers;
	/**
	 * Table slots filled in table4..table1 order so that index i shows table position i.
	 */
	private List<ImageView> vTable;
	/**
	 * Five slots for the local player's hand, matched to hand indexes; their alpha and clickable
	 * flag mark which cards may be played.
	 */
	private List<ImageView> vHand;

	/**
	 * Score columns of the scores dialog, one per player in player-index order, filled by
	 * updateScoresDialog.
	 */
	private List<TextView> vTextScores;

	/**
	 * Root layout, used only as a handle to post the update pass onto the UI thread.
	 */
	private View v;

	/**
	 * The five card images of the exchange dialog; index i matches hand index i and entry i of
	 * cardsToExchange.
	 */
	private List<ImageView> vCardsDecisionDialog;
	/**
	 * Count of cards currently tinted in the exchange dialog; zero means the switch button shows
	 * the continue image and sends the marker 5.
	 */
	private int nSelectedImages;
	/**
	 * Set by the exchange dialog buttons so the next update pass sleeps 400 ms and then dismisses
	 * the exchange dialog.
	 */
	private boolean isAnimation;
	/**
	 * Set after endTurn so the playing step of the same pass is skipped once; that block clears it
	 * again.
	 */
	private boolean isEndTurn;
	/**
	 * Volatile because update() spins on it from whatever thread calls it, while the exit dialog
	 * listeners write it on the UI thread.
	 */
	private volatile boolean isPause;
	/**
	 * True only while an update pass is running on the UI thread.
	 */
	public volatile boolean isUpdating;
	/**
	 * Set when the scores dialog is shown so gameStart is skipped in that pass; the OK button's
	 * update then starts the next game.
	 */
	private boolean isScoreDialog;

	/**
	 * Five entries, 1 for a card chosen for exchange and 0 to keep it; entry 0 is overwritten with
	 * 5 when nothing is selected and with 6 by the stop button, so a list like [0,1,0,1,0] means
	 * cards 2 and 4.
	 */
	private List<Integer> cardsToExchange;

	private Dialog exit_dialog;
	private Dialog exit_save_dialog;
	private Dialog scoresDialog;
	private Dialog winnerDialog;
	private Dialog decisionDialog;
	private Dialog chooseTrumpDialog;

	private TextView vTextWinner;

	/**
	 * Both fields are replaced by loadGame, so listeners always read the fields rather than
	 * holding their own references.
	 */
	private Game_2 game;
	private SingleGame singleGame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playing);

		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout1);
		layout.setBackgroundResource(R.drawable.background);

		vDecks = new ArrayList<ImageView>();
		vTxtName = new ArrayList<TextView>();
		vPlayers = new ArrayList<ImageView>();
		vTable = new ArrayList<ImageView>();
		vHand = new ArrayList<ImageView>();

		vCardsDecisionDialog = new ArrayList<ImageView>();

		vTextScores = new ArrayList<TextView>();

		v = findViewById(R.id.LinearLayout1);

		// Built before gameInicializer because it adds players to this game; on load both objects
		// are discarded and replaced.
		game = new Game_2();
		singleGame = new SingleGame(game, this, "Single");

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

		isAnimation = false;
		isPause = false;

		gameInicializer();
		// loadGame calls finish() when the save cannot be read; returning here skips building
		// dialogs for a screen that is closing.
		if (isFinishing())
			return;
		// Dialogs are built after the game exists because scoresDialog reads the four player names
		// at build time; the pass posted by gameInicializer only runs after onCreate returns, so
		// the dialogs exist by then.
		humanChooseTrumpInicializer(this);
		// Trump, exchange, scores and winner dialogs cannot be dismissed with back; only the exit
		// and save dialogs are cancelable, and they resume play through resumeOnCancel.
		chooseTrumpDialog.setCancelable(false);
		decisionDialogInicializer(this);
		decisionDialog.setCancelable(false);
		scoresDialog(this);
		scoresDialog.setCancelable(false);
		winnerDialog(this);
		winnerDialog.setCancelable(false);
		exitDialog(this);
		saveGameDialog(this);
		registerHandListeners();
	}

	public void gameInicializer() {
		SharedPreferences sp;
		String inicialPoints, username;
		// Missing or empty preferences fall back to 20 points and the name user; a non-numeric
		// points value makes Integer.parseInt throw below.
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp != null) {
			inicialPoints = sp.getString("inicialPoints", "");
			username = sp.getString("username", "");

			if (inicialPoints.equalsIgnoreCase(""))
				inicialPoints = "20";
			if (username.equalsIgnoreCase(""))
				username = "user";
		} else {
			username = "user";
			inicialPoints = "20";
		}

		isEndTurn = false;
		isUpdating = false;
		isScoreDialog = false;

		// The caller must supply the Option extra; the value Load restores the saved game and any
		// other value starts a new one.
		if (getIntent().getStringExtra("Option").equalsIgnoreCase("Load")) {
			loadGame();
			if (isFinishing())
				return;
			// A restored game keeps its saved points, but player 0 takes the name currently stored
			// in preferences.
			game.getPlayers().get(0).setName(username);
		} else {
			game.setStartPoints(Integer.parseInt(inicialPoints));
			// The human is added first, so index 0 is the local player that the hand, decision and
			// score code reads.
			game.addNewPlayer(new Human(username, game.getStartPoints(), false));
			game.addAIPlayers();
		}
		// Posts the first render and the first game step for both new and loaded games.
		update();
	}

	public void humanChooseTrumpInicializer(Context context) {
		chooseTrumpDialog = new Dialog(context);

		chooseTrumpDialog.setContentView(R.layout.choose_trump);

		ImageView imgHearts = (ImageView) chooseTrumpDialog
				.findViewById(R.id.imgHearts);
		ImageView imgClubs = (ImageView) chooseTrumpDialog
				.findViewById(R.id.imgClubs);
		ImageView imgDiamonds = (ImageView) chooseTrumpDialog
				.findViewById(R.id.imgDiamonds);
		ImageView imgSpades = (ImageView) chooseTrumpDialog
				.findViewById(R.id.imgSpades);

		chooseTrumpDialog.setTitle(R.string.chooseTrumpTitle);

		// Each suit image sends its upper-case suit name and closes the dialog; update compares
		// these names with equalsIgnoreCase when drawing the trump.
		imgHearts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				singleGame.chooseTrump("HEARTS");

				chooseTrumpDialog.dismiss();
			}
		});
		imgClubs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				singleGame.chooseTrump("CLUBS");

				chooseTrumpDialog.dismiss();
			}
		});
		imgDiamonds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				singleGame.chooseTrump("DIAMONDS");

				chooseTrumpDialog.dismiss();
			}
		});
		imgSpades.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				singleGame.chooseTrump("SPADES");

				chooseTrumpDialog.dismiss();
			}
		});
	}

	public void decisionDialogInicializer(Context context) {
		decisionDialog = new Dialog(context);

		decisionDialog.setContentView(R.layout.switch_cards);

		decisionDialog.setTitle(R.string.title_switchCard_dialog);

		final Animation animRotate = AnimationUtils.loadAnimation(this,
				R.anim.anim_rotate);
		final Animation animScale = AnimationUtils.loadAnimation(this,
				R.anim.anim_scale);

		// Semi-transparent tint drawn over a card to show it is chosen for exchange.
		final PorterDuffColorFilter color = new PorterDuffColorFilter(
				Color.argb(200, 83, 134, 139), PorterDuff.Mode.SRC_OVER);

		// Starts as five zeros; update resets it to zeros each time the dialog is reopened.
		cardsToExchange = new ArrayList<Integer>(Collections.nCopies(5, 0));

		nSelectedImages = 0;

		TextView txt = (TextView) decisionDialog
				.findViewById(R.id.txtSwitchDialogContent);

		final Button btnRotate = (Button) decisionDialog
				.findViewById(R.id.btnSwitch);
		Button btnStop = (Button) decisionDialog.findViewById(R.id.btnStop);

		vCardsDecisionDialog.add((ImageView) decisionDialog
				.findViewById(R.id.imgCard1));
		vCardsDecisionDialog.add((ImageView) decisionDialog
				.findViewById(R.id.imgCard2));
		vCardsDecisionDialog.add((ImageView) decisionDialog
				.findViewById(R.id.imgCard3));
		vCardsDecisionDialog.add((ImageView) decisionDialog
				.findViewById(R.id.imgCard4));
		vCardsDecisionDialog.add((ImageView) decisionDialog
				.findViewById(R.id.imgCard5));

		final Drawable imgContinue = getResources().getDrawable(
				R.drawable.contin);
		final Drawable imgSwitch = getResources().getDrawable(
				R.drawable.switchcards);

		txt.setText(R.string.textView_decision_dialog);
		// Scale animation when nothing is selected, rotate otherwise; the dialog is not dismissed
		// here but by the next update pass, which sees isAnimation. With no selection every entry
		// is 0, so entry 0 can carry the marker 5 without losing a choice.
		btnRotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nSelectedImages == 0)
					v.startAnimation(animScale);
				else
					v.startAnimation(animRotate);
				isAnimation = true;

				if (nSelectedImages == 0)
					cardsToExchange.set(0, 5);

				singleGame.decision(cardsToExchange);

			}

		});

		// Rules are checked in this order and the first one that holds shows its toast and sends
		// nothing; only when all pass is entry 0 set to 6 and the list sent, with the other
		// entries keeping whatever selection the user made.
		btnStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animScale);
				if (singleGame.isTrumpChooser())
					Toast.makeText(PlayingActivity.this,
							R.string.canNotFoldTrumpChooser, Toast.LENGTH_SHORT)
							.show();
				else if (singleGame.lessFivePoints()) {
					Toast.makeText(PlayingActivity.this,
							R.string.canNotFoldLessFivePoints,
							Toast.LENGTH_SHORT).show();
				} else if (!singleGame.lessTwoFollowedFolds()) {
					Toast.makeText(PlayingActivity.this,
							R.string.canNotFold2followedfolds,
							Toast.LENGTH_SHORT).show();
				} else if (singleGame.trumpIsHearts()) {
					Toast.makeText(PlayingActivity.this,
							R.string.canNotFoldTrumpIsHearts,
							Toast.LENGTH_SHORT).show();
				} else {
					isAnimation = true;

					cardsToExchange.set(0, 6);

					singleGame.decision(cardsToExchange);
				}
			}
		});

		// Tapping toggles the card: selection flag, tint, entry 0 of cardsToExchange and
		// nSelectedImages move together, and the switch button image follows the count. The four
		// listeners below do the same for indexes 1 to 4.
		vCardsDecisionDialog.get(0).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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
						if (nSelectedImages == 0)
							btnRotate.setBackgroundDrawable(imgContinue);
						else
							btnRotate.setBackgroundDrawable(imgSwitch);
					}
				});

		// Same toggle as the first card, for hand index 1.
		vCardsDecisionDialog.get(1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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
						if (nSelectedImages == 0)
							btnRotate.setBackgroundDrawable(imgContinue);
						else
							btnRotate.setBackgroundDrawable(imgSwitch);
					}
				});

		vCardsDecisionDialog.get(2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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
						if (nSelectedImages == 0)
							btnRotate.setBackgroundDrawable(imgContinue);
						else
							btnRotate.setBackgroundDrawable(imgSwitch);
					}
				});

		vCardsDecisionDialog.get(3).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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
						if (nSelectedImages == 0)
							btnRotate.setBackgroundDrawable(imgContinue);
						else
							btnRotate.setBackgroundDrawable(imgSwitch);
					}
				});

		vCardsDecisionDialog.get(4).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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
						if (nSelectedImages == 0)
							btnRotate.setBackgroundDrawable(imgContinue);
						else
							btnRotate.setBackgroundDrawable(imgSwitch);
					}
				});
	}

	/**
	 * Spins on the calling thread until isPause is false, then queues one pass on the UI thread;
	 * within the pass each state test reads the state again, so a call made by an earlier block
	 * can trigger a later block in the same pass.
	 */
	public void update() {
		while (isPause()) {
		}
		v.post(new Runnable() {

			@Override
			public void run() {
				isUpdating = true;

				// The UI thread sleeps 400 ms before dismissing the exchange dialog that a button
				// press just answered.
				if (isAnimation) {
					isAnimation = false;

					try {
						Thread.sleep(400);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					decisionDialog.dismiss();
				}
				// Game over: the winner text comes from endGame and the winner dialog (id 4) is
				// shown; its OK closes the screen.
				if (singleGame.getState() instanceof EndState) {
					vTextWinner.setText(singleGame.endGame());
					showDialog(4);
				}

				// End of a single game: scores are added, the columns refreshed and dialog 3
				// shown; isScoreDialog stops gameStart further down in this pass.
				if (singleGame.getState() instanceof EndSingleGameState) {
					isScoreDialog = true;
					singleGame.pointScores();

					updateScoresDialog();
					showDialog(3);
				}

				// endTurn is called here and isEndTurn keeps the playing block below from acting
				// in the same pass.
				if (singleGame.getState() instanceof EndTurnState) {

					singleGame.endTurn();
					isEndTurn = true;
				}

				// Each player still in game with a positive match score gets the image named v
				// plus the score, such as v3 for 3; seat 0 is not rotated. Rotation works on the
				// freshly loaded bitmap, so it must come after setImageResource and never
				// accumulates.
				for (int i = 0; i < 4; i++) {
					if (singleGame.getGame().getPlayers().get(i).isInGame()) {
						if (singleGame.getGame().getPlayers().get(i)
								.getMatchScore() > 0) {

							vDecks.get(i).setImageResource(
									getResources().getIdentifier(
											"v"
													+ singleGame.getGame()
															.getPlayers()
															.get(i)
															.getMatchScore(),
											"drawable", getPackageName()));

							if (i == 3)
								rotateImage(vDecks.get(i), 90);
							else if (i == 2)
								rotateImage(vDecks.get(i), 180);
							else if (i == 1)
								rotateImage(vDecks.get(i), 270);

							vDecks.get(i).setVisibility(View.VISIBLE);
						} else
							vDecks.get(i).setVisibility(View.INVISIBLE);
					} else
						vDecks.get(i).setVisibility(View.INVISIBLE);
				}

				// In the playing state a human turn only highlights legal cards and waits for a
				// tap; a computer turn plays with -1.
				if (!isEndTurn) {
					if (singleGame.getState() instanceof PlayingState) {

						if (singleGame.getGame().getPlayers()
								.get(singleGame.getNextPlayer()).isHuman()) {
							selectedCards(CardsToPlay());
						} else {
							singleGame.play(-1);
						}
					}
				} else
					isEndTurn = false;

				// When the table list is not empty, four entries are read, with null meaning an
				// empty position, so the list must hold four slots whenever it holds any.
				if (singleGame.getTable().getTable().size() > 0) {
					for (int i = 0; i < 4; i++) {
						if (singleGame.getTable().getTable().get(i) != null) {
							vTable.get(i).setVisibility(View.VISIBLE);

							vTable.get(i).setImageResource(
									getResources().getIdentifier(
											singleGame
													.getTable()
													.getTable()
													.get(i)
													.getStringDrawable(),
											"drawable", getPackageName()));

							if (i == 3)
								rotateImage(vTable.get(i), 90);
							else if (i == 2)
								rotateImage(vTable.get(i), 180);
							else if (i == 1)
								rotateImage(vTable.get(i), 270);
						}
						else
							vTable.get(i).setVisibility(View.INVISIBLE);
					}
				}

				// Opponent i+1 is shown only while in game with cards; seats 0 and 2 use the r
				// variant, so 4 cards at seat 0 loads hand4r rotated 270 degrees, while seat 1
				// loads hand4 rotated 180.
				for (int i = 0; i < 3; i++) {
					if (singleGame.getGame().getPlayers().get(i + 1)
							.isInGame()
							&& singleGame.getGame().getPlayers().get(i + 1)
									.getHand().getHand().size() != 0) {
						vPlayers.get(i).setVisibility(View.VISIBLE);
						if (i == 2) {
							vPlayers.get(i).setImageResource(
									getResources().getIdentifier(
											"hand"
													+ singleGame.getGame()
															.getPlayers()
															.get(i + 1)
															.getHand()
															.getHand().size()
													+ "r", "drawable",
											getPackageName()));

							rotateImage(vPlayers.get(i), 90);
						} else if (i == 1) {
							vPlayers.get(i).setImageResource(
									getResources().getIdentifier(
											"hand"
													+ singleGame.getGame()
															.getPlayers()
															.get(i + 1)
															.getHand()
															.getHand().size(),
											"drawable", getPackageName()));

							rotateImage(vPlayers.get(i), 180);
						} else if (i == 0) {
							vPlayers.get(i).setImageResource(
									getResources().getIdentifier(
											"hand"
													+ singleGame.getGame()
															.getPlayers()
															.get(i + 1)
															.getHand()
															.getHand().size()
													+ "r", "drawable",
											getPackageName()));

							rotateImage(vPlayers.get(i), 270);
						}
					} else
						vPlayers.get(i).setVisibility(View.INVISIBLE);

				}

				// The isShowing check keeps a second pass from refilling the open dialog. For a
				// human, player 0's first five cards are loaded, every selection is cleared and
				// dialog 2 opens; a computer player decides with null.
				if (singleGame.getState() instanceof DecisionState) {

					if (!decisionDialog.isShowing()) {

						if (singleGame.getGame().getPlayers()
								.get(singleGame.getNextPlayer()).isHuman()) {

							// Reads hand indexes 0 to 4, so player 0 must hold five cards whenever
							// this state reaches a human.
							for (int i = 0; i < 5; i++) {
								vCardsDecisionDialog.get(i).setImageResource(
										getResources().getIdentifier(
												game.getPlayers().get(0)
														.getHand().getHand()
														.get(i)
														.getStringDrawable(),
												"drawable", getPackageName()));
								vCardsDecisionDialog.get(i).setSelected(false);
								vCardsDecisionDialog.get(i).setColorFilter(null);
								cardsToExchange.set(i, 0);
							}
							nSelectedImages = 0;

							Button btnSwitch = (Button) decisionDialog
									.findViewById(R.id.btnSwitch);
							btnSwitch
									.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.contin));

							showDialog(2);
						} else {
							singleGame.decision(null);
						}
					}
				}

				// The trump image is loaded by the lower-cased trump name before the second card
				// is given.
				if (singleGame.getState() instanceof GiveSecondCardState) {
					vImgTrump.setImageResource(getResources()
							.getIdentifier(
									singleGame.getTrump().toLowerCase(),
									"drawable", getPackageName()));

					singleGame.GiveSecondCard();
				}

				// During trump choice every opponent is drawn holding three cards; the chooser is
				// the next first player, a human gets dialog 1 and a computer chooses with null.
				if (singleGame.getState() instanceof ChooseTrumpState) {

					for (int i = 0; i < 3; i++) {
						if (i == 0 || i == 2) {
							vPlayers.get(i).setImageResource(
									getResources().getIdentifier("hand3r",
											"drawable", getPackageName()));

							if (i == 2)
								rotateImage(vPlayers.get(i), 90);
							else
								rotateImage(vPlayers.get(i), 270);

						} else {
							vPlayers.get(i).setImageResource(
									getResources().getIdentifier("hand3",
											"drawable", getPackageName()));
							rotateImage(vPlayers.get(i), 180);
						}
						vPlayers.get(i).setVisibility(View.VISIBLE);
					}

					if (singleGame.getGame().getPlayers()
							.get(singleGame.getIndexNextFirstPlayer()).isHuman()) {

						showDialog(1);
					} else
						singleGame.chooseTrump(null);
				}

				// The trump name trump means none is chosen yet; otherwise the matching image and
				// info text are set.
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

				// Consumes the flag set with the scores dialog, so gameStart only runs in a later
				// pass, such as the one started by the dialog's OK button.
				if (isScoreDialog) {
					isScoreDialog = false;
				} else if (singleGame.getState() instanceof GameStartState)
					singleGame.gameStart();

				// Resolves the image by the lower-cased trump name, so HEARTS loads hearts and
				// trump loads trump; this replaces the image set above while the info text stays.
				vImgTrump.setImageResource(getResources().getIdentifier(
						singleGame.getTrump().toLowerCase(), "drawable",
						getPackageName()));


				// Label i belongs to player i+1, so the player to move is blue and bold; when
				// player 0 is to move, every label stays yellow.
				for (int i = 0; i < 3; i++) {
					if (i == singleGame.getNextPlayer() - 1) {
						vTxtName.get(i).setTextColor(Color.rgb(0x48, 0x76, 0xFF));
						vTxtName.get(i).setTypeface(null, Typeface.BOLD);
					} else {
						vTxtName.get(i)
								.setTextColor(Color.rgb(0xff, 0xff, 0x00));
						vTxtName.get(i).setTypeface(null, Typeface.NORMAL);
					}

				}

				// Deck size picks the image: 0 hides it, 1 to 9 deck1, 10 to 20 deck2, 21 to 30
				// deck3, above 30 deck4.
				if (singleGame.getDeck().getDeck().size() == 0)
					vImgDeck.setVisibility(View.INVISIBLE);
				else {
					vImgDeck.setVisibility(View.VISIBLE);
					if (singleGame.getDeck().getDeck().size() < 10)
						vImgDeck.setImageResource(getResources().getIdentifier(
								"deck1", "drawable", getPackageName()));
					else if (singleGame.getDeck().getDeck().size() >= 10
							&& singleGame.getDeck().getDeck().size() <= 20)
						vImgDeck.setImageResource(getResources().getIdentifier(
								"deck2", "drawable", getPackageName()));
					else if (singleGame.getDeck().getDeck().size() > 20
							&& singleGame.getDeck().getDeck().size() <= 30)
						vImgDeck.setImageResource(getResources().getIdentifier(
								"deck3", "drawable", getPackageName()));
					else
						vImgDeck.setImageResource(getResources().getIdentifier(
								"deck4", "drawable", getPackageName()));
				}

				// A star marks the player whose index equals getIndexFirstPlay; index 2, for
				// example, marks label 1.
				for (int i = 0; i < 3; i++) {
					String name = game.getPlayers().get(i + 1).getName();
					if (i == (singleGame.getGame().getIndexFirstPlay() - 1))
						name += " *";
					if (i == 0 || i == 2)
						vTxtName.get(i).setText(verticalName(name));
					else
						vTxtName.get(i).setText(name);
				}

				// Slot i is shown only while the hand holds more than i cards, so a three-card
				// hand shows slots 0 to 2 and hides 3 and 4.
				for (int i = 0; i < 5; i++) {
					if (game.getPlayers().get(0).isInGame()) {
						if (game.getPlayers().get(0).getHand().getHand().size() > i) {
							vHand.get(i).setVisibility(View.VISIBLE);
							vHand.get(i)
									.setImageResource(
											getResources()
													.getIdentifier(
															game.getPlayers()
																	.get(0)
																	.getHand()
																	.getHand()
																	.get(i)
																	.getStringDrawable(),
															"drawable",
															getPackageName()));
						} else
							vHand.get(i).setVisibility(View.INVISIBLE);
					} else
						vHand.get(i).setVisibility(View.INVISIBLE);

				}
				// Cleared only at the end of a pass that runs to completion.
				isUpdating = false;
			}
		});

	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	/**
	 * Returns hand indexes of the next player's legal cards. Leading allows only trumps with value
	 * 10; following needs the led suit, and over a led trump a card beating the best trump on the
	 * table; with no led suit a trump is needed, beating any trump on the table. Any empty result
	 * allows the whole hand: with a best table trump of 7 and trumps 5 and 9 only 9 is legal, but
	 * with trump 5 alone every card is.
	 */
	public List<Integer> CardsToPlay() {

		List<Integer> PlayableCardsList = new ArrayList<Integer>();
		if (singleGame.getTable().isAllClear()) {
			for (Card card : singleGame.getGame().getPlayers()
					.get(singleGame.getNextPlayer()).getHand().getHand()) {
				if (card.getValue() == 10 && card.isTrump()) {
					PlayableCardsList.add(singleGame.getGame().getPlayers()
							.get(singleGame.getNextPlayer()).getHand()
							.getHand().indexOf(card));
				}
			}
		} else {
			Card firstCardPlayed = singleGame.getTable().getFirstCardPlayed();
			List<Card> playableCard = new ArrayList<Card>();

			for (Card card : singleGame.getGame().getPlayers()
					.get(singleGame.getNextPlayer()).getHand().getHand()) {
				if (card.getSuit().equalsIgnoreCase(
						firstCardPlayed.getSuit()))
					playableCard.add(card);
			}

			if (playableCard.size() > 0) {

				if (firstCardPlayed.isTrump()) {
					Card highTrump = getHighTrumpInTable();
					List<Card> aux = getHighCards(highTrump);
					if (!aux.isEmpty()) {
						for (Card card : singleGame.getGame().getPlayers()
								.get(singleGame.getNextPlayer()).getHand()
								.getHand())
							if (aux.contains(card))
								PlayableCardsList.add(singleGame.getGame()
										.getPlayers()
										.get(singleGame.getNextPlayer())
										.getHand().getHand().indexOf(card));
					} else {
						for (Card card : singleGame.getGame().getPlayers()
								.get(singleGame.getNextPlayer()).getHand()
								.getHand())
							if (card.getSuit().equalsIgnoreCase(
									firstCardPlayed.getSuit()))
								PlayableCardsList.add(singleGame.getGame()
										.getPlayers()
										.get(singleGame.getNextPlayer())
										.getHand().getHand().indexOf(card));
					}

				} else {
					for (Card card : singleGame.getGame().getPlayers()
							.get(singleGame.getNextPlayer()).getHand()
							.getHand())
						if (card.getSuit().equalsIgnoreCase(
								firstCardPlayed.getSuit()))
							PlayableCardsList.add(singleGame.getGame()
									.getPlayers()
									.get(singleGame.getNextPlayer()).getHand()
									.getHand().indexOf(card));
				}
			}
			else if (haveTrump()) {
				Card highTrump = getHighTrumpInTable();
				if (highTrump.getValue() != -1) {
					List<Card> aux = getHighCards(highTrump);
					if (!aux.isEmpty())
						for (Card card : singleGame.getGame().getPlayers()
								.get(singleGame.getNextPlayer()).getHand()
								.getHand())
							if (aux.contains(card))
								PlayableCardsList.add(singleGame.getGame()
										.getPlayers()
										.get(singleGame.getNextPlayer())
										.getHand().getHand().indexOf(card));
						
				} else {
					for (Card card : singleGame.getGame().getPlayers()
							.get(singleGame.getNextPlayer()).getHand()
							.getHand())
						if (card.isTrump())
							PlayableCardsList.add(singleGame.getGame()
									.getPlayers()
									.get(singleGame.getNextPlayer()).getHand()
									.getHand().indexOf(card));
				}
			}
		}

		if (PlayableCardsList.isEmpty())
		{
			for (Card card : singleGame.getGame().getPlayers()
					.get(singleGame.getNextPlayer()).getHand().getHand())
				PlayableCardsList.add(singleGame.getGame().getPlayers()
						.get(singleGame.getNextPlayer()).getHand().getHand()
						.indexOf(card));
			return PlayableCardsList;
		} else {
			return PlayableCardsList;
		}

	}

	private Card getHighTrumpInTable() {
		// Starts from a sentinel with value -1 and keeps the highest trump among non-null table
		// cards; callers test for -1 to know no trump was played.
		Card aux = new Card("", -1);
		for (Card card : singleGame.getTable().getTable()) {
			if (card != null)
				if (card.isTrump())
					if (aux.getValue() < card.getValue())
						aux = card;
		}
		return aux;
	}

	/**
	 * True as soon as one trump is found in the next player's hand.
	 */
	private boolean haveTrump() {

		for (Card card : singleGame.getGame().getPlayers()
				.get(singleGame.getNextPlayer()).getHand().getHand()) {
			if (card.isTrump())
				return true;
		}

		return false;
	}

	/**
	 * Collects cards in the next player's hand of the same suit as highTrump and of strictly
	 * higher value; an equal value does not count.
	 */
	private List<Card> getHighCards(Card highTrump) {
		List<Card> highCardsList = new ArrayList<Card>();

		for (Card card : singleGame.getGame().getPlayers()
				.get(singleGame.getNextPlayer()).getHand().getHand()) {
			if (card.getSuit().equalsIgnoreCase(highTrump.getSuit())
					&& card.getValue() > highTrump.getValue())
				highCardsList.add(card);
		}
		return highCardsList;
	}

	/**
	 * Dims and locks every slot first, then restores full alpha and clickability only for the
	 * given hand indexes.
	 */
	public void selectedCards(List<Integer> list) {
		putAllAlpha();
		for (int i = 0; i < list.size(); i++) {
			vHand.get(list.get(i)).setAlpha(255);
			vHand.get(list.get(i)).setClickable(true);
		}
	}

	public void registerHandListeners() {

		vHand.get(0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The clickable flag set by selectedCards is checked together with the state and a
				// human turn; dimming before play stops a second tap on any slot.
				if (vHand.get(0).isClickable()
						&& singleGame.getState() instanceof PlayingState
						&& singleGame.getGame().getPlayers()
								.get(singleGame.getNextPlayer()).isHuman()) {
					putAllAlpha();
					singleGame.play(0);
				} else
					Toast.makeText(PlayingActivity.this,
							R.string.unableToPlayCard, Toast.LENGTH_SHORT)
							.show();
			}

		});

		vHand.get(1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vHand.get(1).isClickable()
						&& singleGame.getState() instanceof PlayingState
						&& singleGame.getGame().getPlayers()
								.get(singleGame.getNextPlayer()).isHuman()) {
					putAllAlpha();

					singleGame.play(1);
				} else
					Toast.makeText(PlayingActivity.this,
							R.string.unableToPlayCard, Toast.LENGTH_SHORT)
							.show();
			}
		});

		vHand.get(2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vHand.get(2).isClickable()
						&& singleGame.getState() instanceof PlayingState
						&& singleGame.getGame().getPlayers()
								.get(singleGame.getNextPlayer()).isHuman()) {
					putAllAlpha();

					singleGame.play(2);
				} else
					Toast.makeText(PlayingActivity.this,
							R.string.unableToPlayCard, Toast.LENGTH_SHORT)
							.show();
			}
		});

		vHand.get(3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vHand.get(3).isClickable()
						&& singleGame.getState() instanceof PlayingState
						&& singleGame.getGame().getPlayers()
								.get(singleGame.getNextPlayer()).isHuman()) {
					putAllAlpha();

					singleGame.play(3);
				} else
					Toast.makeText(PlayingActivity.this,
							R.string.unableToPlayCard, Toast.LENGTH_SHORT)
							.show();
			}
		});

		vHand.get(4).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vHand.get(4).isClickable()
						&& singleGame.getState() instanceof PlayingState
						&& singleGame.getGame().getPlayers()
								.get(singleGame.getNextPlayer()).isHuman()) {
					putAllAlpha();

					singleGame.play(4);
				} else
					Toast.makeText(PlayingActivity.this,
							R.string.unableToPlayCard, Toast.LENGTH_SHORT)
							.show();
			}
		});
	}

	void rotateImage(ImageView img, int rotation) {
		// The current drawable must be a BitmapDrawable; the rotated copy replaces it, so calling
		// twice on the same image adds the rotations, and 90 or 270 degrees swap width and height.
		Bitmap bImg = ((BitmapDrawable) img.getDrawable()).getBitmap();

		Matrix matrix = new Matrix();

		matrix.postRotate(rotation);

		Bitmap rotated = Bitmap.createBitmap(bImg, 0, 0, bImg.getWidth(),
				bImg.getHeight(), matrix, true);

		img.setImageBitmap(rotated);

	}

	/**
	 * Puts each character on its own line with no trailing newline: Ann becomes A, n, n on three
	 * lines, and an empty name stays empty.
	 */
	public String verticalName(String name) {
		String aux = "";
		for (int i = 0; i < name.length(); i++) {
			aux += name.charAt(i);
			if (i != name.length() - 1)
				aux += "\n";
		}
		return aux;
	}

	/**
	 * Alpha 90 on the 0 to 255 scale dims all five slots and makes them unclickable until
	 * selectedCards runs.
	 */
	void putAllAlpha() {
		for (int i = 0; i < vHand.size(); i++) {
			vHand.get(i).setAlpha(90);
			vHand.get(i).setClickable(false);
		}
	}

	// The back key closes the exit and save dialogs as No does: the game goes on.
	private final DialogInterface.OnCancelListener resumeOnCancel = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			isPause = false;
		}
	};

	public void exitDialog(Context context) {
		exit_dialog = new Dialog(context);
		exit_dialog.setContentView(R.layout.exit_dialog);
		exit_dialog.setTitle(R.string.title_exit);
		exit_dialog.setOnCancelListener(resumeOnCancel);
		final Button btnYes = (Button) exit_dialog.findViewById(R.id.btnYes);
		final Button btnNo = (Button) exit_dialog.findViewById(R.id.btnNo);
		btnYes.setText(R.string.yes);
		btnNo.setText(R.string.no);

		// Swaps to the bright image on press and back on release; returning false lets the click
		// listener still run.
		btnYes.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnYes.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yesbutton_bright));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnYes.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.yesbutton));

				}
				return false;
			}
		});

		// Yes leaves isPause true and moves on to the save question, so the game stays paused
		// until the screen closes.
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exit_dialog.dismiss();
				showDialog(5);
			}
		});

		btnNo.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnNo.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.nobutton_bright));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnNo.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.nobutton));

				}
				return false;
			}
		});

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing isPause lets a waiting update() proceed.
				isPause = false;
				exit_dialog.dismiss();
			}
		});
	}

	public void saveGameDialog(Context context) {
		exit_save_dialog = new Dialog(context);
		exit_save_dialog.setContentView(R.layout.exit_save_dialog);
		exit_save_dialog.setTitle(R.string.saveQuestion);
		exit_save_dialog.setOnCancelListener(resumeOnCancel);
		final Button btnSave = (Button) exit_save_dialog
				.findViewById(R.id.btnSave);
		final Button btnNotSave = (Button) exit_save_dialog
				.findViewById(R.id.btnNotSave);
		btnSave.setText(R.string.yes);
		btnNotSave.setText(R.string.no);
		btnSave.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnSave.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button2_bright));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnSave.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button2));

				}
				return false;
			}
		});

		// The activity closes after saveGame even when writing failed, since saveGame only prints
		// the error.
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveGame();
				finish();
			}
		});

		btnNotSave.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnNotSave.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button4_bright));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnNotSave.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.button4));

				}
				return false;
			}
		});

		btnNotSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Player names are read once here, so the four players must already exist; later renames are
	 * not reflected.
	 */
	public void scoresDialog(Context context) {

		scoresDialog = new Dialog(context);
		scoresDialog.setContentView(R.layout.scores_dialog);
		scoresDialog.setTitle(R.string.title_socres_dialog);
		TextView txtNameP1 = (TextView) scoresDialog
				.findViewById(R.id.txtNamePlayer1);
		TextView txtNameP2 = (TextView) scoresDialog
				.findViewById(R.id.txtNamePlayer2);
		TextView txtNameP3 = (TextView) scoresDialog
				.findViewById(R.id.txtNamePlayer3);
		TextView txtNameP4 = (TextView) scoresDialog
				.findViewById(R.id.txtNamePlayer4);

		vTextScores
				.add((TextView) scoresDialog.findViewById(R.id.txtPointsPlayer1));
		vTextScores
				.add((TextView) scoresDialog.findViewById(R.id.txtPointsPlayer2));
		vTextScores
				.add((TextView) scoresDialog.findViewById(R.id.txtPointsPlayer3));
		vTextScores
				.add((TextView) scoresDialog.findViewById(R.id.txtPointsPlayer4));

		final Button btnOK = (Button) scoresDialog.findViewById(R.id.btnOK);

		scroll = (ScrollView) scoresDialog.findViewById(R.id.scrollPoints);

		btnOK.setText(R.string.ok);

		txtNameP1.setText(singleGame.getGame().getPlayers().get(0).getName());
		txtNameP2.setText(singleGame.getGame().getPlayers().get(1).getName());
		txtNameP3.setText(singleGame.getGame().getPlayers().get(2).getName());
		txtNameP4.setText(singleGame.getGame().getPlayers().get(3).getName());

		btnOK.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnOK.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button1_bright));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnOK.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button1));

				}
				return false;
			}
		});

		// Dismissing the scores and calling update starts the next pass, which now runs gameStart
		// because isScoreDialog was cleared.
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scoresDialog.dismiss();
				update();
			}
		});
	}

	/**
	 * Builds one line per entry of player 0's score history for each column, showing --- where a
	 * value equals the previous entry: history 20, 17, 17, 12 gives 20, 17, ---, 12. Other
	 * players' histories must be at least as long as player 0's.
	 */
	public void updateScoresDialog() {
		String points0 = "", points1 = "", points2 = "", points3 = "";
		for (int i = 0; i < singleGame.getGame().getPlayers().get(0)
				.getTotalScore().size(); i++) {

			if (i == 0) {
				points0 += singleGame.getGame().getPlayers().get(0)
						.getTotalScore().get(i)
						+ "\n";

				points1 += singleGame.getGame().getPlayers().get(1)
						.getTotalScore().get(i)
						+ "\n";

				points2 += singleGame.getGame().getPlayers().get(2)
						.getTotalScore().get(i)
						+ "\n";

				points3 += singleGame.getGame().getPlayers().get(3)
						.getTotalScore().get(i)
						+ "\n";
			} else {
				if (singleGame.getGame().getPlayers().get(0).getTotalScore()
						.get(i).intValue() != singleGame.getGame().getPlayers().get(0)
						.getTotalScore().get(i - 1))
					points0 += singleGame.getGame().getPlayers().get(0)
							.getTotalScore().get(i)
							+ "\n";
				else
					points0 += "---" + "\n";

				if (singleGame.getGame().getPlayers().get(1).getTotalScore()
						.get(i).intValue() != singleGame.getGame().getPlayers().get(1)
						.getTotalScore().get(i - 1))
					points1 += singleGame.getGame().getPlayers().get(1)
							.getTotalScore().get(i)
							+ "\n";
				else
					points1 += "---" + "\n";

				if (singleGame.getGame().getPlayers().get(2).getTotalScore()
						.get(i).intValue() != singleGame.getGame().getPlayers().get(2)
						.getTotalScore().get(i - 1))
					points2 += singleGame.getGame().getPlayers().get(2)
							.getTotalScore().get(i)
							+ "\n";
				else
					points2 += "---" + "\n";

				if (singleGame.getGame().getPlayers().get(3).getTotalScore()
						.get(i).intValue() != singleGame.getGame().getPlayers().get(3)
						.getTotalScore().get(i - 1))
					points3 += singleGame.getGame().getPlayers().get(3)
							.getTotalScore().get(i)
							+ "\n";
				else
					points3 += "---" + "\n";
			}

			// Past 16 rows a scroll to the bottom is posted, once per extra row, so the latest
			// scores stay in view.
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

	public void winnerDialog(Context context) {
		winnerDialog = new Dialog(context);
		winnerDialog.setContentView(R.layout.winner_dialog);
		winnerDialog.setTitle(R.string.title_winner);
		final Button btnOK = (Button) winnerDialog.findViewById(R.id.btnOK);
		btnOK.setText(R.string.ok);

		vTextWinner = (TextView) winnerDialog.findViewById(R.id.txtWinner);

		btnOK.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btnOK.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button1_bright));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btnOK.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.button1));

				}
				return false;
			}
		});

		// OK on the winner dialog closes the screen.
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// With the scores dialog up, back dismisses it, posts update and then lets the default
		// handling finish the activity; otherwise the game pauses and the exit dialog opens.
		if (singleGame.getState() instanceof EndSingleGameState) {
			scoresDialog.dismiss();
			update();
			super.onBackPressed();
		} else {
			isPause = true;
			showDialog(0);
		}
	}

	/**
	 * Maps the ids used with showDialog to the dialogs built in onCreate: 0 exit, 1 trump, 2
	 * exchange, 3 scores, 4 winner, 5 save; managed dialogs are created once per id and then
	 * reused.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			dialog = exit_dialog;
			break;
		case 1:
			dialog = chooseTrumpDialog;
			break;
		case 2:
			dialog = decisionDialog;
			break;
		case 3:
			dialog = scoresDialog;
			break;
		case 4:
			dialog = winnerDialog;
			break;
		case 5:
			dialog = exit_save_dialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Private file in internal storage that saveGame writes and loadGame reads.
	 */
	private final String filename = "saveGameData";

	public void saveGame() {

		{
			ObjectOutputStream writer = null;

			FileOutputStream fos = null;

			SaveObject saveObject = singleGame.getSaveObject();

			try {

				// MODE_PRIVATE replaces any earlier save with this one.
				fos = openFileOutput(filename, MODE_PRIVATE);

				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				writer = new ObjectOutputStream(byteStream);

				// The SaveObject is serialized into memory first, and the file gets the whole byte
				// array in a single write.
				writer.writeObject(saveObject);

				fos.write(byteStream.toByteArray());

				writer.flush();

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The file stream is closed only inside this check, together with the object
				// stream.
				if (writer != null) {
					try {
						writer.close();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	private void loadGame() {

		// A single read of at most 10000 bytes fills the buffer before deserializing.
		byte[] buffer = new byte[10000];

		try {

			FileInputStream fis = openFileInput(filename);

			fis.read(buffer);
			fis.close();

			ObjectInputStream reader = new ObjectInputStream(
					new ByteArrayInputStream(buffer));

			SaveObject saveObject = (SaveObject) reader.readObject();

			// Replaces the SingleGame built in onCreate; game is taken from it so both fields
			// refer to the restored state.
			singleGame = new SingleGame(saveObject, this);

			game = singleGame.getGame();

		} catch (Exception e) {
			// Any failure, from a missing file to unreadable data, shows a toast and finishes the
			// activity, which onCreate and gameInicializer check with isFinishing.
			Toast.makeText(this, R.string.fileNotFound, Toast.LENGTH_SHORT)
					.show();

			finish();
		}
	}
}
