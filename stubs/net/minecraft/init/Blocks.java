// Stand-in of the Minecraft 1.12.2 / Forge host: only the members this mod calls.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBeacon;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockFire;
import net.minecraft.block.BlockSlab;
import net.minecraft.block.BlockStaticLiquid;

public class Blocks {
	public static BlockSlab field_150333_U;
	public static Block field_150339_S;
	public static Block field_150340_R;
	public static Block field_150341_Y;
	public static Block field_150342_X;
	public static Block field_150343_Z;
	public static Block field_150348_b;
	public static Block field_150350_a;
	public static BlockStaticLiquid field_150355_j;
	public static Block field_150364_r;
	public static Block field_150368_y;
	public static Block field_150371_ca;
	public static BlockSlab field_150376_bx;
	public static Block field_150377_bs;
	public static Block field_150381_bn;
	public static Block field_150385_bj;
	public static Block field_150402_ci;
	public static Block field_150411_aY;
	public static Block field_150417_aV;
	public static Block field_150424_aL;
	public static Block field_150425_aM;
	public static Block field_150451_bX;
	public static BlockBeacon field_150461_bJ;
	public static Block field_150467_bQ;
	public static Block field_150468_ap;
	public static Block field_150475_bE;
	public static BlockFire field_150480_ab;
	public static Block field_150484_ah;
	public static BlockChest field_150486_ae;
	public static Block field_180397_cI;
	public static Block field_180398_cJ;
	public static Block field_180407_aO;
	public static Block field_185764_cQ;
	public static Block field_185767_cT;
	public static Block field_185768_cU;
	public static Block field_189877_df;
	public static Block field_189880_di;
}
