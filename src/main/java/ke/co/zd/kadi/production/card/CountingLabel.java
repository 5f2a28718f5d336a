package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Locale;

/**
 * The type Counting label.
 */
@SuppressWarnings( "unused" ) public class CountingLabel extends Label
{
	/**
	 * The count step.
	 */
	public enum CountStep
	{
		ONE( 1 ), FIVE( 5 ), TEN( 10 ), HUNDRED( 100 );

		private int amount;

		CountStep( int amount )
		{
			this.amount = amount;
		}
	}

	/**
	 * The type Count action.
	 */
	public static class CountAction extends Action
	{
		/**
		 * The Delta, target.
		 */
		double step;
		int target;

		@Override
		public final boolean act( float percent )
		{
			CountingLabel counter = ( CountingLabel ) getActor();
			int currentValue = ( int ) ( counter.currentValue + step );

			counter.setText( String.format( Locale.US, counter.format, currentValue ) );
			counter.currentValue = currentValue;

			// An overshoot is clamped to target; e.g. 0 to 12 by FIVE shows 5, 10, then 12.
			if( step > 0 && currentValue >= target )
			{
				counter.finish();
				counter.setText( String.format( Locale.US, counter.format, target ) );
				counter.currentValue = target;
			}
			// When start equals end, the step is negative, so the first tick finishes at once;
			// e.g. 5 to 5 by ONE goes to 4, then shows 5.
			if( step < 0 && currentValue <= target )
			{
				counter.finish();
				counter.setText( String.format( Locale.US, counter.format, target ) );
				counter.currentValue = target;
			}

			return true;
		}
	}

	/**
	 * Callbacks for the count animation.
	 */
	public Runnable onStart, onComplete;
	/**
	 * The Format.
	 */
	public String format = "%d";

	/**
	 * The Value.
	 */
	private int currentValue, startValue, baseValue, distance;
	/**
	 * The Duration.
	 */
	private float duration;
	/**
	 * The Finished.
	 */
	private boolean finished = false;
	/**
	 * The Action pool.
	 */
	private Pool<CountAction> actionPool = Pools.get( CountAction.class );

	/**
	 * Instantiates a new Counting label.
	 *
	 * @param text  the text
	 * @param style the style
	 */
	public CountingLabel( CharSequence text, Label.LabelStyle style )
	{
		super( text, style );
	}

	@Override
	public final void act( float delta )
	{
		super.act( delta );
	}

	/**
	 * Animates the displayed value from start to end by the given step.
	 *
	 * @param start the start value
	 * @param end   the end
	 * @param step  the step
	 */
	public final void animateTo( int start, int end, CountStep step )
	{
		clearActions();
		finished = false;
		// Only a strictly larger end counts upward; an equal end takes the negative step.
		double step_value = ( end > start ) ? ( step.amount ) : ( -step.amount );

		// shorter delay between steps for larger differences
		int diff = Math.abs( end - start );

		// Delay per step: 0.001 below 100, 0.0008 up to 199, 0.0007 up to 299, 0.0006 up to 499,
		// 0.0003 from 500.
		float totalDur = 0.001f;

		if( diff >= 100 && diff < 200 ) { totalDur = 0.0008f; }
		else if( diff >= 200 && diff < 300 ) { totalDur = 0.0007f; }
		else if( diff >= 300 && diff < 500 ) { totalDur = 0.0006f; }
		else if( diff >= 500 ) { totalDur = 0.0003f; }

		setText( String.format( Locale.US, format, start ) );
		currentValue = start;
		addCountAction( end, step_value, totalDur );
	}

	public final void animateCountdown( CountStep step )
	{
		int end = 0;
		int diff = Math.abs( 120 );
		float totalDur = Math.abs( 120f );

		startValue = 120;
		baseValue = end;
		distance = diff;
		duration = totalDur;

		clearActions();
		finished = false;
		double step_value = -step.amount;
		setText( String.format( Locale.US, format, startValue ) );
		currentValue = 120;
		// 120 / 120 gives a delay of 1 per step; by FIVE that is 24 steps from 120 down to 0.
		addCountAction( end, step_value, ( totalDur / diff ) );
	}

	/**
	 * Add count action to the list.
	 *
	 * @param target   the target
	 * @param step     the step
	 * @param duration the delay after each step
	 */
	private void addCountAction( int target, double step, float duration )
	{
		CountAction countAction = actionPool.obtain();
		countAction.step = step;
		countAction.target = target;
		countAction.pool = actionPool;
		countAction.setActor( this );

		SequenceAction seq = Actions.sequence();
		seq.addAction( countAction );
		if( onStart != null )
		{
			seq.addAction( Actions.run( onStart ) );
		}

		seq.addAction( Actions.delay( duration ) );
		addAction( Actions.forever( seq ) );
	}

	/**
	 * Stops counting and runs onComplete.
	 */
	public final void finish()
	{
		// CountAction calls this before writing the target text, so target is still the final
		// value shown.
		finished = true;
		clearActions();
		if( onComplete != null )
		{
			addAction( Actions.run( onComplete ) );
		}
	}

	/**
	 * The Log tag.
	 */
	private static final String TAG = "c";
}
