package com.dorsavo.raven.n.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dorsavo.raven.HeadlessUi;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.level2.LevelConfigs;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.worldmap.Gate;
import org.junit.Test;

/** The level-start spinner: the power-up it lands on is kept for the level's start. */
public class SpinnerBonusTest {

	private static void tap(Actor actor) {
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStageX(at.x);
			event.setStageY(at.y);
			actor.fire(event);
		}
	}

	/** What ScreenManager.show runs on opening, less onShow, which reads the level screen's gate. */
	private static void open(HeroicRouletteDialog dialog) {
		dialog.onReset();
		dialog.onClose();
	}

	@Test(timeout = 20000)
	public void aDismissedSpinKeepsItsBonusForTheNextOpening() {
		RavenGame game = HeadlessUi.game();
		Hero hero = game.gamerState;
		HeroicRouletteDialog dialog = new HeroicRouletteDialog(game.gameContext, HeadlessUi.VIEWPORT,
				game.gameContext.getStore(), hero, null, game);
		new Stage(HeadlessUi.VIEWPORT, new SpriteBatch()).addActor(dialog); // taps need a stage
		dialog.stage = LevelConfigs.load("data/levelMetaData.json").getGateMeta(new Gate(0, 1));

		open(dialog);
		tap(dialog.spinner); // Play: the wheel starts turning
		dialog.dismiss(); // backing out lands the wheel at once
		int bonus = dialog.spinner.spinner.landedIndex;
		assertNotEquals(-1, bonus);
		assertEquals(bonus, dialog.selectedBonus);
		assertEquals(bonus, hero.getForcedSpinnerBonus());

		open(dialog); // opened again: the wheel stands on that bonus, no new spin
		assertFalse(dialog.spinner.isBusy());
		assertEquals(bonus, dialog.spinner.spinner.landedIndex);
	}
}
