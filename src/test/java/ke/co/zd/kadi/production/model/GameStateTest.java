package ke.co.zd.kadi.production.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class GameStateTest {

  @Test public void flagNameAndPlayingCountComeFromTheServersJson() {
    GameState state = new Gson().fromJson("{\"flag\":\"LOBBY|3\",\"players\":["
        + "{\"name\":\"amina\",\"isPlaying\":true},{\"name\":\"baraka\"},"
        + "{\"name\":\"chege\",\"isPlaying\":true}],"
        + "\"spectators\":[{\"name\":\"dan\",\"isPlaying\":true}]}", GameState.class);

    assertEquals("LOBBY", state.getFlagName());
    assertEquals(2, state.countPlaying());

    state.flag = "FLAG_PLAYER_READY";
    assertEquals("FLAG_PLAYER_READY", state.getFlagName());
  }
}
