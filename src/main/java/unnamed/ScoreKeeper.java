/*
 * Keeps the level score and running total in static fields and works out the bonus that is added
 * to the total when a level ends.
 */
package unnamed;

public final class ScoreKeeper
{
	static int currentScore = 0;
	static int totalScore = 0;

	private static int levelPassBonus (int level) 
	{
		return 5000+((level-1)*100);
	}
	private static int timeBonus (int level) 
	{
		return GameScreen.midlet.countdown.getTime()*(50+(level)*7);
	}
	public static int awardLevel (int level)
	{
		if (!GameMidlet.levelDone)
		{
			System.out.println ("puan " + getCurrentScore() +" time puani " + timeBonus(level) +" level gecme puani " + levelPassBonus(level));
			// For example, level 3 with 10 left on the countdown adds 10*(50+21) + 5200 = 5910.
			// Nothing is added once levelDone is true.
			ScoreKeeper.totalScore += timeBonus (level) + levelPassBonus (level);
			return timeBonus (level) + levelPassBonus (level);
		}
		return 0;

	}

	public static int	getCurrentScore ()
	{
		if (currentScore <= 0)
			return 0;

		return currentScore;
	}
}
