package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.bonus.SlotRanges;

public final class PowerUpDialog extends BasePanel {

    /**
     * Used by the constructor and again by onShow; it is static and not final, so a change affects
     * every instance.
     */
    private static int HEIGHT = 320;
    private l layout;
    private d spinner;
    private e amountLabel;
    private OrbNames orbNames;
    private UiAssets game;

    public PowerUpDialog(UiAssets gAssets, c uiSkin, TintStack tintStack, RavenGame game) {
        super(gAssets, uiSkin, tintStack, 600, HEIGHT);

        this.game = gAssets;
        this.orbNames = new OrbNames(game);

        amountLabel = new e("-", new e.a(gAssets.smallFont, com.badlogic.gdx.graphics.b_2.c));
        amountLabel.l();
        amountLabel.a(8);
        layout = new l();
        layout.af = true;

        layout.b_();

        l spinnerRow = new l();

        com.badlogic.gdx.f.a.e backingStack = new com.badlogic.gdx.f.a.e();
        d itemBacking = new d(this.game.findSprite("ui/power_ups/descBacking"));
        spinner = new d();
        spinner.d(140, 180);
        // Must run after spinner and amountLabel are created, since showPowerUp writes to both.
        showPowerUp(0);

        backingStack.d(
                spinner.f(),
                spinner.j_3);

        backingStack.c(itemBacking);
        backingStack.c(spinner);

        spinnerRow.e(backingStack).c(-20);

        spinnerRow.e(amountLabel)
                .a(400)
                .d(20);

        layout.e(spinnerRow).c(20)
                .g()
                .k()
                .d(5)
                .a(2);
        layout.w();

        m backButton;
        backButton = new m("Back", this.game.fatLargeBlueButton);

        layout.e(backButton).h().i().e(0).f(10).k().l();

        backButton.a(new com.badlogic.gdx.f.a.c.e() {
                    @Override
                    public final void a(f event, float x) {
                        PowerUpDialog.this.close();
                    }
                }
        );

        c(layout);
    }

    @Override
    public final void onShow() {
        this.layout.d_();
        d(HEIGHT);
    }

    // the colour of an orb power-up is its id modulo 4
    public final void showPowerUp(int stone) {
        // stone is also the index into the spinner sprites, so it must be within that list.
        this.spinner.a(new com.badlogic.gdx.f.a.c.n(this.game.findSprites("ui/power_ups/spinner")
                .a(stone)));
        e e = this.amountLabel;
        OrbNames info = this.orbNames;
        // Ids outside the short range wrap here before the group checks. A negative id gives a
        // negative % 4 and fails the COLORS lookup.
        short s = (short) stone;
        // Groups are tested in order: first, second, third, then special. An id in none of them
        // gives an empty label. Example: stone 6 gives 6 % 4 = 2, so "blue" and skill entry 4, and
        // the first group shows "Blue". The armor text depends on whether the stash holds 0
        // charges.
        e.a(SlotRanges.isFirstGroup(s) ? String.format("%s orbs (%s) will always drop in pairs!", new Object[]{String.valueOf(Character.toUpperCase(OrbNames.COLORS[s % 4].charAt(0))) + OrbNames.COLORS[s % 4].substring(1), info.getSkillName(s % 4)}) : SlotRanges.isSecondGroup(s) ? String.format("All orbs dropped on this stage will now be %s (%s)!", OrbNames.COLORS[s % 4], info.getSkillName(s % 4)) : SlotRanges.isThirdGroup(s) ? String.format("You begin with one %s orb (%s)!", OrbNames.COLORS[s % 4], info.getSkillName(s % 4)) : SlotRanges.isSpecial(s) ? info.game.gamerState.getArmorCharges() == 0 ? "You begin the stage with a suit of armor, protecting you from an attack." : "An extra suit of armor! No need to waste any from your stash." : "");
    }
}
