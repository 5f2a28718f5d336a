package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.effects.FrameAnimation;
import ke.co.zd.kadi.production.listeners.Notifier;
import ke.co.zd.kadi.production.card.turn.PlayerTable;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.mainmenu.GameTableScreen;

/**
 * The type Card.
 */
@SuppressWarnings( { "unused", "UnusedParameters", "unchecked" } )
public class Card extends GameAssets.ActionsDoneQueue implements Disposable
{
	/**
	 * The OnFlip state.
	 */
	public boolean faceUp; // remember the card's state
	/**
	 * The Marked.
	 */
	public boolean marked, markedRed, disabled;

	/**
	 * Card state flags.
	 */
	private boolean locked, highlighted, selected;
	/**
	 * OnFlip internal flags.
	 */
	private boolean flipping, flipMidway;
	/**
	 * Internal state flags.
	 */
	private boolean flipReady, pickingCard, dirty;
	/**
	 * Whether the card lies on the discard pile.
	 */
	public boolean inPile;
	/**
	 * The Interactive.
	 */
	public boolean interactive, picking = false;
	/**
	 * The K name.
	 */
	public CardKind kind;
	/**
	 * The Category.
	 */
	private CardCategory category;

	/**
	 * Highlight time and flip scale.
	 */
	private float time, flipX;

	/**
	 * The Atlas region.
	 */
	private TextureRegion faceTexture;
	/**
	 * The Stage.
	 */
	public Stage stage;
	/**
	 * The Pile.
	 */
	private PlayerTable owner;
	/**
	 * The Pile y.
	 */
	private float handY;
	/**
	 * The card action.
	 */
	private Notifier effect;

	/**
	 * The Global texture.
	 */
	public GameTableScreen gameTable;

	/**
	 * The Label style.
	 */
	public Label.LabelStyle labelStyle;
	/**
	 * The Value label.
	 */
	public Label valueLabel;
	/**
	 * The Message label.
	 */
	public Label messageLabel;
	/**
	 * Whether the message label is shown.
	 */
	public boolean showingMessage;
	/**
	 * The Stack count, value, offset, index.
	 */
	public int stackCount, value, handIndex;
	/**
	 * The Offset x.
	 */
	public float offsetX;
	/**
	 * The caption.
	 */
	public String caption;
	/**
	 * The Suit, rank.
	 */
	public String suit, rank;

	/**
	 * The White tint.
	 */
	public static final Color tintWhite = new Color( 1f, 1f, 1f, 0.75f );
	/**
	 * The Green tint.
	 */
	public static final Color tintGreen = new Color( 0f, 1.9f, 0f, 0.8f );
	/**
	 * The Red tint.
	 */
	public static final Color tintRed = new Color( 0.9f, 0.4f, 0.4f, 0.8f );
	/**
	 * The Card width, height.
	 */
	public static float cardWidth, cardHeight;
	/**
	 * The Log app tag.
	 */
	public static final String TAG = "b";

	// Accepts only FlipEvent, so listeners using this filter see flip and reset events only.
	public static final class CardFilter implements EventListener
	{
		public static final class FlipEvent extends Event
		{
			private boolean flipping;
			public Card card;

			public FlipEvent( boolean flipping, Card card )
			{
				this.flipping = flipping;
				this.card = card;
			}

		}

		@Override
		public final boolean handle( Event event )
		{
			return event instanceof FlipEvent;
		}
	}

