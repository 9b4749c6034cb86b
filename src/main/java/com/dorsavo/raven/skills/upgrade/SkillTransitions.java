/*
 * Holds a 500-entry int table built once in the constructor: entries 0 to 74 come from block,
 * every later entry is -2, and next reads from it.
 */
package com.dorsavo.raven.skills.upgrade;

/**
 * Lookup table of skill ids by index, with -1 and -2 as filler values;
 * indices past the end of the table give -2.
 */
public final class SkillTransitions {
  int[] transitions;
  /**
   * Always a single entry.
   */
  public int[] startStates;

  public SkillTransitions() {
    startStates = new int[] { Skill.FIRST_UNLOCKED };
    transitions = new int[10 * 10 * 5];
    int[] block = new int[] {
      -2, Skill.SECOND_UNLOCKED, Skill.THIRD_UNLOCKED, Skill.FOURTH_UNLOCKED, Skill.FIFTH_UNLOCKED, -1, Skill.SIXTH_UNLOCKED, Skill.FIFTH_UNLOCKED, Skill.SEVENTH_UNLOCKED, Skill.EIGHTH_UNLOCKED,
      Skill.SECOND_UNLOCKED, -1, Skill.THIRD_UNLOCKED, Skill.FOURTH_UNLOCKED, Skill.FIFTH_UNLOCKED, Skill.NINTH_UNLOCKED, Skill.THIRD_UNLOCKED, -1, Skill.SIXTH_UNLOCKED, Skill.FOURTH_UNLOCKED,
      Skill.SEVENTH_UNLOCKED, Skill.TENTH_UNLOCKED, Skill.ELEVENTH_UNLOCKED, Skill.SEVENTH_UNLOCKED, -1, Skill.TWELFTH_UNLOCKED, Skill.THIRTEENTH_UNLOCKED, Skill.ELEVENTH_UNLOCKED, Skill.TWELFTH_UNLOCKED, -1,
      Skill.FOURTEENTH_UNLOCKED, Skill.FIFTEENTH_UNLOCKED, Skill.FOURTEENTH_UNLOCKED, Skill.NINTH_UNLOCKED, -1, Skill.SIXTEENTH_UNLOCKED, Skill.SEVENTEENTH_UNLOCKED, Skill.EIGHTEENTH_UNLOCKED, Skill.NINETEENTH_UNLOCKED, -1,
      Skill.THIRTEENTH_UNLOCKED, Skill.FOURTEENTH_UNLOCKED, Skill.FIFTEENTH_UNLOCKED, Skill.TENTH_UNLOCKED, Skill.EIGHTEENTH_UNLOCKED, -1, Skill.SEVENTEENTH_UNLOCKED, Skill.FIFTEENTH_UNLOCKED, Skill.THIRTEENTH_UNLOCKED, -1,
      Skill.TWENTIETH_UNLOCKED, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
      -1, -1, -1, -1, -1
    };
    // Each slot is first set to -2, then overwritten from block while i is below block's length of
    // 75.
    for (int i = 0, c = transitions.length; i < c; i++) {
      transitions[i] = -2;
      if (i < block.length)
        transitions[i] = block[i];
    }
  }

  public final int next(int curr) {
    // Example: next(0) is -2, next(1) is Skill.SECOND_UNLOCKED, and next(75) and next(500) are -2;
    // a negative curr throws ArrayIndexOutOfBoundsException.
    return curr >= transitions.length ? -2 : transitions[curr];
  }
}
