/*
 * Holds game-wide tuning numbers as static fields. All of them except MAX_ALIEN_COUNT and
 * METER_DIVIDE are non-final, so code can change them at run time and every reader sees the new
 * value.
 */
package com.dortara;

public class GameConfig {
	public static int MAXCOOKIECOUNT = 3;
	public static final int MAX_ALIEN_COUNT = 15;
	public static final int METER_DIVIDE = 16;

	public static float HEALTH_ALIEN1 = 1;
	public static float HEALTH_ALIEN2 = 1;
	public static float HEALTH_ALIEN3 = 1;
	public static float HEALTH_ALIEN4 = 1;
	public static float HEALTH_ALIEN5 = 1;
	public static float HEALTH_ALIEN6 = 1;
	public static float HEALTH_ALIEN7 = 1;
	public static float HEALTH_ALIEN8 = 6;
	
	public static float ENV_DENSITY = 1.0f;
	public static float ENV_FRICTION = 0.1f;
	public static float ENV_RESTITUTION = 0.1f;
	
	
	/**
	 * Both bounds are 0.4, so this min/max pair spans no range.
	 */
	public static float GLOBAL_MIN_SPAWN_TIME = 0.4f;
	public static float GLOBAL_MAX_SPAWN_TIME = 0.4f;
	
	public static float GLOBAL_MIN_SPAWN_OFFSET_TIME = 0.5f;
	public static float GLOBAL_MAX_SPAWN_OFFSET_TIME = 1.5f;
	
	
	public static float GLOBAL_MIN_SPAWN_COUNT = 5;
	public static float GLOBAL_MAX_SPAWN_COUNT = 15;
	
	public static int GLOBAL_MIN_LEVEL = 0;
	public static int GLOBAL_MAX_LEVEL = 15;
}
