/*
 * Reads the saved player profile straight from Android SharedPreferences, needing only a Context.
 * The file name matches the one KadiGame passes to Gdx.app.getPreferences, which libgdx on Android
 * backs with SharedPreferences of the same name, so both read the same keys. loadProfile builds a
 * new PlayerDetails from the stored values on each call.
 */
package ke.co.kadi.core;

import android.content.Context;
import android.content.SharedPreferences;

import ke.co.zd.kadi.production.listeners.PlatformServices;

public final class ProfileLoader {
	/**
	 * Opened once in the constructor; each loadProfile call reads the current values.
	 */
	SharedPreferences prefs;
	
	public ProfileLoader(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		this.prefs = context.getSharedPreferences("ke.co.kadi.prefs", Context.MODE_PRIVATE);
	}
	
	/**
	 * Missing values come back as defaults: "prefs.defvalue" for strings, -1 or -999 for the
	 * level, xp and balances, so callers must check them, and 0 for the game statistics.
	 */
	public final PlatformServices.PlayerDetails loadProfile() {
		// Name, level and xp go through the constructor; the other fields are set one by one
		// below.
		PlatformServices.PlayerDetails profile = new PlatformServices.PlayerDetails(
				prefs.getString("ke.co.kadi.prefs.playername", "prefs.defvalue"),
				prefs.getInt("ke.co.kadi.prefs.playerlvl", -1),
				prefs.getInt("ke.co.kadi.prefs.playerxp", -999));
		profile.gamerPicPath = prefs.getString("ke.co.kadi.prefs.playergamerpic", "prefs.defvalue");
		profile.koinCount = prefs.getInt("ke.co.kadi.prefs.playerkoins", -1);
		profile.krystalCount = prefs.getInt("ke.co.kadi.prefs.playerkrystals", -1);
		// The statistics use ke.co.zd.kadi.stat keys, unlike the ke.co.kadi.prefs keys of the
		// player fields above.
		profile.gamesPlayed = prefs.getInt("ke.co.zd.kadi.stat.gplayed", 0);
		profile.gamesWon = prefs.getInt("ke.co.zd.kadi.stat.gwon", 0);
		profile.winstreak = prefs.getInt("ke.co.zd.kadi.stat.winstreak", 0);
		profile.longestWinstreak = prefs.getInt("ke.co.zd.kadi.stat.longestwinstreak", 0);
		profile.losingstreak = prefs.getInt("ke.co.zd.kadi.stat.losingstreak", 0);
		
		return profile;
	}
}
