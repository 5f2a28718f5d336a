/*
 * Works out, for one play (a top card plus an ordered list of played cards), one MoveType per
 * played card, then sets each played card's markedRed from its result. validate picks one of two
 * paths by remainingMode. On the normal path a long labelled block checks the first card against
 * the top card, and RemainingValidator.validatePair checks each later card against the card before
 * it. On the remaining path the whole play goes to RemainingValidator.validateAll, which checks
 * the first card against the top card's kind and then chains pairs the same way. The rules options
 * bombNiBomb and kickbackAsCounter change which stacking plays pass, and an empty play gives null.
 */
package ke.co.zd.kadi.production.game;

import com.badlogic.gdx.utils.Array;
import ke.co.zd.kadi.production.card.Card;
import ke.co.zd.kadi.production.exceptions.KadiException;
import ke.co.zd.kadi.production.game.Moves.MoveType;

import static ke.co.zd.kadi.production.card.Card.CardKind.*;

/**
 * Decides, for the top card and each played card in order, which MoveType the play produces,
 * honouring the options in rules.
 */
public class RuleValidator {
    /**
     * Read on every call, by validate and by the inner validator. Changing bombNiBomb or
     * kickbackAsCounter between calls changes the results of later calls. In this class only those
     * two options are read.
     */
    public RuleVariation rules = new RuleVariation();
    /**
     * Overwritten at the start of each validate call with remainingMode and kept after the call
     * returns. The only reader is validateAll's branch for a SPECIAL_KING top card.
     */
    boolean hasPendingEffects;

    /**
     * Prefixed to the console trace in validatePair and to both KadiException messages.
     */
    static final String TAG = "a";

