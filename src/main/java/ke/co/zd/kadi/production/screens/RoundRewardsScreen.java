/*
 * Builds the round-results panel: a dimmed backdrop inside a root group, a results title, a row of
 * coin, token and XP rewards, and a bottom section whose message and buttons depend on
 * resultState. The constructor creates every actor and listener once. Each buildContent call
 * clears and refills the tables, unlocks the buttons, picks the branch for the outcome and queues
 * staggered entrance animations. dismiss empties and detaches root and mainTable. The exit
 * listener and buildContent share the exitRequested flag, and the next-round button and the
 * countdown's completion both end in disableButtons.
 */
package ke.co.zd.kadi.production.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.card.CountingLabel;
import ke.co.zd.kadi.production.card.CountingLabel.CountStep;
import ke.co.zd.kadi.production.mainmenu.MpGameScreen;
import ke.co.zd.kadi.production.screens.RoundResultsScreen.RoundOutcome;

/**
 * Round results panel for multiplayer games, whose layout depends on resultState. Each
 * buildContent call rebuilds it from the widgets created once in the constructor.
 */
@Deprecated
public final class RoundRewardsScreen extends BaseMenu
{
  private final Vector2   tempVector           = new Vector2();
  private boolean                         relayoutNeeded       = false;
  /**
   * Package-visible flag. It is true from an exit click until the next buildContent call, which
   * clears it.
   */
  boolean                                 exitRequested        = false;
  private int                             roundCounter         = 0;
  private int                             rounds               = 0;
  /**
   * The same object passed to the superclass as its listener. The shared exit listener calls
   * exitGame on it.
   */
  MpGameScreen                            gameScreen;
  /**
   * A single instance attached to both exitButton and leaveButton, so either button exits the same
   * way.
   */
  private ClickListener        exitListener;
  private Label        resultsTitle;
  /**
   * Counts down using its format string. Its onComplete is assigned again on every SurvivedRound
   * build.
   */
  private CountingLabel                   countdownLabel;
  private Label        eliminatedLabel;
  private Label        cannotContinueLabel;
  private Label        lastRoundLabel;
  private TextButton        exitButton;
  private TextButton        leaveButton;
  private TextButton        nextRoundButton;
  private Label        coinRewardLabel;
  private Label        tokenRewardLabel;
  private Label        xpRewardLabel;
  private Table        coinRow;
  private Table        tokenRow;
  private Table        xpRow;
  /**
   * Holds the coin, token and XP rows side by side on a translucent black background.
   */
  private Table        rewardsTable;
  private Table        buttonsTable;
  private Table        mainTable;
  private Table        resultsTable;
  /**
   * Chooses which branch buildContent builds. It must be set before buildContent runs for a
   * different layout to appear.
   */
  private RoundOutcome                    resultState;
  
