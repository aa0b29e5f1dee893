package Model.States;

import java.util.List;

/**
 * Actions of the single-game state machine; each state acts on its own phase and ignores the rest.
 */
public interface State {

    void getFirstCards(); //draw first five cards

    void chooseTrump(String trump); //if the game is started you choose the trump

    void getSecondCards(); //draw second five cards

    void decision(List<Integer> cardsToSwitch); //switch cards or fold

    void play(int indexCard); //test us for check and players for move

    void endTurn(); //test which player take the 4 cards put on the table

    void pointScores(); //set match's score

    String endGame(); //check for end single game

    String getName();
}
