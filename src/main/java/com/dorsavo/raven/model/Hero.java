/*
 * Holds a player's whole persistent progress: lives, gold, armor charges, experience, per-stage
 * and per-gauntlet records, skills and diamond stars, plus the timers, purchases, rewards and
 * daily state tied to them. Construction pads the stage and gauntlet lists, then init derives the
 * transient values in a fixed order: skill types, player level, experience cap, skill ranks and
 * free stars, then dailies. A level runs enterLevel before play and leaveLevel and takeStones
 * after it. A win calls completeGate, which unlocks the next stage or gauntlets, moves the
 * selected gate and queues stone-gate dialogs that the UI reads through getters. earnExp changes
 * neither level nor skills until recalculateLevel and applySkillGainsForLevel run again.
 */
package com.dorsavo.raven.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.bonus.SlotRanges;
import com.dorsavo.raven.item.effect.SpendType;
import com.dorsavo.raven.skills.upgrade.SkillCatalog;
import com.dorsavo.raven.skills.upgrade.SkillProgress;
import com.dorsavo.raven.skills.upgrade.SkillTransitions;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.worldmap.MapNodeGraph;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.state.reward.LevelRewards;
import com.dorsavo.raven.state.daily.DailyChallenge;
import com.dorsavo.raven.state.daily.DailyContext;
import com.dorsavo.raven.state.daily.DailyManager;
import com.dorsavo.raven.review.ReviewPrompt;
import com.dorsavo.raven.reward.RewardEntry;
import com.dorsavo.raven.reward.RewardQueue;
import com.dorsavo.raven.share.SharePromo;

public class Hero implements SkillProvider {
	private static final int DEFAULT_MAX_LIVES = 5;
	// maps from this index on stay locked
	public static final int FIRST_UNRELEASED_MAP = 35;
	/**
	 * Added to the default of 5 when the lifeGiver purchase is owned, so the cap becomes 10.
	 */
	private static final int LIFE_GIVER_MAX_LIVES_INCREASE = 5;
	public static final int PLAYER_LEVEL_CAP = 60;

	/**
	 * Not final. padOutMissingStages sizes stages to this plus one, so stage indexes 0..50 are all
	 * valid, while gauntlets get exactly TOTAL_NUMBER_OF_GAUNTLETS entries.
	 */
	public static int TOTAL_NUMBER_OF_LEVELS = 50;
	public static int TOTAL_NUMBER_OF_GAUNTLETS = 10;
	/**
	 * Entry i is the stage index whose completion unlocks gauntlet i, so completing stage 19
	 * unlocks gauntlet 0 and stage 25 unlocks gauntlet 1.
	 */
	private static final int[] LEVELS_TRIGGERING_GAUNTLET_UNLOCK = {19,25,1000,1000,1000,1000,1000,1000,1000,1000};//1000 disables one
	
	
	
	// persistent
	private int lives = DEFAULT_MAX_LIVES;
	private int money = 250;
	// armor charges
	private int armor = 0;
	private long exp = 0;
	private int kills = 0;
	private int deaths = 0;
	private long msPlayed = 0;
	
    /**
     * Gold-star share of the diamond-star pool. It is persisted, unlike the level-up share, which
     * applySkillGainsForLevel recounts from scratch.
     */
    private int totalDiamonStarsEarnedFromGoldStars = 0;
	private Array<StageState> stages = new Array<StageState>();
	private Array<GauntletState> gauntlets = new Array<GauntletState>();
	private Array<SkillProgress> skills = new Array<SkillProgress>();
	/**
	 * Skill indexes learned through teachSkill. Each entry is replayed as one extra rank on every
	 * recalculation, so a duplicate counts twice.
	 */
	private Array<Integer> taughtSkills = new Array<Integer>();
    
	// computed
	private transient int freeDiamondStars = 0;
    private transient int totalDiamonStarsEarnedFromLevelUps = 0;
    private transient long expCap;
	
    private transient LevelStats levelCalc = new LevelStats();
    /**
     * Set by levelUpSkill and cleared only through setSkillUpdatePending.
     */
    private boolean skillUpdatePending = false;
    