    /**
     * @return a {@link MoveType} to be interpreted by another class, or null if something went wrong internally
     */
    public final Array<MoveType> validate(Play play, boolean remainingMode) {
        // This must be written before the inner validator runs, because validateAll reads it
        // through the enclosing instance rather than taking it as a parameter.
        this.hasPendingEffects = remainingMode;
        // Created per call and holds no state of its own. It reads rules and hasPendingEffects from
        // this RuleValidator.
        RemainingValidator remainingValidator = new RemainingValidator();
        // One try block wraps both paths, so a KadiException from the inline check or from
        // validateAll ends in the same null return.
        try {
            Array<MoveType> results;
            // false selects the normal path: the first card is checked inline against the top card
            // and every later card by validatePair.
            if (!remainingMode) {
                Card topCard = play.topCard;
                Array<Card> cards = play.playedCards;
                results = new Array<>();
                // An empty play raises KadiException, which the catch below turns into a
                // null return.
                if (cards.size <= 0) {
                    throw new KadiException(TAG + "[Rules2, validate] cards played must be >= 1 ");
                }
                // Only index 0 is compared with the top card. Later cards are never compared with
                // the top card, only with their predecessor.
                Card current = cards.get(0);
                MoveType firstResult;
                // validate the first played card against the top card
                firstCard:
                {
                    // A picking joker or either ace is accepted on any top card before any suit,
                    // rank or request check. For example, ACE_SPADE on a PICKING_2 top card gives
                    // ACE_SPADE at once.
                    if (current.kind.equals(PICKING_JOKER)) {
                        firstResult = MoveType.PICK_JOKER;
                    } else if (current.kind.equals(ACE_REG)) {
                        firstResult = MoveType.ACE_REGULAR;
                    } else if (current.kind.equals(ACE_SPADE)) {
                        firstResult = MoveType.ACE_SPADE;
                    } else {
                        // When the top card carries a request, the first card must match both the
                        // top card's suit and the requested rank, the rank symbol its message shows.
                        // A mismatch is INVALID_PLAY.
                        if (topCard.showingMessage) {
                            if (current.kind.equals(ACE_REG)) {
                                firstResult = MoveType.ACE_REGULAR;
                                break firstCard;
                            }
                            if (current.kind.equals(ACE_SPADE)) {
                                firstResult = MoveType.ACE_SPADE;
                                break firstCard;
                            }
                            // A card that passes this check and whose kind is not listed below
                            // leaves the request block and falls through to the general checks
                            // after it, where the top card's own rank and suit are used.
                            if (!current.suit.equals(topCard.suit) || !current.rank.equals(topCard.messageLabel.getText().toString())) {
                                firstResult = MoveType.INVALID_PLAY;
                                break firstCard;
                            }
                            if (current.kind.equals(REGULAR)) {
                                firstResult = MoveType.NONE;
                                break firstCard;
                            }
                            if (current.kind.equals(PICKING_2)) {
                                firstResult = MoveType.PICK_2;
                                break firstCard;
                            }
                            if (current.kind.equals(PICKING_3)) {
                                firstResult = MoveType.PICK_3;
                                break firstCard;
                            }
                            if (current.kind.equals(PICKING_JOKER)) {
                                firstResult = MoveType.PICK_JOKER;
                                break firstCard;
                            }
                            if (current.kind.equals(SPECIAL_KING)) {
                                firstResult = MoveType.KICKBACK;
                                break firstCard;
                            }
                            if (current.kind.equals(SPECIAL_JACK)) {
                                firstResult = MoveType.JUMP;
                                break firstCard;
                            }
                            if (current.kind.equals(ACE_REG)) {
                                firstResult = MoveType.ACE_REGULAR;
                                break firstCard;
                            }
                            if (current.kind.equals(ACE_SPADE)) {
                                firstResult = MoveType.ACE_SPADE;
                                break firstCard;
                            }
                            if (current.kind.equals(QUESTION)) {
                                firstResult = MoveType.QUESTION_UNANSWERED;
                                break firstCard;
                            }
                        }
                        // Reached when the top card shows no request, or when a matching request
                        // card had none of the kinds listed above.
                        Card.CardKind topKind = topCard.kind;
                        Card.CardKind currentKind = current.kind;
                        // For a plain, king, jack or ace top card, a non-joker card of a different
                        // rank must share the top card's suit. Example: on a 5 of hearts, a 9 of
                        // clubs gives INVALID_PLAY, a 9 of hearts passes on, and a 5 of clubs
                        // skips this block because the ranks are equal.
                        if ((topKind.equals(REGULAR)
                                || topKind.equals(SPECIAL_KING)
                                || topKind.equals(SPECIAL_JACK)
                                || topKind.equals(ACE_REG)
                                || topKind.equals(ACE_SPADE))
                                && !currentKind.equals(PICKING_JOKER) && !current.rank.equals(topCard.rank)) {
                            if (!current.suit.equals(topCard.suit)) {
                                firstResult = MoveType.INVALID_PLAY;
                                break firstCard;
                            }
                            if (topKind.equals(QUESTION)
                                    && (!current.rank.equals(topCard.rank) || !currentKind.equals(QUESTION))) {
                                firstResult = MoveType.INVALID_PLAY;
                                break firstCard;
                            }
                        }
                        // On a picking top card, a non-picking card must share rank or suit unless
                        // the top card is a joker. If it passes, it is mapped further down.
                        // Picking cards follow one of the two rule branches below.
                        if (topKind.equals(PICKING_2) || topKind.equals(PICKING_3) || topKind.equals(PICKING_JOKER)) {
                            // Example: on a PICKING_2 two of hearts, a regular 9 of hearts passes
                            // here and reaches NONE below, while a regular 9 of clubs gives
                            // INVALID_PLAY.
                            if (!current.kind.equals(PICKING_2) && !current.kind.equals(PICKING_3)
                                    && !current.kind.equals(PICKING_JOKER)) {
                                if (!topCard.rank.equals(current.rank) && !topCard.suit.equals(current.suit)
                                        && !topCard.kind.equals(PICKING_JOKER)) {
                                    firstResult = MoveType.INVALID_PLAY;
                                    break firstCard;
                                }
                            } else if (!rules.bombNiBomb) {
                                if (!topCard.rank.equals(current.rank) && !topCard.suit.equals(current.suit)
                                        && !topKind.equals(PICKING_JOKER)) {
                                    firstResult = MoveType.INVALID_PLAY;
                                    break firstCard;
                                }
                                if (current.kind.equals(PICKING_2)) {
                                    firstResult = MoveType.PICK_2;
                                    break firstCard;
                                }
                                if (current.kind.equals(PICKING_3)) {
                                    firstResult = MoveType.PICK_3;
                                    break firstCard;
                                }
                                if (current.kind.equals(PICKING_JOKER)) {
                                    firstResult = MoveType.PICK_JOKER;
                                    break firstCard;
                                }
                            } else {
                                if (!topCard.suit.equals(current.suit) && !topCard.rank.equals(current.rank)
                                        && !topCard.kind.equals(PICKING_JOKER)) {
                                    firstResult = MoveType.INVALID_PLAY;
                                    break firstCard;
                                }
                                if (current.kind.equals(PICKING_2)) {
                                    firstResult = MoveType.PICK_2;
                                    break firstCard;
                                }
                                if (current.kind.equals(PICKING_3)) {
                                    firstResult = MoveType.PICK_3;
                                    break firstCard;
                                }
                                if (current.kind.equals(PICKING_JOKER)) {
                                    firstResult = MoveType.PICK_JOKER;
                                    break firstCard;
                                }
                            }
                        }
                        // && binds tighter than ||, so this reads as "neither card is QUESTION" OR
                        // the ternary. With a QUESTION involved, same kinds need a suit or rank
                        // match, and different kinds need a suit match or a joker top card.
                        // Example: a regular 8 of clubs on a QUESTION 8 of hearts differs in kind
                        // and suit, so it goes to the else below and gives INVALID_PLAY.
                        if (!current.kind.equals(QUESTION) && !topCard.kind.equals(QUESTION) || (currentKind.equals(topKind)
                                ? current.suit.equals(topCard.suit) || current.rank.equals(topCard.rank)
                                : current.suit.equals(topCard.suit) || topCard.kind.equals(PICKING_JOKER))) {
                            // This maps the surviving card's kind to a move. A PICKING_2 or
                            // PICKING_3 also needs the top card's suit, a matching picking top
                            // card or a joker top card. Otherwise it falls through to the final
                            // else and gives INVALID_PLAY.
                            if (currentKind.equals(PICKING_JOKER)) {
                                firstResult = MoveType.PICK_JOKER;
                            } else if (current.kind.equals(REGULAR)) {
                                firstResult = MoveType.NONE;
                            } else if (current.kind.equals(PICKING_2) && (topCard.suit.equals(current.suit)
                                    || topCard.kind.equals(PICKING_2) || topCard.kind.equals(PICKING_JOKER))) {
                                firstResult = MoveType.PICK_2;
                            } else if (current.kind.equals(PICKING_3) && (topCard.suit.equals(current.suit)
                                    || topCard.kind.equals(PICKING_3) || topCard.kind.equals(PICKING_JOKER))) {
                                firstResult = MoveType.PICK_3;
                            } else if (current.kind.equals(PICKING_JOKER)) {
                                firstResult = MoveType.PICK_JOKER;
                            } else if (current.kind.equals(SPECIAL_KING)) {
                                firstResult = MoveType.KICKBACK;
                            } else if (current.kind.equals(SPECIAL_JACK)) {
                                firstResult = MoveType.JUMP;
                            } else if (current.kind.equals(ACE_REG)) {
                                firstResult = MoveType.ACE_REGULAR;
                            } else if (current.kind.equals(ACE_SPADE)) {
                                firstResult = MoveType.ACE_SPADE;
                            } else if (current.kind.equals(QUESTION)) {
                                firstResult = MoveType.QUESTION_UNANSWERED;
                            } else {
                                // Catches any kind not named in the chain above, and picking cards
                                // that failed their own extra condition.
                                firstResult = MoveType.INVALID_PLAY;
                            }
                        } else {
                            // Reached only when a QUESTION card is involved and the ternary's
                            // suit, rank or joker test fails.
                            firstResult = MoveType.INVALID_PLAY;
                        }
                    }
                }
                // The first card's result is always at index 0, which keeps results aligned with
                // playedCards for the colour loop below.
                results.add(firstResult);

                // now handle others
                Card previous = cards.get(0);
                // i is incremented before it is read, so indices 1 to size-1 are visited. A
                // one-card play runs no iteration, and results always ends with as many entries as
                // there are played cards.
                int i = 0;
                while (i < cards.size - 1) {
                    i++;
                    Card next = cards.get(i);
                    MoveType pairResult = remainingValidator.validatePair(previous, next);
                    // This ends the console line that validatePair starts with print, which writes
                    // no newline.
                    System.out.println(pairResult);
                    results.add(pairResult);
                    previous = next;
                }
            }
            else {
                // In remaining mode the whole play, including its first card, is checked by the
                // inner validator's own top-card rules.
                results = remainingValidator.validateAll(play);
            }

            // set result colors
            for (int i = 0; i < results.size; i++) {
                // Index i of results matches play.playedCards index i only because exactly one
                // result is added per played card. markedRed is false for INVALID_PLAY and true
                // for every other result.
                MoveType result = results.get(i);
                if (result.equals(MoveType.INVALID_PLAY)) {
                    play.playedCards.get(i).markedRed = false;
                }
                else {
                    play.playedCards.get(i).markedRed = true;
                }
            }

            // A fresh Array is built on each call, so callers get a new list every time.
            return results;
        } catch (KadiException k) {
            // Only KadiException is caught here; any other runtime exception propagates to
            // the caller.
            k.printStackTrace();
            // Callers must handle null. It is returned only for an empty play, and in that case no
            // card's markedRed was changed.
            return null;
        }
    }

