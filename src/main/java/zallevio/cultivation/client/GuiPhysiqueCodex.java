/*
 * Shows a codex screen with every physique except NONE as a six-column grid of tiles, a
 * progression strip for the player's current physique, and a tooltip for the tile under the mouse.
 * All data is read from the shared ClientCultivationState singleton. Screen initialisation
 * computes the layout into fields that the drawing and tooltip code read, so it must run before
 * the first frame. When the current physique is at stage 3 with no authority branch chosen, two
 * buttons let the player pick branch 1 or 2, which is sent to the server. The back button reopens
 * the screen that opened the codex.
 */
package zallevio.cultivation.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

import zallevio.cultivation.core.Physique;
import zallevio.cultivation.core.PhysiqueAuthorityRegistry;
import zallevio.cultivation.core.PhysiqueRuntimeRules;
import zallevio.cultivation.network.ActionMessage;
import zallevio.cultivation.network.CultivationNetwork;

public final class GuiPhysiqueCodex extends GuiScreen {
    /**
     * Icon sheet is laid out as five 32-pixel cells per row, and drawTile draws it scaled by 0.75.
     */
    private static final ResourceLocation ICONS = new ResourceLocation(
            "zallevio_cultivation"
            , "textures/gui/progression/physique_icons.png");

    /**
     * Screen restored by the back button; it is passed straight to the display call and may be
     * null.
     */
    private final GuiScreen parent;
    /**
     * Panel and tile geometry are set only during initialisation, so a resize recomputes them
     * before the next frame.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Top of the first tile row, 74 pixels below the panel top, under the header and progression
     * strip.
     */
    private int tileStartY;
    private int tileHeight;