    private Gate selectedGate = new Gate();
    private float worldMapXOffset = 0;
    private int forcedSpinnerBonus = -1;
    private int lastOrbType = -1;
    private int lastOrbLevel = -1;
    private boolean finishedOnSuccess = false;
    /**
     * -1 means no pending stone-gate dialog. completeGate stores the next stage index here when
     * stones are short.
     */
    private transient int openStoneGateDialogForMap = -1;
    private transient boolean stoneGateUnlockedDialogQueued = false;
    private RewardQueue rewards = new RewardQueue();
    private ReviewPrompt reviewState = new ReviewPrompt();
    private SharePromo shareState = new SharePromo();
    private LevelRewards betaState = new LevelRewards();

    private Settings gameSettings;
    private transient PlayerProfile skillHelper = new PlayerProfile(this);
    private transient PurchaseHandler purchaseApplicator = new PurchaseHandler(this);
    private PermanentPurchases permanentPurchases = new PermanentPurchases();
    private LifeRegenTimer timedLifeGiver = new LifeRegenTimer();
    private ReadyTimer anvilTimer = new ReadyTimer();
    private GamerStats gamerStats;
    private HintState hintState;
    private DailyManager dailies;
    private transient DailyContext dailyStateCalculator;
    /**
     * Recomputed per instance from the catalog size. initSkills and attachSkillTypes both loop up
     * to it.
     */
    public transient int skillCount = new SkillCatalog().skills.size();

	public Hero() {
		padOutMissingStages();
		padOutMissingGauntlets();
		gameSettings = new Settings();
		// Only stage 1 starts unlocked. Later stages open through completeGate or
		// updateUnlockedStoneGates.
		stages.get(1).unlocked = true;
		gamerStats = new GamerStats();
		hintState = new HintState();
		init();
	}
	
	/**
	 * Makes sure there is an entry for each stage up to
	 * TOTAL_NUMBER_OF_LEVELS, adding empty ones where missing.
	 */
	public void padOutMissingStages(){
		int highestStageNumber = Hero.TOTAL_NUMBER_OF_LEVELS;
		// Starting at the current size leaves existing loaded entries untouched. The +1 makes
		// index TOTAL_NUMBER_OF_LEVELS itself valid, giving 51 entries for 50 levels.
		for (int i = stages.size; i < highestStageNumber+1; i++) {
			StageState stageState = new StageState();
			stages.add(stageState);
		}
	}
	
	public void padOutMissingGauntlets(){
		int highestGauntletNumber = Hero.TOTAL_NUMBER_OF_GAUNTLETS;
		// No extra slot here: indexes run 0..TOTAL_NUMBER_OF_GAUNTLETS-1, matching the length of
		// the trigger table.
		for (int i = gauntlets.size; i < highestGauntletNumber; i++) {
			GauntletState gauntletState = new GauntletState();
			gauntlets.add(gauntletState);
		}
	}
	
    /**
     * Order matters. Entries must exist before types are attached, and types supply maxRank to
     * levelUpSkill. The level must also be recalculated before applySkillGainsForLevel reads it.
     */
    public void init(){
    	initSkills();
    	attachSkillTypes();
    	recalculateLevel();
    	calcExpCap();
    	applySkillGainsForLevel();    	
    	initDailies();
    }
    
    /**
     * Some levels are disabled for the release.
     */
    public void lockUnreleasedStages(){
		int endOfRelease = Hero.FIRST_UNRELEASED_MAP;
		
		// With FIRST_UNRELEASED_MAP 35 and 50 levels, stages 35..49 are relocked and lose their
		// reveal flag even if a loaded profile had them open. Entry 50 is left as it was.
		for (int i = endOfRelease; i < stages.size && i < Hero.TOTAL_NUMBER_OF_LEVELS; i++) {
			StageState state = stages.get(i);
			state.unlocked = false;
			state.freshlyRevealed = false;
		}   	
    }
   
    private void calcExpCap(){
    	// The cap is the cost of levels 1 through PLAYER_LEVEL_CAP-1 plus one. Capped experience
    	// therefore leaves 1 after 59 subtractions, so recalculateLevel reports level 60 with a
    	// ratio of 1/costForLevel(60).
    	expCap = 0;
    	for (int i = 1; i < Hero.PLAYER_LEVEL_CAP; i++) {
			expCap += LevelStats.costForLevel(i);
		}
    	expCap += 1;
    }
    
