/*
 * Shows a read-only breakdown of the player's progression multipliers, recomputed from the client
 * cultivation state each time the screen is drawn. The layout is sized once in func_73866_w_, and
 * func_73863_a reads those panel fields. On each draw, the screen builds a ProgressionBreakdown
 * snapshot from ClientCultivationState, turns it into localized lines with localizedLines, and
 * draws them top to bottom with a footer note. The single button returns to the parent screen
 * passed to the constructor.
 */
package zallevio.cultivation.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;

import zallevio.cultivation.core.ProgressionBreakdown;

public final class GuiMultiplierBreakdown extends GuiScreen {
    /**
     * Screen shown again when the back button is pressed.
     */
    private final GuiScreen parent;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    public GuiMultiplierBreakdown(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        // The panel is capped at 500 by 230 and otherwise keeps an 8-pixel margin on each side; a
        // 400-wide screen gives a 384-wide panel.
        panelWidth = Math.min(500, field_146294_l - 16);
        panelHeight = Math.min(230, field_146295_m - 16);
        panelX = (field_146294_l - panelWidth) / 2;
        panelY = (field_146295_m - panelHeight) / 2;
        // The list is cleared before adding so that a repeated layout pass does not stack
        // duplicate back buttons.
        field_146292_n.clear();
        field_146292_n.add(new GuiButton(1, panelX + panelWidth - 54, panelY + 8, 44, 18
                , I18n.func_135052_a("gui.zallevio_cultivation.back")));
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        // Id 1 is the only button, the back button added during layout.
        if (button.field_146127_k == 1) field_146297_k.func_147108_a(parent);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        Gui.func_73734_a(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xE20A0E0D);
        Gui.func_73734_a(panelX + 1, panelY + 1, panelX + panelWidth - 1
                , panelY + panelHeight - 1, 0xD51A211F);

        ClientCultivationState state = ClientCultivationState.INSTANCE;
        // The snapshot is rebuilt every frame, so the figures follow live state. The rank and
        // authority lookups are keyed by the active and secondary laws, fragments by the active
        // manual, and mastery by the current path.
        ProgressionBreakdown.Snapshot snapshot = ProgressionBreakdown.snapshot(
                state.physique, state.physiqueStage, state.activeLaw, state.lawRank(state.activeLaw)
                , state.lawAuthority(state.activeLaw), state.secondaryLaw
                , state.lawRank(state.secondaryLaw), state.lawAuthority(state.secondaryLaw)
                , state.activeManual, state.manualFragments(state.activeManual), state.realmIndex
                , state.path, state.spiritualRoot, state.mastery(state.path)
                , state.totalLawRanks(), state.aptitude);
        List<String> lines = localizedLines(snapshot);
        int y = panelY + 14;
        for (int i = 0; i < lines.size(); i++) {
            // The first line (the title) gets its own colour, and the last three get a highlight
            // colour. With the nine lines from localizedLines, indices 6 to 8 (final, cycle and
            // cultivation) are highlighted.
            int colour = i == 0 ? 0xFFF0D993 : (i >= lines.size() - 3 ? 0xFF82D8BD : 0xFFD9E2DC);
            field_146289_q.func_78276_b(lines.get(i), panelX + 14, y, colour);
            y += i == 0 ? 22 : 20;
        }
        field_146289_q.func_78276_b(I18n.func_135052_a(
                "gui.zallevio_cultivation.multiplier_breakdown.note"), panelX + 14
                , panelY + panelHeight - 24, 0xFF8B9992);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    /**
     * The order of the adds matters, because func_73863_a colours by position: the first line is
     * the title, and the last three are highlighted.
     */
    private static List<String> localizedLines(ProgressionBreakdown.Snapshot s) {
        List<String> lines = new ArrayList<String>();
        lines.add(I18n.func_135052_a(
                "gui.zallevio_cultivation.multiplier_breakdown.title"));
        lines.add(I18n.func_135052_a(
                "gui.zallevio_cultivation.multiplier_breakdown.foundation"
                , s.realmPathRoot, s.realmIndex, ClientLocalization.path(s.path)
                , s.pathMastery, ClientLocalization.root(s.root)));
        lines.add(I18n.func_135052_a(
                "gui.zallevio_cultivation.multiplier_breakdown.laws"
                , ClientLocalization.law(s.primaryLaw), s.primaryRank
                , ClientLocalization.law(s.secondaryLaw), s.secondaryRank
                , s.lawDamage, s.authority));
        lines.add(I18n.func_135052_a(
                "gui.zallevio_cultivation.multiplier_breakdown.physique"
                , ClientLocalization.physique(s.physique), s.bodyDamage
                , s.bodyDamageTaken));
        // A null manual shows the localized "none" text instead of a stage, so manualStage is only
        // called with a real manual.
        lines.add(I18n.func_135052_a(
                "gui.zallevio_cultivation.multiplier_breakdown.manual"
                , ClientLocalization.manual(s.manual), s.manual == null
                ? I18n.func_135052_a("gui.zallevio_cultivation.none")
                : ClientLocalization.manualStage(s.manual, s.manualChapters)
                , s.manualSkillTrait, s.manualSkillPower));
        // The fractional bonuses are scaled by 100 for percentage display, so 0.15 is shown as
        // 15.0.
        lines.add(I18n.func_135052_a(
                "gui.zallevio_cultivation.multiplier_breakdown.manual_path"
                , s.manualPathBonus * 100.0D, s.manualMeditationBonus * 100.0D
                , s.manualDamageTaken));
        lines.add(I18n.func_135052_a(
                "gui.zallevio_cultivation.multiplier_breakdown.final"
                , s.melee, s.finalReduction * 100.0D));
        lines.add(I18n.func_135052_a(
                "gui.zallevio_cultivation.multiplier_breakdown.cycle"
                , s.cooldown, s.cost));
        lines.add(I18n.func_135052_a(
                "gui.zallevio_cultivation.multiplier_breakdown.cultivation"
                , s.meditation, s.insight, s.killReward));
        return lines;
    }
}
