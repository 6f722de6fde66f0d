/*
 * Reads a table of named layout and game settings from a resource once, when the class is
 * initialised, and exposes each entry as a public static final field. The resource path is built
 * from F.RES and F.LANG, so those must be set before C is first used; the path cannot change after
 * that. Java runs static blocks and field initialisers in textual order, so the loading block must
 * stay above every field and the clearing block below them all. A missing Integer key, or any
 * entry of the wrong type, makes class initialisation fail; a missing array key leaves its field
 * null.
 */
package com.c2m.utils;

import java.util.Hashtable;

/**
 * If initialisation throws here, the JVM marks the class as failed and does not retry the load, so
 * every later access to any member throws NoClassDefFoundError.
 */
public class C {
    /* Constants */
    private static final Hashtable values = new Hashtable();

    static {
        /* loading constants values */
        U.loadHash(values, U.getResourceAsStream("/" + F.RES + F.LANG + "constants.dat"));
    }

    /**
     * Does nothing; every value lives in static fields that are already set by the time any
     * instance can exist.
     */
    public C() {
    }

    /*
     * DEBUG	//	debug flag
     * WIDTH	//	screen width
     * HEIGHT	//	screen height
     */
    public static final int DEBUG = ((Integer) values.get("DEBUG")).intValue();

    /**
     * An absent array key leaves this field null without any error, so the problem only shows up
     * where the array is first indexed, possibly far from here.
     */
    public static final int[] SPLASH_DELAY = (int[]) values.get("SPLASH_DELAY");
    /**
     * Unboxing through intValue throws NullPointerException when the key is absent, and that
     * failure aborts initialisation of the whole class, not just this one field.
     */
    public static final int WIDTH = ((Integer) values.get("WIDTH")).intValue();
    /**
     * The JVM runs this initialisation once, under its class-initialisation lock, so threads that
     * touch C at the same time all see every field fully loaded.
     */
    public static final int HEIGHT = ((Integer) values.get("HEIGHT")).intValue();

    /*
     * Splash constants ---
     * SPLASH_POSITIONS
     */
    public static final int[] SPLASH_POSITIONS = (int[]) values.get("SPLASH_POSITIONS");

    /*
     * Menu Screen
     * MENU_BUTTONS
     * MENU_BUTTONS_FRAMES
     * SOFT_KEYS
     * SOFT_KEYS_FRAMES
     * INGAME_BUTTONS
     */
    public static final int[][] MENU_BUTTONS = (int[][]) values.get("MENU_BUTTONS");
    /**
     * The cast copies nothing, so this field refers to the very array object that was stored in
     * the table. Final stops the field from being reassigned but not its elements from being
     * written, and a write through it is seen by every reader.
     */
    public static final int[][] MENU_BUTTONS_FRAMES = (int[][]) values.get("MENU_BUTTONS_FRAMES");

    /**
     * An int entry must be stored as an Integer; a String or an array under this key throws
     * ClassCastException during initialisation.
     */
    public static final int MENU_BUTTON_TEXT_DY = ((Integer) values.get("MENU_BUTTON_TEXT_DY")).intValue();

    public static final int[][] MENU_CABLES = (int[][]) values.get("MENU_CABLES");

    /**
     * The key string, not the field name, selects the entry. Hashtable lookup is exact and
     * case-sensitive, so renaming a field is harmless, but changing a key needs the same change in
     * the constants file of every language directory that F.LANG can select.
     */
    public final static int[][] SOFT_KEYS = (int[][]) values.get("SOFT_KEYS");
    public final static int[][] SOFT_KEYS_FRAMES = (int[][]) values.get("SOFT_KEYS_FRAMES");
    public final static int[][] INGAME_BUTTONS = (int[][]) values.get("INGAME_BUTTONS");

    /*
     * Quit / Main Menu Screen
     */
    public static final int[] QUIT_POSY = (int[]) values.get("QUIT_POSY");
    public static final int[][] QUIT_BUTTONS = (int[][]) values.get("QUIT_BUTTONS");

