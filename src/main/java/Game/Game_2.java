/*
 * Holds the seated players, the start points and the seat index of the first player, and is
 * serializable so a match can be saved or sent. The first seat starts at random in 0..3 and moves
 * forward one seat per match. reorganizePlayers rotates the list left and moves the index back, so
 * the same player stays first.
 */
package Game;

import Model.Player.AIPlayer;
import Model.Player.Player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Game_2 implements Serializable
{
	private List<Player> players = new ArrayList<Player>();
	private int indexFirstPlay;
	private int startPoints;
	
	public Game_2()
	{
		this.indexFirstPlay = randomFirstPlayer();
	}
	
	public void addNewPlayer(Player player)
	{
		players.add(player);
	}
	
	public void addAIPlayers()
	{
		int i = 1;
		// Fills the empty seats with AI players up to four, named Player1, Player2 and so on. A
		// list that already holds four or more players gets none.
		while(players.size() < 4)
		{
			players.add(new AIPlayer("Player" + i,startPoints));
			i++;
		}
	}
	
	public void startPoints()
	{
		for(Player player: players)
		{
			player.getTotalScore().add(startPoints);
		}
	}
	
	public void nextFirstPlayer() 
	{
		// Wraps from 3 to 0, which assumes exactly four seats.
		if(indexFirstPlay == 3)
			indexFirstPlay = 0;
		else
			indexFirstPlay ++;
	}
	
	public List<Player> getPlayers() 
	{
		return players;
	}

	public void setPlayers(List<Player> players) 
	{
		this.players = players;
	}

	public int getIndexFirstPlay() 
	{
		return indexFirstPlay;
	}

	public void setIndexFirstPlay(int indexFirstPlay) 
	{
		this.indexFirstPlay = indexFirstPlay;
	}

	public int getStartPoints() 
	{
		return startPoints;
	}

	public void setStartPoints(int startPoints) 
	{
		this.startPoints = startPoints;
	}
	
	public void newMatch()//reset to next match
	{
		for(Player player:players)
		{
			player.playerReset();
		}
		nextFirstPlayer();
	}
	
	public int randomFirstPlayer()
	{
		return new Random().nextInt(4);
	}
	
	/**
	 * Example: [A,B,C,D] with first index 2 (C) becomes [B,C,D,A] with index 1, which is still C.
	 * An empty list makes remove(0) throw.
	 */
	public void reorganizePlayers()
	{
		Player player = players.remove(0);
		players.add(player);		
		indexBehind();		
	}
	
	public void indexBehind()
	{
		if(indexFirstPlay == 0)
			indexFirstPlay = 3;
		else
			indexFirstPlay -= 1;
	}
	
}
