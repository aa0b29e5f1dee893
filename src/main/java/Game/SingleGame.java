/*
 * Runs one match as a state machine. It keeps one instance of each state, and each action is
 * delegated to the current state, which switches it through setState. Each action method starts a
 * thread that waits until the activity is not updating, then runs the state's action while holding
 * this object's lock. The thread then sleeps briefly and asks the activity to redraw. typeGame
 * ("Single", "Client" or "Server") picks the activity class to cast to. Seat indexes run 0..3 and
 * wrap. SaveObject carries the match to storage or to a client, where updateGame also turns the
 * seats by one.
 */
package Game;

import Model.Cards.Deck;
import Model.Cards.Table;
import Model.Player.Player;
import Model.States.ChooseTrumpState;
import Model.States.DecisionState;
import Model.States.EndSingleGameState;
import Model.States.EndState;
import Model.States.EndTurnState;
import Model.States.GameStartState;
import Model.States.GiveSecondCardState;
import Model.States.PlayingState;
import Model.States.State;

import android.app.Activity;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.List;

import pt.isec.am.sb.sobedesce.ClientPlayingActivity;
import pt.isec.am.sb.sobedesce.PlayingActivity;
import pt.isec.am.sb.sobedesce.ServerPlayingActivity;

public class SingleGame 
{
	private Game_2 game;
	private Deck deck;
	private Table table;
	private String trump, winnerGame ;
	
	/**
	 * indexNextFirstPlayer is the seat dealt to first and the trump chooser. nextPlayer is the
	 * seat whose turn it is. nPlayers is a counter that setOnePlayer raises and a reset sets back
	 * to 0. indexLastInGame is saved, restored and shifted along with the others.
	 */
	private int indexNextFirstPlayer,nPlayers,nextPlayer,indexLastInGame;	
	
	private GameStartState gameStartState;
	private ChooseTrumpState chooseTrumpState;
	private GiveSecondCardState giveSecondCardState;
	private PlayingState playingState;
	private DecisionState decisionState;
	private EndTurnState endTurnState;
	private EndSingleGameState endSingleGameState;
	private EndState endState;
	
	private String typeGame;
	private Activity playingActivity;
	private State state;
	
	/**
	 * Pause in milliseconds after play, decision and endTurn. waitSlowTime is the shorter pause
	 * used after dealing, choosing trump and receiving state.
	 */
	private final int waitTime = 800;
	private final int waitSlowTime = 200;
	
	/**
	 * type must be "Single", "Client" or "Server" for waitUpdate and update to reach the activity.
	 * Any other value makes both of them do nothing.
	 */
	public SingleGame(Game_2 game,Activity playingActivity,String type)
	{
		this.game = game;
		deck = new Deck();
		
		//control variables
		indexNextFirstPlayer = game.getIndexFirstPlay();
		nextPlayer = game.getIndexFirstPlay();//player to chooseTrump and to receive secondCards
		nPlayers = 0;
		
		table = new Table();
		// Stays "trump" until a suit is set, so trumpIsHearts returns false before then.
		trump = "trump";
		gameStartState = new GameStartState(this);
		chooseTrumpState = new ChooseTrumpState(this);
		giveSecondCardState = new GiveSecondCardState(this);
		decisionState = new DecisionState(this);
		playingState = new PlayingState(this);
		endTurnState = new EndTurnState(this);
		endSingleGameState = new EndSingleGameState(this);
		endState = new EndState(this);
				
		this.playingActivity = playingActivity;
		winnerGame = "";
		typeGame = type;
		state = gameStartState;
		
		deck.shuffle();
	}
	