	/**
	 * Instantiates a new Card.
	 *
	 * @param cardSuit the s
	 * @param cardRank the n
	 * @param faceAtlas the r
	 */
	public Card( Suit cardSuit, Rank cardRank, TextureAtlas faceAtlas, Stage stage, GameTableScreen gameTable )
	{
		this.gameTable = gameTable;
		owner = null;

		this.stage = stage;
		faceUp = locked = highlighted = selected = marked = markedRed = disabled = flipping = false;
		flipReady = true;
		pickingCard = inPile = flipMidway = dirty = false;
		interactive = false;
		showingMessage = false;
		stackCount = handIndex = 0;
		offsetX = 0;
		// Ranks not matched below, such as Rank.empty, keep this value of 1.
		value = 0 + 1;
		suit = cardSuit.name;
		rank = cardRank.symbol;

		// Points: ace of spades 150, other aces 100, 2 is 50, 3 is 75, 4 to 10 face value, J 5, Q
		// 10, K 20, JOKER 500.
		if( rank.equals( Rank.A.symbol ) )
		{
			if( suit.equals( Suit.spade.name ) ) { value = 100 + 50; }
			else { value = 100; }
		}
		else if( rank.equals( Rank.TWO.symbol ) ) { value = 50; }
		else if( rank.equals( Rank.THREE.symbol ) ) { value = 50 + 25; }
		else if( rank.equals( Rank.FOUR.symbol ) ) { value = 4; }
		else if( rank.equals( Rank.FIVE.symbol ) ) { value = 5; }
		else if( rank.equals( Rank.SIX.symbol ) ) { value = 6; }
		else if( rank.equals( Rank.SEVEN.symbol ) ) { value = 7; }
		else if( rank.equals( Rank.EIGHT.symbol ) ) { value = 8; }
		else if( rank.equals( Rank.NINE.symbol ) ) { value = 9; }
		else if( rank.equals( Rank.TEN.symbol ) ) { value = 10; }
		else if( rank.equals( Rank.J.symbol ) ) { value = 5; }
		else if( rank.equals( Rank.QUEEN.symbol ) ) { value = 10; }
		else if( rank.equals( Rank.K.symbol ) ) { value = 10 + 10; }
		else if( rank.equals( Rank.JOKER.symbol ) ) { value = 100 + 50 + 50 + 300; }

		BaseScreen.logDebug( TAG, "[card()] number_suit: " + rank + suit );

		// Texture keys are rank then suit with no separator, e.g. "10hearts" or "JOKERspade".
		faceTexture = faceAtlas.findRegion( rank + suit );

		setBounds( x, y, faceTexture.regionWidth, faceTexture.regionHeight );

		setWidth( width * 0.595f );
		setHeight( width / 0.6818182f + 5 );
		setOrigin( Align.center );
		setScale( 1f, 1f );
		// These fields are static, so every new Card overwrites them with its own width and height.
		cardWidth = width;
		cardHeight = height;

		// set dropped card name
		String rankVal = this.rank;

		// 8 and Q are left out here: they carry face points but are QUESTION cards.
		if( rankVal.equals( Rank.FOUR.symbol ) ||
				rankVal.equals( Rank.FIVE.symbol ) || rankVal.equals( Rank.SIX.symbol ) ||
				rankVal.equals( Rank.SEVEN.symbol ) || rankVal.equals( Rank.NINE.symbol ) ||
				rankVal.equals( Rank.TEN.symbol ) )
		{
			kind = CardKind.REGULAR;
		}
		else
		{
			if( rankVal.equals( Rank.A.symbol ) )
			{
				if( suit.equals( Suit.spade.name ) ) { kind = CardKind.ACE_SPADE; }
				else { kind = CardKind.ACE_REG; }
			}
			else if( rankVal.equals( Rank.K.symbol ) )
			{
				kind = CardKind.SPECIAL_KING;
			}
			else if( rankVal.equals( Rank.J.symbol ) )
			{
				kind = CardKind.SPECIAL_JACK;
			}
			else if( rankVal.equals( Rank.EIGHT.symbol ) || rankVal.equals( Rank.QUEEN.symbol ) )
			{
				kind = CardKind.QUESTION;
			}
			else if( rankVal.equals( Rank.JOKER.symbol ) )
			{
				kind = CardKind.PICKING_JOKER;
				// pickingCard is set only for JOKER, 2 and 3.
				pickingCard = true;
			}
			else if( rankVal.equals( Rank.TWO.symbol ) )
			{
				kind = CardKind.PICKING_2;
				pickingCard = true;
			}
			else if( rankVal.equals( Rank.THREE.symbol ) )
			{
				kind = CardKind.PICKING_3;
				pickingCard = true;
			}
			else
			{
				// Only ranks not listed above, such as Rank.empty, reach this branch.
				String key = rank + suit;
				if( key.equals( "Aspade" ) )
				{ kind = CardKind.ACE_SPADE; }
				else
				{ kind = CardKind.REGULAR; }
			}
		}

		// Category follows kind, merging J and K into SPECIAL and 2 and 3 into PICKING_REG.
		switch( kind )
		{
			case PICKING_JOKER:
			{
				category = CardCategory.PICKING_JOKER;
				break;
			}
			case PICKING_2:
			case PICKING_3:
			{
				category = CardCategory.PICKING_REG;
				break;
			}
			case SPECIAL_JACK:
			case SPECIAL_KING:
			{
				category = CardCategory.SPECIAL;
				break;
			}
			case ACE_SPADE:
			{
				category = CardCategory.ACE_SPADE;
				break;
			}
			case ACE_REG:
			{
				category = CardCategory.ACE_REG;
				break;
			}
			case QUESTION:
			{
				category = CardCategory.QUESTION;
				break;
			}
			default:
			{
				category = CardCategory.REGULAR;
				break;
			}
		}

		BaseScreen.logDebug( TAG, "[card()] type, value: " + kind + ", " + category.code );
		System.out.print( "\n" );

	}