    private void initDailies(){
    	// A loaded profile keeps its deserialized manager; only a missing one is created, and init
    	// runs either way.
    	if(dailies == null){
    		dailies = new DailyManager();
    	}
    	dailies.init();
    	// Rebuilt on each init because it is transient and wraps this hero.
    	dailyStateCalculator = new DailyContext(this);
    }
    
    public void attachSkillTypes(){
    	SkillCatalog sod = new SkillCatalog();
    	for (int i = 0; i < skillCount; i++) {
			// Types are taken by position from a fresh catalog, so entry i describes catalog skill
			// i. initSkills must run first so that index i exists.
			skills.get(i).type = sod.skills.get(i);
		}
    }
    
	public void initSkills() {
		// Adds only the missing entries, so a filled or loaded list keeps one entry per skill.
		for (int i = skills.size; i < skillCount; i++) {
			skills.add(new SkillProgress());
		}
	}

	/*
	 *  
	 *  BOOK KEEPING
	 * 
	 */
	
	public StageState getStageState(int index){
		return stages.get(index);
	}
	
	public GauntletState getGauntletState(int index){
		return gauntlets.get(index);
	}

	public GauntletState getGauntletState(Gate gate){
		return gauntlets.get(gate.index);
	}
	
	// gate type 0 is a stage, 1 a gauntlet
	public StageState getGateState(Gate g) {
		// A gauntlet comes back through its StageState base; any type other than 0 or 1 gives
		// null.
		if (g.type == 0) {
			return stages.get(g.index);
		}else if (g.type == 1) {
			return gauntlets.get(g.index);
		}else {
			return null;
		}
	}
	
	/**
	 * A stage's heroic mode is unlocked once all of its stones are
	 * collected and it has been completed with at least three stars.
	 * Gauntlets never unlock it.
	 */
	public boolean isHeriocUnlocked(Gate gate) {
		if (gate.type == 0) {
			return stages.get(gate.index).stoneCollection.totalStones() >= gate.stoneSetup.countTotalStones()
					&& stages.get(gate.index).bestStars >= 3;
		}
		return false;
	}
	
	// GATES
	
	/*
	 * Book keeping as the player beats levels
	 */
	public void updateBestStarRatio(int index, float value){
		// Keeps the best ratio ever seen, so a worse run never lowers it.
		stages.get(index).bestStarRatio = Math.max(stages.get(index).bestStarRatio,value);
	}
	
	public void updateTrophies(int index, int value, boolean heroic){
		// Heroic runs record diamonds and normal runs record stars; each keeps the best value
		// seen.
		if(heroic){
			stages.get(index).bestDiamonds = Math.max(stages.get(index).bestDiamonds,value);
		}else{
			stages.get(index).bestStars = Math.max(stages.get(index).bestStars,value);
		}
	}
	
	/*
	 *  hero state transitions
	 */	

	public void completeGate(Gate gate, MapNodeGraph graph){
		completeGate(gate, graph, false, false);
	}
	
