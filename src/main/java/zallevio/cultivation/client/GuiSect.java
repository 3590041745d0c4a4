package zallevio.cultivation.client;

import java.io.IOException;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;

import org.lwjgl.input.Keyboard;

import zallevio.cultivation.network.ActionMessage;
import zallevio.cultivation.network.CultivationNetwork;

/**
 * Screen for creating, joining, inviting to and leaving a sect. Layout and actions follow the
 * player's current scoreboard team.
 */
public final class GuiSect extends GuiScreen
{
    private static final int BACK = 1;
    private static final int PRIMARY = 2;
    private static final int ACCEPT = 3;
    private static final int DECLINE = 4;
    private static final int LEAVE = 5;

    private final GuiScreen parent;
    private GuiTextField input;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private String lastTeamName = "";
    private String retainedInput = "";

    public GuiSect(GuiScreen parent)
    {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_()
    {
        Keyboard.enableRepeatEvents(true);
        this.field_146292_n.clear();
        // Panel size is capped and keeps an 8-pixel margin on each side. On a 300-wide screen the
        // width is 284 and panelX is 8.
        this.panelWidth = Math.min(360, this.field_146294_l - 16);
        this.panelHeight = Math.min(196, this.field_146295_m - 16);
        this.panelX = (this.field_146294_l - this.panelWidth) / 2;
        this.panelY = (this.field_146295_m - this.panelHeight) / 2;
        ScorePlayerTeam team = this.currentTeam();
        // Recorded so the tick check can tell when membership changes.
        this.lastTeamName = team == null ? "" : team.func_96661_b();
        this.input = new GuiTextField(10, this.field_146289_q, this.panelX + 20, this.panelY + 82, this.panelWidth - 40, 20);
        this.input.func_146203_f(16);
        // Restores text kept across rebuilds.
        this.input.func_146180_a(this.retainedInput);
        this.input.func_146195_b(true);
        this.field_146292_n.add(new CultivationButton(1, this.panelX + this.panelWidth - 58, this.panelY + 10, 46, 18,
                I18n.func_135052_a("gui.zallevio_cultivation.back", new Object[0]), 8885134, false));

        if (team == null)
        {
            // 44 is the two 20-pixel margins plus a 4-pixel gap. The right button takes the
            // remainder so odd widths still fill the row. For example, a width of 359 gives half
            // 157 and a right button of 158.
            int half = (this.panelWidth - 44) / 2;
            this.field_146292_n.add(new CultivationButton(PRIMARY, this.panelX + 20, this.panelY + 110, half, 20,
                    I18n.func_135052_a("gui.zallevio_cultivation.sect.create", new Object[0]), 13673029, false));
            this.field_146292_n.add(new CultivationButton(ACCEPT, this.panelX + 24 + half, this.panelY + 110, this.panelWidth - 44 - half, 20,
                    I18n.func_135052_a("gui.zallevio_cultivation.sect.accept", new Object[0]), 7518630, false));
            this.field_146292_n.add(new CultivationButton(DECLINE, this.panelX + 20, this.panelY + 138, this.panelWidth - 40, 18,
                    I18n.func_135052_a("gui.zallevio_cultivation.sect.decline", new Object[0]), 8885134, false));
        }
        else
        {
            this.field_146292_n.add(new CultivationButton(PRIMARY, this.panelX + 20, this.panelY + 110, this.panelWidth - 40, 20,
                    I18n.func_135052_a("gui.zallevio_cultivation.sect.invite", new Object[0]), 13673029, false));
            this.field_146292_n.add(new CultivationButton(LEAVE, this.panelX + 20, this.panelY + 138, this.panelWidth - 40, 18,
                    I18n.func_135052_a("gui.zallevio_cultivation.sect.leave", new Object[0]), 11881027, false));
        }
    }

    @Override
    public void func_73876_c()
    {
        this.input.func_146178_a();
        ScorePlayerTeam team = this.currentTeam();
        String current = team == null ? "" : team.func_96661_b();
        // The button set depends on team membership, so a change of team, seen each tick, rebuilds
        // the layout. Clearing the kept text first stops a sect name typed for create from
        // carrying over into invite.
        if (!current.equals(this.lastTeamName))
        {
            this.retainedInput = "";
            this.func_73866_w_();
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException
    {
        if (button.field_146127_k == BACK)
        {
            this.field_146297_k.func_147108_a(this.parent);
            return;
        }

        // Kept before sending because a rebuild refills the field from retainedInput. Without
        // this, a layout rebuild would wipe text the user typed.
        this.retainedInput = this.input.func_146179_b();
        if (button.field_146127_k == PRIMARY)
        {
            // Chosen from the team at click time, not from the button label, so the action sent
            // matches current membership even if the layout is one tick behind.
            send(this.currentTeam() == null ? "sect_create" : "sect_invite", this.retainedInput);
            this.input.func_146180_a("");
            this.retainedInput = "";
        }
        else if (button.field_146127_k == ACCEPT)
        {
            send("sect_accept", "");
        }
        else if (button.field_146127_k == DECLINE)
        {
            send("sect_decline", "");
        }
        else if (button.field_146127_k == LEAVE)
        {
            send("sect_leave", "");
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException
    {
        if (keyCode == Keyboard.KEY_ESCAPE)
        {
            this.field_146297_k.func_147108_a(this.parent);
            return;
        }
        // Enter goes through the primary button so it sends exactly what a click would, including
        // clearing the field.
        if (keyCode == Keyboard.KEY_RETURN || keyCode == 156)
        {
            this.func_146284_a(this.primaryButton());
            return;
        }
        if (this.input.func_146201_a(typedChar, keyCode))
        {
            // Kept on every edit so a rebuild restores it.
            this.retainedInput = this.input.func_146179_b();
            return;
        }
        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
    {
        this.input.func_146192_a(mouseX, mouseY, mouseButton);
        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        this.func_146276_q_();
        Gui.func_73734_a(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + this.panelHeight, -502657523);
        Gui.func_73734_a(this.panelX + 1, this.panelY + 1, this.panelX + this.panelWidth - 1, this.panelY + this.panelHeight - 1, -719707873);
        this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.zallevio_cultivation.sect.title", new Object[0]), this.panelX + 16, this.panelY + 15, -992877);

        ScorePlayerTeam team = this.currentTeam();
        if (team == null)
        {
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.zallevio_cultivation.sect.none", new Object[0]), this.panelX + 20, this.panelY + 42, -3419698);
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.zallevio_cultivation.sect.create_hint", new Object[0]), this.panelX + 20, this.panelY + 67, -7365737);
        }
        else
        {
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.zallevio_cultivation.sect.current", new Object[] { team.func_96669_c(), team.func_96670_d().size() }), this.panelX + 20, this.panelY + 42, -3419698);
            this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.zallevio_cultivation.sect.invite_hint", new Object[0]), this.panelX + 20, this.panelY + 67, -7365737);
        }
        this.input.func_146194_f();
        this.field_146289_q.func_78276_b(I18n.func_135052_a("gui.zallevio_cultivation.sect.rule", new Object[0]), this.panelX + 20, this.panelY + this.panelHeight - 24, -8416884);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_146281_b()
    {
        // Undoes the repeat events turned on when the layout is built.
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    public boolean func_73868_f()
    {
        return false;
    }

    private ScorePlayerTeam currentTeam()
    {
        // Without a player or world this counts as having no team.
        if (this.field_146297_k.field_71439_g == null || this.field_146297_k.field_71441_e == null)
        {
            return null;
        }

        Scoreboard scoreboard = this.field_146297_k.field_71441_e.func_96441_U();
        return scoreboard.func_96509_i(this.field_146297_k.field_71439_g.func_70005_c_());
    }

    private GuiButton primaryButton()
    {
        for (GuiButton button : this.field_146292_n)
        {
            if (button.field_146127_k == PRIMARY)
            {
                return button;
            }
        }
        // Both layout branches add a PRIMARY button, so this is reached only if that rule is
        // broken.
        throw new IllegalStateException("Sect primary action is missing");
    }

    private static void send(String action, String argument)
    {
        CultivationNetwork.CHANNEL.sendToServer(new ActionMessage(action, argument));
    }
}