	// Each category carries a one-character code from "1" to "7", written to the debug log.
	public enum CardCategory
	{
		REGULAR( "1" ),
		QUESTION( "2" ),
		SPECIAL( "3" ),
		PICKING_REG( "4" ),
		PICKING_JOKER( "5" ),
		ACE_REG( "6" ),
		ACE_SPADE( "7" );

		private CardCategory( String code )
		{
			this.code = code;
		}

		final String code;
	}

	public enum CardKind
	{
		REGULAR,
		QUESTION,
		SPECIAL_KING,
		SPECIAL_JACK,
		PICKING_2,
		PICKING_3,
		PICKING_JOKER,
		ACE_REG,
		ACE_SPADE
	}

	@Override
	public final boolean addListener( EventListener listener )
	{
		return super.addListener( listener );
	}


	@Override
	public final void act( float delta )
	{
		super.act( delta );

		// position the value label relative to the card
		if( valueLabel != null )
		{
			valueLabel.setPosition( ( x + width / 2 ) - valueLabel.getPrefWidth() / 2 + offsetX, y + valueLabel.getPrefHeight() / 2 );
		}

		// scale the card down to zero height, swap its face, then scale it back up
		if( flipping )
		{
			// At 5 units per second, going from 1 to 0 takes about 0.2 s, so a whole flip takes
			// about 0.4 s.
			float dy = delta * 5;
			float sy = scaleY;

			if( !flipMidway )
			{
				if( sy > 0 )
				{
					setScale( flipX, sy - dy );
					BaseScreen.logDebug( TAG, "flipping card, decreasing y" );
				}
				else
				{
					// The face toggles only at the zero point, so the swap happens while the card
					// has no height.
					faceUp = !faceUp;
					flipMidway = true;

					setScale( flipX, 0 );
				}
			}
			else
			{
				if( sy < 1 )
				{
					setScale( flipX, sy + dy );
					BaseScreen.logDebug( TAG, "flipping card, increasing y" );
				}
				else
				{
					setScale( flipX, 1 );

					flipping = false;
					flipMidway = false;

					// flipReady is set again only after the scale returns to exactly 1.
					flipReady = true;
				}
			}
		}

		// effect is cleared right after notifyChanged(), so it runs only once.
		if( effect != null )
		{
			if( !hasActions() )
			{
				effect.notifyChanged();
				effect = null;
			}
		}
	}

