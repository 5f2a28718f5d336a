package ke.co.zd.kadi.production.card;

import ke.co.kadi.core.KadiGame;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Align;

/**
 * The type Item picker.
 *
 * @param <T> the type parameter
 */
@SuppressWarnings( "unused" ) public final class ItemPicker <T> extends Table
{
	/**
	 * The interface Change listener.
	 *
	 * @param <T> the type parameter
	 */
	public interface ChangeListener <T>
	{
		/**
		 * Change.
		 *
		 * @param picker the picker
		 * @param item   the item
		 */
		void change( ItemPicker<T> picker, T item );
	}

	/**
	 * The Items.
	 */
	public Array<T> items = new Array<T>();
	/**
	 * The Index.
	 */
	public int index = 0;
	/**
	 * The Button size.
	 */
	public float buttonSize = 45f;

	/**
	 * The Prev button.
	 */
	private Button prevButton;
	/**
	 * The Next button.
	 */
	private Button nextButton;
	/**
	 * The Label.
	 */
	private Label label;

	/**
	 * The Prev cell.
	 */
	public Cell<Button> prevCell;
	/**
	 * The Label cell.
	 */
	public Cell<Label> labelCell;
	/**
	 * The Next cell.
	 */
	public Cell<Button> nextCell;


	/**
	 * Listeners.
	 */
	public ChangeListener<T> changeListener;
	/**
	 * On overflow.
	 */
	public ChangeListener<T> overflowListener;
	/**
	 * On underflow.
	 */
	private ChangeListener<T> underflowListener;

	/**
	 * Instantiates a new Item picker.
	 *
	 * @param config the config
	 */
	public ItemPicker( PickerConfig config )
	{
		prevButton = new Button( config.prevStyle );
		nextButton = new Button( config.nextStyle );
		label = new Label( "", config.labelStyle );
		label.setAlignment( Align.center );

		pad( 5f, 7f, 5f, 7f );

		// buttonSize is read once here, so changing the field later does not resize these cells.
		prevCell = add( prevButton ).width( buttonSize ).height( buttonSize ).spaceRight( 10f );
		labelCell = add( label ).fillX().width( 50f ).height( buttonSize ).spaceRight( 10f );
		nextCell = add( nextButton ).width( buttonSize ).height( buttonSize ).spaceRight( 15f );

		prevButton.addListener( new ClickListener()
		{
			@Override
			public final void clicked( InputEvent event, float x, float y )
			{
				KadiGame.playSound( KadiGame.SoundId.LATCH );
				// No bounds check here; at index 0 setIndex reports underflow rather than
				// wrapping.
				setIndex( index - 1 );
			}
		} );

		nextButton.addListener( new ClickListener()
		{
			@Override
			public final void clicked( InputEvent event, float x, float y )
			{
				KadiGame.playSound( KadiGame.SoundId.LATCH );
				// Past the last item, setIndex reports overflow rather than wrapping to 0.
				setIndex( index + 1 );
			}
		} );
	}

	/**
	 * Sets items.
	 *
	 * @param items the items
	 */
	public final void setItems( T... items )
	{
		this.items.clear();

		for( int i = 0; i < items.length; i++ )
		{
			this.items.add( items[ i ] );
		}

		// With no items, b - 1 is -1, so setIndex reports underflow and index keeps its old value
		// instead of becoming -1.
		if( index >= this.items.size )
		{
			setIndex( this.items.size - 1 );

		}
		else
		{
			// Re-applies the same index so the label and changeListener reflect the new contents.
			setIndex( index );
		}
	}

	/**
	 * Get selected t.
	 *
	 * @return the t
	 */
	public final T getSelected()
	{
		// With no items, index may hold a stale value, so null is returned instead of reading it.
		if( items.size <= 0 )
		{
			return null;
		}

		return items.get( index );
	}

	/**
	 * Gets index.
	 *
	 * @return the index
	 */
	public final int getIndex()
	{
		// Reports 0 for an empty picker whatever value index holds.
		if( items.size <= 0 )
		{
			return 0;
		}

		return index;
	}

	/**
	 * Sets index.
	 *
	 * @param id the id
	 */
	public final void setIndex( int id )
	{
		// An out-of-range id never changes index or the label; it only notifies a listener with
		// the current selection.
		if( id < 0 )
		{
			if( underflowListener != null )
			{
				underflowListener.change( this, getSelected() );
			}
			return;
		}
		else if( id >= items.size )
		{
			if( overflowListener != null )
			{
				overflowListener.change( this, getSelected() );
			}
			return;
		}

		index = id;
		// The item is shown through string concatenation, so a null item reads as "null".
		label.setText( "" + items.get( index ) );
		if( changeListener != null )
		{
			changeListener.change( this, getSelected() );
		}
	}

	/**
	 * Select.
	 *
	 * @param item the item
	 */
	public final void select( T item )
	{
		// Only the first equal item is selected; with no match nothing changes and no listener
		// fires.
		for( int i = 0; i < items.size; i++ )
		{
			if( items.get( i ).equals( item ) )
			{
				setIndex( i );
				break;
			}
		}
	}

	/**
	 * Sets arrows enabled.
	 *
	 * @param enabled the enabled
	 */
	public final void setArrowsEnabled( boolean enabled )
	{
		if( !enabled )
		{
			prevButton.setDisabled( true );
			prevButton.touchable = Touchable.disabled;

			nextButton.setDisabled( true );
			nextButton.touchable = Touchable.disabled;

		}
		else
		{
			prevButton.setDisabled( false );
			prevButton.touchable = Touchable.enabled;

			nextButton.setDisabled( false );
			nextButton.touchable = Touchable.enabled;
		}
	}

	/**
	 * The type Picker config.
	 */
	public final static class PickerConfig
	{
		/**
		 * The Prev style.
		 */
		public Button.ButtonStyle prevStyle;
		/**
		 * The Next style.
		 */
		public Button.ButtonStyle nextStyle;
		/**
		 * The Label style.
		 */
		public Label.LabelStyle labelStyle;

		/**
		 * Instantiates a new Picker config.
		 *
		 * @param prev  the prev
		 * @param next  the next
		 * @param label the label
		 */
		public PickerConfig( Button.ButtonStyle prev, Button.ButtonStyle next,
							 Label.LabelStyle label )
		{
			this.prevStyle = prev;
			this.nextStyle = next;
			this.labelStyle = label;
		}
	}
}