    public GuiPhysiqueCodex(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        field_146292_n.clear();
        // The panel is capped at 470x286 and keeps a 6-pixel margin on smaller screens; for
        // example a 427-wide screen gives width 415 and panelX (427-415)/2 = 6.
        panelWidth = Math.min(470, field_146294_l - 12);
        panelHeight = Math.min(286, field_146295_m - 12);
        panelX = (field_146294_l - panelWidth) / 2;
        panelY = (field_146295_m - panelHeight) / 2;
        tileStartY = panelY + 74;
        // 96 pixels of header plus 8 of margin are reserved; at full height (286 - 104) / 3 = 60
        // is clamped to 50, while a panel 228 high gives 124 / 3 = 41.
        int availableTileHeight = panelHeight - 96 - 8;
        tileHeight = Math.max(40, Math.min(50, availableTileHeight / 3));
        field_146292_n.add(new GuiButton(1, panelX + panelWidth - 54, panelY + 8, 44, 18
                , I18n.func_135052_a("gui.zallevio_cultivation.back")));

        ClientCultivationState state = ClientCultivationState.INSTANCE;
        // Branch 0 means no authority has been chosen yet, and the choice is offered only at stage
        // 3 or above.
        if (state.physiqueStage >= 3 && state.physiqueAuthorityBranch == 0) {
            PhysiqueAuthorityRegistry.Branches authorities = PhysiqueAuthorityRegistry
                    .get(state.physique);
            // Physiques without an authority entry in the registry get no choice buttons.
            if (authorities != null) {
                field_146292_n.add(new GuiButton(20, panelX + 12
                        , panelY + panelHeight - 24, 136, 18
                        , ClientLocalization.physiqueAuthorityName(state.physique, 1)));
                field_146292_n.add(new GuiButton(21, panelX + 154
                        , panelY + panelHeight - 24, 136, 18
                        , ClientLocalization.physiqueAuthorityName(state.physique, 2)));
            }
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 1) {
            field_146297_k.func_147108_a(parent);
        } else if (button.field_146127_k == 20 || button.field_146127_k == 21) {
            CultivationNetwork.CHANNEL.sendToServer(
                    new ActionMessage("physique_authority"
                            , button.field_146127_k == 20 ? "1" : "2"));
            // Both choice buttons are removed at once so a second branch cannot be sent from this
            // screen instance; a later re-initialisation shows them again while the client state
            // still reports branch 0.
            field_146292_n.removeIf(candidate -> candidate.field_146127_k == 20
                    || candidate.field_146127_k == 21);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Draw order matters: background, panel, text and tiles first, then buttons through the
        // superclass, then the tooltip last so it sits above everything.
        func_146276_q_();
        Gui.func_73734_a(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xE20A0E0D);
        Gui.func_73734_a(panelX + 1, panelY + 1, panelX + panelWidth - 1
                , panelY + panelHeight - 1, 0xD51A211F);
        field_146289_q.func_78276_b(I18n.func_135052_a("gui.zallevio_cultivation.physique_codex")
                , panelX + 12, panelY + 13, 0xFFF0D993);
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        // Discovery count is the number of set bits in the client's discovery mask, shown against
        // the number of physiques excluding NONE.
        String discovered = I18n.func_135052_a("gui.zallevio_cultivation.physique_discovered"
                , Integer.bitCount(state.discoveredPhysiques), Physique.values().length - 1);
        field_146289_q.func_78276_b(discovered, panelX + 12, panelY + 31, 0xFFAEB9B4);
        // Once a branch is chosen, its name replaces the choice buttons; nothing is drawn if the
        // registry has no entry for that branch.
        if (state.physiqueStage >= 3 && state.physiqueAuthorityBranch > 0) {
            PhysiqueAuthorityRegistry.Branch branch = PhysiqueAuthorityRegistry
                    .get(state.physique, state.physiqueAuthorityBranch);
            if (branch != null) {
                field_146289_q.func_78276_b(I18n.func_135052_a(
                        "gui.zallevio_cultivation.physique_authority.selected"
                        , ClientLocalization.physiqueAuthorityName(state.physique
                                , state.physiqueAuthorityBranch)), panelX + 190, panelY + 31
                        , 0xFFF0D993);
            }
        }

        drawProgression(state);
        int columns = 6;
        int gap = 4;
        // Six equal columns fill the panel width minus 12-pixel side margins and five 4-pixel
        // gaps; at width 470 that is (470 - 24 - 20) / 6 = 71.
        int tileWidth = (panelWidth - 24 - gap * (columns - 1)) / columns;
        int index = 0;
        // The grid index advances only for physiques other than NONE, so the first real physique
        // sits in column 0 of row 0; drawTileTooltip repeats this arithmetic and must stay in step
        // with it.
        for (Physique physique : Physique.values()) {
            if (physique == Physique.NONE) {
                continue;
            }
            int column = index % columns;
            int row = index / columns;
            int x = panelX + 12 + column * (tileWidth + gap);
            int y = tileStartY + row * (tileHeight + gap);
            drawTile(state, physique, x, y, tileWidth, tileHeight);
            index++;
        }

        super.func_73863_a(mouseX, mouseY, partialTicks);
        drawTileTooltip(mouseX, mouseY);
    }

    private void drawProgression(ClientCultivationState state) {
        int x = panelX + 12;
        int y = panelY + 44;
        int width = panelWidth - 24;
        Gui.func_73734_a(x, y, x + width, y + 23, 0xB8080D0C);
        // Without a physique only a hint is drawn and the stage chips are skipped.
        if (state.physique == Physique.NONE) {
            field_146289_q.func_78276_b(
                    I18n.func_135052_a("gui.zallevio_cultivation.physique.mortal_hint")
                    , x + 8, y + 8, 0xFF9EAAA5);
            return;
        }

        String[] stages = {
                ClientLocalization.physiqueStage(1)
                , ClientLocalization.physiqueStage(2)
                , ClientLocalization.physiqueStage(3)
        };
        // Chips are 48 wide with an 8-pixel step, so the three chips end at x + 7 + 2 * 56 + 48 =
        // x + 167; the hint text therefore starts at x + 174 and is trimmed to width - 176.
        int chipWidth = 48;
        for (int i = 0; i < stages.length; i++) {
            // Stage chip i is lit once physiqueStage is at least i + 1, so stage 2 lights the
            // first two chips.
            boolean reached = state.physiqueStage >= i + 1;
            int chipX = x + 7 + i * (chipWidth + 8);
            int fill = reached ? 0xD33B7668 : 0xD31D2926;
            Gui.func_73734_a(chipX, y + 5, chipX + chipWidth, y + 19, fill);
            int colour = reached ? 0xFFE8F3EE : 0xFF72817B;
            field_146289_q.func_78276_b(stages[i]
                    , chipX + (chipWidth - field_146289_q.func_78256_a(stages[i])) / 2
                    , y + 8, colour);
            if (i < stages.length - 1) {
                field_146289_q.func_78276_b(">", chipX + chipWidth + 2, y + 8, 0xFF8C9A94);
            }
        }

        String next = state.physiqueStage >= 3
                ? I18n.func_135052_a("gui.zallevio_cultivation.physique.perfected_hint")
                : I18n.func_135052_a("gui.zallevio_cultivation.physique.next_stage"
            , ClientLocalization.physique(state.physique));
        // Refinement is scaled by 100 before it is passed to the translated text appended to the
        // hint.
        if (state.physiqueRefinement > 0) {
            next = next + I18n.func_135052_a(
                    "gui.zallevio_cultivation.physique.legacy_refinement"
                    , state.physiqueRefinement * 100);
        }
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(next, width - 176)
                , x + 174, y + 8, state.physiqueStage >= 3 ? 0xFFF0D993 : 0xFF72D8BD);
    }

