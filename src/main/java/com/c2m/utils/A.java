/*
 * Keeps 21 achievement flags in a static boolean array, loads them once when the class
 * initializes, and stores them as one boolean per flag under the "ACHIEVEMENTS" key through F.
 * Callers read flags with get and try to unlock them with raise. For some ids raise checks a
 * condition first; for the rest it unlocks at once. Each newly unlocked id is written as one byte
 * to the caller's stream and saved immediately.
 */
package com.c2m.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.c2m.screens.games.Determination;
import com.c2m.screens.games.Flexibility;
import com.c2m.screens.games.Perfectionism;
import com.c2m.screens.games.Reason;
import com.c2m.screens.games.Risk;
import com.c2m.screens.games.Spontaneity;

public class A {
    /**
     * Indexed by the id constants below, so the length must stay one more than the highest id;
     * load, save and the stored byte layout all iterate over it.
     */
    private static final boolean[] achievements = new boolean[21];

    // list all of the achievements here
    public static final int  JUST_PERFECT            = 0,
            PERFECT_RECORD_BREAKER   = 1,
            RISKY_PERFECTION         = 2,
            NO_RISK_NO_FUN           = 3,
            RISKY_RECORD_BREAKER     = 4,
            SPONTANEOUS_PERFECTION   = 5,
            SPONTANEOUS_RECORD_BREAKER = 6,
            FLEXIBLE_PERFECTION      = 7,
            FLEXIBLE_RECORD_BREAKER  = 8,
            DETERMINED_PERFECTION    = 9,
            DETERMINED_RECORD_BREAKER = 10,
            REASONABLE_PERFECTION    = 11,
            REASONABLE_RECORD_BREAKER = 12,
            MATH_GENIUS              = 13,
            RHYME_IT_LIKE_SHAKESPEARE = 14,
            SPELLING_BEE             = 15,
            JUST_ONE_LOOK            = 16,
            COMPLETIONIST            = 17,
            ALL_ROUND_MASTER         = 18,
            CLOSE_SHAVE              = 19,
            PERFECTIONIST            = 20;

    // init
    static {
        // Runs on first use of the class, so any get or raise sees the stored state.
        load();
    }

    /**
     * Clears every flag and saves right away, so a missing or unreadable record is replaced by one
     * of the current length.
     */
    private static void reset() {
        for (int i = 0; i < achievements.length; i++) {
            achievements[i] = false;
        }
        save();
    }

    /**
     * Reads flags in array order. A stored record shorter than the array makes readBoolean throw
     * partway, and the catch then clears every flag, including those already read. Bytes beyond
     * the array length are ignored.
     */
    private static void load() {
        byte[] data = F.loadBytes("ACHIEVEMENTS");
        if (data == null) {
            reset();
        } else {
            DataInputStream dis =
                    new DataInputStream(new ByteArrayInputStream(data));

            try {
                for (int i = 0; i < achievements.length; i++) {
                    achievements[i] = dis.readBoolean();
                }
            } catch (IOException ex) {
                reset();
            }
        }
    }

    /**
     * Writes one byte per flag in index order, the layout load expects; closing the
     * DataOutputStream flushes it before the buffer is copied.
     */
    public static void save() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            for (int i = 0; i < achievements.length; i++) {
                dos.writeBoolean(achievements[i]);
            }

            dos.close();
            F.saveBytes("ACHIEVEMENTS", baos.toByteArray());
        } catch (IOException ex) {}
    }

    /**
     * No bounds check: an id outside 0..20 throws ArrayIndexOutOfBoundsException.
     */
    public static boolean get(int id) {
        return achievements[id];
    }

    /**
     * Unlocks id once. Only the first call for an id appends the id as a single byte to out, sets
     * the flag and saves; later calls return false and write nothing.
     */
    private static boolean defaultRaise(int id, ByteArrayOutputStream out) {
        if (!achievements[id]) {
            out.write(id);
            achievements[id] = true;
            save();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when this call newly unlocks id. The four quiz achievements need a stored
     * count of at least 15, so a count of 14 returns false without touching out.
     */
    public static boolean raise(int id, ByteArrayOutputStream out) {
        switch (id) {
            case MATH_GENIUS:
                return (F.loadInt("CORRECT_ANSWER_2") >= 15)
                        ? defaultRaise(id, out) : false;
            case RHYME_IT_LIKE_SHAKESPEARE:
                return (F.loadInt("CORRECT_ANSWER_0") >= 15)
                        ? defaultRaise(id, out) : false;
            case SPELLING_BEE:
                return (F.loadInt("CORRECT_ANSWER_1") >= 15)
                        ? defaultRaise(id, out) : false;
            case JUST_ONE_LOOK:
                return (F.loadInt("CORRECT_ANSWER_3") >= 15)
                        ? defaultRaise(id, out) : false;
            case COMPLETIONIST:
                // The && chain short-circuits, so defaultRaise runs only after all six game keys
                // return non-null; one null returns false with no side effects.
                return F.loadBytes("GAME_COMPLETE_" +
                        Determination.class.getName()) != null &&
                        F.loadBytes("GAME_COMPLETE_" +
                                Flexibility.class.getName()) != null &&
                        F.loadBytes("GAME_COMPLETE_" +
                                Perfectionism.class.getName()) != null &&
                        F.loadBytes("GAME_COMPLETE_" +
                                Reason.class.getName()) != null &&
                        F.loadBytes("GAME_COMPLETE_" +
                                Risk.class.getName()) != null &&
                        F.loadBytes("GAME_COMPLETE_" +
                                Spontaneity.class.getName()) != null &&
                        defaultRaise(id, out);
            case ALL_ROUND_MASTER:
                // Requires all six record-breaker flags to be set already; it reads the array
                // directly and does not try to raise them.
                return achievements[PERFECT_RECORD_BREAKER] &&
                        achievements[RISKY_RECORD_BREAKER] &&
                        achievements[SPONTANEOUS_RECORD_BREAKER] &&
                        achievements[FLEXIBLE_RECORD_BREAKER] &&
                        achievements[DETERMINED_RECORD_BREAKER] &&
                        achievements[REASONABLE_RECORD_BREAKER] &&
                        defaultRaise(id, out);
            default:
                // Every other id, including PERFECTIONIST and CLOSE_SHAVE, is unlocked without a
                // condition.
                return defaultRaise(id, out);
        }
    }
}