    /**
     * Validates the played cards against the top card and against each other
     * when handling the remaining cards.
     */
    final class RemainingValidator {
        /**
         * The constructor is private, so only the enclosing RuleValidator creates instances.
         * Because the class is not static, each instance reads that RuleValidator's rules and
         * hasPendingEffects.
         */
        private RemainingValidator() {}

        /**
         * @return the {@link MoveType} of playing current on previous
         */
        final MoveType validatePair(Card previous, Card current) {
            // Uses print with no newline. The caller prints the returned MoveType to finish the
            // line.
            System.out.print(TAG + " [remainingCardValidation] " + previous.getKey() + " vs " + current.getKey() + ": ");

            // An ace following an ace or a QUESTION card is accepted first, whatever the suit or
            // rank. Example: an ACE_REG after a QUESTION card of another suit still gives
            // ACE_REGULAR.
            if (current.kind.equals(ACE_REG)
                    && (previous.kind.equals(ACE_REG) || previous.kind.equals(ACE_SPADE) || previous.kind.equals(QUESTION)))
                return MoveType.ACE_REGULAR;
            if (current.kind.equals(ACE_SPADE)
                    && (previous.kind.equals(ACE_REG) || previous.kind.equals(ACE_SPADE) || previous.kind.equals(QUESTION)))
                return MoveType.ACE_SPADE;

            // After a picking card, a joker is always accepted. With bombNiBomb, the next card
            // needs a suit or rank match (waived after a joker) and must be a picking kind.
            // Example: a 3 of hearts after a 2 of hearts gives PICK_3, but a regular 9 of hearts
            // gives INVALID_PLAY.
            if (previous.kind.equals(PICKING_JOKER) || previous.kind.equals(PICKING_2) || previous.kind.equals(PICKING_3)) {
                if (current.kind.equals(PICKING_JOKER))
                    return MoveType.PICK_JOKER;
                else if (rules.bombNiBomb) {
                    if (current.kind.equals(PICKING_JOKER))
                        return MoveType.PICK_JOKER;
                    else if (!previous.suit.equals(current.suit) && !previous.rank.equals(current.rank) && !previous.kind.equals(PICKING_JOKER)) {
                        return MoveType.INVALID_PLAY;
                    }

                    if (current.kind.equals(PICKING_2))
                        return MoveType.PICK_2;
                    else if (current.kind.equals(PICKING_3))
                        return MoveType.PICK_3;
                    else if (current.kind.equals(PICKING_JOKER))
                        return MoveType.PICK_JOKER;
                    else {
                        return MoveType.INVALID_PLAY;
                    }
                } else {
                    // Without bombNiBomb, a picking card must repeat the previous rank unless the
                    // previous card is a joker. Example: a 2 of clubs after a 2 of hearts gives
                    // PICK_2, while a 3 of hearts after a 2 of hearts gives INVALID_PLAY.
                    if (current.kind.equals(PICKING_2) && (current.rank.equals(previous.rank) || previous.kind.equals(PICKING_JOKER)))
                        return MoveType.PICK_2;
                    else if (current.kind.equals(PICKING_3) && (current.rank.equals(previous.rank) || previous.kind.equals(PICKING_JOKER)))
                        return MoveType.PICK_3;
                    else if (current.kind.equals(PICKING_JOKER))
                        return MoveType.PICK_JOKER;
                    else {
                        return MoveType.INVALID_PLAY;
                    }
                }
            } else if (previous.kind.equals(SPECIAL_JACK)) {
                if (current.kind.equals(SPECIAL_JACK)) {
                    return MoveType.JUMP;
                } else {
                    return MoveType.INVALID_PLAY;
                }
            } else if (previous.kind.equals(SPECIAL_KING)) {
                // After a king only another king is accepted, whatever its suit.
                if (current.kind.equals(SPECIAL_KING)) {
                    return MoveType.KICKBACK;
                } else {
                    return MoveType.INVALID_PLAY;
                }
            } else if (previous.kind.equals(REGULAR)) {
                // rank must be equal
                if (current.kind.equals(REGULAR) && previous.rank.equals(current.rank)) {
                    return MoveType.NONE;
                } else {
                    return MoveType.INVALID_PLAY;
                }
            } else if (previous.kind.equals(ACE_REG) || previous.kind.equals(ACE_SPADE)) {
                if (current.kind.equals(ACE_REG)) {
                    return MoveType.ACE_REGULAR;
                } else if (current.kind.equals(ACE_SPADE)) {
                    return MoveType.ACE_SPADE;
                } else {
                    return MoveType.INVALID_PLAY;
                }
            } else if (previous.kind.equals(QUESTION)) {
                // both question cards with the same suit or rank OR
                // current card is a joker OR
                // same suit but current card is not a question mark
                if (current.kind.equals(QUESTION) && (current.suit.equals(previous.suit) || current.rank.equals(previous.rank))
                        || current.kind.equals(PICKING_JOKER)
                        || previous.suit.equals(current.suit) && !current.kind.equals(QUESTION)) {
                    // valid combinations
                    if (current.kind.equals(REGULAR)) {
                        // Example: after a QUESTION 8 of hearts, a regular 4 of hearts gives NONE,
                        // a QUESTION 8 of clubs gives QUESTION_UNANSWERED, and a regular 4 of
                        // clubs gives INVALID_PLAY.
                        return MoveType.NONE;
                    } else if (current.kind.equals(PICKING_2)) {
                        return MoveType.PICK_2;
                    } else if (current.kind.equals(PICKING_3)) {
                        return MoveType.PICK_3;
                    } else if (current.kind.equals(PICKING_JOKER)) {
                        return MoveType.PICK_JOKER;
                    } else if (current.kind.equals(SPECIAL_KING)) {
                        return MoveType.KICKBACK;
                    } else if (current.kind.equals(SPECIAL_JACK)) {
                        return MoveType.JUMP;
                    } else if (current.kind.equals(ACE_REG)) {
                        return MoveType.ACE_REGULAR;
                    } else if (current.kind.equals(ACE_SPADE)) {
                        return MoveType.ACE_SPADE;
                    } else if (current.kind.equals(QUESTION)) {
                        return MoveType.QUESTION_UNANSWERED;
                    } else {
                        return MoveType.INVALID_PLAY;
                    }
                } else {
                    return MoveType.INVALID_PLAY;
                }
            } else {
                // Any previous kind not matched by the branches above makes the pair invalid.
                return MoveType.INVALID_PLAY;
            }
        }

