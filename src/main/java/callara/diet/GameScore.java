package callara.diet;

import java.util.ArrayList;
import java.util.List;

public class GameScore {

    /** 기본 정크 하나당 100점 */
    public final static long factor_junk = 100L;
    /** 크리티컬 하나당 500점 */
    public final static long factor_crit = 500L;
    /** 과일을 잘못 자를 때마다 1000점 */
    public final static long factor_fruitcut = 1000L;
    /** 붕붕을 지났을 때마다 1000점 */
    public final static long factor_miss = 1000L;
    /** 붕붕 맞출 때마다 2000점 */
    public final static long factor_hitbomb = 2000L;
    /** 과일 하나 살릴 때마다 1만점 */
    public final static long factor_fruitsave = 10000L;
    /** 콤보 최대치 하나당 1만점 */
    public final static long factor_combomax = 10000L;

    /** 콤보 기본 곱셈자. 클수록 콤보 점수가 많이 나온다. */
    public final static float factor_combo_base = 1.4f;

    /** 콤보 승수 곱셈자. 콤보 한번 터졌을 때의 기본 점수. */
    public final static long factor_combo_multiply = 300L;

    /** 콤보 수치당 가산점. */
    public final static float factor_combo_acc = 2.0f;

    /** 퍼펙트 게임 시 배율 */
    public final static float factor_perfect = 1.5f;

    /** 콤보 최소 히트 수 */
    public final static int combo_minimum = 3;

    public long cut_junk = 0L;
    public long cut_crit = 0L;
    public long cut_fruit = 0L;
    public long hit_bomb = 0L;
    public long miss_junk = 0L;

    public long combo_acc = 0L;
    public long combo_current = 0L;
    public long combo_max = 0L;
    public long use_item = 0L;

    public final List<Integer> fruits = new ArrayList<Integer>();

    public void clear() {
        cut_junk = 0L;
        cut_crit = 0L;
        cut_fruit = 0L;
        hit_bomb = 0L;
        miss_junk = 0L;

        combo_acc = 0L;
        use_item = 0L;
        combo_current = 0L;
        fruits.clear();

        combo_max = 0L;
    }

    /**
     * Only fruit cuts and missed junk break a perfect game. Bomb hits do not.
     */
    public boolean isPerfect() {
        return (cut_fruit == 0L && miss_junk == 0L);
    }

    /**
     * Grows geometrically and truncates toward zero. A count of 3 gives 1.4^3*300 = 823.2, stored
     * as 823. A count of 4 gives 1152.
     */
    public static long calcCombo(long count) {
        return (long) (Math.pow(factor_combo_base, count) * factor_combo_multiply);
    }

    /**
     * The first two hits of a streak add nothing and leave combo_max alone. From combo_minimum on,
     * each hit adds calcCombo of the streak length so far, so a 4-hit streak adds 823 + 1152.
     */
    public void hitCombo() {
        combo_current++;
        if(combo_current >= combo_minimum) {
            combo_acc += calcCombo(combo_current);
            if(combo_max < combo_current) {
                combo_max = combo_current;
            }
        }
    }

    /**
     * Ends the streak only. combo_acc and combo_max keep what was earned.
     */
    public void resetCombo() {
        combo_current = 0L;
    }


    public long getComboKing() {
        return combo_acc + (combo_max * factor_combomax);
    }

    /**
     * Fruit cuts subtract, so the result can go negative: 1 junk and 1 fruit cut give 100 - 1000 =
     * -900. combo_max is left out here and added by getTotalScore.
     */
    public long getCurrentScore() {
        long score = 0;
        score += cut_junk * factor_junk;
        score += cut_crit * factor_crit;
        score -= cut_fruit * factor_fruitcut;
        score += hit_bomb * factor_hitbomb;
        score += fruits.size() * factor_fruitsave;

        score += combo_acc;
        return score;
    }

    public long getTotalScore() {
        long score = getCurrentScore();
        score += combo_max * factor_combomax;
        return score;
    }
}
