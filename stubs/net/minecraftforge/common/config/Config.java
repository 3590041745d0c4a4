// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraftforge.common.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Config {
	String modid() default "";
	String name() default "";
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Name {
		String value() default "";
	}
	@Retention(RetentionPolicy.RUNTIME)
	public @interface RangeDouble {
		double max() default 0;
		double min() default 0;
	}
	@Retention(RetentionPolicy.RUNTIME)
	public @interface RangeInt {
		/**
		 * In Forge these default to the full int range, not 0.
		 */
		int max() default 0;
		int min() default 0;
	}
}
