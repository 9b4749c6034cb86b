/*
 * Shows one power-up: a spinner frame drawn over a backing sprite, a wrapped description to its
 * right, and a Back button in the bottom-right corner. showPowerUp picks the frame by index and
 * writes the description. It chooses the sentence by the SlotRanges group the index falls in, and
 * the colour and skill name by the index modulo 4. The constructor calls it with 0 so the widgets
 * start filled, and onShow re-validates the layout and restores the fixed height.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.tint.TintStack;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.bonus.SlotRanges;

public final class PowerUpDialog extends BasePanel {

    /**
     * Used for the constructor size and by onShow to reset the height after validation.
     */
    private static int HEIGHT = 320;
    private Table layout;
    private Image spinner;
    private Label amountLabel;
    private OrbNames orbNames;
    private UiAssets game;

    public PowerUpDialog(UiAssets gAssets, Viewport uiSkin, TintStack tintStack, RavenGame game) {
        super(gAssets, uiSkin, tintStack, 600, HEIGHT);

        this.game = gAssets;
        this.orbNames = new OrbNames(game);

        amountLabel = new Label("-", new Label.LabelStyle(gAssets.smallFont, Color.WHITE));
        amountLabel.setWrap(true);
        // Alignment 8 is the libGDX left value.
        amountLabel.setAlignment(8);
        layout = new Table();
        layout.setFillParent(true);

        layout.top();

        Table spinnerRow = new Table();

        Group backingStack = new Group();
        Image itemBacking = new Image(this.game.findSprite("ui/power_ups/descBacking"));
        spinner = new Image();
        spinner.setSize(140, 180);
        // Needs spinner, amountLabel, orbNames and game to be set already, which is why this call
        // comes after them.
        showPowerUp(0);

        // A Group does no layout, so its size is set by hand to the spinner's 140 by 180 for the
        // table to reserve; both images sit at its origin and overlap, with the spinner drawn on
        // top because it is added second.
        backingStack.setSize(
                spinner.getWidth(),
                spinner.getHeight());

        backingStack.addActor(itemBacking);
        backingStack.addActor(spinner);

        spinnerRow.add(backingStack).padTop(-20);

        spinnerRow.add(amountLabel)
                .width(400)
                .padLeft(20);

        layout.add(spinnerRow).padTop(20)
                .left()
                .expandX()
                .padLeft(5)
                .colspan(2);
        layout.row();

        TextButton backButton;
        backButton = new TextButton("Back", this.game.fatLargeBlueButton);

        layout.add(backButton).bottom().right().padBottom(0).padRight(10).expandX().expandY();

        backButton.addListener(new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        PowerUpDialog.this.close();
                    }
                }
        );

        addActor(layout);
    }

    @Override
    public final void onShow() {
        this.layout.validate();
        setHeight(HEIGHT);
    }

    // the colour of an orb power-up is its id modulo 4
    public final void showPowerUp(int stone) {
        // The frame list is indexed with the raw int, while the text below uses the short cast.
        this.spinner.setDrawable(new TextureRegionDrawable(this.game.findSprites("ui/power_ups/spinner")
                .get(stone)));
        Label e = this.amountLabel;
        OrbNames info = this.orbNames;
        short s = (short) stone;
        // Groups are tested in the order first, second, third, special, and an index in none of
        // them gets empty text. For example, if 6 is in the first group, 6 % 4 = 2 gives "Blue
        // orbs (", then the name of skill 4, then ") will always drop in pairs!". Only this
        // sentence capitalises the colour. The special sentence depends on whether the player
        // holds zero armor charges.
        e.setText(SlotRanges.isFirstGroup(s) ? String.format("%s orbs (%s) will always drop in pairs!", new Object[]{String.valueOf(Character.toUpperCase(OrbNames.COLORS[s % 4].charAt(0))) + OrbNames.COLORS[s % 4].substring(1), info.getSkillName(s % 4)}) : SlotRanges.isSecondGroup(s) ? String.format("All orbs dropped on this stage will now be %s (%s)!", OrbNames.COLORS[s % 4], info.getSkillName(s % 4)) : SlotRanges.isThirdGroup(s) ? String.format("You begin with one %s orb (%s)!", OrbNames.COLORS[s % 4], info.getSkillName(s % 4)) : SlotRanges.isSpecial(s) ? info.game.gamerState.getArmorCharges() == 0 ? "You begin the stage with a suit of armor, protecting you from an attack." : "An extra suit of armor! No need to waste any from your stash." : "");
    }
}
