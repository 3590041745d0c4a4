/*
 * Draws one technique entry in a list: a bordered panel whose fill shows selection and hover, an
 * accent bar, an icon dimmed when locked, a cooldown shade with a countdown, and the name above a
 * clipped detail line. Every display value is fixed in the constructor, so a change of selection
 * or unlock state needs a new button. Cooldown figures are read from ClientCultivationState on
 * each draw.
 */
package zallevio.cultivation.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

public final class TechniqueEntryButton extends GuiButton {
    private final String skill;
    private final String displayName;
    private final String detail;
    private final ResourceLocation icon;
    private final int accent;
    private final boolean unlocked;
    private final boolean selected;

    public TechniqueEntryButton(int id,int x,int y,int width,int height,String skill,String name,String detail,
                                ResourceLocation icon,int accent,boolean unlocked,boolean selected){
        super(id,x,y,width,height,"");
        this.skill=skill; this.displayName=name; this.detail=detail; this.icon=icon;
        this.accent=accent; this.unlocked=unlocked; this.selected=selected;
    }
    public String getSkill(){ return skill; }
    public boolean isUnlocked(){ return unlocked; }
    public void func_191745_a(Minecraft mc,int mouseX,int mouseY,float partialTicks){
        if (!field_146125_m) return;
        // Hover is recomputed on each draw, with the right and bottom edges excluded.
        field_146123_n = mouseX>=field_146128_h && mouseY>=field_146129_i &&
            mouseX<field_146128_h+field_146120_f && mouseY<field_146129_i+field_146121_g;
        int fill = selected ? 0xd52a3431 : field_146123_n ? 0xd5252b2a : 0xb5121717;
        int accentColor = unlocked ? 0xff000000|accent : 0xff4b4e4d;
        Gui.func_73734_a(field_146128_h,field_146129_i,field_146128_h+field_146120_f,field_146129_i+field_146121_g,0xd0060909);
        Gui.func_73734_a(field_146128_h+1,field_146129_i+1,field_146128_h+field_146120_f-1,field_146129_i+field_146121_g-1,fill);
        Gui.func_73734_a(field_146128_h+1,field_146129_i+1,field_146128_h+3,field_146129_i+field_146121_g-1,accentColor);
        if(selected){
            // Animated underline sweeping across the selected entry
            int sweep = (int)((Minecraft.func_71386_F()/18L)%Math.max(1,field_146120_f-6));
            Gui.func_73734_a(field_146128_h+3,field_146129_i+field_146121_g-2,field_146128_h+sweep+4,
                field_146129_i+field_146121_g-1,0xff000000|accent);
        }
        prepareIconRendering();
        mc.func_110434_K().func_110577_a(icon);
        // Locked entries multiply the icon colour by 0.38.
        GlStateManager.func_179131_c(unlocked ? 1.0F : 0.38F, unlocked ? 1.0F : 0.38F, unlocked ? 1.0F : 0.38F, 1.0F);
        // The 32 by 32 texture is scaled into a square of height minus 6; the text column starts
        // just past it.
        Gui.func_146110_a(field_146128_h+5,field_146129_i+3,0f,0f,field_146121_g-6,field_146121_g-6,32f,32f);
        int cd=ClientCultivationState.INSTANCE.cooldown(skill);
        if(cd>0){
            int iconSize = field_146121_g - 6;
            // The shaded share is cd over the total, rounded up and held between 1 and the icon
            // size. At height 24 the icon is 18 pixels, and cd 30 of 60 shades 9 rows from the
            // bottom. Math.max(1, ...) guards a zero total.
            int covered = Math.max(1, Math.min(iconSize, (int)Math.ceil((double)(iconSize * cd)
                / Math.max(1, ClientCultivationState.INSTANCE.cooldownTotal(skill)))));
            Gui.func_73734_a(field_146128_h+5,field_146129_i+3+iconSize-covered,field_146128_h+5+iconSize,
                field_146129_i+3+iconSize,0xb8000000);
            // Adding 19 before dividing rounds up, so 21 gives 2 and 20 gives 1.
            String seconds=Integer.toString((cd+19)/20);
            mc.field_71466_p.func_175063_a(seconds,field_146128_h+5+(iconSize-mc.field_71466_p.func_78256_a(seconds))/2,
                field_146129_i+3+(iconSize-8)/2,0xffffffff);
        }
        // Tint and blend are reset so the text below is not dimmed.
        GlStateManager.func_179131_c(1f,1f,1f,1f);
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        int textX=field_146128_h+field_146121_g+1;
        int title = unlocked ? (selected || field_146123_n ? 0xfff6e8b8 : 0xffe1dfd2) : 0xff777a78;
        mc.field_71466_p.func_78276_b(displayName,textX,field_146129_i+4,title);
        // The detail is cut to the width left after the icon column and a 6-pixel margin, never
        // below zero.
        String clipped = mc.field_71466_p.func_78269_a(detail,Math.max(0,field_146120_f-(textX-field_146128_h)-6));
        mc.field_71466_p.func_78276_b(clipped,textX,field_146129_i+field_146121_g-10,unlocked?0xff91a19d:0xff626563);
        func_146119_b(mc,mouseX,mouseY);
    }
    private static void prepareIconRendering(){
        GlStateManager.func_179098_w();
        GlStateManager.func_179141_d();
        GlStateManager.func_179147_l();
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179131_c(1f,1f,1f,1f);
    }
}