  /**
   * Creates every label, button and reward row up front, so buildContent only rearranges existing
   * actors and never allocates them.
   */
  public RoundRewardsScreen( final GameAssets assets, final Stage stage, MpGameScreen screenListener )
  {
    // skin, context, bodyStyle, the button styles, root, dimBackground and contentTable are used
    // below but not declared here; they come from BaseMenu.
    super( assets, stage, screenListener );
    
    // Dimmed backdrop that overhangs the root by 20 on every side
    dimBackground = new Image( assets.backgroundSkin.getRegion( "bg_screen_dim" ) );
    root = new Group()
    {
      @Override
      public void act(float delta)
      {
        super.act( delta );
        
        // Runs after the superclass step on every frame, so it sees the state that step has just
        // left.
        toFront();
      }
    };
    // With transform off, the group draws its children without applying its own scale or rotation.
    root.transform = false;
    // The root covers the whole world area, so the backdrop below can cover the screen behind the
    // panel.
    root.setBounds( 0f, 0f, stage.viewport.worldWidth, stage.viewport.worldHeight );
    root.addActor( dimBackground );
    // For example, a root of 800 by 480 gives a backdrop from -20 to 820 wide (840) and from -20
    // to 500 high (520).
    dimBackground.setBounds( -20f, -20f, root.width + 40f, root.height + 40f );
    
    this.gameScreen = screenListener;
    
    exitListener = new ClickListener()
    {
      @Override
      public void clicked(InputEvent event, float x, float y)
      {
        // Clearing the input processor stops further touches reaching the stage, so no second
        // click can start another exit while exitGame runs.
        Gdx.input.setInputProcessor( (InputProcessor) null );
        // Set before exitGame runs, so the flag is already true during that callback. buildContent
        // clears it again.
        exitRequested = true;
        RoundRewardsScreen.this.gameScreen.exitGame();
      }
    };
    
    // Must run before the widgets below, which read bodyStyle and the ok and cancel button styles.
    loadStyles( skin );
    
    // Passes false for isModal.
    super.buildMenu( "Round Results", skin, false );
    
    /*
     * ########### RESULTS TITLE ###############
     */
    resultsTitle = new Label( "", bodyStyle );
    // Wrapped labels break lines within their cell width, which buildContent bounds by setting the
    // panel width.
    resultsTitle.setWrap();
    resultsTitle.setAlignment( Align.center );
    
    /*
     * ########### COUNTDOWN AND BUTTONS ###############
     */
    countdownLabel = new CountingLabel( "60", bodyStyle );
    // The %d is filled with the remaining seconds. The "60" passed above is only the text shown
    // before the countdown first updates.
    countdownLabel.format = "[WHITE]The [GREEN]next round [WHITE]will start automatically in [GREEN]%d [WHITE]seconds";
    countdownLabel.setWrap();
    countdownLabel.setAlignment( Align.center );
    
    // The bracketed names are libGDX colour markup, and an empty [] returns to the previous
    // colour.
    eliminatedLabel = new Label( "[WHITE]You've been [RED]eliminated! []Better luck next time...", bodyStyle );
    eliminatedLabel.setWrap();
    eliminatedLabel.setAlignment( Align.center );
    
    cannotContinueLabel = new Label( "[WHITE]The game cannot continue.\n" + "All other players have been either [RED]"
        + "disconnected []or [RED]eliminated.", bodyStyle );
    cannotContinueLabel.setWrap();
    cannotContinueLabel.setAlignment( Align.center );
    
    lastRoundLabel = new Label( "[WHITE]That was the last round! Good Game!!\n\n"
        + "[CYAN]Tip: Use the multiplayer menu to host a new game.", bodyStyle );
    lastRoundLabel.setWrap();
    lastRoundLabel.setAlignment( Align.center );
    
    // Its text is replaced in every buildContent branch, so this label only lasts until the first
    // build.
    exitButton = new TextButton( "Exit Game", cancelButtonStyle );
    leaveButton = new TextButton( "Leave Game Now", cancelButtonStyle );
    nextRoundButton = new TextButton( "Start Next\nRound", okButtonStyle );
    
    // Nothing in this class changes these amounts after construction.
    coinRewardLabel = new Label( "+50", bodyStyle );
    tokenRewardLabel = new Label( "+6", bodyStyle );
    xpRewardLabel = new Label( "+25", bodyStyle );
    
    Image coinIcon = new Image( context.backgroundSkin.getRegion( "kadi_coin" ) );
    Image tokenIcon = new Image( context.backgroundSkin.getRegion( "challenge_token" ) );
    Image xpIcon = new Image( context.backgroundSkin.getRegion( "image_xp" ) );
    
    coinRow = new Table();
    tokenRow = new Table();
    xpRow = new Table();
    
    // Each icon is fixed at 30 by 30 with a 10 gap before its amount, so the three rows line up
    // the same way.
    coinRow.add( coinIcon ).width( 30f ).height( 30f ).spaceRight( 10f );
    coinRow.add( coinRewardLabel );
    
    tokenRow.add( tokenIcon ).width( 30f ).height( 30f ).spaceRight( 10f );
    tokenRow.add( tokenRewardLabel );
    
    xpRow.add( xpIcon ).width( 30f ).height( 30f ).spaceRight( 10f );
    xpRow.add( xpRewardLabel );
    
    // pad takes top, left, bottom, right: 10 above and below, 15 on each side.
    rewardsTable = new Table().background( context.backgroundSkin.getDrawable( "bg_black_transparent" ) ).pad( 10f, 15f, 10f, 15f );
    // spaceRight keeps 25 between neighbouring rows without adding padding at the outer edges.
    rewardsTable.add( coinRow ).spaceRight( 25f ).left();
    rewardsTable.add( tokenRow ).spaceRight( 25f ).left();
    rewardsTable.add( xpRow ).spaceRight( 25f ).left();
    rewardsTable.pack();
    
    // Left empty here; buildContent fills it according to resultState.
    buttonsTable = new Table();
    
    // LISTENERS
    nextRoundButton.addListener( new ClickListener()
    {
      @Override
      public void clicked(InputEvent event, float x, float y)
      {
        // Does the same as the countdown's onComplete, so pressing this button and running out the
        // timer end in the same state.
        disableButtons();
      }
    } );
    
    exitButton.addListener( exitListener );
    leaveButton.addListener( exitListener );
    
    // CONFIGURE MAIN TABLE
    mainTable = new Table().background( assets.backgroundSkin.getDrawable( "bg_screen_dim" ) );
    mainTable.pad( 5f, 15f, 5f, 15f );
    // Turns on the layout debug lines for this table.
    mainTable.debug();
    
    // Holds the title and the rewards; refilled on each build.
    resultsTable = new Table();

    // Until something else sets it, buildContent takes the last-round branch.
    resultState = RoundOutcome.ExitRoundsFinished;
  }
  
