/*
 * Shows a chest dialog for one pending reward at a time, with the chest panel drawing the opening
 * and its particles. onReset picks the background palette from the pending reward's type, returns
 * old particles to the pool, primes the gold counter and pops the reward, adding its gold to the
 * hero and turning it into chest bursts and drops. A first tap starts the chest opening through
 * dismiss. Once the chest reports done, act fades the Okay button in, and close opens the shop
 * while rewards remain. A heroic reward also pushes the heroic complete dialog when this one
 * hides.
 */
package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.Gdx;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.reward.RewardEntry;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.n.dialog.GradientPalette;
import com.dorsavo.raven.n.dialog.OkayDialog;
import com.dorsavo.raven.hud2.HudBar;
import com.dorsavo.raven.hud2.LifeCounter;
import com.dorsavo.raven.hud2.ResourceButton;
import com.dorsavo.tint.TintStack;
import com.dorsavo.packing.SpriteDrawing;

/**
 * A dialog that shows a treasure chest.
 *
 */
public final class RewardDialog extends OkayDialog
{
	private LevelScreen callback;
	private Hero rewards;
	private float elapsed = 0;
	private RewardChest chestPanel;
	private UiAssets assets;
	/**
	 * Set only for type 1 rewards in onReset; there it skips the chest sound and makes onHide push
	 * coinEffect.
	 */
	private boolean heroicReward = false;
	private int bottomOffset = 30;
	private HeroicCompleteDialog coinEffect;
	private ResourceButton stateHolder;
	
	/**
	 * Creates a reward dialog.
	 */
	public RewardDialog(UiAssets assets, Viewport stage, TintStack tintStack, HudBar bar,
			Hero rewards, LevelScreen callback)
	{
		super(assets, stage, tintStack, 400, 400);
		this.rewards = rewards;
		this.callback = callback;
		this.assets = assets;
		this.coinEffect = new HeroicCompleteDialog(assets, stage, tintStack);
		// The counter of this gold widget is primed in onReset and released in onYes.
		this.stateHolder = bar.resourcesPanel.goldWidget;
		chestPanel = new RewardChest(assets, bar);
		
		label.setText("Treasure!");
		yesButton.setText("Okay");
		layoutActors();
		
		modal = true;
	}
	
	/**
	 * Resets the layout for coin reward dialog.
	 */
	private void resetRewardLayout()
	{
		setHeight(400);
		bottomOffset = 30;
		layoutActors();
		GradientPalette.applyTo(background, GradientPalette.COOL_PALETTE);
	}
	
	private void layoutActors()
	{
		table.clear();
		table.add(label).colspan(2).padTop(bottomOffset);
		table.row();
		table.add(chestPanel).colspan(2).padLeft(30).padTop(-15);
		table.row();
		table.add(yesButton).padRight(20).padBottom(20).right().bottom().expand();
	}
	
	@Override
	public void onYes()
	{
		// Ends the bonus mode that onReset turned on for the gold counter.
		stateHolder.counter.useBonus = false;
		close();
	}
	
	@Override
	public void close()
	{
		super.close();
		// Checked after super.close(); only when another reward is still queued does the callback
		// open the shop.
		if (rewards.getRewards().rewardPending())
			callback.showShop();
	}
	
	@Override
	public void act(float delta)
	{
		// Clamps long frames: a 0.1 s hitch is played as 1/30 s, so the chest and particles
		// advance at most one such step per frame.
		if (delta > 1 / 30f)
			delta = 1 / 30f;
		super.act(delta);
		
		if (chestPanel.isDone())
		{
			if (!yesButton.isVisible())
				yesButton.setVisible(true);
			elapsed += delta;
			// The button fades in over half a second: 0.2 s after the chest is done gives alpha
			// 0.4, and from 0.5 s on it stays at 1.
			float alpha = elapsed * 2;
			if (alpha > 1)
				alpha = 1;
			yesButton.setColor(1, 1, 1, alpha);
		}
	}
	
	@Override
	public void onShow()
	{
		super.onShow();
		Gdx.app.log("SHOWING REWARD DIALOG", "");
	}
	
	@Override
	public void onReset()
	{
		super.onReset();
		heroicReward = false;
		
		// check if there is a reward view to open, then set gradient.
		if (rewards.getRewards().rewardPending())
		{
			// The layout is chosen from peekReward, before popReward is called further down.
			switch (rewards.getRewards().peekReward().getType())
			{
				case 0:
					resetRewardLayout();
					break;
					
				case 1:
					setHeight(400);
					bottomOffset = 30;
					layoutActors();
					GradientPalette.applyTo(background, GradientPalette.WARM_PALETTE);
					heroicReward = true;
					break;
					
				default:
					resetRewardLayout();
					break;
			}
		}
		else
		{
			resetRewardLayout();
		}
		
		elapsed = 0;
		// This is cleared here and set again in act() once the chest is done.
		yesButton.setVisible(false);
		
		// return all particles of the chest to the pool and reset its state
		RewardChest chest = chestPanel;
		chest.shaker.reset();
		RewardRenderer renderer = chest.effects;
		// sharedPool is static, so it is emptied first; it then gathers this chest's particles,
		// each freed to the pool, and removeAll drops them from the list by identity.
		RewardRenderer.sharedPool.clear();
		for (Particle particle : renderer.particles)
		{
			RewardRenderer.sharedPool.add(particle);
			renderer.particlePool.free(particle);
		}
		renderer.particles.removeAll(RewardRenderer.sharedPool, true);
		chest.state = 0;
		chest.burstsLeft = 0;
		chest.frameIndex = 0;
		chest.openProgress = 0;
		chest.dropsLeft = 0;
		
		LifeCounter counter = stateHolder.counter;
		counter.base = counter.current;
		counter.useBonus = true;
		counter.bonus = 0;
		if (!heroicReward)
			assets.effects.treasureChest.scheduleNext();
		
		if (rewards.getRewards().rewardPending())
		{
			RewardEntry entry = rewards.getRewards().popReward();
			final int newValue = entry.getGold();
			label.setText(entry.getMessage());
			// Integer division: 125 gold gives 12 bursts, and under 10 gold gives none, while the
			// full amount is still added to the hero below.
			chestPanel.burstsLeft = newValue / 10;
			chestPanel.dropsLeft = entry.getHeroicTokens();
			rewards.addGold(newValue);
		}
		
		SpriteDrawing.endAdditiveGlobal();
	}
	
	@Override
	public void onHide()
	{
		super.onHide();
		// A heroic reward is followed by the heroic complete dialog.
		if (heroicReward)
		{
			push(coinEffect);
			heroicReward = false;
		}
	}
	
	@Override
	public void dismiss()
	{
		// A tap that finds the chest not yet done only starts the opening; close happens on a tap
		// once isDone() is true.
		chestPanel.startOpening();
		if (chestPanel.isDone())
			close();
	}
}