    /*
     * Titles
     * TITLES_FRAMES
     * TITLE_Y
     */
    public final static int[][] TITLES_FRAMES = (int[][]) values.get("TITLES_FRAMES");
    /**
     * Because the value comes from a runtime lookup, fields like this are not compile-time
     * constants. They are not inlined into other classes, they cannot serve as switch case labels,
     * and reading one from elsewhere triggers C's initialisation and with it the resource load.
     */
    public final static int TITLE_Y = ((Integer) values.get("TITLE_Y")).intValue();

    /*
     * Animated Texts
     * ANIMATED_TEXT_Y
     * ANIMATED_TEXT_FRAMES
     */
    public final static int ANIMATED_TEXT_Y = ((Integer) values.get("ANIMATED_TEXT_Y")).intValue();
    public final static int[][] ANIMATED_TEXT_FRAMES = (int[][]) values.get("ANIMATED_TEXT_FRAMES");

    /*
     * Brains & Help
     */
    public final static int[][] BRAIN_IMAGES = (int[][]) values.get("BRAIN_IMAGES");
    public final static int[][] BRAIN_CABLES = (int[][]) values.get("BRAIN_CABLES");
    public final static int BRAIN_TITLE_X = ((Integer) values.get("BRAIN_TITLE_X")).intValue();

    /**
     * A single-dimension entry like this must be stored as int[] itself; an int[][] or an Integer
     * under the key fails the cast while the class is being initialised.
     */
    public final static int[] HELP_FRAME = (int[]) values.get("HELP_FRAME");
    public final static int[] POPUP_FRAME = (int[]) values.get("POPUP_FRAME");
    public final static int HELP_TEXTS_Y = ((Integer) values.get("HELP_TEXTS_Y")).intValue();
    public final static int HELP_TEXTS_DY = ((Integer) values.get("HELP_TEXTS_DY")).intValue();
    public final static int HELP_MARGIN = ((Integer) values.get("HELP_MARGIN")).intValue();
    public final static int[][] HELP_CABLES = (int[][]) values.get("HELP_CABLES");

    /*
     * Summary
     */
    public final static int SUMMARY_TEXTS_Y = ((Integer) values.get("SUMMARY_TEXTS_Y")).intValue();
    public final static int[][] BADGE_FRAMES = (int[][]) values.get("BADGE_FRAMES");

    /*
     * Ingame Numbers
     * GAME_BG_ELEMENTS_Y
     * PIPS_FRAMES
     */
    public final static int GAME_BG_ELEMENTS_Y = ((Integer) values.get("GAME_BG_ELEMENTS_Y")).intValue();

    public final static int[][] PIPS_FRAMES = (int[][]) values.get("PIPS_FRAMES");

    public final static int[][] BOMBS_FRAMES = (int[][]) values.get("BOMBS_FRAMES");

    /*
     * Spontaneity
     */
    public final static int SPONTANEITY_TIMER = ((Integer) values.get("SPONTANEITY_TIMER")).intValue();
    public final static int SPONTANEITY_BG_ELEMENT_Y = ((Integer) values.get("SPONTANEITY_BG_ELEMENT_Y")).intValue();
    public final static int[] SPONTANEITY_PIPS = (int[]) values.get("SPONTANEITY_PIPS");
    public final static int[][] SPONTANEITY_CABLES = (int[][]) values.get("SPONTANEITY_CABLES");

    /*
     * Perfectionism
     */
    public final static int PERFECTIONISM_TIMER = ((Integer) values.get("PERFECTIONISM_TIMER")).intValue();
    /**
     * Like every int field here, this is fixed for the rest of the run once initialisation ends; a
     * different value means editing the data file, since nothing in the class can reassign it.
     */
    public final static int PERFECTIONISM_PENALTY = ((Integer) values.get("PERFECTIONISM_PENALTY")).intValue();
    public final static int PERFECTIONISM_BG_ELEMENT_Y = ((Integer) values.get("PERFECTIONISM_BG_ELEMENT_Y")).intValue();
    public final static int[] PERFECTIONISM_PIPS = (int[]) values.get("PERFECTIONISM_PIPS");
    public final static int[][] PERFECTIONISM_CABLES = (int[][]) values.get("PERFECTIONISM_CABLES");