  @Override
  public void buildMenu(String title, Skin style, final boolean isModal)
  {
    // Only delegates, so the behaviour is the superclass's.
    super.buildMenu(title, style, isModal);
  }

  @Override
  public Table buildContent()
  {
    /*
     * ############ ADD CONTENT TO MAIN TABLE ##############
     */
    
    relayoutNeeded = false;
    // Reset on every build so a flag from a previous showing does not carry over.
    exitRequested = false;
    mainTable.clear(); // clean destroys all cells
    
    // contentTable, the header from the superclass, is always the first row.
    mainTable.row().pad( 10f );
    mainTable.add( contentTable ).padTop( 10f ).padBottom( 10f ).expandX();
    
    // Cleared like mainTable so repeated builds do not stack duplicate rows.
    resultsTable.clear();
    
    resultsTable.row().pad( 15f );
    resultsTable.add( resultsTitle ).expandX();
    
    resultsTable.row().pad( 15f );
    // The rewards table keeps its packed size and is centred in its cell.
    resultsTable.add( rewardsTable ).center();
    
    mainTable.row().pad( 10f );
    mainTable.add( resultsTable ).expandX();
    
    // The same buttons are reused across builds, so they are put back to their unlocked state here
    // and locked only by disableButtons.
    buttonsTable.clear();
    nextRoundButton.setDisabled( false );
    exitButton.setDisabled( false );
    nextRoundButton.touchable = Touchable.enabled;
    exitButton.touchable = Touchable.enabled;
    
    // Only SurvivedRound shows the countdown and the next-round button. The other outcomes show a
    // message and the exit button, relabelled each time because it is shared. An outcome matching
    // no branch leaves buttonsTable empty.
    if( resultState == RoundOutcome.SurvivedRound )
    {
      // Started again on every SurvivedRound build, so each showing begins its own countdown.
      countdownLabel.animateCountdown( CountStep.ONE );
      // Once the countdown finishes, both buttons are locked without the player pressing
      // anything.
      countdownLabel.onComplete = new Runnable() {
        @Override
        public void run()
        {
          disableButtons();
        }
      };
      
      // The shared exit button reads "Leave Game" only in this branch.
      exitButton.setText( "Leave Game" );
      
      buttonsTable.row().pad( 10f );
      buttonsTable.add( countdownLabel ).padTop( 10f ).padBottom( 10f ).expandX();
      
      buttonsTable.row().pad( 10f );
      // Both buttons use the same 180 by 65 cell so they stack evenly.
      buttonsTable.add( nextRoundButton ).width( 180f ).height( 65f );
      
      buttonsTable.row().pad( 10f );
      buttonsTable.add( exitButton ).width( 180f ).height( 65f );
    }
    else if( resultState == RoundOutcome.ExitEliminated )
    {
      exitButton.setText( "Exit Game" );
      
      buttonsTable.row().pad( 10f );
      buttonsTable.add( eliminatedLabel ).padTop( 10f ).padBottom( 10f ).expandX();
      
      buttonsTable.row().pad( 10f );
      buttonsTable.add( exitButton ).width( 180f ).height( 65f );
    }
    else if( resultState == RoundOutcome.ExitTooFewPlayers )
    {
      exitButton.setText( "Exit Game" );
      
      buttonsTable.row().pad( 10f );
      buttonsTable.add( cannotContinueLabel ).padTop( 10f ).padBottom( 10f ).expandX();
      
      buttonsTable.row().pad( 10f );
      buttonsTable.add( exitButton ).width( 180f ).height( 65f );
    }
    else if( resultState == RoundOutcome.ExitRoundsFinished )
    {
      exitButton.setText( "Exit Game" );
      
      buttonsTable.row().pad( 10f );
      buttonsTable.add( lastRoundLabel ).padTop( 10f ).padBottom( 10f ).expandX();
      
      buttonsTable.row().pad( 10f );
      buttonsTable.add( exitButton ).width( 180f ).height( 65f );
    }
    
    // Sizes the buttons table to whichever rows the branch added.
    buttonsTable.pack();
    
    mainTable.row().pad( 10f );
    mainTable.add( buttonsTable ).expandX();
    
    // pack sets the preferred height of all rows. The next line overrides only the width, so the
    // height stays the packed one.
    mainTable.pack();
    // The panel width is 60% of the world width; for example, 800 gives 480.
    mainTable.setWidth( stage.viewport.worldWidth * 0.6f );
    
    /*
     * ############ COLOR ALL ACTORS ##############
     */
    
    rewardsTable.setColor( Color.WHITE );
    rewardsTable.pack();
    
    // Each actor fades and scales in, staggered after the previous one
    float delay = 0.35f;
    // The array order is the animation order. With a start of 0.35 and a step of 0.45, the title
    // waits 0.35 s, then the coin, token and XP rows wait 0.80, 1.25 and 1.70 s, and the buttons
    // wait 2.15 s.
    for( final Actor actor : new Actor[] { resultsTitle, coinRow, tokenRow, xpRow, buttonsTable } )
    {
      // Drops actions left over from a previous build, so sequences never pile up on the same
      // actor.
      actor.clearActions();
      // With the origin at the centre, the shrink from 1.5 to 1 closes in on the middle instead of
      // a corner.
      actor.setOrigin( Align.center );
      actor.setScale( 1.5f );
      actor.setColor( Colors.get( "CLEAR" ) );
      
      // After the delay, the alpha rises to 1 over 0.4 s while the scale eases to 1 over 0.35 s.
      // swingOut overshoots slightly before settling.
      SequenceAction sequence = Actions.sequence( Actions.delay( delay ), Actions.parallel( Actions.alpha( 1f, 0.4f ),
          Actions.scaleTo( 1f, 1f, 0.35f, Interpolation.swingOut ) ) );
      
      // For groups, the flag is set only for the length of the animation. The reset is appended to
      // the end of the sequence, so it runs only after the fade and scale have finished.
      if( actor instanceof Group )
      {
        ((Group) actor).transform = true;
        sequence.addAction( Actions.run( new Runnable() {
          @Override
          public void run()
          {
            ((Group) actor).transform = false;
          }
        } ) );
      }
      
      // The sequence is queued now and plays as the stage acts.
      actor.addAction( sequence );
      delay += 0.45f;
    }
    
    // Only mainTable is returned; root with its backdrop is managed separately.
    return mainTable;
  }

  /**
   * Locks both buttons together. Called both by the countdown completing and by a click on the
   * next-round button.
   */
  public void disableButtons()
  {
    // setDisabled changes the button's look and state, and touchable disabled stops hit detection,
    // so neither button takes clicks.
    nextRoundButton.setDisabled( true );
    exitButton.setDisabled( true );
    nextRoundButton.touchable = Touchable.disabled;
    exitButton.touchable = Touchable.disabled;
  }
  
  /**
   * Always returns true after refreshing root and mainTable.
   */
  @Override
  public boolean dismiss()
  {
    // Removes root's children, including the backdrop, and detaches root from its parent.
    root.clear();
    root.remove();
    
    // Empties mainTable and detaches it; the next buildContent call adds its rows again.
    mainTable.reset();
    mainTable.remove();
    
    // Cleanup happens at once, with no exit animation.
    return true;
  }
}
