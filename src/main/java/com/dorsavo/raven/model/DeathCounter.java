package com.dorsavo.raven.model;

public final class DeathCounter {
  public static final int DEATH_COUNT_POSITIONS = 20; // if < 0 -> put into first array slot, if >= DEATH_COUNT_POSITIONS -> put into last array slot

  public int[] deathCountAtPosition = new int[DEATH_COUNT_POSITIONS];

  public void incDeathCountPosition(int deathAt) {
    if (deathAt<0) deathAt = 0;
    if (deathAt>=DEATH_COUNT_POSITIONS) deathAt = DEATH_COUNT_POSITIONS-1;
    deathCountAtPosition[deathAt]++;
  }

  public int countTotalDeaths() {
    int count = 0;
    for (int i=0; i<DEATH_COUNT_POSITIONS; i++) count += deathCountAtPosition[i];
    return count;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    boolean firstIteration = true;
    for (int i=0; i<DEATH_COUNT_POSITIONS; i++) {
      if (!firstIteration) sb.append(",");
      // zero counts are left empty between the commas
      if (deathCountAtPosition[i]!=0) sb.append(deathCountAtPosition[i]);

      firstIteration = false;
    }
    return sb.toString();
  }
}