	/*
	 * Marks a stage complete, updates dailies and rewards and unlocks
	 * the next stage if enough stones are collected (or adminCheat is set).
	 */
	public void completeGate(Gate gate, MapNodeGraph graph, boolean adminCheat, boolean fizzleMarionettes){
		// Only stage gates are handled; a gauntlet gate throws before any state changes.
		if(gate.type != 0){
			throw new IllegalArgumentException("not implemented");
		}
		int index = gate.index;
		// Set first so that the next enterLevel replays the orb carried out of this win.
		setFinishedOnSuccess(true);
		// fizzleMarionettes only skips completing the daily; rewards are still recalculated from
		// the dailies just below.
		if(!fizzleMarionettes && dailies.isActiveDaily(gate)){
			DailyChallenge daily = dailyStateCalculator.manager.getDaily(gate);
			if(daily != null){
				daily.complete();// was active and we completed
			}
		}
		rewards.calculateRewardsFromDailies(dailies);
		
		// Guarded so that repeat wins leave freshlyRevealed alone after the first completion.
		if(!stages.get(index).complete){
			stages.get(index).complete = true;
			stages.get(index).freshlyRevealed = false;
		}
		// if the stage was marked as heroic and not done before
		if(gate.heroicEnabled && !stages.get(index).heroicCompleted){
			stages.get(index).heroicCompleted = true;
			rewards.addReward(RewardEntry.HeroicCompleteReward());
		}
		int nextIndex = index+1;
		// Completing stage 49 gives nextIndex 50, which fails this test, so no unlock step runs.
		if(nextIndex < Hero.TOTAL_NUMBER_OF_LEVELS){
			boolean enoughStones = graph.sufficientStonesToUnlockMap(nextIndex, this);
			boolean thisLevelIsStoneLocked = graph.findNodeForMap(nextIndex).isStoneLocked();
			// reached is set even when the stage stays locked. Completing stage 34 marks stage 35
			// reached, which showMoreToComeDialog checks.
			stages.get(nextIndex).reached = true;
			
			// Needs the stage still locked, enough stones or adminCheat, and an index below
			// FIRST_UNRELEASED_MAP.
			if (!stages.get(nextIndex).unlocked && (enoughStones || adminCheat) && nextIndex < FIRST_UNRELEASED_MAP) {
				stages.get(nextIndex).unlocked = true;
				stages.get(nextIndex).freshlyRevealed = true;
				// The unlocked-dialog flag is queued only when the map node itself is stone
				// locked.
				if(thisLevelIsStoneLocked){
					stoneGateUnlockedDialogQueued = true;
				}
			}else if(!enoughStones){
				openStoneGateDialogForMap = nextIndex;
			}
					
			// Checked after the unlock attempt, so an already unlocked next stage is selected too.
			if(stages.get(nextIndex).unlocked){
				setSelectedGate(new Gate(0,nextIndex));
			}// don't advance selection if we didn't unlock it
		}
		// Gauntlet unlocks and the review and share checks run on every completion, whether or not
		// a next stage exists.
		unlockGauntlets(index);
		reviewState.doReviewCalculation(this);
		shareState.doPromoteCalc(this);
	}

	private void unlockGauntlets(int index) {
		for (int i = 0; i < gauntlets.size; i++) {
			GauntletState state = gauntlets.get(i);
			int stageNeededToUnlockGauntlet = LEVELS_TRIGGERING_GAUNTLET_UNLOCK[i];
			
			// Needs the exact trigger stage. An already unlocked gauntlet keeps its
			// freshlyRevealed flag as it is.
			if(index == stageNeededToUnlockGauntlet 
			&& !state.unlocked){
				state.unlocked = true;
				state.freshlyRevealed = true;
			}
			
		}
	}
	
	
	/*
	 *  LIVES
	 */
	
	public void addLives(int addition){
		// Clamped to getMaxLives. Even a zero addition pulls lives above the cap down, so 12
		// becomes 5 without lifeGiver.
		lives += addition;
		if(lives > getMaxLives()){
			lives = getMaxLives();
		}
	}
	
	public int getLives() {
		return lives;
	}
	
	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
	
	public void loseLife() {
		// No lower bound is applied here.
		lives--;
	}
	
	public int getMaxLives(){
		return permanentPurchases.lifeGiver ? DEFAULT_MAX_LIVES+LIFE_GIVER_MAX_LIVES_INCREASE : DEFAULT_MAX_LIVES; 
	}
	
	public boolean livesFull(){
		// Equality test, so a count above the cap would not read as full.
		return getMaxLives() == lives;
	}
	

	/**
	 * Non-stackable types stay at 1 regardless of gold. For LIFE_TOP_UP, with 250 gold at cost 100
	 * and 3 of 5 lives, min(2, 2) gives 2. A result of 0 means nothing fits.
	 */
	public int calculateRecommendedNumberToPurchase(SpendType type){

		int recommended = 1;// by default only one can be purchased
		
		if(type.stackable){
			/*
			 * All of these purchases have limitation, as well as a limited resource (money)
			 * that can be used
			 */
			switch(type){
				case LIFE_TOP_UP:
					recommended = affordableAndPurchasable(type);
					break;
					
				case ARMOR_CHARGE:
					// Armor also follows the affordable and purchasable limits, capped at 3: with
					// 1000 gold at cost 100, min(10, 100, 3) gives 3.
					recommended = affordablePurchasableAndLimited(type, 3);
					break;
			}
		}
		return recommended;
	}
	
	public int affordablePurchasableAndLimited(SpendType type, int limit){
		return Math.min(affordableAndPurchasable(type), limit);
	}
	