        /**
         * @return {@link Array} of {@link MoveType}s, one per played card
         */
        final Array<MoveType> validateAll(Play play) throws KadiException {
            // Unlike the normal path, the first card is judged mainly by the top card's kind. It
            // is called from validate only when remainingMode is true.
            Card topCard = play.topCard;
            Array<Card> cards = play.playedCards;
            Array<MoveType> results = new Array<>();

            // Needs at least one played card. As on the other path, an empty play raises
            // KadiException, which the catch in validate turns into a null return.
            if (cards.size <= 0) {
                throw new KadiException(TAG + "[Rules2, validateAll] cards played must be >= 1 ");
            }
            Card current = cards.get(0);
            // handle the top card
            {
                // On a picking top card either ace is taken first, with no suit check. Example:
                // ACE_SPADE on a PICKING_3 gives ACE_SPADE. When kickbackAsCounter is on, a king
                // of the top card's suit, or any king on a joker, counters as KICKBACK_COUNTER.
                if (topCard.kind.equals(PICKING_2) || topCard.kind.equals(PICKING_3) || topCard.kind.equals(PICKING_JOKER)) {
                    if (current.kind.equals(ACE_REG))
                        results.add(MoveType.ACE_REGULAR);
                    else if (current.kind.equals(ACE_SPADE))
                        results.add(MoveType.ACE_SPADE);
                    // KICKBACK as COUNTER-KICKBACK
                    else if (rules.kickbackAsCounter && current.kind.equals(SPECIAL_KING)
                            && (topCard.kind.equals(PICKING_JOKER) || topCard.suit.equals(current.suit)))
                        results.add(MoveType.KICKBACK_COUNTER);
                    else if (!rules.bombNiBomb) {
                        // Without bombNiBomb, a joker is always accepted, and a 2 or 3 only on the
                        // same picking kind or on a joker, with suit ignored. Example: a 2 of
                        // clubs on a PICKING_2 two of hearts gives PICK_2. A 2 of clubs on a
                        // PICKING_3 three of clubs gives INVALID_PLAY.
                        if (current.kind.equals(PICKING_JOKER))
                            results.add(MoveType.PICK_JOKER);
                        else if (current.kind.equals(PICKING_2) && (topCard.kind.equals(PICKING_2) || topCard.kind.equals(PICKING_JOKER)))
                            results.add(MoveType.PICK_2);
                        else if (current.kind.equals(PICKING_3) && (topCard.kind.equals(PICKING_3) || topCard.kind.equals(PICKING_JOKER)))
                            results.add(MoveType.PICK_3);
                        // else go to default handling
                        else if (current.kind.equals(PICKING_JOKER))
                            results.add(MoveType.PICK_JOKER);
                        else if (current.kind.equals(ACE_REG)) {
                            if ((topCard.kind.equals(PICKING_2) || topCard.kind.equals(PICKING_3)) && current.suit.equals(topCard.suit))
                                results.add(MoveType.ACE_REGULAR);
                            else if (topCard.kind.equals(PICKING_JOKER))
                                results.add(MoveType.ACE_REGULAR);
                            else
                                results.add(MoveType.INVALID_PLAY);
                        } else if (current.kind.equals(ACE_SPADE)) {
                            if ((topCard.kind.equals(PICKING_2) || topCard.kind.equals(PICKING_3)) && current.suit.equals(topCard.suit))
                                results.add(MoveType.ACE_SPADE);
                            else if (topCard.kind.equals(PICKING_JOKER))
                                results.add(MoveType.ACE_SPADE);
                            else
                                results.add(MoveType.INVALID_PLAY);
                        } else {
                            // Any other card on a pending picking card, such as a regular or a
                            // jack, is rejected on this path.
                            results.add(MoveType.INVALID_PLAY);
                        }
                    } else {
                        // With bombNiBomb, a joker is always accepted. Any other card must share
                        // suit or rank with the top card (waived on a joker) and be a picking
                        // kind. Example: a 3 of hearts on a 2 of hearts gives PICK_3, while a 3 of
                        // clubs on a 2 of hearts gives INVALID_PLAY.
                        if (current.kind.equals(PICKING_JOKER))
                            results.add(MoveType.PICK_JOKER);
                        else if (topCard.suit.equals(current.suit) || topCard.rank.equals(current.rank) || topCard.kind.equals(PICKING_JOKER)) {
                            // bomb the picking card
                            if (current.kind.equals(PICKING_2))
                                results.add(MoveType.PICK_2);
                            else if (current.kind.equals(PICKING_3))
                                results.add(MoveType.PICK_3);
                            else if (current.kind.equals(PICKING_JOKER))
                                results.add(MoveType.PICK_JOKER);
                            // else go to default handling
                            else if (current.kind.equals(PICKING_JOKER))
                                results.add(MoveType.PICK_JOKER);
                            else if (current.kind.equals(ACE_REG)) {
                                if ((topCard.kind.equals(PICKING_2) || topCard.kind.equals(PICKING_3)) && current.suit.equals(topCard.suit))
                                    results.add(MoveType.ACE_REGULAR);
                                else if (topCard.kind.equals(PICKING_JOKER))
                                    results.add(MoveType.ACE_REGULAR);
                                else
                                    results.add(MoveType.INVALID_PLAY);
                            } else if (current.kind.equals(ACE_SPADE)) {
                                if ((topCard.kind.equals(PICKING_2) || topCard.kind.equals(PICKING_3)) && current.suit.equals(topCard.suit))
                                    results.add(MoveType.ACE_SPADE);
                                else if (topCard.kind.equals(PICKING_JOKER))
                                    results.add(MoveType.ACE_SPADE);
                                else
                                    results.add(MoveType.INVALID_PLAY);
                            } else {
                                // A card that matches by suit or rank but is not a picking kind,
                                // such as a regular 9 of hearts on a 2 of hearts, is rejected.
                                results.add(MoveType.INVALID_PLAY);
                            }
                        } else if (current.kind.equals(PICKING_JOKER))
                            results.add(MoveType.PICK_JOKER);
                        else if (current.kind.equals(ACE_REG)) {
                            if ((topCard.kind.equals(PICKING_2) || topCard.kind.equals(PICKING_3)) && current.suit.equals(topCard.suit))
                                results.add(MoveType.ACE_REGULAR);
                            else if (topCard.kind.equals(PICKING_JOKER))
                                results.add(MoveType.ACE_REGULAR);
                            else
                                results.add(MoveType.INVALID_PLAY);
                        } else if (current.kind.equals(ACE_SPADE)) {
                            if ((topCard.kind.equals(PICKING_2) || topCard.kind.equals(PICKING_3)) && current.suit.equals(topCard.suit))
                                results.add(MoveType.ACE_SPADE);
                            else if (topCard.kind.equals(PICKING_JOKER))
                                results.add(MoveType.ACE_SPADE);
                            else
                                results.add(MoveType.INVALID_PLAY);
                        } else {
                            results.add(MoveType.INVALID_PLAY);
                        }
                    }
                } else if (topCard.kind.equals(SPECIAL_JACK)) {
                    // On a jack top card only another jack is accepted, giving JUMP.
                    if (current.kind.equals(SPECIAL_JACK))
                        results.add(MoveType.JUMP);
                    else
                        results.add(MoveType.INVALID_PLAY);
                } else if (topCard.kind.equals(SPECIAL_KING)) {
                    // counter-kickbacks: a joker, a same-suit ace, 2 or 3, or another king
                    if (hasPendingEffects) {
                        // hasPendingEffects here is the outer RuleValidator field written in validate,
                        // so it reflects the mode of the current call.
                        if (current.kind.equals(PICKING_JOKER))
                            results.add(MoveType.PICK_JOKER);
                        else if ((current.kind.equals(ACE_REG) || current.kind.equals(ACE_SPADE)) && current.suit.equals(topCard.suit)) {
                            // On a king top card, an ace, 2 or 3 must share the king's suit.
                            // Example: on a king of hearts, a 2 of hearts gives PICK_2 and a 2 of
                            // clubs gives INVALID_PLAY. Any king is accepted as KICKBACK_COUNTER
                            // whatever its suit.
                            if (current.kind.equals(ACE_REG))
                                results.add(MoveType.ACE_REGULAR);
                            else if (current.kind.equals(ACE_SPADE))
                                results.add(MoveType.ACE_SPADE);
                        } else if ((current.kind.equals(PICKING_2) || current.kind.equals(PICKING_3)) && current.suit.equals(topCard.suit)) {
                            if (current.kind.equals(PICKING_2))
                                results.add(MoveType.PICK_2);
                            else if (current.kind.equals(PICKING_3))
                                results.add(MoveType.PICK_3);
                            else if (current.kind.equals(SPECIAL_KING))
                                results.add(MoveType.KICKBACK_COUNTER);
                            else
                                results.add(MoveType.INVALID_PLAY);
                        } else if (current.kind.equals(SPECIAL_KING))
                            results.add(MoveType.KICKBACK_COUNTER);
                        else
                            results.add(MoveType.INVALID_PLAY);
                    } else {
                        // Without pending effects, only another king is accepted, and it gives a
                        // plain KICKBACK instead of a counter.
                        if (current.kind.equals(SPECIAL_KING))
                            results.add(MoveType.KICKBACK);
                        else
                            results.add(MoveType.INVALID_PLAY);
                    }
                } else if (topCard.kind.equals(ACE_REG) || topCard.kind.equals(ACE_SPADE)) {
                    // On an ace top card only aces are accepted, with no suit or rank check.
                    if (current.kind.equals(ACE_REG))
                        results.add(MoveType.ACE_REGULAR);
                    else if (current.kind.equals(ACE_SPADE))
                        results.add(MoveType.ACE_SPADE);
                    else
                        results.add(MoveType.INVALID_PLAY);
                } else {
                    // Any other top kind, such as a regular or QUESTION card, makes the first card
                    // INVALID_PLAY on this path, whatever was played.
                    results.add(MoveType.INVALID_PLAY);
                }
            }

            // now handle others
            Card current2 = cards.get(0);
            // current still holds card 0 here, so the first pair is (card 0, card 1). The chain
            // then moves forward one card at a time, as on the normal path.
            for (int i = 0; i < cards.size - 1; i++) {
                current2 = cards.get(i + 1);
                MoveType result = validatePair(current, current2);
                System.out.println(result);
                results.add(result);
                current = current2;
            }
            // Holds one entry per played card, with the top-card result at index 0, which is what
            // validate's colour loop relies on.
            return results;
        }
    }
}
