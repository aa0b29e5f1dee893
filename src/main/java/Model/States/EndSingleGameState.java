/*
 * Scores a finished single game and decides whether the whole game ends or a new match starts.
 * Under a clubs trump all match scores are doubled first, then each player's result is recorded.
 * Players whose latest total is at or below zero are then checked for a winner. Finding one
 * switches to the end state; otherwise the game is reset and returns to the start state.
 */
package Model.States;

import Game.SingleGame;

import Model.Player.Player;

import java.util.List;

public class EndSingleGameState implements State{

    SingleGame singleGame;

    public EndSingleGameState(SingleGame singleGame) {
        this.singleGame = singleGame;
    }

    @Override
    public void getFirstCards() {
    }

    @Override
    public void chooseTrump(String trump) {

    }

    @Override
    public void getSecondCards() {

    }

    @Override
    public void decision(List<Integer> cardsToSwitch) {

    }

    @Override
    public void play(int indexCard) {

    }

    @Override
    public void endTurn() {

    }

    @Override
    public void pointScores() {
        // Points recorded for a player still in game who took no tricks; the value doubles to 10
        // under clubs.
        int noScore = 5;
        if (singleGame.getTrump().equalsIgnoreCase("CLUBS")) {
            noScore*=2;
            for (Player player : singleGame.getGame().getPlayers())
                player.setMatchScore(player.getMatchScore() * 2);
        }


        for (Player player : singleGame.getGame().getPlayers()) {
            if (!player.isInGame()) {
                player.updateScore(0);
            } else {
                if (player.getMatchScore() == 0) {
                    player.updateScore(noScore);
                } else {
                    // Match points are passed as a negative value; for example, a match score of 3
                    // under clubs becomes 6 and passes -6 to updateScore.
                    player.updateScore(player.getMatchScore() * (-1));
                }
            }
        }
        // Starting at 1 lets the first player whose latest total is at most 0 qualify. A later
        // player replaces that player only with a strictly lower total, so ties keep the earlier
        // player.
        int winnerPoints = 1;
        for (Player player : singleGame.getGame().getPlayers())
            if (player.getTotalScore().get(player.getTotalScore().size() - 1) <= 0 && player.getTotalScore().get(player.getTotalScore().size() - 1) < winnerPoints) {
                winnerPoints = player.getTotalScore().get(player.getTotalScore().size() - 1);
                singleGame.setWinnerGame(player.getName());
                singleGame.setState(singleGame.getEndState());
            }
        // The state name shows whether the loop above found a winner.
        if (!singleGame.getState().getName().equalsIgnoreCase("End")) {
            singleGame.getGame().newMatch();
            singleGame.reset();
            singleGame.setState(singleGame.getGameStartState());
        }
    }

    @Override
    public String endGame() {
        return null;
    }

	@Override
	public String getName() {
		return "EndSingleGame";
	}



}