	// sprite view
	@Override
	public final void draw( Batch batch, float parentAlpha )
	{
		// Draw order is face or back, then highlight, then the marked overlay, then the counter,
		// each layer covering the earlier ones.
		batch.setColor( color );

		if( faceUp ) { batch.draw( faceTexture, x, y, originX, originY, width, height, scaleX, scaleY, rotation ); }
		else { batch.draw( GameTableScreen.cardBackTexture, x, y, originX, originY, width, height, scaleX, scaleY, rotation ); }


		if( highlighted )
		{
			// One animation object is shared by all cards, so its transform is copied from this
			// card before each draw.
			FrameAnimation effect = GameTableScreen.glowAnimation;
			effect.setX( x );
			effect.setY( y );
			effect.originX = originX;
			effect.originY = originY;
			effect.setWidth( width );
			effect.setHeight( height );
			effect.scaleX = scaleX;
			effect.scaleY = scaleY;
			effect.setRotation( rotation );
			effect.ended = false;

			FrameAnimation anim = effect;
			if( !anim.initialized )
			{
				anim.stateTime = 0;
				anim.initialized = true;
			}

			if( !anim.hidden )
			{
				if( !anim.paused )
				{ anim.stateTime += Gdx.graphics.getDeltaTime(); }

				batch.setColor( anim.color );
				batch.draw( anim.getKeyFrame( anim.stateTime ), anim.x, anim.y, anim.originX, anim.originY, anim.width, anim.height, anim.scaleX, anim.scaleY, anim.rotation );
			}
		}

		if( marked )
		{
			// Only marked cards get an overlay; markedRed picks acceptedGlowTexture, otherwise
			// rejectedGlowTexture.
			if( markedRed ) { batch.draw( GameTableScreen.acceptedGlowTexture, x, y, originX, originY, width, height, scaleX, scaleY, rotation ); }
			else { batch.draw( GameTableScreen.rejectedGlowTexture, x, y, originX, originY, width, height, scaleX, scaleY, rotation ); }

		}

		if( picking ) { batch.draw( GameTableScreen.swapGlowTexture, x, y, originX, originY, width, height, scaleX, scaleY, rotation ); }

		// reset the batch colour so later draws are not tinted
		batch.setColor( Color.WHITE );
	}

	@Override
	public final void setRotation( float degrees )
	{
		super.setRotation( degrees );
	}


	/**
	 * Resets the card.
	 */
	public final void resetCard()
	{
		// A FlipEvent with flipping false, passed through CardFilter, signals the reset.
		CardFilter.FlipEvent flipEvent = new CardFilter.FlipEvent( false, this );
		flipEvent.target = this;
		fire( flipEvent );
		setMarked( false );
		disabled = false;
		if( valueLabel != null ) { valueLabel.setText( "" ); }
	}

	/**
	 * Sets marked.
	 *
	 * @param on the on
	 */
	public final void setMarked( boolean on )
	{
		// The raised position is handY plus 7.5% of height; e.g. a height of 200 gives 15 above handY.
		float py = handY + ( height * 0.075f );
		// Moves happen only when the state changes, so repeating the same call adds no further
		// offset.
		if( !on && marked )
		{
			float delY = -( y - handY );
			addAction( Actions.moveBy( 0f, delY, 0.25f, Interpolation.linear ) );
		}
		else if( on && !marked )
		{
			float delY = -( y - py );
			addAction( Actions.moveBy( 0f, delY, 0.25f, Interpolation.swingOut ) );
		}

		marked = on;
	}

	/**
	 * Show face.
	 */
	public final void showFace()
	{
		// Does nothing when the card is already face up.
		if( !faceUp ) animateFace( true );
	}

	/**
	 * The type Face action.
	 */
	public final class FaceAction extends Action
	{
		boolean faceUp;

		@Override
		public final boolean act( float delta )
		{
			Card.this.faceUp = faceUp;
			return true;
		}
	}

	/**
	 * Animate face.
	 *
	 * @param on the on
	 */
	final void animateFace( boolean on )
	{
		float x = scaleY,
				r = scaleX;
		// FaceAction returns true on its first call, so it sets faceUp once between the two 0.15
		// steps.
		FaceAction faceAction = new FaceAction();
		faceAction.faceUp = on;

		addAction( Actions.sequence( Actions.scaleTo( 0.1f, x, 0.15f, Interpolation.linear ), faceAction,
				Actions.scaleTo( r, x, 0.15f, Interpolation.linear ) ) );
	}

	/**
	 * Gets def key.
	 *
	 * @return the def key
	 */
	public final String getKey()
	{
		return rank + suit;
	}

	/**
	 * Sets pile.
	 *
	 * @param pile the pile
	 */
	public final void setOwner( PlayerTable pile )
	{
		this.owner = pile;
		// A null owner keeps the old handIndex and handY, which setMarked still uses.
		if( pile != null )
		{
			handIndex = this.owner.cards.indexOf( this, false );
			handY = pile.y;
		}
	}

