package com.c2m.utils;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public abstract class R {
	protected static final boolean IS_WAV = R.class.getResourceAsStream("/THEME.wav") != null;
	protected static final String SOUND_EXT = IS_WAV ? ".wav" : ".mp3",  SOUND_MIME = IS_WAV ? "audio/x-wav" : "audio/mpeg";
	
	private static final Vector used = new Vector();
	private static final Vector all = new Vector();
	
	public static void releaseUnused() {
		for(int i = 0; i < all.size(); i++)
			if(!used.contains(all.elementAt(i)))
				((R)all.elementAt(i)).release();
		used.removeAllElements();
		Runtime.getRuntime().gc();
	}
	
	public static class RS extends R {
		public Sound s = null;
		private RS(String filename) { super(filename);}
		public void reload() throws IOException {
			if(s == null)
				s = new Sound(filename);
			used.addElement(this);
		}
		protected void release() { if(s != null && s.player != null) s.close(); s = null; }
	}
	
	public static class RF extends R {
		public BMFont f = null;
		private RF(String filename) { super(filename);}
		public void reload() throws IOException {
			if(f == null)
				f = new BMFont(filename);
			used.addElement(this);
		}
		protected void release() { f = null; }
	}
	
	public static class RIS extends R {
		private final int count;
		public Image[] i = null;
		private RIS(String filename, int count) {
			super(filename);
			this.count = count;
		}
		public void reload() throws IOException {
			final String baseName = filename.substring(0, filename.lastIndexOf('.'));
			final String extension = filename.substring(filename.lastIndexOf('.'));
			if(i == null) {
				final Image[] images = new Image[count];
				for(int n=0;n<count;n++) images[n] = Image.createImage(baseName+n+extension);
				i = images;
			}
			used.addElement(this);
		}
		protected void release() { i = null; }
	}
	
	public static class RI extends R {
		public Image i = null;
		private RI(String filename) { super(filename); }
		public void reload() throws IOException {
			if(i == null)
				i = Image.createImage(filename);
			used.addElement(this);
		}
		protected void release() { i = null; }
	}
	
	public static final RIS	SPLASH 					= new RIS("/"+F.RES+F.LANG+F.SEQUEL+"SPLASH.png", 		6);
	public static final RI	BG_BLUE 				= new RI("/"+F.RES+F.SEQUEL+"BG_BLUE.png");
	public static final RI	BG_BLUE_ELEMENTS0 		= new RI("/"+F.RES+"BG_BLUE_ELEMENTS0.png");
	public static final RI	BG_BLUE_ELEMENTS1 		= new RI("/"+F.RES+"BG_BLUE_ELEMENTS1.png");
	public static final RI	BG_YELLOW 				= new RI("/"+F.RES+(F.SEQUEL_NO == 1 ? "BG_YELLOW.png" : F.SEQUEL+ "BG_BLUE.png"));
	public static final RI	BADGE 					= new RI("/"+F.RES+"BADGE.png");
	public static final RI	SPONTANEITY_BG_ELEMENT 	= new RI("/"+F.RES+"SPONTANEITY_BG_ELEMENT.png");
	public static final RI	REASON_BG_ELEMENT 		= new RI("/"+F.RES+"REASON_BG_ELEMENT.png");
	public static final RI	PERFECTIONISM_BG_ELEMENT = new RI("/"+F.RES+"PERFECTIONISM_BG_ELEMENT.png");
	public static final RI	DETERMINATION_BG_ELEMENT = new RI("/"+F.RES+"DETERMINATION_BG_ELEMENT.png");
	public static final RI	RISK_BG_ELEMENT 		= new RI("/"+F.RES+"RISK_BG_ELEMENT.png");
	public static final RI	FLEXIBILITY_BG_ELEMENT 	= new RI("/"+F.RES+"FLEXIBILITY_BG_ELEMENT.png");
	public static final RIS RED_BUTTON 				= new RIS("/"+F.RES+"RED_BUTTON.png", 	2);
	public static final RIS SHAPES 					= new RIS("/"+F.RES+"SHAPES.png", 		4);
	public static final RI	QUESTION_FRAME 			= new RI("/"+F.RES+"QUESTION_FRAME.png");
	public static final RI	PIPS 					= new RI("/"+F.RES+"PIPS.png");
	public static final RI	BOMBS 					= new RI("/"+F.RES+"BOMBS.png");
	public static final RI	TIMER0 					= new RI("/"+F.RES+"TIMER0.png");
	public static final RI	TIMER0_STRIP 			= new RI("/"+F.RES+"TIMER0_STRIP.png");
	public static final RI	TIMER1_BG 				= new RI("/"+F.RES+"TIMER1_BG.png");
	public static final RI	TIMER1_FRONT 			= new RI("/"+F.RES+"TIMER1_FRONT.png");
	public static final RI	TIMER1_RED 				= new RI("/"+F.RES+"TIMER1_RED.png");
	public static final RI	TIMER1_STRIP 			= new RI("/"+F.RES+"TIMER1_STRIP.png");
	public static final RI	TIMER1_ANIMATION 		= new RI("/"+F.RES+"TIMER1_ANIMATION.png");
	public static final RI	TITLES 					= new RI("/"+F.RES+F.LANG+"TITLES.png");
	public static final RI	ANIMATED_TEXT 			= new RI("/"+F.RES+F.LANG+"ANIMATED_TEXT.png");
	public static final RIS MENU_BUTTONS 			= new RIS("/"+F.RES+"MENU_BUTTONS.png", 2);
	public static final RIS SMALL_BUTTON 			= new RIS("/"+F.RES+"SMALL_BUTTON.png", 2);
	public static final RI	SOFT_KEY_ELEMENTS 		= new RI("/"+F.RES+"SOFT_KEY_ELEMENTS.png");
	public static final RI	MACHINE_ANIMATION 		= new RI("/"+F.RES+"MACHINE_ANIMATION.png");
	public static final RI	BAR						= new RI("/"+F.RES+"BAR.png");
	public static final RI	BRAIN_SIZE_ELEMENTS		= new RI("/"+F.RES+"BRAIN_SIZE_ELEMENTS.png");
	public static final RI	VISUAL_MATH				= new RI("/"+F.RES+"VISUAL_MATH.png");
	public static final RI	FLAGS					= new RI("/"+F.RES+"FLAGS.png");
	public static final RIS BRAIN 					= new RIS("/"+F.RES+F.LANG+"BRAIN.png", 7);
	public static final RIS HELP_FRAME 				= new RIS("/"+F.RES+"HELP_FRAME.png", 4);
	public static final RIS POPUP_FRAME 			= new RIS("/"+F.RES+"POPUP_FRAME.png", 4);
	public static final RIS CABLE					= new RIS("/"+F.RES+"CABLE.png", 12);
	public static final RI	MASK					= new RI("/"+F.RES+"MASK.png");
	
	public static final RF	ORANGE_FONT = new RF("/"+F.RES+"ORANGE_FONT.bin");
	public static final RF	WHITE_FONT = new RF("/"+F.RES+"WHITE_FONT.bin");
	public static final RF	BLUE_FONT = new RF("/"+F.RES+"BLUE_FONT.bin");
	
	public static final RS	BAR_LONGER_SOUND = new RS("/BAR_LONGER"+SOUND_EXT);
	public static final RS	BAR_SHORTER_SOUND = new RS("/BAR_SHORTER"+SOUND_EXT);
	public static final RS	CALCULATING_DECREASE_SOUND = new RS("/CALCULATING_DECREASE"+SOUND_EXT);
	public static final RS	CALCULATING_INCREASE_SOUND = new RS("/CALCULATING_INCREASE"+SOUND_EXT);
	public static final RS	CALCULATING_NEUTRAL_SOUND = new RS("/CALCULATING_NEUTRAL"+SOUND_EXT);
	public static final RS	BRAIN_DECREASE_SOUND = new RS("/BRAIN_DECREASE"+SOUND_EXT);
	public static final RS	BRAIN_INCREASE_SOUND = new RS("/BRAIN_INCREASE"+SOUND_EXT);
	public static final RS	CLICK_SOUND = new RS("/CLICK"+SOUND_EXT);
	public static final RS	CORRECT_ANSWER_SOUND = new RS("/CORRECT_ANSWER"+SOUND_EXT);
	public static final RS	GO_SOUND = new RS("/GO"+SOUND_EXT);
	public static final RS	NEW_QUESTION_SOUND = new RS("/NEW_QUESTION"+SOUND_EXT);
	public static final RS	READY_SOUND = new RS("/READY"+SOUND_EXT);
	public static final RS	SET_SOUND = new RS("/SET"+SOUND_EXT);
	public static final RS	THEME_SOUND = new RS("/THEME"+SOUND_EXT);
	public static final RS	GAME_OVER_SOUND = new RS("/GAME_OVER"+SOUND_EXT);
	public static final RS	WRONG_ANSWER_SOUND = new RS("/WRONG_ANSWER"+SOUND_EXT);
	
	protected final String filename;
	
	private R(String filename) {
		this.filename = filename;
		all.addElement(this);
	}
	
	public abstract void reload() throws IOException;
	protected abstract void release();

}
