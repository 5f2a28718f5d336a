/*
 * Shows a leaderboard menu whose entries come from a local JSON cache or from a network fetch
 * through ApiAdapter. The entries are sorted on a worker thread, then filtered to the league
 * chosen in the picker and drawn as clickable rows on the render thread. refreshLeaderboard picks
 * the source and writes each successful response to the cache. Both sortInBackground and the
 * picker's change listener end in showEntries, which keeps the sorted list in entries so a later
 * league change can re-filter it without fetching again. Tapping a row opens the other-player
 * dialog, and the retry button and error label force a network fetch.
 */
package ke.co.zd.kadi.production.screens;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.google.gson.Gson;

import ke.co.kadi.core.KadiGame;
import ke.co.zd.kadi.assets.GameAssets;
import ke.co.zd.kadi.production.api.ApiAdapter;
import ke.co.zd.kadi.production.model.LeaderboardItem;
import ke.co.zd.kadi.production.model.OtherPlayerData;
import ke.co.zd.kadi.production.response.BaseResponse;
import ke.co.zd.kadi.production.response.EntryListResponse;
import ke.co.zd.kadi.production.card.ItemPicker;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;
import ke.co.zd.kadi.production.listeners.NetworkCallbacks.ResponseStatus;

public class LeaderboardScreen extends BaseMenu{
	static final String TAG = "n";
	/**
	 * Reused by every row's click listener when converting the scroll pane's centre to stage
	 * coordinates, so no new vector is made per click.
	 */
	Vector2 tempVector = new Vector2();
	/**
	 * Set to false when the cached JSON fails to parse, so the forced retry skips the cache. A
	 * successful fetch sets it back to true.
	 */
	boolean useCache = true;
	OtherPlayerDialog playerDialog;
	ApiAdapter api;
	Gson gson;
	
	/**
	 * The last list handed to showEntries, sorted by coins from highest to lowest. The league
	 * filter relies on that order.
	 */
	Array<LeaderboardItem> entries;
	private Table panelTable;
	private Table backgroundTable;
	Table listTable;
	ScrollPane scrollPane;
	ItemPicker<String> leagueSelector;
	Label errorLabel;
	/**
	 * The %d receives the numeric code of the failed response.
	 */
	private final String errorFormat ="[RED]Oops! Something went wrong. (Error Code %d) \n\n[WHITE]Please check your internet connection and [CYAN]tap to retry.";
	private Button retryButton;
	
