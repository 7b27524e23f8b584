package zenvaria.game.otsu4.battle;

/**
 * The field sprite kind of each enemy.
 */
public class EncounterAnEnemy {
	public static int[] monPattern = new int[10];
}
