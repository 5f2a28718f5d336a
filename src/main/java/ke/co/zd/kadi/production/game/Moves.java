/*
 * Holds one nested enum, MoveType, whose fourteen constants name the kinds of move.
 */
package ke.co.zd.kadi.production.game;

public final class Moves {

    public enum MoveType {
        KICKBACK, JUMP, PICK_2, PICK_3, PICK_JOKER, QUESTION_UNANSWERED, ACE_REGULAR, ACE_SPADE, NONE, INVALID_PLAY, GAME_START_PICK_4, FINE_PICK_1, PICK_1, KICKBACK_COUNTER;
    }
}