	public int affordableAndPurchasable(SpendType type){
		return Math.min(affordableLimit(type), purchaseLimit(type));
	}
	
	/**
	 * How many items of the given type you can AFFORD with 
	 * your gold
	 */
	private int affordableLimit(SpendType type){
		// Zero or negative gold gives 0. Otherwise integer division applies, so 250 gold at cost
		// 100 affords 2.
		if(money > 0){
			return money / type.cost;
		}else{
			return 0;
		}
	}
	
	/*
	 * How many items of the given type may be purchased
	 */
	public int purchaseLimit(SpendType type){
		switch(type){
			case LIFE_TOP_UP:
				// Only missing lives can be bought, so 3 of 5 lives allows 2 top-ups. Other types
				// are capped at 100 and limited by gold.
				return getMaxLives()-lives;
			default:
				return 100;// limited by gold only
		}		
	}
	
	

	/*
	 * 
	 *  SPENDING GOLD
	 * 
	 */
	
	
	
	public void spend(int cost){
		// No balance check is made here.
		money -= cost;		
	}
	
	
	
	/*
	 * 
	 *  EXP AND LEVELS
	 * 
	 */
	
	public void earnExp(long earnedExp){
		// Clamped at expCap, so expCapped turns true exactly at the cap.
		exp += earnedExp;
		if(exp > expCap){
			exp = expCap;
		}
	}
	
	public boolean expCapped(){
		return exp == expCap;
	}
	
	public void recalculateLevel(){
		// Subtracts each level's cost until experience goes negative. If costs were 100 then 200,
		// 150 experience gives level 2 with 50 left over, so the ratio is 50/200 = 0.25. Zero
		// experience gives level 1 at 0.
		int level = 0;
		long levelUpCost = 0;
		long diff = 0;
		LevelStats stats = levelCalc;
		long experience = exp;
		
		while(experience >= 0){
			level++;
			levelUpCost = LevelStats.costForLevel(level);
			diff = experience;
			experience -= levelUpCost;
		}
		
		stats.level = level;
		// diff holds the experience left before the last subtraction, so value is the fraction of
		// the current level earned.
		stats.value = (float)((double)diff/levelUpCost);
	}
	
	public int getPlayerLevel(){
		return levelCalc.level;
	}
	
	public float getLevelCompleteRatio(){
		return levelCalc.value;
	}

	
	/*
	 * 
	 * 
	 *  SKILL HANDLING AND UPDATES
	 * 
	 * 
	 */
	
	@Override
	public Array<SkillProgress> getSkills(){
		return skills;
	}
	
	private void levelUpSkill(int index){
		SkillProgress state = skills.get(index);
		// Each call adds one rank, clamped so it never exceeds the type's maxRank.
		state.upgradesAchieved++;
		// Upgrades never exceed maxRank.
		if(state.upgradesAchieved > state.type.maxRank){
			state.upgradesAchieved = state.type.maxRank;
		}

		// if there are diamond stars allocated and they are above the max
		// level the ability can be, we "refund" them
		while(state.upgradesAchieved + state.diamondStarsAllocated > state.type.maxRank){
			state.diamondStarsAllocated--;
			freeDiamondStars++;
		}
		
		skillUpdatePending = true;
	}
	
	/**
	 * This has to be recalculated each time a new level is learned. 
	 */
	public void applySkillGainsForLevel(){
		
		// recalculate all skills that were acquired
		SkillTransitions transitions = new SkillTransitions();
		// Ranks and the level-up star count are rebuilt from zero, which makes repeated calls give
		// the same result.
		totalDiamonStarsEarnedFromLevelUps = 0;
		
		for (SkillProgress skill : skills) {
			skill.upgradesAchieved = 0;
		}
		
		int[] startStates = transitions.startStates;
		// Taught skills are replayed first, then the start states, then one transition per level,
		// each adding a rank through levelUpSkill.
		for (int startSkill : taughtSkills) {
			levelUpSkill(startSkill);
		}
		for (int i = 0; i < startStates.length; i++) {
			int autoSkillForLevel = startStates[i];
			// A -1 in the start states grants a diamond star instead of a rank.
			if(autoSkillForLevel == -1){
				totalDiamonStarsEarnedFromLevelUps++;
			}else{
				levelUpSkill(autoSkillForLevel);
			}
		}
		
		int level = getPlayerLevel();
		// Transitions cover indexes 0..level-1. A -2 gives nothing, a -1 a diamond star, and any
		// other value a rank in that skill.
		for (int i = 0; i < level; i++) {
			int autoSkillForLevel = transitions.next(i);
			if(autoSkillForLevel == -2){
				// no skill
			}else if(autoSkillForLevel == -1){
				totalDiamonStarsEarnedFromLevelUps++;
			}else{
				levelUpSkill(autoSkillForLevel);
			}
		}
		
		// having recalculate skills, update the pool of skill points

		freeDiamondStars = totalDiamonStarsEarnedFromLevelUps + totalDiamonStarsEarnedFromGoldStars;
		// Free stars are the earned total minus what is still allocated. Refunds in levelUpSkill
		// already lowered those allocations.
		for (SkillProgress skill : skills) {
			freeDiamondStars -= skill.diamondStarsAllocated;
		}
	}
    