    /*
     * Determination
     */
    public final static int DETERMINATION_BG_ELEMENT_X = ((Integer) values.get("DETERMINATION_BG_ELEMENT_X")).intValue();
    public final static int DETERMINATION_BG_ELEMENT_Y = ((Integer) values.get("DETERMINATION_BG_ELEMENT_Y")).intValue();
    public final static int[] DETERMINATION_PIPS = (int[]) values.get("DETERMINATION_PIPS");

    /*
     * Flexibility
     * FLEXIBILITY_TIMER
     * FLEXIBILITY_BG_ELEMENT_X
     * FLEXIBILITY_BG_ELEMENT_Y
     * FLEXIBILITY_PIPS
     */
    public final static int FLEXIBILITY_TIMER = ((Integer) values.get("FLEXIBILITY_TIMER")).intValue();
    public final static int FLEXIBILITY_BG_ELEMENT_X = ((Integer) values.get("FLEXIBILITY_BG_ELEMENT_X")).intValue();
    public final static int FLEXIBILITY_BG_ELEMENT_Y = ((Integer) values.get("FLEXIBILITY_BG_ELEMENT_Y")).intValue();
    public final static int[] FLEXIBILITY_PIPS = (int[]) values.get("FLEXIBILITY_PIPS");

    /*
     * Question common Constants
     * QUESTION_NEXT_COUNTDOWN
     * QUESTION_FRAME_POS
     * QUESTION_TITLE_Y
     * QUESTION_SUBTITLE_Y
     */
    public final static int QUESTION_NEXT_COUNTDOWN = ((Integer) values.get("QUESTION_NEXT_COUNTDOWN")).intValue();
    /**
     * Nothing here checks array lengths, so code that reads fixed positions from arrays such as
     * this one relies on the data file supplying enough elements; a short array throws only at the
     * point of use.
     */
    public final static int[] QUESTION_FRAME_POS = (int[]) values.get("QUESTION_FRAME_POS");
    public final static int QUESTION_TITLE_Y = ((Integer) values.get("QUESTION_TITLE_Y")).intValue();
    public final static int QUESTION_SUBTITLE_Y = ((Integer) values.get("QUESTION_SUBTITLE_Y")).intValue();

    /*
     * All type of answer buttons
     * ANSWER_BUTTON_TEXT_DY
     * ANSWER_BOTTOM_BUTTON_MAX_WIDTH
     * ANSWER_BUTTON_MARGIN
     * ANSWER_BUTTONS
     */
    public final static int ANSWER_BUTTON_TEXT_DY = ((Integer) values.get("ANSWER_BUTTON_TEXT_DY")).intValue();
    public final static int[][] ANSWER_BUTTONS = (int[][]) values.get("ANSWER_BUTTONS");
    public final static int ANSWER_BOTTOM_BUTTON_MAX_WIDTH = ((Integer) values.get("ANSWER_BOTTOM_BUTTON_MAX_WIDTH")).intValue();
    public final static int ANSWER_BUTTON_MARGIN = ((Integer) values.get("ANSWER_BUTTON_MARGIN")).intValue();

