/*
 * Base state shared by the human and AI players: name, hand, a score history, a match counter and
 * in-game flags. The score history is a list whose last entry is the running total; the
 * constructor seeds it with the starting score, so it is not empty after construction.
 * chooseTrump, decision, play and getSwitchCards return null or -1 here and are replaced in
 * subclasses such as AIPlayer.
 */
package Model.Player;

import Game.SingleGame;

import Model.Cards.Card;
import Model.Cards.Hand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class Player implements Serializable{
	
	private String name;
	private boolean human;
	private Hand hand;
	private List<Integer> totalScore;
	private int matchScore;
	private boolean inGame;
	private int notInGame;
	private boolean remote;
	
	public Player(String name, boolean human, int totalScore, boolean remote) {
		this.name = name;
		this.human = human;
		this.hand = new Hand();
		this.totalScore = new ArrayList<Integer>();
		this.totalScore.add(totalScore);
		this.matchScore = 0;
		this.inGame = true;
		this.notInGame = 0;
		this.remote = remote;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Hand getHand() {
		return hand;
	}

	public void setHand(Hand hand) {
		this.hand = hand;
	}

	public boolean isHuman() {
		return human;
	}

	public void setHuman(boolean human) {
		this.human = human;
	}
	
	public List<Integer> getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(List<Integer> totalScore) {
		this.totalScore = totalScore;
	}

	public int getMatchScore() {
		return matchScore;
	}

	public void setMatchScore(int matchScore) {
		this.matchScore = matchScore;
	}
	
	/**
	 * Appends rather than overwrites: with history [0, 3], updateScore(4) gives [0, 3, 7]. Relies
	 * on the history holding at least one entry.
	 */
	public void updateScore(int score) {
		this.totalScore.add(totalScore.get(totalScore.size()-1) + score);
	}
	
	public void updateMatchScore() {
		matchScore++;
	}

	public String chooseTrump() {
		return null;
	};

	public List<Card> decision(SingleGame singleGame) {
		return null;
	};
	
	public int play(SingleGame singleGame) {
		return -1;
	};
	
	public List<Card> getSwitchCards() {
		return null;
	}
	
	public boolean isInGame() {
		return inGame;
	}

	public void setInGame(boolean inGame) {
		this.inGame = inGame;
	}	

	public boolean isRemote() {
		return remote;
	}

	public void setRemote(boolean remote) {
		this.remote = remote;
	}
	
	public int getNotInGame() {
		return notInGame;
	}

	public void setNotInGame(int notInGame) {
		this.notInGame = notInGame;
	}
	/**
	 * AIPlayer.decision treats a count of exactly 2 as a reason to stay in.
	 */
	public void addNotInGame() {
		this.notInGame++;
	}

	@Override
	public String toString() {
		return "Player name=" + name + ", human=" + human + ", hand=" + hand + ", score=" + totalScore + "\n";
	}

	/**
	 * Starts a new hand: renews the hand, match counter and in-game flag, but keeps the score
	 * history and the notInGame count.
	 */
	public void playerReset() {
		this.hand = new Hand();
		this.matchScore = 0;
		this.inGame = true;
	}
		
}