    public int getFreeDiamondsStars(){
    	return freeDiamondStars;
    }
    
    /**
     * Total number of diamond stars earned from level ups and gold stars
     */
    public int getTotalDiamondStarsEarnt(){
    	return totalDiamonStarsEarnedFromLevelUps+totalDiamonStarsEarnedFromGoldStars;
    }
 
    public void assignDiamondStar(SkillProgress skill){
    	for (SkillProgress progress : skills) {
			if(progress == skill){
				Gdx.app.log("Test it", "");
			}
		}
    	// Allocates one star only when the skill accepts it and a free star remains; otherwise
    	// nothing changes.
    	if(skill.canAssignDiamond() && freeDiamondStars > 0){
    		skill.diamondStarsAllocated++;
    		freeDiamondStars--;
    	}
    }
    
    public void reassignStars(){
    	for (SkillProgress skill : skills) {
    		// Every allocation is cleared and the full earned total returns to the free pool.
    		skill.diamondStarsAllocated = 0;
    	}
    	freeDiamondStars = getTotalDiamondStarsEarnt();
    }
    
    public int getArmorCharges(){
    	return armor;
    }

    public void addArmorCharge(int count){
    	// Neither armor method checks bounds.
    	armor += count;
    }
    
    public void consumeArmorCharge(){
    	armor--;
    }
    
    public boolean isSkillUpdatePending() {
		return skillUpdatePending;
	}

	public void setSkillUpdatePending(boolean skillUpdatePending) {
		this.skillUpdatePending = skillUpdatePending;
	}

    /**
     * Records that the player has learned the given skill
     * and recalculates the skill gains.
     * @param skill
     */
	public void teachSkill(int skill) {
		// Duplicates are stored too, and the full recalculation replays every taught entry.
		taughtSkills.add(skill);
		applySkillGainsForLevel();
	}
	
	
	/*
	 * Selection helper
	 */
	public Gate getSelectedGate() {
		return selectedGate;
	}

	/**
	 * Saves the last gate selected, preventing unreleased
	 * levels from being used.
	 * @param selectedGate
	 */
	public void setSelectedGate(Gate selectedGate) {
		// Gates at or past FIRST_UNRELEASED_MAP are ignored and the old selection is kept. The
		// test is on index alone, so gauntlet gates are filtered the same way.
		if(selectedGate.index < Hero.FIRST_UNRELEASED_MAP){
			this.selectedGate = selectedGate;
		}
	}
	
	public float getWorldMapXOffset() {
		return worldMapXOffset;
	}

	public void setWorldMapXOffset(float worldMapXOffset) {
		this.worldMapXOffset = worldMapXOffset;
	}
	
	public int getForcedSpinnerBonus() {
		return forcedSpinnerBonus;
	}

	public void setForcedSpinnerBonus(int forcedSpinnerBonus) {
		this.forcedSpinnerBonus = forcedSpinnerBonus;
	}
	
	/*
	 * Clockwork for persisting last orb
	 */
	public int getLastOrbType(){
		return lastOrbType;
	}
	
	public int getLastOrbLevel() {
		return lastOrbLevel;
	}
	