    /*
     * Shape Question
     * SHAPES_FRAMES
     * SHAPE_Y
     * SHAPE_LEFT_MARGIN
     * SHAPE_RIGHT_MARGIN
     * SHAPE_QUESTION_TITLE_Y
     * SHAPE_QUESTION_SUBTITLE_Y
     */
    public final static int[][] SHAPES_FRAMES = (int[][]) values.get("SHAPES_FRAMES");
    public final static int SHAPE_Y = ((Integer) values.get("SHAPE_Y")).intValue();
    public final static int SHAPE_LEFT_MARGIN = ((Integer) values.get("SHAPE_LEFT_MARGIN")).intValue();
    public final static int SHAPE_RIGHT_MARGIN = ((Integer) values.get("SHAPE_RIGHT_MARGIN")).intValue();
    public final static int SHAPE_QUESTION_TITLE_Y = ((Integer) values.get("SHAPE_QUESTION_TITLE_Y")).intValue();
    public final static int SHAPE_QUESTION_SUBTITLE_Y = ((Integer) values.get("SHAPE_QUESTION_SUBTITLE_Y")).intValue();

    /*
     * Flag Question
     * FLAG_Y
     */
    public final static int FLAG_Y = ((Integer) values.get("FLAG_Y")).intValue();

    /*
     * Visual Math
     * VISUAL_MATH_FRAMES
     * VISUAL_MATH_QUESTION_TITLE_Y
     * VISUAL_MATH_QUESTION_FRAME
     * VISUAL_MATH_GRID
     */
    public final static int[][] VISUAL_MATH_FRAMES = (int[][]) values.get("VISUAL_MATH_FRAMES");
    public final static int VISUAL_MATH_QUESTION_TITLE_Y = ((Integer) values.get("VISUAL_MATH_QUESTION_TITLE_Y")).intValue();
    public final static int[] VISUAL_MATH_QUESTION_FRAME = (int[]) values.get("VISUAL_MATH_QUESTION_FRAME");
    public final static int[] VISUAL_MATH_GRID = (int[]) values.get("VISUAL_MATH_GRID");

    /*
     * Shapes Questions
     */
    public final static int[] SHAPE_LEVEL_COLORS = (int[]) values.get("SHAPE_LEVEL_COLORS");
    /**
     * Each of these per-level arrays is read on its own, and nothing checks that they have
     * matching lengths. Any reader that indexes several of them with one index depends on the data
     * file to keep them aligned.
     */
    public final static int[] SHAPE_LEVEL_SHAPES = (int[]) values.get("SHAPE_LEVEL_SHAPES");
    public final static int[] SHAPE_LEVEL_ROTATIONS = (int[]) values.get("SHAPE_LEVEL_ROTATIONS");
    public final static int[] SHAPE_LEVEL_SWAP = (int[]) values.get("SHAPE_LEVEL_SWAP");
    public final static int[] SHAPE_LEVEL_SHAKING = (int[]) values.get("SHAPE_LEVEL_SHAKING");
    public final static int[] SHAPE_LEVEL_ROTATE_ON_SWAP = (int[]) values.get("SHAPE_LEVEL_ROTATE_ON_SWAP");
    public final static int[] SHAPE_LEVEL_MIN_QUESTION_TYPE = (int[]) values.get("SHAPE_LEVEL_MIN_QUESTION_TYPE");
    public final static int[] SHAPE_LEVEL_MAX_QUESTION_TYPE = (int[]) values.get("SHAPE_LEVEL_MAX_QUESTION_TYPE");

    /*
     * Background Timers
     * TIMER0_POS, TIMER0_STRIP_POS, TIMER0_FRAMES
     * TIMER1_POS, TIMER1_STRIP_POS, TIMER1_FRAMES
     * TIMER1_ANIMATION_POS, TIMER1_ANIMATION_FRAMES, TIMER1_ANIMATION_TRANSFORM
     */

    public final static int[] TIMER0_POS = (int[]) values.get("TIMER0_POS");
    public final static int[] TIMER0_STRIP_POS = (int[]) values.get("TIMER0_STRIP_POS");
    public final static int TIMER0_FRAMES = ((Integer) values.get("TIMER0_FRAMES")).intValue();

