package ke.co.zd.kadi.production.screens;

/**
 * Wraps RulesScreen.test() so it can be passed where a Runnable is expected.
 */
public final class RulesScreen$1 implements Runnable {
	final RulesScreen screen;
	
	public RulesScreen$1(RulesScreen arg0) {
        screen=arg0;
	}
	
	 @Override
     public void run() {
		 screen.dismiss();
     }
}