	public void leaveLevel(Level level){
		// The run's current stats go into the totals first, which the results and hints read next.
		level.engine.flushStats();
		// Saved so that applyPreviousBonuses can replay this orb, chain times, at the next entry
		// after a win.
		lastOrbType = level.engine.player.comboMeter.lastSkill;
		lastOrbLevel = level.engine.player.comboMeter.chain;
	}
	
	public void enterLevel(Level level){
		// applyPreviousBonuses must read finishedOnSuccess before the last line clears it. Only a
		// level finished through completeGate carries its orb forward.
		applyArmorBonus(level);
		applyPurchases(level);
		applyPreviousBonuses(level);
		setFinishedOnSuccess(false);
	}

	private void applyArmorBonus(Level level) {
		// A special equipped slot grants one extra armor charge on every entry.
		if(SlotRanges.isSpecial(level.engine.equippedSlot)){
			this.armor++;
		}
	}
	
    private void applyPurchases(Level level){
    	// Permanent purchases switch these player effects on for each level entered.
    	if(permanentPurchases.thunderHammer){
    		level.engine.player.trailEffect.enabled = true;
    	}
    	
    	if(permanentPurchases.silverArmor){
    		level.engine.player.attackQueued = true;
    	}
    }
    
    // restores the orb carried out of the last successfully finished level
    private void applyPreviousBonuses(Level level) {
    	if(isFinishedOnSuccess()){
	    	// -1 marks no orb. With lastOrbLevel 3, activate runs three times with the saved type.
	    	if(lastOrbLevel != -1){
	    		for (int i = 0; i < lastOrbLevel; i++) {
					level.engine.player.comboMeter.activate((short)lastOrbType,level.engine.player);
				}
	    	}
    	}

	}
	
	public Countdown getTimeUntilNextFreeLife() {
		return timedLifeGiver.getTimeUntilNextLife();
	}
	
	public ReadyTimer getAnvilTimer(){
		return anvilTimer;
	}
	
	public void updateAnvilTimer(){
		anvilTimer.update(this);
	}
	
	public void updateTimedLifeGiver(boolean lifeGainedOffline){
		timedLifeGiver.update(this, lifeGainedOffline);
	}
	public void consumeCraftedArmor(){
		// Nothing happens unless the anvil purchase is owned.
		if(canUseAnvil()){
			anvilTimer.consume(this);
		}
	}
	
	public void addGold(int amount){
		money+= amount;
	}
	
	public PermanentPurchases getPermanetPurchases(){
		return permanentPurchases;
	}

	public PurchaseHandler getPurchaseApplicator(){
		return purchaseApplicator;
	}

	public boolean canUseAnvil(){
		return permanentPurchases.anvil;
	}

	public PlayerProfile getSkillHelper() {
		return skillHelper;
	}
	
	/*
	 * Stats
	 */
	
	public int getKills() {
		return kills;
	}

	public void addKills(int kills) {
		this.kills += kills;
	}
	
	public void addDeath(){
		deaths++;
	}

	public int getDeaths(){
		return this.deaths;
	}

	public Settings getGameSettings(){
		return gameSettings;
	}



	/**
	 * Unlocks stone locked stages whose previous stage is complete
	 * and for which enough stones have been collected.
	 */
	public void updateUnlockedStoneGates(MapNodeGraph graph) {
		// Covers stages 1..34. Each one needs the previous stage complete, no unlock yet and
		// enough stones.
		for (int i = 1; i < stages.size && i < TOTAL_NUMBER_OF_LEVELS && i < Hero.FIRST_UNRELEASED_MAP; i++) {
			StageState last = stages.get(i-1);
			StageState state = stages.get(i);
			if(last.complete && !state.unlocked && graph.sufficientStonesToUnlockMap(i, this)){
				state.unlocked = true;
				state.freshlyRevealed = true;
				// Selection follows each unlock, so the highest stage opened in one pass ends up
				// selected.
				setSelectedGate(new Gate(0, i));
				stoneGateUnlockedDialogQueued = true;
			}
		}
	}

	public void takeStones(Level level) {
		Gate gate = level.currentMapInfo;
		// Gauntlet levels add no stones; a stage adds the run's collected stones to its map
		// collection.
		if(!gate.isGauntlet()){
			int index = gate.index;
			// while we are playing this level, we track the stones collected
			StoneProgress localProgress = level.engine.spawnQueue;
			// collect them in the hero collection (visible on map)
			getStageState(index).stoneCollection.addAll(localProgress);
		}
	}