	/**
	 * Rebuilds a saved match. typeGame is fixed to "Single", so the activity must be a
	 * PlayingActivity.
	 */
	public SingleGame(SaveObject saveObj,PlayingActivity playingActivity)
	{
		this.game = saveObj.getGame();
		this.deck = saveObj.getDeck();
		
		//control variables
		indexNextFirstPlayer = saveObj.getIndexNextFirstPlayer();
		nextPlayer = saveObj.getNextPlayer();//player to chooseTrump and to receive secondCards
		nPlayers = saveObj.getnPlayers();
		indexLastInGame = saveObj.getIndexLastInGame();
		
		table = saveObj.getTable();
		trump = saveObj.getTrump();
		gameStartState = new GameStartState(this);
		chooseTrumpState = new ChooseTrumpState(this);
		giveSecondCardState = new GiveSecondCardState(this);
		decisionState = new DecisionState(this);
		playingState = new PlayingState(this);
		endTurnState = new EndTurnState(this);
		endSingleGameState = new EndSingleGameState(this);
		endState = new EndState(this);
				
		this.playingActivity = playingActivity;
		winnerGame = saveObj.getWinPlayer();
		typeGame = "Single";
		
		// Each check is independent. If the saved name matches no state's name, state keeps its
		// default null.
		if(saveObj.getStateName().equalsIgnoreCase(endState.getName()))
			state = endState;
		if(saveObj.getStateName().equalsIgnoreCase(endSingleGameState.getName()))
			state = endSingleGameState;
		if(saveObj.getStateName().equalsIgnoreCase(endTurnState.getName()))
			state = endTurnState;
		if(saveObj.getStateName().equalsIgnoreCase(playingState.getName()))
			state = playingState;
		if(saveObj.getStateName().equalsIgnoreCase(decisionState.getName()))
			state = decisionState;
		if(saveObj.getStateName().equalsIgnoreCase(giveSecondCardState.getName()))
			state = giveSecondCardState;
		if(saveObj.getStateName().equalsIgnoreCase(chooseTrumpState.getName()))
			state = chooseTrumpState;
		if(saveObj.getStateName().equalsIgnoreCase(gameStartState.getName()))
			state = gameStartState;
	}
	
	public void giveFirstCards()
	{		
		// Example: with a first seat of 2, three cards each go to seats 2, 3, 0 and 1.
		int index = indexNextFirstPlayer;
		
		for(int i=0 ; i < 4 ; i++)
		{
			game.getPlayers().get(index).getHand().addCard(deck.drawCards(3));
			
			if(index == 3)
				index = 0;
			else
				index++;			
		}
	}
	
	public void updateTrump()
	{
		// The deck is told the trump first, then every player's hand.
		deck.chooseTrump(trump);
		for(Player player: game.getPlayers())
			player.getHand().updateTrump(this.trump);
	}
	
	public String getTrump() 
	{
		return trump;
	}

	public void setTrump(String trump)
	{
		this.trump = trump;
	}

	public void giveSecondCards()
	{
		// Same seat order as giveFirstCards, two cards each, so after both deals each hand has
		// five.
		int index = indexNextFirstPlayer;
		
		for(int i=0 ; i < 4 ; i++)
		{
			game.getPlayers().get(index).getHand().addCard(deck.drawCards(2));
			
			if(index == 3)
				index = 0;
			else
				index++;			
		}
	}

	public void nextPlayer()
	{
		// Moves clockwise and skips players whose isInGame is false. At least one player must be
		// in the game, or the loop never ends. Example: nextPlayer 3 with seat 0 out of the game
		// gives 1.
		do
		{
			if(nextPlayer == 3)
				nextPlayer = 0;
			else
				nextPlayer++;
		}while(!game.getPlayers().get(nextPlayer).isInGame());
		
	}
		
	public Game_2 getGame() {
		return game;
	}

	public void setGame(Game_2 game) {
		this.game = game;
	}

	public Deck getDeck() {
		return deck;
	}

	public void setDeck(Deck deck) {
		this.deck = deck;
	}

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public String getWinnerGame() 
	{
		return winnerGame;
	}

	public void setWinnerGame(String winnerGame) 
	{
		this.winnerGame = winnerGame;
	}
	
	public int getIndexNextFirstPlayer() 
	{
		return indexNextFirstPlayer;
	}

	public void setIndexNextFirstPlayer(int indexNextFirstPlayer) 
	{
		this.indexNextFirstPlayer = indexNextFirstPlayer;
	}
	
	public State getState() 
	{
		return state;
	}

	public void setState(State state) 
	{
		this.state = state;
	}	

	public GameStartState getGameStartState() 
	{
		return gameStartState;
	}

	public void setGameStartState(GameStartState gameStartState) {
		this.gameStartState = gameStartState;
	}

