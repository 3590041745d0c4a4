// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.world.storage;

import java.util.Random;

/** Seed, time of day, total time and weather (rain and thunder with their timers, as Minecraft runs them). */
public class WorldInfo {
	private final long seed;
	private long worldTime, totalTime;
	private boolean raining, thundering;
	private int rainTime, thunderTime;

	public WorldInfo(long seed) { this.seed = seed; }

	public long func_76063_b() { return seed; }
	public long func_76073_f() { return worldTime; }
	public long func_82573_f() { return totalTime; }
	public boolean func_76059_o() { return raining; }
	public boolean func_76061_m() { return thundering; }
	public void func_76069_a(boolean thundering) { this.thundering = thundering; }
	public void func_76080_g(int time) { rainTime = time; }
	public void func_76084_b(boolean raining) { this.raining = raining; }
	public void func_76090_f(int time) { thunderTime = time; }

	/** One tick: time advances; when a weather timer runs out its weather flips; a zero timer gets a new random one. */
	public void tick(Random rand) {
		// Time of day always advances here; Minecraft stops it when doDaylightCycle is false.
		worldTime++;
		totalTime++;
		if (thunderTime <= 0) thunderTime = thundering ? rand.nextInt(12000) + 3600 : rand.nextInt(168000) + 12000;
		else if (--thunderTime <= 0) thundering = !thundering;
		if (rainTime <= 0) rainTime = raining ? rand.nextInt(12000) + 12000 : rand.nextInt(168000) + 12000;
		else if (--rainTime <= 0) raining = !raining;
	}
}