	public int countTotalStones() {
		int total = 0;
		for (StageState state : stages) {
			total += state.stoneCollection.totalStones();
		}
		return total;
	}

	public int getOpenStoneGateDialogForMap() {
		return openStoneGateDialogForMap;
	}

	public void setOpenStoneGateDialogForMap(int openStoneGateDialogForMap) {
		this.openStoneGateDialogForMap = openStoneGateDialogForMap;
	}

	public DailyManager getDailies(){
		return dailies;
	}

	public DailyContext getDailyStateCalculator(){
		return dailyStateCalculator;
	}
	
	public ReviewPrompt getReviewState(){
		return reviewState;
	}
	
	public SharePromo getShareState(){
		return shareState;
	}
	
	public LevelRewards getBetaState(){
		return betaState;
	}

	public RewardQueue getRewards(){
		return rewards;
	}

	public boolean isFinishedOnSuccess() {
		return finishedOnSuccess;
	}

	public void setFinishedOnSuccess(boolean finishedOnSuccess) {
		this.finishedOnSuccess = finishedOnSuccess;
	}

	public GamerStats getGamerStats(){
		return gamerStats;
	}

	public void grantThunderHammer() {
		permanentPurchases.thunderHammer = true;
	}
	
	public void grantSilverAmor() {
		permanentPurchases.silverArmor = true;
	}

	public int countTotalHeroicTokens() {
		int total = 0;
		for (StageState state : stages) {
			// Counts stages with heroicCompleted set, one token per stage.
			total = state.heroicCompleted ? total+1 : total;
		}
		return total;
	}

	public int countTotalStars() {
		int total = 0;
		for (StageState state : stages) {
			total += state.bestStars;
		}
		return total;
	}

	public int countTotalDiamonds() {
		int total = 0;
		for (StageState state : stages) {
			total += state.bestDiamonds;
		}
		return total;
	}

	public boolean shouldShowCollectArmorReminder() {
		// The collect-armor reminder needs lives left, no charges, an owned anvil and a ready
		// anvil slot.
		return 	getLives() > 0 
				&& getArmorCharges() == 0
				&& canUseAnvil()
				&& anvilTimer.someReady();
	}
	
	public boolean shouldShowBuyArmorReminder() {
		// True when red armors were lost since the snapshot taken by recordRedArmorsAtPlay, with
		// no charges left and at least one affordable.
		return 	getLives() > 0
				&& getArmorCharges() == 0
				&& gamerStats.getRedArmorsLostWhenLastStarting() < gamerStats.getRedArmorsLost()
				&& affordableAndPurchasable(SpendType.ARMOR_CHARGE) > 0;
	}

	public HintState getHintState() {
		return hintState;
	}
	
	public boolean showMoreToComeDialog() {
		// Index 35 always exists because stages hold 51 entries. Completing stage 34 sets its
		// reached flag.
		boolean moreToCome = stages.get(Hero.FIRST_UNRELEASED_MAP).reached;
		return moreToCome && !hintState.moreComingDialogShown;
	}

	public void moreToComeShown() {
		hintState.moreComingDialogShown = true;
	}

	public boolean isStoneGateUnlockedDialogQueued() {
		return stoneGateUnlockedDialogQueued;
	}

	public void setStoneGateUnlockedDialogQueued(boolean stoneGateUnlockedDialogQueued) {
		this.stoneGateUnlockedDialogQueued = stoneGateUnlockedDialogQueued;
	}

	public void addMsPlayed(long delta) {
		msPlayed += delta;
	}
	
	public long getMsPlayed(){
		return msPlayed;
	}

	public void goldspendOrPurchaseHappened() {
		maybeTopUpLives();
	}
	
	private void maybeTopUpLives(){
		boolean alreadyFilledUp = permanentPurchases.hadLifeTopUpFromLifeGiver;
		// A one-time fill: once lifeGiver is owned, the first gold spend or purchase tops lives
		// up.
		if(!alreadyFilledUp 
		&& permanentPurchases.lifeGiver){
			permanentPurchases.hadLifeTopUpFromLifeGiver = true;
			// Adding the maximum fills lives to the cap, since addLives clamps.
			addLives(getMaxLives());
		}
	}
}
