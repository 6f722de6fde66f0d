/*
 * Plays sound resources through media Players in one of two modes, chosen once when the class
 * loads. Where several players may run at once, each Sound builds its own player in the
 * constructor, and a shared list tracks started players so stopAll can stop them. Otherwise one
 * shared player is created from the resource on each play, and the previous one is closed first. A
 * saved on/off flag gates play, and switching it off stops everything.
 */
package com.c2m.utils;

import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class Sound implements PlayerListener {	
	
	private static final boolean multiSounds;
	static {
		// several players at once only where mixing is supported, with a media API version of 1.2 or later
		boolean multi = false;
		// Only the exact value "false" disables mixing, so a device that leaves the property unset
		// counts as supporting it.
		final boolean mixing = !"false".equals(System.getProperty("supports.mixing"));
		final String ver = System.getProperty("microedition.media.version");
		if(mixing && ver != null && ver.length() > 0) {
			int v = 0;
			// Joins the digits and skips every other character, so "1.2" gives 12 and "1.1" gives
			// 11; "1.2.1" gives 121, which still passes.
			for(int i = 0; i < ver.length()   ; i++) {
				final char c = ver.charAt(i);
				if(Character.isDigit(c))
					v = 10*v + (c - '0');
			}
			if(v >= 12)
				multi = true;
		}
		multiSounds = multi;
	}
	
	static {
		// A stored Integer.MIN_VALUE is replaced by 1, so sound starts switched on.
		if(F.loadInt("SOUND_ACTIVE") == Integer.MIN_VALUE)
			F.saveInt("SOUND_ACTIVE", 1);
		isActive = F.loadInt("SOUND_ACTIVE") == 1;
	}
	private static boolean isActive;
	public static void setActive(boolean t) {
		// Saves the choice so the next class load reads it back.
		isActive = t; F.saveInt("SOUND_ACTIVE", isActive ? 1 : 0);
		if(!isActive)
			stopAll();
	}
	public static boolean isActive() {
		return isActive;
	}
	
	private static final Vector players = new Vector();
	private final String filename;
	Player player = null;
	private static Player sPlayer = null;
	public Sound(String filename) {
		this.filename = filename;
		if(multiSounds) {
			try {
				// Any creation failure is swallowed, which leaves player null.
				player = Manager.createPlayer(this.getClass().getResourceAsStream(filename), R.SOUND_MIME);
				player.addPlayerListener(this);
			} catch(Exception ex) {}
		}
	}
	
	public synchronized void play(boolean stopOthers) {
		if(isActive)
			try {
				if(multiSounds) {
					if(stopOthers) stopAll();
					// Registers the player so stopAll can reach it later.
					if(player != null && !players.contains(player))
						players.addElement(player);
					try {
						// A player that is already running is stopped and deallocated back to
						// REALIZED, so the prefetch and start below replay it from that state.
						if(player.getState() == Player.STARTED) {
							player.stop();
							if(player.getState() == Player.PREFETCHED)
								player.deallocate();
						}
						if(player.getState() == Player.UNREALIZED)
							player.realize();
						if(player.getState() == Player.REALIZED)
							player.prefetch();
						
						try {
							player.start();
						} catch(Throwable t) {
							// Converts anything start throws into a MediaException, so the
							// recovery branch handles it.
							throw new MediaException("Throwable thrown by player.start");
						}
					} catch(MediaException ex) {
						// Retries once after stopping every tracked player; a failure here reaches
						// the outer handler and is only printed.
						stopAll();
						if(player.getState() == Player.UNREALIZED)
							player.realize();
						if(player.getState() == Player.REALIZED)
							player.prefetch();
						player.start();
					}
				} else {
					// At most one shared player exists, because the previous one is stopped and
					// closed before a new one is made.
					if(sPlayer != null) {
						sPlayer.stop();
						sPlayer.close();
					}
					sPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(filename), R.SOUND_MIME);
					sPlayer.start();
				}
			} catch(Exception ex) { 
				ex.printStackTrace();
			}
	}
	public static void stopAll() {
		if(multiSounds) synchronized(players) {
			for(int i = 0; i < players.size(); i++) {
				final Player p = (Player)players.elementAt(i);
				if(p.getState() == Player.STARTED)
					try{ p.stop(); } 
					catch(Throwable t) {}
				// Prefetched players are deallocated but not closed, so each Sound can still be
				// played again after the list is cleared.
				if(p.getState() == Player.PREFETCHED)
					p.deallocate();
			}
			players.removeAllElements();
		} else {
			if(sPlayer != null) {
				try{ sPlayer.stop(); } 			catch(Throwable t) {}
				try{ sPlayer.close(); } 		catch(Throwable t) {}
				sPlayer = null;
			}
		}
	}
	
	public void close() {
		if(multiSounds) {
			try{ player.stop(); } 			catch(Throwable t) {}
			try{ player.close(); } 			catch(Throwable t) {}
		} else {
			// Without mixing, closing any Sound closes the one shared player, whichever Sound
			// started it.
			if(sPlayer != null) {
				try{ sPlayer.stop(); } 		catch(Throwable t) {}
				try{ sPlayer.close(); } 	catch(Throwable t) {}
				sPlayer = null;
			}
		}
	}
	
	public synchronized void playerUpdate(Player player, String event, Object eventData) {
		// Drops finished players from the tracked list, so stopAll skips them.
		if(event.equals(PlayerListener.END_OF_MEDIA)) {
			try {  players.removeElement(player); } 	catch(Exception ex) {}
		}
	}
}