    /**
     * These TIMER1 entries mix int arrays with a plain Integer count, so each key must keep the
     * type that its own cast expects, even though they are grouped together.
     */
    public final static int[] TIMER1_POS = (int[]) values.get("TIMER1_POS");
    public final static int[] TIMER1_STRIP_POS = (int[]) values.get("TIMER1_STRIP_POS");
    public final static int TIMER1_FRAMES = ((Integer) values.get("TIMER1_FRAMES")).intValue();
    public final static int[] TIMER1_ANIMATION_POS = (int[]) values.get("TIMER1_ANIMATION_POS");
    public final static int[] TIMER1_ANIMATION_FRAMES = (int[]) values.get("TIMER1_ANIMATION_FRAMES");
    public final static int[] TIMER1_ANIMATION_TRANSFORM = (int[]) values.get("TIMER1_ANIMATION_TRANSFORM");

    /* Machine screen
     * MACHINE_TEXT_Y0, MACHINE_TEXT_Y1, MACHINE_DY
     */
    public final static int MACHINE_TEXT_Y0 = ((Integer) values.get("MACHINE_TEXT_Y0")).intValue();
    public final static int MACHINE_TEXT_Y1 = ((Integer) values.get("MACHINE_TEXT_Y1")).intValue();
    public final static int MACHINE_DY = ((Integer) values.get("MACHINE_DY")).intValue();

    public final static int MACHINE_BAR_POS_Y = ((Integer) values.get("MACHINE_BAR_POS_Y")).intValue();
    public final static int MACHINE_SMALL_BRAIN_SIZE_X = ((Integer) values.get("MACHINE_SMALL_BRAIN_SIZE_X")).intValue();
    public final static int MACHINE_SMALL_BRAIN_SIZE_Y = ((Integer) values.get("MACHINE_SMALL_BRAIN_SIZE_Y")).intValue();
    public final static int MACHINE_PERCENT_Y = ((Integer) values.get("MACHINE_PERCENT_Y")).intValue();

    public final static int MACHINE_BRAIN_SIZE_Y = ((Integer) values.get("MACHINE_BRAIN_SIZE_Y")).intValue();
    public final static int MACHINE_BRAIN_SIZE_DY = ((Integer) values.get("MACHINE_BRAIN_SIZE_DY")).intValue();
    public final static int MACHINE_ACHIEVEMENTS_HEIGHT = ((Integer) values.get("MACHINE_ACHIEVEMENTS_HEIGHT")).intValue();

    /**
     * Fields must stay above the final static block, because that block clears the table and a
     * field declared after it would look up an empty table. Clearing removes only the table's
     * references; each field keeps its own reference to the array or the int it has already read.
     */
    public final static int[][] MACHINE_ANIMATION_FRAMES = (int[][]) values.get("MACHINE_ANIMATION_FRAMES");

    /*
     * BRAIN SIZE ELEMENTS
     */
    public final static int[][] BRAIN_SIZE_ELEMENTS_FRAMES = (int[][]) values.get("BRAIN_SIZE_ELEMENTS_FRAMES");

    /* QUESTIONS-BRAINSIZE */
    // BRAIN_SIZE_QUESTIONS_MIN_LEVEL
    public final static int[] BRAIN_SIZE_QUESTIONS_MIN_LEVEL = (int[]) values.get("BRAIN_SIZE_QUESTIONS_MIN_LEVEL");

    // BRAIN_SIZE_QUESTIONS_MAX_LEVEL
    public final static int[] BRAIN_SIZE_QUESTIONS_MAX_LEVEL = (int[]) values.get("BRAIN_SIZE_QUESTIONS_MAX_LEVEL");

    // BRAIN_SIZE_STEPS
    public final static int[] BRAIN_SIZE_STEPS = (int[]) values.get("BRAIN_SIZE_STEPS");

    /** Bonus for breaking the brain size record */
    public final static int BREAKING_RECORD_BONUS = ((Integer) values.get("BREAKING_RECORD_BONUS")).intValue();

    static {
        /* all constants read, the loaded table is no longer needed */
        values.clear();
    }
}