	/**
	 * Sets message.
	 *
	 * @param on    the on
	 * @param label the label
	 * @param style the style
	 */
	public final void setMessage( boolean on, String label, Label.LabelStyle style )
	{
		// Each call with on true builds a new messageLabel; the position setters below rely on it
		// being non-null whenever showingMessage is true.
		showingMessage = on;
		if( showingMessage )
		{
			if( messageLabel != null )
			{
				messageLabel.remove();
			}
			messageLabel = new Label( label, style );
			messageLabel.touchable = Touchable.disabled;
			messageLabel.setPosition( x + width / 2 - messageLabel.getPrefWidth() / 2, y + height / 2 - messageLabel.getPrefHeight() / 2 );

			stage.addActor( messageLabel );

			messageLabel.setColor( new Color( 1f, 1f, 1f, 0f ) );
			messageLabel.addAction( Actions.alpha( 1f, 0.15f ) );
			messageLabel.remove();
			stage.addActor( messageLabel );
		}
		else
		{
			if( messageLabel != null )
			{
				messageLabel.remove();
			}
		}
	}

	/**
	 * Sets highlighted.
	 *
	 * @param on the on
	 */
	public final void setHighlighted( boolean on )
	{
		time = 0;
		highlighted = on;
	}

	@Override
	public final void setX( float x )
	{
		super.setX( x );

		if( showingMessage )
			messageLabel.setPosition( x + width / 2 - messageLabel.getPrefWidth() / 2, y + height / 2 - messageLabel.getPrefHeight() / 2 );
	}

	@Override
	public final void setY( float y )
	{
		super.setY( y );

		if( showingMessage )
			messageLabel.setPosition( x + width / 2 - messageLabel.getPrefWidth() / 2, y + height / 2 - messageLabel.getPrefHeight() / 2 );
	}

	@Override
	public final void setPosition( float x, float y )
	{
		super.setPosition( x, y );

		if( showingMessage )
			messageLabel.setPosition( ( x - 0.5f ) + ( width / 2 ) - messageLabel.getPrefWidth() / 2,
							( y + 2f ) + ( height / 2 ) - messageLabel.getPrefHeight() / 2 );
	}

	@Override
	public final void toFront()
	{
		super.toFront();
		if( showingMessage )
			messageLabel.toFront();
	}

	/**
	 * Test for equality.
	 * <p>
	 * Cards are equal if their rank and suit are equal.
	 */
	@Override
	public boolean equals( Object obj )
	{
		// Equality uses only rank and suit, so two distinct Card objects with the same key are
		// equal.
		if( obj == null )
			return false;

		if( ( obj instanceof Card ) == false )
			return false;

		final Card descObj = ( Card ) obj;
		final String myDescriptor = getKey();
		final String objDescriptor = descObj.getKey();

		return objDescriptor.equals( myDescriptor );
	}

	@Override
	public String toString()
	{
		return "{" + getKey() + "}";
	}

	/**
	 * Dispose.
	 */
	@Override
	public final void dispose()
	{
		// Clears stage and pile after clear() so the card keeps no reference to them.
		BaseScreen.logDebug( TAG, "Disposing " + this.toString() + "..." );

		clear();
		stage = null;
		owner = null;
	}


	public enum Suit
	{
		hearts( "hearts" ),
		club( "club" ),
		spade( "spade" ),
		diamond( "diamond" );

		public String name;

		Suit( String v )
		{
			this.name = v;
		}

		/**
		 * Matching is exact and case-sensitive; an unknown name throws GdxRuntimeException.
		 */
		public static Suit fromName( String def )
		{
			for( Suit suit : values() ) { if( suit.name.equals( def ) ) { return suit; } }
			throw new GdxRuntimeException( "no such Number value: " + def );
		}
	}

	public enum Rank
	{
		A( "A" ),
		TWO( "2" ),
		THREE( "3" ),
		FOUR( "4" ),
		FIVE( "5" ),
		SIX( "6" ),
		SEVEN( "7" ),
		EIGHT( "8" ),
		NINE( "9" ),
		TEN( "10" ),
		J( "J" ),
		QUEEN( "Q" ),
		K( "K" ),
		JOKER( "JOKER" ),
		empty( "" );

		public String symbol;

		Rank( String v )
		{
			this.symbol = v;
		}

		/**
		 * Rank.empty matches the empty string; any other unknown symbol throws.
		 */
		public static Rank fromSymbol( String val )
		{
			for( Rank value : values() ) { if( value.symbol.equals( val ) ) { return value; } }
			throw new GdxRuntimeException( "no such Rank value: " + val );
		}
	}
}