	public ChooseTrumpState getChooseTrumpState() {
		return chooseTrumpState;
	}

	public void setChooseTrumpState(ChooseTrumpState chooseTrumpState) {
		this.chooseTrumpState = chooseTrumpState;
	}

	public GiveSecondCardState getGiveSecondCardState() {
		return giveSecondCardState;
	}

	public void setGiveSecondCardState(GiveSecondCardState giveSecondCardState) {
		this.giveSecondCardState = giveSecondCardState;
	}

	public PlayingState getPlayingState() {
		return playingState;
	}

	public void setPlayingState(PlayingState playingState) {
		this.playingState = playingState;
	}

	public int getNextPlayer() 
	{
		return nextPlayer;
	}

	public void setNextPlayer(int nextPlayer) {
		this.nextPlayer = nextPlayer;
	}

	public DecisionState getDecisionState() {
		return decisionState;
	}

	public void setDecisionState(DecisionState decisionState) {
		this.decisionState = decisionState;
	}

	public int getIndexLastInGame() {
		return indexLastInGame;
	}

	public void setIndexLastInGame(int indexLastInGame) {
		this.indexLastInGame = indexLastInGame;
	}

	public EndTurnState getEndTurnState() {
		return endTurnState;
	}

	public void setEndTurnState(EndTurnState endTurnState) {
		this.endTurnState = endTurnState;
	}

	public EndSingleGameState getEndSingleGameState() {
		return endSingleGameState;
	}

	public void setEndSingleGameState(EndSingleGameState endSingleGameState) {
		this.endSingleGameState = endSingleGameState;
	}

	public EndState getEndState() {
		return endState;
	}

	public void setEndState(EndState endState) {
		this.endState = endState;
	}

