/*
 * Human player; the two-argument constructor starts the score history at 0.
 */
package Model.Player;

import java.io.Serializable;

public class Human extends Player implements Serializable{

	public Human(String name, int score, boolean remote) {
		super(name, true, score, remote);
	}
	
	public Human(String name, boolean remote) {
		super(name, true, 0, remote);
	}
	
}
