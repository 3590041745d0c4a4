/*
 * Draws a GuiButton as flat rectangles with an accent colour fixed at construction, as is
 * selected. Nothing is drawn while field_146125_m is false; field_146123_n is recomputed from the
 * mouse each frame, and colours follow field_146124_l first, then selection and that flag.
 */
package zallevio.cultivation.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;

/** Small custom-rendered button. */
public final class CultivationButton extends GuiButton {
    private final int accent;
    private final boolean selected;

    public CultivationButton(int id, int x, int y, int width, int height,
                             String label, int accent, boolean selected) {
        super(id, x, y, width, height, label);
        this.accent = accent;
        this.selected = selected;
    }

    @Override
    public void func_191745_a(Minecraft minecraft, int mouseX, int mouseY,
                              float partial) {
        if (!field_146125_m) {
            return;
        }

        // The box is half-open: a mouse at x plus width is outside.
        field_146123_n = mouseX >= field_146128_h
                && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f
                && mouseY < field_146129_i + field_146121_g;
        int fill = !field_146124_l ? 0xB016181A
                : selected ? 0xE0243433
                : field_146123_n ? 0xE02A3030
                : 0xD01A2021;
        // accent gets full alpha forced on; the accent outline shows when hovered or selected.
        int outline = !field_146124_l ? 0xFF383C3D
                : !field_146123_n && !selected ? 0xFF4B5554
                : 0xFF000000 | accent;

        // Four areas are painted in order: a dark box over the full bounds, the fill inset by one
        // pixel, a two-pixel strip down the left side, and a one-pixel strip along the top that
        // takes the outline colour only on hover.
        Gui.func_73734_a(field_146128_h, field_146129_i,
                field_146128_h + field_146120_f,
                field_146129_i + field_146121_g, 0xE0080B0C);
        Gui.func_73734_a(field_146128_h + 1, field_146129_i + 1,
                field_146128_h + field_146120_f - 1,
                field_146129_i + field_146121_g - 1, fill);
        Gui.func_73734_a(field_146128_h + 1, field_146129_i + 1,
                field_146128_h + 3,
                field_146129_i + field_146121_g - 1, outline);
        Gui.func_73734_a(field_146128_h + 3, field_146129_i + 1,
                field_146128_h + field_146120_f - 1,
                field_146129_i + 2, field_146123_n ? outline : 0xFF303839);

        int labelColor = !field_146124_l ? 0xFF777777
                : !field_146123_n && !selected ? 0xFFCBD1CE : 0xFFF5F1DC;
        GlStateManager.func_179147_l();
        // The label is passed through func_78269_a with the width less 10, then centred one pixel
        // right of middle.
        String label = minecraft.field_71466_p.func_78269_a(
                field_146126_j, field_146120_f - 10);
        func_73732_a(minecraft.field_71466_p, label,
                field_146128_h + field_146120_f / 2 + 1,
                field_146129_i + (field_146121_g - 8) / 2, labelColor);
        func_146119_b(minecraft, mouseX, mouseY);
    }
}