	/**
	 * Only starting the thread is synchronized. The work runs later on the new thread under the
	 * same lock. Each call gets its own thread, so two quick calls are not sure to run in the
	 * order they were made.
	 */
	public synchronized void gameStart()
	{
		Thread th = new Thread(new Runnable(){
			public void run(){
				
				waitUpdate();
				
				// Holding this object's lock keeps state actions from overlapping with one another
				// and with the synchronized methods.
				synchronized (SingleGame.this) {
					state.getFirstCards();
				}
						
				try {
					Thread.sleep(waitSlowTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		        
		        // update is called after the pause and outside the lock.
		        update();
				}  
			});
		th.start();
	}
	
	/**
	 * Same thread pattern as gameStart. The trump string is passed to the current state's
	 * chooseTrump.
	 */
	public synchronized void chooseTrump(final String trump)
	{
		Thread th = new Thread(new Runnable(){
			public void run(){
				
				waitUpdate();
				
				synchronized (SingleGame.this) {
					state.chooseTrump(trump);
				}
			    				
				try {
					Thread.sleep(waitSlowTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		        
		        update();}  
			});
		th.start();
	}
	
	/**
	 * Same pattern; the second deal is driven by the current state.
	 */
	public synchronized void GiveSecondCard()
	{
		Thread th = new Thread(new Runnable(){
			public void run(){
				
				waitUpdate();
				
				synchronized (SingleGame.this) {
					state.getSecondCards();
				}
				
				try {
					Thread.sleep(waitSlowTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		        
		        update();
		        }  
			});
		th.start();
	}
	
	/**
	 * Uses the longer pause so the played card stays visible before redraw.
	 */
	public synchronized void play(final int indexCard)
	{
		Thread th = new Thread(new Runnable(){
			public void run(){
				
				waitUpdate();
				
				synchronized (SingleGame.this) {
					state.play(indexCard);
				}
				
				try {
					Thread.sleep(waitTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		        
		        update();
		        }  
			});
		th.start();	
	}

	/**
	 * list is handed to the state as given, so it must not be changed while the thread runs.
	 */
	public synchronized void decision(final List<Integer> list)
	{
		Thread th = new Thread(new Runnable(){
			public void run(){
				
				waitUpdate();
				
				synchronized (SingleGame.this) {
					state.decision(list);
				}
				
				try {
					Thread.sleep(waitTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		        
		        update();
		        }  
			});
		th.start();		
	}	

	/**
	 * Same pattern with the longer pause.
	 */
	public synchronized void endTurn()
	{
		Thread th = new Thread(new Runnable(){
			public void run(){
				
				waitUpdate();
				
				synchronized (SingleGame.this) {
					state.endTurn();
				}
				
				try {
					Thread.sleep(waitTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		        
		        update();
		        }  
			});
		th.start();	
	}
		
	public void pointScores()
	{
		// Runs at once on the caller's thread, with no wait, lock or redraw.
		state.pointScores();
		
	}
	
	public String endGame()
	{
		// Returns whatever the current state gives back, on the caller's thread.
		return state.endGame();
	}
	
	/*******************controller state method********************/
	public int getnPlayers() 
	{
		return nPlayers;
	}

	public void setnPlayers(int nPlayers) 
	{
		this.nPlayers = nPlayers;
	}

	public void setOnePlayer()
	{
		nPlayers++;
	}
	
	public boolean lessTwoFollowedFolds()
	{
		// True unless the current player's getNotInGame value is exactly 2.
		return game.getPlayers().get(getNextPlayer()).getNotInGame() != 2;
		
	}
	
	public boolean isTrumpChooser()
	{
		// True when the current turn belongs to the seat that was dealt to first.
		return getNextPlayer() == getIndexNextFirstPlayer();
	}

	public boolean lessFivePoints()
	{
		// Reads the latest entry in the current player's total score list. The list must not be
		// empty, since get(-1) throws.
		int nScores = game.getPlayers().get(getNextPlayer()).getTotalScore().size();
		
		return (game.getPlayers().get(getNextPlayer()).getTotalScore().get(nScores - 1) < 5);
	}
	
	public boolean trumpIsHearts()
	{
		// Compares ignoring case, so "hearts" also counts.
		return getTrump().equalsIgnoreCase("HEARTS");
	}	
	/*********************Reset Game***************************/
	
	public void reset()
	{
		//control variables
		
		nextPlayer = game.getIndexFirstPlay();//player to chooseTrump and to receive secondCards
		// Sets the indexes back to the game's first seat and gets a new shuffled deck. The table
		// is cleared in place. indexLastInGame, winnerGame and state are not touched here.
		indexNextFirstPlayer = game.getIndexFirstPlay();
		nPlayers = 0;
		deck = new Deck();
		table.resetTable();
		trump = "trump";
		deck.shuffle();
	}
	
	/**************Verify if can update**********************/
	
	public void waitUpdate()
	{
		// Spins on the activity's isUpdating flag until it clears. For an unknown typeGame it
		// returns at once.
		if(typeGame.equalsIgnoreCase("Single"))
		{
			while(((PlayingActivity)playingActivity).isUpdating){}
		}
		if(typeGame.equalsIgnoreCase("Client"))
		{
			while(((ClientPlayingActivity)playingActivity).isUpdating){}
		}	
		if(typeGame.equalsIgnoreCase("Server"))
		{
			while(((ServerPlayingActivity)playingActivity).isUpdating){}
		}
	}
	
	/****************UPDATE ALL PLAYING ACTIVITIES****************/
	public void update() {
		
		// At most one branch runs, chosen by typeGame.
		if(typeGame.equalsIgnoreCase("Single"))
			((PlayingActivity)playingActivity).update();		
		if(typeGame.equalsIgnoreCase("Client"))
			((ClientPlayingActivity)playingActivity).update();
		if(typeGame.equalsIgnoreCase("Server"))
			((ServerPlayingActivity)playingActivity).update();
	}
	
	public SaveObject getSaveObject()
	{		
		// Stores the game, deck and table references as they are, together with the current
		// state's name.
		SaveObject saveObj = new SaveObject();
		saveObj.setGame(game);
		saveObj.setDeck(deck);
		saveObj.setTable(table);
		saveObj.setIndexLastInGame(indexLastInGame);
		saveObj.setIndexNextFirstPlayer(indexNextFirstPlayer);
		saveObj.setNextPlayer(nextPlayer);
		saveObj.setnPlayers(nPlayers);
		saveObj.setStateName(state.getName());
		saveObj.setTrump(trump);
		saveObj.setWinPlayer(winnerGame);
		return saveObj;
	}

	public void updateGame(SaveObject saveObj)
	{
		
		// Used on the receiving side. The players and the table are both turned left by one seat,
		// so indexBehind must run after the indexes are copied to keep them on the same players.
		this.game = saveObj.getGame();
		this.game.reorganizePlayers();
		this.deck = saveObj.getDeck();
		this.table = saveObj.getTable();
		this.table.reorganizeTable();
		this.indexLastInGame = saveObj.getIndexLastInGame();
		indexNextFirstPlayer = saveObj.getIndexNextFirstPlayer();
		nextPlayer = saveObj.getNextPlayer();//player to chooseTrump and to receive secondCards
		// Example: a saved nextPlayer of 0 becomes 3. reorganizePlayers has already moved the
		// game's own first-seat index back.
		indexBehind();//every index in savedObject updates to the left because of Organize players is updated just the game
		nPlayers = saveObj.getnPlayers();
		trump = saveObj.getTrump();
		winnerGame = saveObj.getWinPlayer();
		
		if(saveObj.getStateName().equalsIgnoreCase(endState.getName()))
			state = endState;
		if(saveObj.getStateName().equalsIgnoreCase(endSingleGameState.getName()))
			state = endSingleGameState;
		if(saveObj.getStateName().equalsIgnoreCase(endTurnState.getName()))
			state = endTurnState;
		if(saveObj.getStateName().equalsIgnoreCase(playingState.getName()))
			state = playingState;
		if(saveObj.getStateName().equalsIgnoreCase(decisionState.getName()))
			state = decisionState;
		if(saveObj.getStateName().equalsIgnoreCase(giveSecondCardState.getName()))
			state = giveSecondCardState;
		if(saveObj.getStateName().equalsIgnoreCase(chooseTrumpState.getName()))
			state = chooseTrumpState;
		if(saveObj.getStateName().equalsIgnoreCase(gameStartState.getName()))
			state = gameStartState;
	}

	/**
	 * Reads the next game state on a background thread, then redraws. It casts to
	 * ClientPlayingActivity, so it fits only the "Client" type.
	 */
	public void receiveNewInfo() {
		
		Thread th = new Thread(new Runnable(){
			public void run(){
				
				waitUpdate();
				
				try {
					((ClientPlayingActivity)playingActivity).receiveGameState();
					
					try {
						Thread.sleep(waitSlowTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			        
			        update();
				} catch (StreamCorruptedException e)
				{
					e.printStackTrace();
					((ClientPlayingActivity)playingActivity).finishActivity();
							
				} catch (IOException e) {
					e.printStackTrace();
					((ClientPlayingActivity)playingActivity).finishActivity();
				} catch (ClassNotFoundException e)
				{
					e.printStackTrace();
					((ClientPlayingActivity)playingActivity).finishActivity();
				}
				
		        }  
			});
		th.start();
		
	}
	
	/**
	 * Blocks the caller for the read and the pause, and calls neither waitUpdate nor update.
	 */
	public void receiveNewInfoBlock() {
		
		try {
					((ClientPlayingActivity)playingActivity).receiveGameState();
					
					try {
						Thread.sleep(waitSlowTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			        
			} catch (StreamCorruptedException e)
			{
				e.printStackTrace();
				((ClientPlayingActivity)playingActivity).finishActivity();
						
			} catch (IOException e) {
				e.printStackTrace();
				((ClientPlayingActivity)playingActivity).finishActivity();
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
				((ClientPlayingActivity)playingActivity).finishActivity();
			}
		
	}
	
	/**
	 * Moves each of the three indexes back one seat, going from 0 to 3. Example: indexes 0, 2 and
	 * 1 become 3, 1 and 0.
	 */
	public void indexBehind()
	{
		if(indexLastInGame == 0)
			indexLastInGame = 3;
		else
			indexLastInGame -= 1;
		
		if(indexNextFirstPlayer == 0)
			indexNextFirstPlayer = 3;
		else
			indexNextFirstPlayer -= 1;
		
		if(nextPlayer == 0)
			nextPlayer = 3;
		else
			nextPlayer -= 1;
	}
}
