/*
 * Serializable snapshot of one match's fields: the game, deck and table, four seat indexes, the
 * trump, the current state's name and the winner. SingleGame.getSaveObject fills it, and
 * SingleGame's restoring constructor and updateGame read it back. Those readers pick the state by
 * comparing stateName with each state's getName, ignoring case. Each setter stores the reference
 * it is given.
 */
package Game;

import Model.Cards.Deck;
import Model.Cards.Table;

import java.io.Serializable;

public class SaveObject implements Serializable
{
	private Game_2 game = null;
	private Deck deck = null;
	private Table table = null;
	/**
	 * These defaults apply only to fields a caller never sets; getSaveObject sets every field.
	 */
	private int indexNextFirstPlayer = 0, nPlayers = 0, nextPlayer = 0, indexLastInGame = 0;
	private String trump = null, stateName = null, winPlayer = null;

	public Game_2 getGame()
	{
		return game;
	}

	public void setGame(Game_2 game)
	{
		this.game = game;
	}

	public Deck getDeck()
	{
		return deck;
	}

	public void setDeck(Deck deck)
	{
		this.deck = deck;
	}

	public Table getTable()
	{
		return table;
	}

	public void setTable(Table table)
	{
		this.table = table;
	}

	public int getIndexNextFirstPlayer()
	{
		return indexNextFirstPlayer;
	}

	public void setIndexNextFirstPlayer(int indexNextFirstPlayer)
	{
		this.indexNextFirstPlayer = indexNextFirstPlayer;
	}

	public int getnPlayers()
	{
		return nPlayers;
	}

	public void setnPlayers(int nPlayers)
	{
		this.nPlayers = nPlayers;
	}

	public int getNextPlayer()
	{
		return nextPlayer;
	}

	public void setNextPlayer(int nextPlayer)
	{
		this.nextPlayer = nextPlayer;
	}

	public int getIndexLastInGame()
	{
		return indexLastInGame;
	}

	public void setIndexLastInGame(int indexLastInGame)
	{
		this.indexLastInGame = indexLastInGame;
	}

	public String getTrump()
	{
		return trump;
	}

	public void setTrump(String trump)
	{
		this.trump = trump;
	}

	public String getStateName()
	{
		return stateName;
	}

	public void setStateName(String stateName)
	{
		this.stateName = stateName;
	}

	public String getWinPlayer()
	{
		return winPlayer;
	}

	public void setWinPlayer(String winPlayer)
	{
		this.winPlayer = winPlayer;
	}
	
}