	public LeaderboardScreen(GameAssets context, Stage stage, BaseScreen parentScreen)
	{
		super(context, stage, parentScreen);
		loadStyles(skin);
		affectedByBackPress = false;
		playerDialog = new OtherPlayerDialog(context,stage, parentScreen);
		api = new ApiAdapter();
		gson = context.gson;
		entries = new Array<LeaderboardItem>(100);
		panelTable = new Table();
		backgroundTable = new Table().background(skin.getDrawable("bg_menu"));
		
		// Build list
		listTable = new Table().top();
		// This hint only fills the list until the first refresh clears listTable. Tapping it
		// passes false, so a readable cache is used before the network.
		Label refreshLabel = new Label("[CYAN] Tap to refresh", smallStyle);
		refreshLabel.setAlignment(Align.center);
		listTable.add(refreshLabel).expand();
		
		refreshLabel.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				KadiGame.playSound(KadiGame.SoundId.LATCH);
				// Posting defers the refresh to the next render-thread frame instead of rebuilding
				// the list while the click event is still being handled.
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						refreshLeaderboard(false);
					}
				});
			}
		});
		
		// Build scroll pane
		ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
		style.background = context.backgroundSkin.getDrawable("bg_black_transparent");
		scrollPane = new ScrollPane(listTable, style);
		// Horizontal scrolling is disabled, so the list only scrolls vertically.
		scrollPane.setScrollingDisabled(true, false);
		
		// League selector
		Button.ButtonStyle leftStyle = new Button.ButtonStyle();
		leftStyle.up = skin.getDrawable("btn_arrow_left_up");
		leftStyle.down = skin.getDrawable("btn_arrow_left_down");
		leftStyle.disabled = skin.getDrawable("btn_arrow_left_disabled");
		
		Button.ButtonStyle rightStyle = new Button.ButtonStyle();
		rightStyle.up = skin.getDrawable("btn_arrow_right_up");
		rightStyle.down = skin.getDrawable("btn_arrow_right_down");
		rightStyle.disabled = skin.getDrawable("btn_arrow_right_disabled");
		
		ItemPicker.PickerConfig config = new ItemPicker.PickerConfig(leftStyle, rightStyle, bodyStyle);
		leagueSelector = new ItemPicker<String>(config);
		// The picker index is zero-based, and showEntries adds one before asking GameAssets for a
		// league's range. Bronze maps to 1 and Veteran to 5.
		leagueSelector.setItems(new String[]{"Bronze", "Silver", "Gold", "Elite", "Veteran"});

		leagueSelector.buttonSize = 35;
		leagueSelector.labelCell.expandX();
		leagueSelector.pack();
		
		errorLabel = new Label("Unable to access the leaderboard.\nPlease check your internet connection.", smallStyle);
		errorLabel.setAlignment(Align.center);
		errorLabel.pack();
		retryButton = new Button(skin.getDrawable("btn_refresh_up"), skin.getDrawable("btn_refresh_down"));
		
		errorLabel.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				KadiGame.playSound(KadiGame.SoundId.LATCH);
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						// Passing true skips the cache and always goes to the network.
						refreshLeaderboard(true);
					}
				});
			}
		});
		retryButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				KadiGame.playSound(KadiGame.SoundId.LATCH);
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						refreshLeaderboard(true);
					}
				});
			}
		});
		
		leagueSelector.changeListener = new ItemPicker.ChangeListener()
		{
			@Override
			public void change(ItemPicker picker, Object item)
			{
				// sort on a background thread, then show the result on the render thread
				Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// sortEntries sorts in place, so it sorts a copy: the shared entries array
						// stays as the render thread reads it, and the filter in showEntries sees
						// the copy sorted by coins.
						final Array<LeaderboardItem> sorted = sortEntries(new Array<LeaderboardItem>(entries));
						Gdx.app.postRunnable(new Runnable()
						{
							@Override
							public void run()
							{
								showEntries(sorted);
							}
						});
					}
				});
				thread.setName("Leaderboard Sort Thread");
				thread.start();
			}
		};
		
		buildMenu("Leaderboard", skin, false);
	}
	
	@Override
	public final void buildMenu(String title, Skin skin, boolean closeButton)
	{
		contentTable = new Table();
		
		contentTable.background(context.backgroundSkin.getDrawable("bg_black"));
		Label menuTitle = new Label(title, titleStyle);
		menuTitle.setAlignment(Align.center);
		// The retry button on the left and the empty 35 by 35 cell on the right take equal widths,
		// so the expanded title stays centred.
		contentTable.add(retryButton).width(35f).height(35f);
		contentTable.add(menuTitle).expandX();
		contentTable.add().width(35f).height(35f);
	}
	
	@Override
	public final Table buildContent()
	{
		super.buildContent();
		// Both tables are cleared before rows are added, so calling buildContent again rebuilds
		// the layout instead of appending duplicate rows.
		panelTable.clear();
		panelTable.row();
		panelTable.add(contentTable).width(Value.percentWidth(.9f, panelTable));
		
		backgroundTable.clear();
		backgroundTable.row();
		backgroundTable.add(leagueSelector).expandX();
		backgroundTable.row().padTop(5);
		backgroundTable.add(scrollPane).expand();
		
		panelTable.row().padTop(15);
		panelTable.add(backgroundTable).expand();
		panelTable.pack();
		return panelTable;
	}
	
	private void sortInBackground(final EntryListResponse response)
	{
		// sort on a background thread, then show the result on the render thread
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Converting and sorting run off the render thread. Only the actor changes in
				// showEntries are posted back, since scene2d actors are changed on the render
				// thread.
				final Array<LeaderboardItem> items = toSortedArray(response.entries);
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						showEntries(items);
					}
				});
			}
		});
		thread.setName("Leaderboard Sort Thread");
		thread.start();
	}
	
	static FileHandle leaderboardCacheFile()
	{
		return Gdx.files.local("leaderboard.json");
	}
	
	/**
	 * Sorts in place and returns the same array. Order is by coins descending, then rounds won
	 * descending, then rounds played descending, then name in reverse alphabetical order. For
	 * example, players with 500 and 300 coins come out 500 first, and two players tied on all
	 * numbers come out with "Zed" before "Amy".
	 */
	private Array<LeaderboardItem> sortEntries(Array<LeaderboardItem> array)
	{
		array.sort(new Comparator<LeaderboardItem>()
		{
			@Override
			public int compare(LeaderboardItem o1, LeaderboardItem o2)
			{
				int d1 = o1.coins - o2.coins;
				int value;
				if (d1 != 0) value = o2.coins - o1.coins;
				else
				{
					int d2 = o1.roundsWon - o2.roundsWon;
					if (d2 != 0) value = o2.roundsWon - o1.roundsWon;
					else
					{
						int d3 = o1.roundsPlayed - o2.roundsPlayed;
						if (d3 != 0) value = o2.roundsPlayed- o1.roundsPlayed;
						else value = o2.name.compareTo(o1.name);
					}
				}
				return value;
			}
		});
		return array;
	}
	
	@Override
	public final boolean dismiss()
	{
		playerDialog.hide();
		return true;
	}
	
	private void refreshLeaderboard(boolean force)
	{
		listTable.clear();
		// The cache is used only on a non-forced refresh, while useCache is still true and the
		// file exists. Every other case shows a loading table and fetches from the network.
		if (!force && useCache && leaderboardCacheFile().exists())
		{
			FileHandle cacheFile = leaderboardCacheFile();
			if (cacheFile.exists())
			{
				try
				{
					BaseScreen.logDebug(TAG, "[getCachedLeaderboard] attempting to get cached leaderboard...");
					String json = cacheFile.readString();
					EntryListResponse items = gson.fromJson(json, EntryListResponse.class);
					sortInBackground(items);
				} catch (Exception e)
				{
					e.printStackTrace();
					// Turning off the cache and posting a forced refresh keeps a corrupt cache
					// file from being parsed again on the retry.
					useCache = false;
					// try get new leaderboard if parsing cache fails
					Gdx.app.postRunnable(new Runnable()
					{
						@Override
						public void run()
						{
							refreshLeaderboard(true);
						}
					});
				}
			}
		}
		else
		{
			BaseScreen.logDebug(TAG, "[refreshLeaderboard] obtaining fresh leaderboard...");
			listTable.center();
			listTable.add(context.loadingPopup.createInlineTable("Refreshing leaderboard"));
			api.fetchLeaderboard(new ApiAdapter.ApiCallback(null, stage)
			{
				@Override
				public void onSuccess(BaseResponse r)
				{
					EntryListResponse response = (EntryListResponse) r;
					super.onSuccess(response);
					// The whole response is written back as JSON, replacing the old file, so the
					// next non-forced refresh can parse it with the same EntryListResponse type.
					leaderboardCacheFile().writeString(gson.toJson(response), false);
					
					// use the cache again on the next refresh
					useCache = true;
					sortInBackground(response);
				}
				@Override
				public void onErrorCode(ResponseStatus code)
				{
					BaseScreen.logDebug(TAG, "error making call, code="+code);
					listTable.clear();
					listTable.center();
					// Locale.US keeps the code in Western digits whatever the device locale is.
					errorLabel.setText(String.format(Locale.US, errorFormat, code.code));
					listTable.add(errorLabel).expand();
				}
				
				@Override
				public void logFailure()
				{
					super.logFailure();
				}
				
				@Override
				public void onCallFinished()
				{
					super.onCallFinished();
					// Clears the list, which removes the inline loading table added before the
					// fetch, and hides the loading popup.
					listTable.clear();
					context.loadingPopup.hide();
				}
			});
		}
		
	}
	
	private void showEntries(Array<LeaderboardItem> items)
	{
		entries = items;
		listTable.clear();
		listTable.top();
		
		// request a garbage collection before rebuilding the list
		System.gc();
		
		// Holds the inclusive lower and upper coin bounds of the selected league, as range[0] and
		// range[1].
		int[] range =GameAssets.getLevelRange(leagueSelector.getIndex() + 1);
		Array<LeaderboardItem> leagueEntries = new Array<LeaderboardItem>(50);
		// Walks from the lowest-coin end of the descending list upward and stops at the first
		// entry above the upper bound. For example, with coins 900, 500, 300, 100 and a range of
		// 200 to 600, it skips 100, takes 300 and 500, then breaks at 900.
		for (int i = items.size -1; i >= 0; i--)
		{
			LeaderboardItem item = items.get(i);
			if(item.coins >= range[0] && item.coins <= range[1]) leagueEntries.add(items.get(i));
			if (item.coins > range[1]) {
				break;
			}
		}
		
		// The backward walk collects entries lowest first, so sorting again restores highest-first
		// order for ranking. In the example above the list becomes 500 then 300.
		leagueEntries = sortEntries(leagueEntries);
		
		int i = 0;
		for (LeaderboardItem item : leagueEntries)
		{
			final Table row = new Table().background(context.backgroundSkin.getDrawable("bg_black")).pad(7);
			// The pre-increment makes ranks start at 1 and follow the order within the league, not
			// the position in the full list.
			Label entryText = new Label("" + (++i) + ". " + item.name, smallStyle);
			entryText.setEllipsis("...");
			Label valueText = new Label("" + item.coins, smallStyle);
			
			row.add(entryText).expandX();
			row.add(valueText);
			row.pack();
			
			// A separate data object is built per row and captured by its listener, so each row
			// opens the dialog with its own stats.
			final OtherPlayerData data = new OtherPlayerData();
			data.playername = item.name;
			data.coinsWon = item.coins;
			data.roundsWon = item.roundsWon;
			data.roundsPlayed = item.roundsPlayed;
			row.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
					KadiGame.playSound(KadiGame.SoundId.LATCH);
					playerDialog.inlineMode = false;
					Table dialog = playerDialog.show(data);
					stage.addActor(dialog);
					Vector2 position =scrollPane.localToStageCoordinates(tempVector.set(scrollPane.width / 2f, scrollPane.height / 2f));
					// Centres the dialog horizontally over the scroll pane and places its bottom a
					// quarter of its height below the pane's centre.
					dialog.setPosition(position.x - dialog.width / 2f, position.y - dialog.height * .25f);
				}
			});
			
			listTable.row();
			listTable.add(row).expandX();
		}
		listTable.pack();
		listTable.setHeight(scrollPane.width);
	}
	
	private Array<LeaderboardItem> toSortedArray(ArrayList<LeaderboardItem> list)
	{
		Array<LeaderboardItem> result = new Array<LeaderboardItem>();
		// A null list from the response gives an empty array, so showEntries just draws no rows.
		if (list == null) return result;
		for (int i = 0; i < list.size(); i++)
		{
			result.add(list.get(i));
		}
		result = sortEntries(result);
		return result;
	}
}