    private void drawTile(ClientCultivationState state, Physique physique, int x, int y
            , int width, int height) {
        boolean discovered = state.hasDiscovered(physique);
        boolean current = state.physique == physique;
        // Border highlights the current physique first, otherwise marks discovered versus
        // undiscovered; it covers only the left 2 pixels and the top pixel.
        int border = current ? 0xFF72D8BD : (discovered ? 0xFF69736F : 0xFF343A38);
        Gui.func_73734_a(x, y, x + width, y + height, 0xD2070B0C);
        Gui.func_73734_a(x, y, x + 2, y + height, border);
        Gui.func_73734_a(x + 2, y, x + width, y + 1, border);

        field_146297_k.func_110434_K().func_110577_a(ICONS);
        GlStateManager.func_179147_l();
        // Undiscovered icons are darkened by tinting all colour channels to 0.18, and the tint is
        // reset straight after so later text and rectangles are drawn untinted.
        GlStateManager.func_179131_c(discovered ? 1.0F : 0.18F, discovered ? 1.0F : 0.18F
                , discovered ? 1.0F : 0.18F, 1.0F);
        int icon = physique.getIconIndex();
        // Icon index picks a cell in a five-column sheet, and the texture offset and 120x96 sheet
        // size are both scaled by 0.75 so 32-pixel cells draw at 24 pixels; for example index 7
        // gives u 64 and v 32, drawn from 48, 24.
        int u = icon % 5 * 32;
        int v = icon / 5 * 32;
        func_146110_a(x + 6, y + 6, u * 0.75F, v * 0.75F, 24, 24, 120.0F, 96.0F);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        String name = discovered ? ClientLocalization.physique(physique)
                : I18n.func_135052_a("gui.zallevio_cultivation.unknown_physique");
        // The name is trimmed to leave room for the 34-pixel icon column and a small right margin.
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(name, width - 38), x + 34
                , y + 7, discovered ? 0xFFE2DED0 : 0xFF707874);
        // Only the current physique shows its stage and resource bar; other discovered tiles show
        // a plain discovered label.
        if (current) {
            String stage = I18n.func_135052_a("gui.zallevio_cultivation.physique_stage"
                    , state.physiqueStage);
            field_146289_q.func_78276_b(stage, x + 34, y + 20, 0xFF72D8BD);
            drawResourceBar(x + 6, y + height - 10, width - 12, state.physiqueResource
                    , state.physiqueResourceMaximum);
        } else if (discovered) {
            field_146289_q.func_78276_b(
                    I18n.func_135052_a("gui.zallevio_cultivation.discovered")
                    , x + 34, y + 20, 0xFF9FB1AA);
        }
    }

    private void drawResourceBar(int x, int y, int width, int current, int maximum) {
        Gui.func_73734_a(x, y, x + width, y + 4, 0xFF080B0C);
        // A zero or negative maximum leaves the bar empty and avoids dividing by zero.
        if (maximum <= 0) return;
        // Fill is scaled to the inner width and clamped; for width 59, current 30 and maximum 60
        // it is 30 * 57 / 60 = 28 pixels.
        int fill = Math.max(0, Math.min(width - 2, current * (width - 2) / maximum));
        Gui.func_73734_a(x + 1, y + 1, x + 1 + fill, y + 3, 0xFF72D8BD);
    }

    /**
     * Uses the same grid arithmetic as the draw loop to hit-test the mouse, using half-open bounds
     * so the gaps between tiles show nothing.
     */
    private void drawTileTooltip(int mouseX, int mouseY) {
        ClientCultivationState state = ClientCultivationState.INSTANCE;
        int columns = 6;
        int gap = 4;
        int tileWidth = (panelWidth - 24 - gap * (columns - 1)) / columns;
        int index = 0;
        for (Physique physique : Physique.values()) {
            if (physique == Physique.NONE) continue;
            int x = panelX + 12 + (index % columns) * (tileWidth + gap);
            int y = tileStartY + (index / columns) * (tileHeight + gap);
            index++;
            // The index is already advanced before this test so skipped tiles still keep later
            // tiles in their correct cells.
            if (mouseX < x || mouseX >= x + tileWidth || mouseY < y
                    || mouseY >= y + tileHeight) continue;

            List<String> tip = new ArrayList<String>();
            if (!state.hasDiscovered(physique)) {
                tip.add(I18n.func_135052_a("gui.zallevio_cultivation.unknown_physique"));
                tip.add(I18n.func_135052_a("gui.zallevio_cultivation.physique_clue"));
            } else {
                tip.add(ClientLocalization.physique(physique));
                // The current physique previews its real stage, at least 1; every other physique
                // previews stage 1 stats.
                int previewStage = state.physique == physique
                        ? Math.max(1, state.physiqueStage) : 1;
                tip.add(state.physique == physique
                        ? I18n.func_135052_a("gui.zallevio_cultivation.physique.current_stats"
                    , ClientLocalization.physiqueStage(previewStage))
                        : I18n.func_135052_a("gui.zallevio_cultivation.physique.awakened_stats"));
                tip.addAll(ClientLocalization.physiqueStats(physique, previewStage));
                // Ability text is looked up by the physique's lower-cased enum name and wrapped to
                // 250 pixels.
                addWrapped(tip, I18n.func_135052_a("physique.ability." + physique.name()
                        .toLowerCase(Locale.ROOT)), 250);
                tip.add(I18n.func_135052_a("gui.zallevio_cultivation.physique.resource"
                        , I18n.func_135052_a(PhysiqueRuntimeRules.resourceNameKey(physique))));
                if (state.physique == physique && state.physiqueRefinement > 0) {
                    tip.add(I18n.func_135052_a(
                            "gui.zallevio_cultivation.physique.legacy_resource"
                            , state.physiqueRefinement * 100));
                }
                if (state.physique == physique) {
                    tip.add(state.physiqueStage >= 3
                            ? I18n.func_135052_a("gui.zallevio_cultivation.physique.perfected")
                            : I18n.func_135052_a(
                                    "gui.zallevio_cultivation.physique.next_stage"
                            , ClientLocalization.physique(physique)));
                }
                // Authority details appear only for the current physique once it reaches stage 3.
                if (state.physique == physique && state.physiqueStage >= 3) {
                    addAuthorities(tip, physique, state.physiqueAuthorityBranch);
                }
                tip.add(I18n.func_135052_a(
                        "gui.zallevio_cultivation.physique.native_law"
                        , ClientLocalization.law(physique.getLawSeed()), 12));
                tip.add(I18n.func_135052_a(
                        "gui.zallevio_cultivation.physique.variant_law"
                        , ClientLocalization.law(PhysiqueRuntimeRules.variantLaw(physique))
                        , 8));
            }
            func_146283_a(tip, mouseX, mouseY);
            // Only the first tile under the mouse gets a tooltip.
            return;
        }
    }

    /**
     * Shows the chosen branch's name and description, or both options when none is chosen; nothing
     * is added if the registry lacks the physique or the chosen branch.
     */
    private void addAuthorities(List<String> tip, Physique physique, int selected) {
        PhysiqueAuthorityRegistry.Branches options = PhysiqueAuthorityRegistry.get(physique);
        if (options == null) return;
        if (selected > 0) {
            PhysiqueAuthorityRegistry.Branch branch = PhysiqueAuthorityRegistry
                    .get(physique, selected);
            if (branch == null) return;
            tip.add(I18n.func_135052_a(
                    "gui.zallevio_cultivation.physique_authority.perfected"
                    , ClientLocalization.physiqueAuthorityName(physique, selected)));
            addWrapped(tip, ClientLocalization.physiqueAuthorityDescription(physique
                    , selected), 250);
            return;
        }
        tip.add(I18n.func_135052_a(
                "gui.zallevio_cultivation.physique_authority.option1"
                , ClientLocalization.physiqueAuthorityName(physique, 1)));
        addWrapped(tip, ClientLocalization.physiqueAuthorityDescription(physique, 1), 250);
        tip.add(I18n.func_135052_a(
                "gui.zallevio_cultivation.physique_authority.option2"
                , ClientLocalization.physiqueAuthorityName(physique, 2)));
        addWrapped(tip, ClientLocalization.physiqueAuthorityDescription(physique, 2), 250);
    }

    private void addWrapped(List<String> tip, String text, int width) {
        // Splits the text into lines no wider than the given pixel width using the screen's font.
        tip.addAll(field_146289_q.func_78271_c(text, width));
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
