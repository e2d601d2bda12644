/*
 * Models one seat at a hold'em table: it holds the seat's cards, chips and bets, moves chips into
 * the shared betting state in GameScreen, paints the seat, and picks moves for computer-controlled
 * seats. A computer seat's hand runs in this order: resetForHand, then cards arrive through
 * addCard and addHoleCard, then prepareTurn records the allowed moves and, after the flop, scores
 * the hand against every possible opponent holding. decideAction then hands off by street to a
 * preflop strategy-table lookup, decidePostflop or decideRiver. Those only set actionType and
 * chosenBet through chooseFold, chooseCall and chooseRaise, and applyAction moves the chips
 * through betOrRaise, callOrCheck, goAllIn or fold. Every bet rewrites GameScreen.betToMatch,
 * raiseIncrement, betCount, callsSinceRaise and other seats' turnFinished flags, which the next
 * seat reads on its turn, so seats must act one at a time.
 */
import javax.microedition.lcdui.Graphics;

public final class Player {
    /**
     * Shared marker drawn over any seat whose hasBounty is set; paint moves it to layout item 26
     * relative to the seat origin and calls update on it every frame.
     */
    public static SoundPlayer bountyMark;
    /**
     * Raw card bytes in dealing order: the low four bits are the rank and bits 4 and 5 the suit,
     * or -1 for a card that is not shown; only two slots exist.
     */
    public byte[] cards;
    private int cardCount;
    /**
     * Number of cards paint shows for the human seat; setShowCards sets it to cardCount or 0, and
     * any nonzero value also makes paint reveal a computer seat's cards.
     */
    int visibleCards;
    int roundCount;
    int spareCount;
    /**
     * True when the constructor receives seat -1; that player is also stored in
     * GameScreen.humanPlayer.
     */
    boolean human;
    boolean folded;
    /**
     * Guards settleHand so its chat message, trophy and seat effect happen once per hand;
     * resetForHand clears it.
     */
    boolean acted;
    /**
     * Counts announceAction calls since resetAction, so hasPendingAction reports whether this seat
     * has announced anything.
     */
    int actionCounter;
    /**
     * Set by postBlind and checkBusted when chips reach zero; isActive treats it like a fold and
     * someoneAllIn looks for it on the other seats.
     */
    boolean eliminated;
    private int seatIndex;
    public int chips;
    public String chipsText;
    /**
     * Chips this seat has put in on the current betting round, matched against
     * GameScreen.betToMatch.
     */
    public int currentBet;
    /**
     * Amount paid by the last callOrCheck, shown in the call message.
     */
    private int callAmount;
    public String currentBetText;
    public int betTotal;
    /**
     * Largest bet this seat may reach, from GameScreen.computeSeatLimit in prepareTurn.
     */
    int raiseLimit;
    /**
     * Bet level a bet or raise must reach; prepareTurn sets it to the minimum raise (betToMatch +
     * raiseIncrement), and applyAction and goAllIn overwrite it before calling betOrRaise.
     */
    int targetBet;
    int extraCount;
    public int position;
    /**
     * Showdown value written from outside; settleHand reads it in brackets of 100000000, one
     * bracket per hand rank from 1 up to 9 and above.
     */
    private int handValue;
    public boolean hasBounty;
    /**
     * Move code reported by announceAction: 0 raise, 1 call, 2 check, 3 fold, 4 all-in, 5 opening
     * bet, 6 nothing to report (set by resetAction).
     */
    int actionState;
    public int avatarId;
    /**
     * Time left for this turn; prepareTurn sets 25000 and reduceTimer lowers it, never below 0.
     */
    int timer;
    public String name;
    /**
     * Set by setName when the formatted name is wider than the slot width taken from layout item
     * (8, 3).
     */
    public boolean needsRedraw;
    /**
     * Seat role by table size and distance: row seatedCount - 2, column GameScreen.seatDistance of
     * the seat.
     */
    public static int[][] seatRoleTable;
    /**
     * Scratch array shared by every player that holds the preflop raise, fold and call
     * percentages; it needs at least three slots.
     */
    public static int[] actionWeights;
    /**
     * Preflop strategy bytes: three-byte hand patterns run from strategyStart to strategyEnd,
     * seven-byte entries per pattern row and role follow strategyEnd, and two-byte raise-size
     * pairs start at strategyOffset.
     */
    public static byte[] strategyData;
    public static int strategyStart;
    public static int strategyEnd;
    public static int strategyOffset;
    /**
     * 13 by 13 weights indexed by the two ranks of an opponent holding; prepareTurn puts suited
     * holdings at [higher][lower] and offsuit ones at [lower][higher], so pairs land on the
     * diagonal.
     */
    public static int[][] payoffTable;
    /**
     * Draw flags for the flop and turn, set by evaluateDraws: one five-rank window short by one
     * rank gives hasGutshot, two such windows give hasOpenEnder.
     */
    private boolean hasGutshot;
    private boolean hasOpenEnder;
    private boolean hasFlushDraw;
    /**
     * Outs estimate from evaluateDraws: 4 per straight draw and 9 for a flush draw, less one per
     * straight draw when both kinds are present.
     */
    private int drawOuts;
    /**
     * Grade of the first pair for hand categories 2 and 3: 1 when both pair cards are on the
     * board, otherwise kickerClass of the pair rank (2 below the lowest board rank up to 6 above
     * the highest); 0 for other categories.
     */
    private int firstPairClass;
    private int secondPairClass;
    /**
     * Postflop showdown share from 0 to 1000, set in prepareTurn; strengthTier cuts it at 350,
     * 500, 750 and 900.
     */
    private int handScore;
    /**
     * baseStrength, bluffChance, callThreshold and equity are personality percentages from
     * GameScreen.aiProfiles; currentStrength and valueChance start as copies of the first two, and
     * all of them act as random chances or thresholds.
     */
    private int baseStrength;
    private int bluffChance;
    private int currentStrength;
    private int valueChance;
    /**
     * A profile percentage used to scale chances and implied odds; it is separate from the
     * computed equityScore.
     */
    private int equity;
    private int callThreshold;
    /**
     * Set when this seat starts a bluff or semi-bluff, so later decisions keep betting;
     * decidePostflop and decideRiver clear it once betCount reaches 2 or another seat is all-in.
     */
    private boolean committed;
    /**
     * Set when a strong hand checks or calls to trap; decidePostflop clears it unless the tier is
     * still 4, and decideRiver clears it on entry.
     */
    private boolean slowPlay;
    /**
     * baseAction and baseBet copy actionType and chosenBet at the start of decideAction, so
     * chooseCall can return to the plain call or check that prepareTurn set up.
     */
    private byte baseAction;
    private int baseBet;
    /**
     * The two hole cards as Card objects, filled in dealing order by addHoleCard.
     */
    private Card[] hand;
    /**
     * One bit per rank (bit = rank) for each suit, covering every card passed to addHoleCard, hole
     * cards and later cards alike, so it describes the whole visible hand.
     */
    private int[] suitMasks;
    /**
     * Ranks and suits of the best hand, filled by GameScreen.classifyHand; evaluateDraws reads
     * slots 0 and 1 as the first pair and slots 2 and 3 as the second pair.
     */
    private int[] handRanks;
    private int[] handSuits;
    /**
     * Counts every addHoleCard call; only the first two cards are stored in hand.
     */
    private byte holeCount;
    /**
     * Changes together with chips in both setChips and addChips, so it always equals chips; the
     * choose methods size all-ins from it.
     */
    private int startChips;
    /**
     * Chips this seat has committed this hand: postBlind sets it and applyAction adds to it.
     */
    private int totalInvested;
    /**
     * Bet level picked by the choose methods; applyAction carries it out.
     */
    private int chosenBet;
    /**
     * Ratio recorded on this seat's first flop decision, (effectiveStack + totalInvested) /
     * GameScreen.counters[2]; opponentClass puts it into one of three buckets.
     */
    private int playersLeft;
    /**
     * Chosen move: 0 raise, 1 bet, 2 call, 3 check, 4 fold, 5 all-in, 7 none; applyAction carries
     * it out.
     */
    private byte actionType;
    /**
     * Moves offered by prepareTurn: slot 0 is 0 when a raise is possible, slot 1 is 3 for check or
     * 2 for call, slot 2 is 4 for fold; 7 in a slot means that move is not available.
     */
    private byte[] actionCodes;
    /**
     * True once this seat has acted on the current round; betOrRaise clears it on every other
     * unfolded seat so they must respond to the new bet.
     */
    public boolean turnFinished;
    public int actionsTaken;
    /**
     * Per street slot (2 preflop, 3 flop, 4 turn, 5 river): true only on the seat that made the
     * latest bet on that street, because betOrRaise sets it here and clears it on every other
     * seat.
     */
    private boolean[] roles;
    /**
     * Per street slot count of bets and raises this seat has made this hand.
     */
    private int[] roleCounts;
    /**
     * This seat's hand category from GameScreen.classifyHand, set in prepareTurn after the flop;
     * categories are compared as numbers, and a larger one beats a smaller one.
     */
    private byte handCategory;
    /**
     * Share of showdowns won (ties count half) on a 0 to 1000 scale, from the enumeration in
     * prepareTurn.
     */
    private int equityScore;

    /**
     * Builds a seat at table position position; seat -1 makes the human player, who takes avatar
     * and name from save data, while any other seat draws a name and avatar from GameScreen. A
     * computer seat loads its personality from a six-value aiProfiles row chosen by seatedCount at
     * construction, starting at (seatedCount - 1) * 6, so with seatedCount 3 it reads indexes 12,
     * 13, 16 and 17.
     */
    public Player(int position, int seat) {
        this.cards = new byte[2];
        this.cardCount = 0;
        this.visibleCards = 0;
        this.roundCount = 0;
        this.spareCount = 0;
        this.position = position;
        this.human = seat == -1;
        if (this.human) {
            GameScreen.humanPlayer = this;
        }
        this.seatIndex = seat;
        if (this.human) {
            this.avatarId = GameScreen.saveData[103];
            this.setName(GameScreen.readString(104));
        } else {
            final int key = GameScreen.pickAiNameId();
            this.avatarId = GameScreen.getAvatarForName(key);
            this.setName(GameUtil.getText(key));
        }
        this.hand = new Card[2];
        this.suitMasks = new int[4];
        this.handRanks = new int[5];
        this.handSuits = new int[5];
        this.actionCodes = new byte[3];
        this.roleCounts = new int[6];
        this.roles = new boolean[6];
        if (this.isSeated()) {
            final int base = (GameScreen.seatedCount - 1) * 6;
            this.baseStrength = GameScreen.aiProfiles[base];
            this.bluffChance = GameScreen.aiProfiles[base + 1];
            this.currentStrength = this.baseStrength;
            this.valueChance = this.bluffChance;
            this.callThreshold = GameScreen.aiProfiles[base + 5];
            this.equity = GameScreen.aiProfiles[base + 4];
        }
    }

    /**
     * Returns the stored name; the "BOT" label appears only if human is true while seatIndex is
     * not -1, which the constructor alone does not produce.
     */
    public final String displayName() {
        if (this.human && this.seatIndex != -1) {
            return "BOT";
        }
        if (this.human) {
            return this.name;
        }
        return this.name;
    }

    /**
     * Stores the name and checks whether it fits: item (8, 3) supplies the slot width and item (8,
     * 4) the font, and the width of the formatted text, read back from Sprite.lastWidth, decides
     * needsRedraw.
     */
    public final void setName(final String name) {
        this.name = name;
        ScriptedScene.selectItem(8, 3);
        final int width = ScriptedScene.width;
        ScriptedScene.selectItem(8, 4);
        GameScreen.fonts[ScriptedScene.spriteId].formatWith(name, null);
        this.needsRedraw = (Sprite.lastWidth > width);
    }

    private boolean isSeated() {
        return this.seatIndex != -1;
    }

    /**
     * Stores the raw byte and its decoded Card; for example 0x2A becomes rank 10, suit 2, and -1
     * becomes a hidden card with rank and suit -1. Only two slots exist, so a third call before
     * resetForHand clears cardCount would run past the array.
     */
    public final void addCard(final byte b) {
        this.cards[this.cardCount] = b;
        this.addHoleCard(new Card((b == -1) ? -1 : (b & 0xF), (b == -1) ? -1 : (b >> 4 & 0x3)));
        ++this.cardCount;
    }

    /**
     * Shows every dealt card or none; a card dealt later is not shown until this is called again.
     */
    public final void setShowCards(final boolean b) {
        this.visibleCards = (b ? this.cardCount : 0);
    }

    /**
     * In the hand: neither folded nor out of chips.
     */
    public final boolean isActive() {
        return !this.folded && !this.eliminated;
    }

    /**
     * Records a fold, ends this seat's turn and posts the fold sound and message; the seat stays
     * folded until resetForHand or activate.
     */
    public final void fold() {
        this.actionState = 3;
        this.turnFinished = true;
        this.folded = true;
        this.announceAction();
    }

    public final String toString() {
        return this.displayName();
    }

    public final boolean isFolded() {
        return this.folded;
    }

    /**
     * Posts this seat's end-of-hand message once per hand. When every other seated player has
     * folded, it uses the win-by-fold text; otherwise the text and a rank index come from the
     * handValue bracket, so 412345678 gives rank index 4 and text 1053, and a handValue of 0 or
     * less posts nothing. The human then earns a trophy for that rank unless gameType is 6, and an
     * effect actor from packSprites[12] is placed on the seat.
     */
    public final void settleHand() {
        if (this.acted) {
            return;
        }
        this.acted = true;
        int textId = -1;
        int rankIndex = -1;
        boolean othersFolded = true;
        // A seat that is out of chips is not folded, so it still counts as contesting the pot
        // here.
        for (int seat = 0; seat < GameScreen.seatedCount; ++seat) {
            if (GameScreen.seatedPlayers[seat] != this && !GameScreen.seatedPlayers[seat].folded) {
                othersFolded = false;
            }
        }
        int messageId;
        if (othersFolded) {
            messageId = 1058;
        } else if (this.handValue >= 900000000) {
            textId = 1046;
            rankIndex = 9;
            messageId = textId;
        } else if (this.handValue >= 800000000) {
            textId = 1049;
            rankIndex = 8;
            messageId = textId;
        } else if (this.handValue >= 700000000) {
            textId = 1050;
            rankIndex = 7;
            messageId = textId;
        } else if (this.handValue >= 600000000) {
            textId = 1051;
            rankIndex = 6;
            messageId = textId;
        } else if (this.handValue >= 500000000) {
            textId = 1052;
            rankIndex = 5;
            messageId = textId;
        } else if (this.handValue >= 400000000) {
            textId = 1053;
            rankIndex = 4;
            messageId = textId;
        } else if (this.handValue >= 300000000) {
            textId = 1054;
            rankIndex = 3;
            messageId = textId;
        } else if (this.handValue >= 200000000) {
            textId = 1055;
            rankIndex = 2;
            messageId = textId;
        } else if (this.handValue >= 100000000) {
            textId = 1056;
            rankIndex = 1;
            messageId = textId;
        } else if (this.handValue > 0) {
            textId = 1057;
            rankIndex = 0;
            messageId = textId;
        } else {
            messageId = textId;
        }
        // rankIndex stays -1 on a win by folds, so no trophy is given then.
        if (this.human && rankIndex != -1 && GameScreen.gameType != 6) {
            GameScreen.awardTrophy(rankIndex);
            GameScreen.userSaveDirty = true;
        }
        if (messageId != -1) {
            GameScreen.addChatMessage(this, GameUtil.getText(messageId));
        }
        // The actor starts and ends at the seat origin, item 14 + position in layout group 9.
        ScriptedScene.selectItem(9, 14 + this.position);
        final int x = ScriptedScene.offsetX;
        final int y = ScriptedScene.offsetY;
        final Sprite sprite = GameScreen.packSprites[12];
        final int time = GameScreen.currentState;
        final int endTime = GameScreen.currentState;
        GameScreen.addActor(x, y, x, y, sprite, 1, -1, 1, null, time, false, endTime);
    }

    /**
     * State 6 has no case in announceAction, so a later announcement with this state posts
     * nothing.
     */
    public final void resetAction() {
        this.actionCounter = 0;
        this.actionState = 6;
    }

    public final boolean hasPendingAction() {
        return this.actionCounter > 0;
    }

    /**
     * Counts the announcement, then plays a sound and posts a chat line for actionState; state 6
     * and unknown states only raise the counter. States 0, 4 and 5 also record that a bet was made
     * this hand and, for the human seat, that the human bet.
     */
    public final void announceAction() {
        ++this.actionCounter;
        String message = null;
        // Formatted once and shared by the bet, raise and all-in texts; the call text formats
        // callAmount instead.
        final String betText = GameScreen.formatNumber(this.currentBet, true, 10000);
        int textId;
        switch (this.actionState) {
            case 0:
            case 5: {
                GameScreen.betMadeThisHand = true;
                if (this.human) {
                    GameScreen.humanBetThisHand = true;
                }
                this.playActionSound(GameScreen.pickSoundId(GameScreen.betSounds));
                // State 5 is the opening bet of a round and state 0 a raise, matching how
                // betOrRaise chooses between them.
                textId = this.actionState == 5 ? 1039 : 1043;
                message = GameScreen.getFormattedText(textId, betText);
                break;
            }
            case 1: {
                this.playActionSound(GameScreen.pickSoundId(GameScreen.callSounds));
                message = GameScreen.getFormattedText(1041, GameScreen.formatNumber(this.callAmount, true, 10000));
                break;
            }
            case 2: {
                this.playActionSound(GameScreen.pickSoundId(GameScreen.checkSounds));
                message = GameUtil.getText(1042);
                break;
            }
            case 3: {
                this.playActionSound(12);
                message = GameUtil.getText(1040);
                break;
            }
            case 4: {
                GameScreen.betMadeThisHand = true;
                if (this.human) {
                    GameScreen.humanBetThisHand = true;
                }
                this.playActionSound(11);
                textId = 1044;
                message = GameScreen.getFormattedText(textId, betText);
                break;
            }
            default:
                break;
        }
        if (message != null) {
            GameScreen.addChatMessage(this, message);
        }
    }

    /**
     * In gameType 6 only the human's own actions make a sound; in other modes any seat's action
     * sounds unless saveData[4] is nonzero, autoAdvance is on, an actor using packSprites[2] is on
     * screen, or sound is off.
     */
    private void playActionSound(final int n) {
        if (GameScreen.gameType == 6) {
            if (this.human && GameScreen.soundEnabled) {
                GameScreen.playSound(n);
            }
            return;
        }
        final boolean muted = GameScreen.saveData[4] != 0;
        if (!muted && !GameScreen.autoAdvance && !GameScreen.hasActor(GameScreen.packSprites[2], -1) && GameScreen.soundEnabled) {
            GameScreen.playSound(n);
        }
    }

    /**
     * Pays whatever is owed to reach betToMatch: an amount of 0 is a check (state 2) and anything
     * more a call (state 1). checkBusted runs before the state test, so a call that uses the whole
     * stack is reported as all-in (state 4) and does not add to callsSinceRaise. The stack is not
     * capped here; applyAction sends a seat that cannot cover the call to goAllIn instead.
     */
    public final void callOrCheck() {
        this.callAmount = GameScreen.betToMatch - this.currentBet;
        this.addChips(-this.callAmount);
        this.setChipsAndBet(GameScreen.betToMatch);
        this.turnFinished = true;
        this.actionState = ((this.callAmount > 0) ? 1 : 2);
        this.checkBusted();
        if (this.actionState == 1) {
            final int callsSinceRaise = GameScreen.callsSinceRaise;
            GameScreen.callsSinceRaise = callsSinceRaise + 1;
            // The first call after an unraised start moves raiseState from 0 to 1; betOrRaise
            // later moves 0 or 1 to 2.
            if (GameScreen.raiseState == 0) {
                GameScreen.raiseState = 1;
            }
        }
        this.announceAction();
    }

    /**
     * True when nothing is owed and chips remain, which prepareTurn turns into the check option.
     */
    public final boolean hasMatchedBet() {
        return GameScreen.betToMatch == this.currentBet && this.chips > 0;
    }

    /**
     * True when the stack is larger than the amount owed, which prepareTurn turns into the call
     * option; a stack exactly equal to the amount owed returns false.
     */
    public final boolean hasChipsToCall() {
        return this.currentBet + this.chips > GameScreen.betToMatch;
    }

    /**
     * True when a raise is possible: the seat's limit is above the current bet and the minimum
     * raise target is still below that limit.
     */
    public final boolean needsToAct() {
        return this.raiseLimit > GameScreen.betToMatch && this.targetBet < this.raiseLimit;
    }

    public final boolean isHuman() {
        return this.human;
    }

    /**
     * Puts chips in to reach targetBet, paying at most the whole stack. It marks this seat as the
     * street's latest aggressor, clears that mark on every other seat, reopens the action for
     * every unfolded seat, raises betCount, resets callsSinceRaise and announces. boardCardCount
     * must be 0, 3, 4 or 5, because any other count maps to index -1.
     */
    public final void betOrRaise() {
        int actionState;
        if (GameScreen.betToMatch == 0) {
            actionState = 5;
        } else {
            actionState = 0;
        }
        this.actionState = actionState;
        int min = this.targetBet - this.currentBet;
        if (min > this.chips) {
            min = this.chips;
        }
        this.addChips(-min);
        // Runs before setChipsAndBet, which lifts betToMatch to targetBet and would make the
        // difference zero; with betToMatch 100 and targetBet 300, raiseIncrement becomes 200 and
        // the next minimum raise is to 500.
        if (this.targetBet > GameScreen.betToMatch) {
            GameScreen.raiseIncrement = this.targetBet - GameScreen.betToMatch;
        }
        this.setChipsAndBet(this.targetBet);
        final boolean[] roles = this.roles;
        int roleIndex;
        // Street slot: 0 board cards is preflop (2), 3 the flop, 4 the turn and 5 the river; the
        // same mapping recurs throughout the class.
        switch (GameScreen.boardCardCount) {
            case 0:
                roleIndex = 2;
                break;
            case 3:
                roleIndex = 3;
                break;
            case 4:
                roleIndex = 4;
                break;
            case 5:
                roleIndex = 5;
                break;
            default:
                roleIndex = -1;
                break;
        }
        roles[roleIndex] = true;
        final int[] roleCounts = this.roleCounts;
        int countIndex;
        switch (GameScreen.boardCardCount) {
            case 0:
                countIndex = 2;
                break;
            case 3:
                countIndex = 3;
                break;
            case 4:
                countIndex = 4;
                break;
            case 5:
                countIndex = 5;
                break;
            default:
                countIndex = -1;
                break;
        }
        roleCounts[countIndex]++;
        this.turnFinished = true;
        GameScreen.betCount++;
        // Every other seat loses its aggressor mark for this street, and each unfolded one must
        // act again against the new bet.
        for (int seat = 0; seat < GameScreen.seatedCount; ++seat) {
            if (GameScreen.seatedPlayers[seat] != this) {
                final boolean[] otherRoles = GameScreen.seatedPlayers[seat].roles;
                int otherIndex;
                switch (GameScreen.boardCardCount) {
                    case 0:
                        otherIndex = 2;
                        break;
                    case 3:
                        otherIndex = 3;
                        break;
                    case 4:
                        otherIndex = 4;
                        break;
                    case 5:
                        otherIndex = 5;
                        break;
                    default:
                        otherIndex = -1;
                        break;
                }
                otherRoles[otherIndex] = false;
                if (!GameScreen.seatedPlayers[seat].folded) {
                    GameScreen.seatedPlayers[seat].turnFinished = false;
                }
            }
        }
        // raiseState 0 or 1 becomes 2 on any bet; higher values are kept.
        if (GameScreen.raiseState == 0 || GameScreen.raiseState == 1) {
            GameScreen.raiseState = 2;
        }
        // Checked after actionState is set to 5 or 0, so a bet that empties the stack is announced
        // as all-in.
        this.checkBusted();
        GameScreen.callsSinceRaise = 0;
        this.announceAction();
    }

    private void checkBusted() {
        if (this.chips == 0) {
            this.eliminated = true;
            this.actionState = 4;
        }
    }

    /**
     * Starts a turn: sets the minimum raise target, the seat's bet limit and the turn timer. For
     * computer seats it stores the allowed moves and a default call or check. After the flop it
     * also classifies the hand, weighs it against every possible opponent holding into handScore,
     * and refreshes the draw data through evaluateDraws.
     */
    public final void prepareTurn() {
        this.targetBet = GameScreen.betToMatch + GameScreen.raiseIncrement;
        this.raiseLimit = GameScreen.computeSeatLimit(this);
        this.timer = 25000;
        if (this.isSeated()) {
            // Raise allowed (0) or not (7); check (3) when nothing is owed, call (2) when the
            // stack covers more than the amount owed, otherwise neither (7). Fold (4) is always
            // offered.
            int raiseCode = this.needsToAct() ? 0 : 7;
            int callCode = this.hasMatchedBet() ? 3 : this.hasChipsToCall() ? 2 : 7;
            this.actionCodes[0] = (byte) raiseCode;
            this.actionCodes[1] = (byte) callCode;
            this.actionCodes[2] = 4;
            // The default move is a call when there is a bet to match and a check otherwise;
            // chosenBet holds the level to match.
            if (GameScreen.betToMatch > 0) {
                this.actionType = 2;
            } else {
                this.actionType = 3;
            }
            this.chosenBet = GameScreen.betToMatch;
            this.chosenBet = GameScreen.betToMatch;
            int stage;
            switch (GameScreen.boardCardCount) {
                case 0:
                    stage = 2;
                    break;
                case 3:
                    stage = 3;
                    break;
                case 4:
                    stage = 4;
                    break;
                case 5:
                    stage = 5;
                    break;
                default:
                    stage = -1;
                    break;
            }
            // Only the flop, turn and river run the enumeration; preflop handScore keeps the 0 set
            // by resetForHand.
            if (stage > 2) {
                if (this.isSeated()) {
                    this.handScore = 0;
                    // Tally wins, ties and losses over every possible pair of opponent hole cards
                    int[] outcomes = new int[4];
                    // trialMasks starts as the board alone: suitMasks holds the hole and board
                    // cards, and the loop below removes the two hole cards.
                    int[] trialMasks = new int[4];
                    int[] trialRanks = new int[5];
                    int[] trialSuits = new int[5];
                    this.handCategory = GameScreen.classifyHand(this.suitMasks, this.handRanks, this.handSuits);
                    for (int suit = 0; suit < 4; suit++) {
                        trialMasks[suit] = this.suitMasks[suit];
                    }
                    for (int index = 0; index < this.hand.length; index++) {
                        trialMasks[this.hand[index].getSuit()] -= 1 << this.hand[index].getRank();
                    }
                    // Each unseen card is paired with every later unseen card. In the same suit
                    // the inner rank jumps to rank + 1 on its first pass (the assignment inside
                    // the condition), so each unordered pair is visited once and a card is never
                    // paired with itself; in a later suit every rank is tried.
                    for (int suit = 0; suit < 4; suit++) {
                        for (int rank = 0; rank < 13; rank++) {
                            if ((this.suitMasks[suit] >> rank & 1) == 0) {
                                for (int otherSuit = suit; otherSuit < 4; otherSuit++) {
                                    for (int otherRank = 0; otherRank < 13; otherRank++) {
                                        if ((otherSuit != suit || otherRank != 0 || (otherRank = rank + 1) != 13)
                                                && (this.suitMasks[otherSuit] >> otherRank & 1) == 0) {
                                            trialMasks[suit] |= 1 << rank;
                                            trialMasks[otherSuit] |= 1 << otherRank;
                                            int first = rank;
                                            int second = otherRank;
                                            // A suited holding puts the higher rank first and an
                                            // offsuit holding the lower rank first, so the two
                                            // kinds read opposite halves of payoffTable.
                                            if (suit == otherSuit) {
                                                if (first < second) {
                                                    int swap = first;
                                                    first = second;
                                                    second = swap;
                                                }
                                            } else if (first > second) {
                                                int swap = first;
                                                first = second;
                                                second = swap;
                                            }
                                            byte category = GameScreen.classifyHand(trialMasks, trialRanks, trialSuits);
                                            // result compares the opponent's trial hand with this
                                            // hand: negative means this seat wins (slot 0),
                                            // positive means it loses (slot 2), and zero is a tie
                                            // (slot 1).
                                            int result = GameScreen.compareInts(category, this.handCategory);
                                            if (result == 0) {
                                                result = GameScreen.compareHands(trialRanks, this.handRanks, category);
                                            }
                                            int outcome;
                                            if (result < 0) {
                                                outcome = 0;
                                            } else if (result > 0) {
                                                outcome = 2;
                                            } else {
                                                outcome = 1;
                                            }
                                            outcomes[outcome] += payoffTable[first][second];
                                            // Clearing both trial bits restores the board-only
                                            // masks before the next pair.
                                            trialMasks[suit] &= ~(1 << rank);
                                            trialMasks[otherSuit] &= ~(1 << otherRank);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Wins plus half the ties, divided by the total weight and scaled to 0 to
                    // 1000: weights of 600 won, 100 tied and 300 lost give (600 + 50) * 1000 /
                    // 1000 = 650.
                    this.equityScore = (outcomes[0] + (outcomes[1] >> 1)) * 1000 / (outcomes[0] + outcomes[1] + outcomes[2]);
                    this.handScore = this.equityScore;
                } else {
                    this.handCategory = GameScreen.classifyHand(this.suitMasks, this.handRanks, this.handSuits);
                }
                // Refreshes drawOuts, the draw flags and the pair grades, which decidePostflop
                // reads next.
                this.evaluateDraws();
            }
        }
    }

    /**
     * Clamped so the timer never goes below zero.
     */
    public final void reduceTimer(int amount) {
        this.timer = Math.max(0, this.timer - amount);
    }

    /**
     * Raises to the whole stack; betOrRaise then finds zero chips and checkBusted reports the move
     * as all-in.
     */
    public final void goAllIn() {
        this.targetBet = this.currentBet + this.chips;
        this.betOrRaise();
    }

    /**
     * Sets the stack outright and refreshes its display text; startChips follows it.
     */
    public final void setChips(int amount) {
        this.chips = amount;
        this.startChips = amount;
        this.chipsText = GameScreen.formatMoney(this.chips);
    }

    /**
     * Adds a signed amount; negative values pay chips into the pot.
     */
    public final void addChips(int amount) {
        this.chips += amount;
        this.startChips += amount;
        this.chipsText = GameScreen.formatMoney(this.chips);
    }

    public final int getCurrentBet() {
        return this.currentBet;
    }

    /**
     * Sets this round's bet and, when it is the highest so far, lifts GameScreen.betToMatch to it;
     * a lower value never lowers betToMatch.
     */
    public final void setChipsAndBet(int bet) {
        this.currentBet = bet;
        this.currentBetText = GameScreen.formatNumber(this.currentBet, true, 10000);
        if (bet > GameScreen.betToMatch) {
            GameScreen.betToMatch = bet;
        }
    }

    /**
     * Posts a blind of at most the whole stack: with 30 chips and a blind of 50 the seat bets 30
     * and is flagged out of chips. totalInvested is set rather than added to, so the blind must be
     * this seat's first contribution of the hand.
     */
    public final void postBlind(int amount) {
        int min = Math.min(amount, this.chips);
        this.setChipsAndBet(min);
        this.addChips(-min);
        if (this.chips == 0) {
            this.eliminated = true;
        }
        GameScreen.callsSinceRaise = 0;
        this.totalInvested = min;
    }

    /**
     * bannerMode 1 forces the human's value into the top bracket and bannerMode 2 forces it to 0;
     * any folded seat scores 0.
     */
    public final int getHandValue() {
        if (GameScreen.bannerMode == 1 && this.human) {
            return 900000000;
        }
        if (GameScreen.bannerMode == 2 && this.human) {
            return 0;
        }
        if (this.folded) {
            return 0;
        }
        return this.handValue;
    }

    public final void setHandValue(int handValue) {
        this.handValue = handValue;
    }

    public final byte[] getCards() {
        return this.cards;
    }

    /**
     * Clears per-hand state and keeps chips, name and personality. actionType and every
     * actionCodes slot go to 7, so decideAction does nothing until prepareTurn offers moves;
     * handRanks and handSuits go to -1.
     */
    public final void resetForHand() {
        this.folded = false;
        this.eliminated = false;
        this.acted = false;
        this.roundCount = 0;
        this.cardCount = 0;
        this.visibleCards = 0;
        this.spareCount = 0;
        this.currentBet = 0;
        this.handValue = 0;
        this.betTotal = 0;
        this.extraCount = 0;
        this.resetAction();
        for (int index = 0; index < this.hand.length; index++) {
            this.hand[index] = null;
        }
        for (int index = 0; index < this.suitMasks.length; index++) {
            this.suitMasks[index] = 0;
        }
        for (int index = 0; index < 5; index++) {
            this.handRanks[index] = -1;
            this.handSuits[index] = -1;
        }
        for (int index = 0; index < 6; index++) {
            this.roleCounts[index] = 0;
            this.roles[index] = false;
        }
        this.holeCount = 0;
        this.handCategory = 0;
        this.equityScore = 0;
        this.totalInvested = 0;
        this.chosenBet = 0;
        this.actionType = 7;
        for (int index = 0; index < this.actionCodes.length; index++) {
            this.actionCodes[index] = 7;
        }
        this.handScore = 0;
        this.committed = false;
        this.slowPlay = false;
        this.turnFinished = false;
        this.actionsTaken = 0;
    }

    /**
     * Draws the seat from layout group 9 slots offset by position: bet chips at 23 + position, the
     * dealer button at 32 + position, and the seat origin at 14 + position. Card and bounty
     * positions from group 8 are offsets from that origin.
     */
    public final void paint(Graphics graphics) {
        ScriptedScene.selectItem(9, 23 + this.position);
        int betX = ScriptedScene.offsetX;
        int betY = ScriptedScene.offsetY;
        if (this.currentBet > 0) {
            // The chip sprite frame is picked by chipStackIndex from the bet relative to the small
            // blind.
            ScriptedScene.setSpriteFrame(10, 0, 11 + GameScreen.chipStackIndex(this.currentBet, GameScreen.getSmallBlind()));
            ScriptedScene.setText(10, 1, this.currentBetText);
            ScriptedScene.drawAt(graphics, 10, betX, betY);
        }
        if (GameScreen.buttonSeat == this) {
            ScriptedScene.selectItem(9, 32 + this.position);
            GameScreen.packSprites[7].draw(graphics, 9, ScriptedScene.offsetX, ScriptedScene.offsetY, 0, 0, 0);
        }
        ScriptedScene.selectItem(9, 14 + this.position);
        int seatX = ScriptedScene.offsetX;
        int seatY = ScriptedScene.offsetY;
        // The human seat shows visibleCards cards from item 11. A computer seat, once visibleCards
        // is nonzero or debugMode is on, shows every dealt card from item 14, clipped to item 13's
        // rectangle; pushClip and popClip bracket that clip.
        if (this.visibleCards > 0 || GameScreen.debugMode) {
            int firstItem = this.human ? 11 : 14;
            if (!this.human) {
                ScriptedScene.selectItem(8, 13);
                GameScreen.pushClip();
                int clipX = ScriptedScene.offsetX + seatX;
                int clipY = ScriptedScene.offsetY + seatY;
                int clipWidth = ScriptedScene.width;
                int clipHeight = ScriptedScene.height;
                GameUtil.setClip(GameUtil.currentGraphics, clipX, clipY, clipWidth, clipHeight);
            }
            int shownCount = this.human ? this.visibleCards : this.cardCount;
            for (int index = 0; index < shownCount; index++) {
                ScriptedScene.selectItem(8, firstItem + index);
                // A folded human sees a marker in place of each card.
                if (this.human && this.folded) {
                    GameScreen.drawMarker(graphics, ScriptedScene.offsetX + seatX, ScriptedScene.offsetY + seatY);
                } else {
                    GameScreen.drawCard(graphics, this.cards[index], ScriptedScene.offsetX + seatX, ScriptedScene.offsetY + seatY);
                }
            }
            if (!this.human) {
                GameScreen.popClip();
            }
        }
        if (this.hasBounty) {
            ScriptedScene.selectItem(8, 26);
            bountyMark.x = ScriptedScene.offsetX + seatX;
            bountyMark.y = ScriptedScene.offsetY + seatY;
            bountyMark.update();
        }
    }

    /**
     * Limits a computed percentage to the range 0 to 100.
     */
    private static int clampPercent(int value) {
        if (value < 0) {
            return 0;
        }
        if (value > 100) {
            return 100;
        }
        return value;
    }

    /**
     * Picks a flop or turn move for a computer seat. It grades the hand into tiers 0 to 4 by
     * handScore, reads the pot odds, the odds this personality requires and the draw outs, and
     * turns seat order and board texture into 0/1 flags. The tier switch then chooses through
     * chooseAction, the bet-size helpers, decideByOdds, playCall or playFold, each of which only
     * sets actionType and chosenBet for applyAction.
     */
    private void decidePostflop() {
        int tier = this.strengthTier();
        int potOdds = this.potOddsPercent();
        int requiredOdds = this.requiredPotOdds();
        int draw = this.drawStrength();
        int stage;
        switch (GameScreen.boardCardCount) {
            case 0:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            default:
                stage = -1;
                break;
        }
        // Outs are divided by the cards this seat has not seen: 52 minus 2 hole and 3 board cards
        // is 47 on the flop, and 46 on the turn.
        int outsDivisor = stage == 3 ? 47 : 46;
        int street;
        switch (GameScreen.boardCardCount) {
            case 0:
                street = 2;
                break;
            case 3:
                street = 3;
                break;
            case 4:
                street = 4;
                break;
            case 5:
                street = 5;
                break;
            default:
                street = -1;
                break;
        }
        // Recorded once, on this seat's first decision on the flop; opponentClass reads it later.
        if (street == 3 && !this.hasActedThisRound()) {
            this.setPlayersLeft((this.effectiveStack() + this.totalInvested) / GameScreen.counters[2]);
        }
        // multiway when more than two seats are active, lastToAct when nobody after this seat
        // still has to act, manyBehind when more than half the active seats still act after it.
        int multiway = GameScreen.countActiveSeats() > 2 ? 1 : 0;
        int lastToAct = playersToAct() == 0 ? 1 : 0;
        int manyBehind = playersToAct() > GameScreen.countActiveSeats() / 2 ? 1 : 0;
        // scaryBoard when two board cards share a suit or boardConnected is set; it lowers the
        // continuation-bet chance from 90 to 75.
        int scaryBoard = !boardHasSuitedCards() && !isBoardPaired() ? 0 : 1;
        // A hand of category 4 or less on a boardConnected board without a straight draw, or of
        // category 5 or less on a two-suited board without a flush draw, counts as weak for that
        // board.
        int weakOnPairedBoard = this.handCategory <= 4 && isBoardPaired() && !this.hasStraightDraw() ? 1 : 0;
        int weakOnSuitedBoard = this.handCategory <= 5 && boardHasSuitedCards() && !this.flushDrawActive() ? 1 : 0;
        int shortHanded = GameScreen.countActiveSeats() <= 3 ? 1 : 0;
        int betChance = scaryBoard != 0 ? 75 : 90;
        // A bluff is dropped once the pot has been raised twice or another seat is all-in, and
        // shortHanded is forced to 0 so no new bluff starts this turn.
        if (this.committed && (GameScreen.betCount >= 2 || someoneAllIn())) {
            this.committed = false;
            shortHanded = 0;
        }
        if (this.slowPlay && tier != 4) {
            this.slowPlay = false;
        }
        switch (tier) {
            case 0:
            case 1:
                // A weak hand with a big draw: 12 or more outs, such as a flush draw with a
                // gutshot (9 + 4 - 1).
                if (this.hasAnyDraw() && draw >= 12) {
                    if (this.canCheck()) {
                        // The preflop aggressor leads half the time with a probe bet and otherwise
                        // with a value bet; last to act checks, and with many players still to act
                        // it blocks at valueChance.
                        if (this.wasPreflopRaiser()) {
                            this.chooseAction(0, 50, 1);
                            return;
                        }
                        if (lastToAct != 0) {
                            this.playCall();
                            return;
                        }
                        if (manyBehind != 0) {
                            this.chooseAction(3, this.valueChance, 7);
                            return;
                        }
                        this.playCall();
                        return;
                    }
                    // Facing a bet with no one all-in, a committed seat keeps raising, or on a
                    // table of three or fewer it may start a semi-bluff; otherwise the draw's odds
                    // decide.
                    if (!someoneAllIn() && (this.committed || shortHanded != 0 && this.wantsToSemiBluff())) {
                        this.committed = true;
                        this.makeValueRaise();
                        return;
                    }
                    this.decideByOdds(draw, outsDivisor);
                    return;
                }
                if (this.canCheck()) {
                    // On the flop, the preflop aggressor facing at most two others makes a
                    // continuation bet at betChance scaled by the equity profile, else checks.
                    if (this.wasPreflopRaiser()) {
                        int boardStage;
                        switch (GameScreen.boardCardCount) {
                            case 0:
                                boardStage = 2;
                                break;
                            case 3:
                                boardStage = 3;
                                break;
                            case 4:
                                boardStage = 4;
                                break;
                            case 5:
                                boardStage = 5;
                                break;
                            default:
                                boardStage = -1;
                                break;
                        }
                        if (boardStage == 3 && GameScreen.countActiveSeats() <= 3) {
                            this.chooseAction(2, betChance * this.equity / 100, 7);
                            return;
                        }
                    }
                    // Checks unless already committed or a lone bluff is allowed: at most 4 outs,
                    // last to act, three or fewer seats active and wantsToBluff agreeing.
                    if (!this.committed && (draw > 4 || lastToAct == 0 || shortHanded == 0 || !this.wantsToBluff())) {
                        this.playCall();
                        return;
                    }
                    this.committed = true;
                    this.makeValueBet();
                    return;
                }
                // Facing a bet without a bluff: draws of 8 or more go to the odds test, no draw
                // while others still act or a call over 5% of the stack folds, and anything else
                // calls at the currentStrength chance.
                if (!this.committed && (lastToAct == 0 || this.callPercentOfStack() > 10 || shortHanded == 0 || !this.wantsToBluff())) {
                    if (draw >= 8) {
                        this.decideByOdds(draw, outsDivisor);
                        return;
                    }
                    if (draw <= 0 && lastToAct == 0 || this.callPercentOfStack() > 5) {
                        this.playFold();
                        // break leaves the switch, and the method ends there just as with return.
                        break;
                    }
                    this.chooseAction(7, this.currentStrength, 6);
                    return;
                }
                this.committed = true;
                this.makeValueRaise();
                return;
            case 2:
            case 3:
                {
                    // Medium or strong tier. Strength is withdrawn from one pair that does not at
                    // least match the top board rank (firstPairClass below 5), and from two pair
                    // whose first pair is on the board, or whose first pair is weak and whose
                    // second pair is on the board.
                    int strong = tier == 3 ? 1 : 0;
                    if (this.handCategory == 2 && this.firstPairClass < 5
                            || this.handCategory == 3 && (this.firstPairClass == 1 || this.firstPairClass < 5 && this.secondPairClass == 1)) {
                        strong = 0;
                    }
                    // Neither weak-board flag is set.
                    if (weakOnPairedBoard == 0 && weakOnSuitedBoard == 0) {
                        if (multiway != 0) {
                            // Many players still to act: with a free check the seat blocks on big
                            // draws, probes with a strong hand, or checks.
                            if (manyBehind != 0) {
                                if (this.canCheck()) {
                                    if (this.wasPreflopRaiser()) {
                                        int boardStage;
                                        switch (GameScreen.boardCardCount) {
                                            case 0:
                                                boardStage = 2;
                                                break;
                                            case 3:
                                                boardStage = 3;
                                                break;
                                            case 4:
                                                boardStage = 4;
                                                break;
                                            case 5:
                                                boardStage = 5;
                                                break;
                                            default:
                                                boardStage = -1;
                                                break;
                                        }
                                        if (boardStage == 3 && GameScreen.countActiveSeats() <= 3) {
                                            this.chooseAction(2, betChance * this.equity / 100, 7);
                                            return;
                                        }
                                    }
                                    if (draw >= 8) {
                                        this.chooseAction(3, 75, 1);
                                        return;
                                    }
                                    if (strong != 0) {
                                        this.makeProbeBet();
                                        return;
                                    }
                                    this.playCall();
                                    return;
                                }
                                // Facing the first bet with many behind: raise at valueChance when
                                // the profile is at 50 or more and the call is at most 10% of the
                                // stack, call at currentStrength when the call is at most 15%,
                                // otherwise let the odds decide.
                                if (GameScreen.betCount == 1) {
                                    if (this.valueChance >= 50 && this.callPercentOfStack() <= 10) {
                                        this.chooseAction(4, this.valueChance, 7);
                                        return;
                                    }
                                    if (this.callPercentOfStack() <= 15) {
                                        this.chooseAction(7, this.currentStrength, 6);
                                        return;
                                    }
                                    this.decideByOdds(draw, outsDivisor);
                                    return;
                                }
                                this.decideByOdds(draw, outsDivisor);
                                return;
                            }
                            if (this.canCheck()) {
                                if (this.wasPreflopRaiser()) {
                                    int boardStage;
                                    switch (GameScreen.boardCardCount) {
                                        case 0:
                                            boardStage = 2;
                                            break;
                                        case 3:
                                            boardStage = 3;
                                            break;
                                        case 4:
                                            boardStage = 4;
                                            break;
                                        case 5:
                                            boardStage = 5;
                                            break;
                                        default:
                                            boardStage = -1;
                                            break;
                                    }
                                    if (boardStage == 3 && GameScreen.countActiveSeats() <= 3) {
                                        this.chooseAction(2, betChance * this.equity / 100, 7);
                                        return;
                                    }
                                }
                                if (draw >= 8) {
                                    this.chooseAction(1, this.valueChance, 7);
                                    return;
                                }
                                this.chooseAction(0, this.valueChance, 7);
                                return;
                            }
                            this.decideByOdds(draw, outsDivisor);
                            return;
                        }
                        // Heads-up, last to act and facing the first bet with a strong hand: raise
                        // for value.
                        if (lastToAct != 0 && GameScreen.betCount == 1 && strong != 0) {
                            this.makeValueRaise();
                            return;
                        }
                        if (this.canCheck()) {
                            if (this.wasPreflopRaiser()) {
                                int boardStage;
                                switch (GameScreen.boardCardCount) {
                                    case 0:
                                        boardStage = 2;
                                        break;
                                    case 3:
                                        boardStage = 3;
                                        break;
                                    case 4:
                                        boardStage = 4;
                                        break;
                                    case 5:
                                        boardStage = 5;
                                        break;
                                    default:
                                        boardStage = -1;
                                        break;
                                }
                                if (boardStage == 3) {
                                    this.chooseAction(2, betChance * this.equity / 100, 7);
                                    return;
                                }
                            }
                            if (draw >= 8 && lastToAct == 0) {
                                this.chooseAction(3, this.valueChance, 7);
                                return;
                            }
                            if (strong != 0) {
                                this.chooseAction(1, this.valueChance, 7);
                                return;
                            }
                            this.chooseAction(0, this.valueChance * this.equity / 100, 7);
                            return;
                        }
                        if (draw >= 8) {
                            this.decideByOdds(draw, outsDivisor);
                            return;
                        }
                        if (this.callPercentOfStack() <= 5) {
                            this.chooseAction(7, this.currentStrength, 6);
                            return;
                        }
                        this.playFold();
                        return;
                    }
                    // The board threatens the hand: mostly check or call, betting only heads-up,
                    // as the preflop aggressor or when the table is multiway.
                    if (this.canCheck()) {
                        if (strong == 0 && !this.wasPreflopRaiser() && this.preflopRaiser() != null && manyBehind != 0) {
                            this.playCall();
                            return;
                        }
                        if (multiway == 0 && (strong != 0 || lastToAct != 0)) {
                            // opponentClass 0 (playersLeft 6 or less) bets for value at
                            // valueChance; otherwise the seat checks at the equity chance and
                            // probes the rest of the time.
                            if (this.opponentClass() == 0) {
                                this.chooseAction(1, this.valueChance, 7);
                                return;
                            }
                            this.chooseAction(7, this.equity, 0);
                            return;
                        }
                        if (this.wasPreflopRaiser() && strong != 0) {
                            this.chooseAction(1, this.valueChance, 7);
                            return;
                        }
                        if (multiway != 0) {
                            this.chooseAction(0, this.valueChance, 7);
                            return;
                        }
                        // Halved when acting first and the previous street's aggressor was another
                        // seat; valueChance 60 and equity 50 give 30, halved to 15.
                        int scaledChance = this.valueChance * this.equity / 100;
                        if (lastToAct == 0 && this.lastStreetAggressor() != this) {
                            scaledChance /= 2;
                        }
                        this.chooseAction(0, scaledChance, 7);
                        return;
                    }
                    // Last to act and facing a bet on a threatening board.
                    if (lastToAct != 0) {
                        if (multiway == 0 && GameScreen.betCount == 1 && strong != 0) {
                            this.makeValueRaise();
                            return;
                        }
                        // Pot odds at or below requiredOdds mean the price suits this personality.
                        if (potOdds <= requiredOdds) {
                            if (multiway == 0 && GameScreen.betCount == 1 && this.lastStreetAggressor() == this) {
                                this.chooseAction(4, this.valueChance * this.equity / 100, 7);
                                return;
                            }
                            if (draw < 8 && (strong != 0 || this.callPercentOfStack() <= 10)) {
                                this.chooseAction(7, this.currentStrength, 6);
                                return;
                            }
                            this.decideByOdds(draw, outsDivisor);
                            return;
                        }
                        if (multiway == 0 && GameScreen.betCount == 1 && this.valueChance >= 50) {
                            int boardStage;
                            switch (GameScreen.boardCardCount) {
                                case 0:
                                    boardStage = 2;
                                    break;
                                case 3:
                                    boardStage = 3;
                                    break;
                                case 4:
                                    boardStage = 4;
                                    break;
                                case 5:
                                    boardStage = 5;
                                    break;
                                default:
                                    boardStage = -1;
                                    break;
                            }
                            if (boardStage == 3 && this.callPercentOfStack() <= 10) {
                                this.makeValueRaise();
                                return;
                            }
                        }
                        this.playFold();
                        return;
                    }
                    // Players after this one have already acted, so only the bettor's action is
                    // known.
                    if (manyBehind == 0) {
                        if (strong != 0) {
                            if (this.callPercentOfStack() <= 10) {
                                this.chooseAction(4, this.valueChance, 7);
                                return;
                            }
                            if (this.callPercentOfStack() <= 20) {
                                this.chooseAction(7, this.currentStrength, 6);
                                return;
                            }
                            this.playFold();
                            return;
                        }
                        if (this.raiserHasActed() && this.callPercentOfStack() <= 10) {
                            this.chooseAction(7, this.currentStrength, 6);
                            return;
                        }
                        this.playFold();
                        return;
                    }
                    if (strong != 0) {
                        if (this.callPercentOfStack() <= 15) {
                            this.playCall();
                            return;
                        }
                        this.playFold();
                        return;
                    }
                    if (this.raiserHasActed() && this.callPercentOfStack() <= 10) {
                        this.chooseAction(7, this.currentStrength, 6);
                        return;
                    }
                    this.decideByOdds(draw, outsDivisor);
                    return;
                }
            // Top tier (handScore 900 or more): mostly bets or raises, and sometimes traps by
            // checking or calling with slowPlay set.
            case 4:
                if (this.canCheck()) {
                    if (weakOnPairedBoard == 0 && weakOnSuitedBoard == 0) {
                        if (manyBehind != 0 && this.wasPreflopRaiser()) {
                            this.chooseAction(0, 33, 1);
                            return;
                        }
                        // Against at most two others, a committed seat, or one that wantsToTrap,
                        // checks to trap.
                        if (GameScreen.countActiveSeats() <= 3 && (this.committed || this.wantsToTrap())) {
                            this.slowPlay = true;
                            this.playCall();
                            return;
                        }
                        this.chooseAction(0, 75, 1);
                        return;
                    }
                    if (manyBehind != 0) {
                        if (GameScreen.countActiveSeats() > 3) {
                            if (this.handCategory >= 4 && weakOnPairedBoard == 0 && weakOnSuitedBoard == 0
                                    && (this.committed || this.wantsToTrap())) {
                                this.slowPlay = true;
                                this.playCall();
                                return;
                            }
                            this.chooseAction(0, this.equity, 7);
                            return;
                        }
                        int boardStage;
                        switch (GameScreen.boardCardCount) {
                            case 0:
                                boardStage = 2;
                                break;
                            case 3:
                                boardStage = 3;
                                break;
                            case 4:
                                boardStage = 4;
                                break;
                            case 5:
                                boardStage = 5;
                                break;
                            default:
                                boardStage = -1;
                                break;
                        }
                        // On the flop, the preflop aggressor without the nuts raises at
                        // valueChance scaled by equity; otherwise it calls to trap.
                        if (boardStage == 3) {
                            if (this.wasPreflopRaiser() && !this.holdsNuts()) {
                                this.chooseAction(4, this.valueChance * this.equity / 100, 7);
                                return;
                            }
                            this.slowPlay = true;
                            this.playCall();
                            return;
                        }
                        if (!this.committed && !this.wantsToTrap()) {
                            this.chooseAction(1, this.equity, 7);
                            return;
                        }
                        this.slowPlay = true;
                        this.makeProbeBet();
                        return;
                    }
                    if (GameScreen.countActiveSeats() <= 3 && this.handCategory >= 4 && weakOnPairedBoard == 0 && weakOnSuitedBoard == 0
                            && (this.committed || this.wantsToTrap())) {
                        this.slowPlay = true;
                        this.playCall();
                        return;
                    }
                    this.chooseAction(0, 80, 1);
                    return;
                }
                // Before this seat has acted (actionsTaken still 0): trap by calling when the
                // category is 4 or more and the board allows it, otherwise raise.
                if (!this.hasActedThisRound()) {
                    if (this.handCategory >= 4 && (multiway == 0 || weakOnPairedBoard == 0 && weakOnSuitedBoard == 0)
                            && (this.committed || this.wantsToTrap())) {
                        this.slowPlay = true;
                        this.playCall();
                        return;
                    }
                    if (multiway == 0 && lastToAct != 0) {
                        this.chooseAction(4, this.valueChance, 7);
                        return;
                    }
                    this.chooseAction(4, 70 * this.equity / 100, 7);
                    return;
                }
                // After a re-raise, a hand that is not the nuts and whose category differs from
                // nutIndex raises only with an equity profile of 50 or more, and otherwise calls.
                if (GameScreen.betCount >= 2) {
                    if (!this.holdsNuts() && this.handCategory != nutIndex()) {
                        if (this.equity >= 50) {
                            this.chooseAction(4, this.valueChance, 7);
                            return;
                        }
                        this.playCall();
                        return;
                    }
                    if (multiway == 0 && (this.committed || this.wantsToTrap())) {
                        this.slowPlay = true;
                        this.playCall();
                        return;
                    }
                    this.chooseAction(4, this.equity, 7);
                    return;
                }
                if (!this.committed && !this.wantsToTrap()) {
                    this.makeValueRaise();
                    return;
                }
                this.slowPlay = true;
                this.playCall();
                return;
            default:
                break;
        }
    }

    /**
     * Calls or folds a draw on price. The draw's chance in percent is set against the call's share
     * of the pot plus an implied-odds allowance; with no divisor the draw counts as 0%.
     */
    private void decideByOdds(int outs, int divisor) {
        int drawPercent = divisor == 0 ? 0 : outs * 100 / divisor;
        int pot = GameScreen.potSize();
        // Once the totalInvested terms cancel, this is betToMatch - currentBet.
        int toCall = this.totalInvested + (GameScreen.betToMatch - this.currentBet) - this.totalInvested;
        int stack = this.effectiveStack();
        int stackShare = 0;
        int potMultiplier = 0;
        int stage;
        switch (GameScreen.boardCardCount) {
            case 0:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            default:
                stage = -1;
                break;
        }
        // The flop allows up to half the effective stack or four pots, the turn a third or two
        // pots, both scaled by the equity profile; the river allows nothing.
        if (stage == 3) {
            stackShare = 50;
            potMultiplier = 4;
        } else {
            int street;
            switch (GameScreen.boardCardCount) {
                case 0:
                    street = 2;
                    break;
                case 3:
                    street = 3;
                    break;
                case 4:
                    street = 4;
                    break;
                case 5:
                    street = 5;
                    break;
                default:
                    street = -1;
                    break;
            }
            if (street == 4) {
                stackShare = 33;
                potMultiplier = 2;
            }
        }
        // Implied odds: the smaller of a share of the opponents' stack and a multiple of the pot
        int fromStack = stack * (this.equity * stackShare / 100) / 100;
        int fromPot = this.equity * (pot * potMultiplier) / 100;
        int implied = fromStack < fromPot ? fromStack : fromPot;
        // Example: 9 outs on the flop give 9 * 100 / 47 = 19%; with pot 1000, toCall 200, equity
        // 50 and a stack of 4000, fromStack is 1000 and fromPot 2000, so the required share is 200
        // * 100 / 2000 = 10 and the seat calls.
        if (drawPercent >= (pot + implied == 0 ? 0 : toCall * 100 / (pot + implied))) {
            this.chooseCall();
            return;
        }
        this.chooseFold();
    }

    /**
     * Random choice between two move codes: a roll below chance picks likely, otherwise otherwise.
     * Codes are 0 probe bet, 1 value bet, 2 continuation bet of 50 to 75% of the pot, 3 blocking
     * bet of 40 to 60%, 4 value raise, 5 all-in, 6 fold, 7 call or check, 8 re-raise; other codes
     * leave the move unchanged.
     */
    private void chooseAction(int likely, int chance, int otherwise) {
        switch (GameUtil.randomInt(0, 100) < chance ? likely : otherwise) {
            case 0:
                this.makeProbeBet();
                return;
            case 1:
                this.makeValueBet();
                return;
            case 2:
                {
                    // With 10 combined blinds or less the bet is replaced by a call or check.
                    if (this.stackInBlinds() <= 10) {
                        this.chooseCall();
                        return;
                    }
                    int pot = GameScreen.potSize();
                    int amount = roundToBlind(GameUtil.randomInt(pot * 50 / 100, pot * 75 / 100));
                    new StringBuffer().append("#### makeContinuationBet range = [").append(pot * 50 / 100).append(", ")
                            .append(pot * 75 / 100).append("]");
                    this.chooseRaise(amount);
                    return;
                }
            case 3:
                {
                    if (this.stackInBlinds() <= 10) {
                        this.chooseCall();
                        return;
                    }
                    int pot = GameScreen.potSize();
                    int amount = roundToBlind(GameUtil.randomInt(pot * 40 / 100, pot * 60 / 100));
                    new StringBuffer().append("#### makeBlockingBet range = [").append(pot * 40 / 100).append(", ")
                            .append(pot * 60 / 100).append("]");
                    this.chooseRaise(amount);
                    return;
                }
            case 4:
                this.makeValueRaise();
                return;
            case 5:
                this.pushAllIn();
                return;
            case 6:
                this.chooseFold();
                return;
            case 7:
                this.chooseCall();
                return;
            case 8:
                this.makeReraise();
                break;
            default:
                break;
        }
    }

    /**
     * Bets a random 40 to 60% of the pot, rounded to the small blind; chooseRaise lifts it to the
     * minimum raise when it falls short.
     */
    private void makeProbeBet() {
        int pot = GameScreen.potSize();
        int amount = roundToBlind(GameUtil.randomInt(pot * 40 / 100, pot * 60 / 100));
        new StringBuffer().append("#### makeProbeBet range = [").append(pot * 40 / 100).append(", ")
                .append(pot * 60 / 100).append("]");
        this.chooseRaise(amount);
    }

    /**
     * Bets a random 60 to 100% of the pot, rounded to the small blind.
     */
    private void makeValueBet() {
        int pot = GameScreen.potSize();
        int amount = roundToBlind(GameUtil.randomInt(pot * 60 / 100, pot * 100 / 100));
        new StringBuffer().append("#### makeValueBet range = [").append(pot * 60 / 100).append(", ")
                .append(pot * 100 / 100).append("]");
        this.chooseRaise(amount);
    }

    /**
     * Raises on top of the current bet by two to three times the amount owed, or up to two thirds
     * of the pot when that is larger. With 100 owed, pot 900 and currentBet 50, the range is 250
     * to 650 before rounding.
     */
    private void makeValueRaise() {
        int toCall = this.totalInvested + (GameScreen.betToMatch - this.currentBet) - this.totalInvested;
        int pot = GameScreen.potSize();
        int minRaise = toCall << 1;
        int maxRaise = (pot << 1) / 3 > toCall * 3 ? (pot << 1) / 3 : toCall * 3;
        int low = minRaise + this.currentBet;
        int high = maxRaise + this.currentBet;
        int amount = roundToBlind(GameUtil.randomInt(low, high));
        new StringBuffer().append("#### makeValueRaise range = [").append(low).append(", ").append(high)
                .append("] with curBet = ").append(this.currentBet);
        this.chooseRaise(amount);
    }

    /**
     * Passes the stack as the level; chooseRaise's commitment rules then turn it into an all-in.
     */
    private void pushAllIn() {
        this.chooseRaise(this.chips);
    }

    private void playFold() {
        this.chooseFold();
    }

    private void playCall() {
        this.chooseCall();
    }

    /**
     * On the flop, turn or river, a low equity profile (below 35) usually refuses at once.
     * Otherwise every roll must land at or below callThreshold: two rolls, or three with more than
     * three seats active, so callThreshold 30 passes about 9% or 2.7% of the time.
     */
    private boolean wantsToBluff() {
        int stage;
        switch (GameScreen.boardCardCount) {
            case 0:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            default:
                stage = -1;
                break;
        }
        if (stage != 2 && this.equity < 35 && GameUtil.randomInt(0, 100) < 100 - this.equity) {
            return false;
        }
        int firstRoll = GameUtil.randomInt(0, 100);
        int secondRoll = GameUtil.randomInt(0, 100);
        int threshold = this.callThreshold;
        if (GameScreen.countActiveSeats() > 3) {
            int thirdRoll = GameUtil.randomInt(0, 100);
            return firstRoll <= threshold && secondRoll <= threshold && thirdRoll <= threshold;
        }
        return firstRoll <= threshold && secondRoll <= threshold;
    }

    /**
     * Same low-equity gate as wantsToBluff, applied on every street, then one roll against
     * callThreshold.
     */
    private boolean wantsToSemiBluff() {
        if (GameUtil.randomInt(0, 100) < 100 - this.equity && this.equity < 35) {
            return false;
        }
        return GameUtil.randomInt(0, 100) <= this.callThreshold;
    }

    /**
     * Same low-equity gate, skipped preflop, then one roll against callThreshold.
     */
    private boolean wantsToTrap() {
        int stage;
        switch (GameScreen.boardCardCount) {
            case 0:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            default:
                stage = -1;
                break;
        }
        if (stage != 2 && GameUtil.randomInt(0, 100) < 100 - this.equity && this.equity < 35) {
            return false;
        }
        return GameUtil.randomInt(0, 100) <= this.callThreshold;
    }

    /**
     * Highest pot-odds share this personality accepts: currentStrength after the flop,
     * baseStrength before it; below 25 gives 33, below 50 gives 40, below 75 gives 45, otherwise
     * 50, so a strength of 60 requires 45.
     */
    private int requiredPotOdds() {
        int stage;
        switch (GameScreen.boardCardCount) {
            case 0:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            default:
                stage = -1;
                break;
        }
        int strength = stage > 2 ? this.currentStrength : this.baseStrength;
        int required = -1;
        if (strength < 25) {
            required = 33;
        } else if (strength >= 25 && strength < 50) {
            required = 40;
        } else if (strength >= 50 && strength < 75) {
            required = 45;
        } else if (strength >= 75) {
            required = 50;
        }
        return required;
    }

    /**
     * Returns a bitmask of playable hole-card classes, bit n standing for holeCardClass n. The
     * starting mask depends on seatRole and is narrower once the pot is re-raised and the equity
     * profile is at 50 or more. Bits are then added or removed by price (pot odds, fixed at 32
     * when fixedOdds is set, and the call as a share of the stack), by few players behind, by a
     * short table and by stackPressure.
     */
    private int playableHandMask(boolean fixedOdds) {
        int pressure = this.stackPressure();
        int role = this.seatRole();
        int odds = fixedOdds ? 32 : this.potOddsPercent();
        int fewToAct = playersToAct() <= 1 ? 1 : 0;
        int baseMask;
        if (role != 0 && role != 3) {
            if (role == 1) {
                if (GameScreen.betCount > 1 && this.equity >= 50) {
                    baseMask = 0 | 0x220000;
                } else {
                    baseMask = 0 | 0x3b00a0;
                }
            } else if (GameScreen.betCount > 1 && this.equity >= 50) {
                baseMask = 0 | 0x230000;
            } else {
                baseMask = 0 | 0x3f81a0;
            }
        } else if (GameScreen.betCount > 1 && this.equity >= 50) {
            baseMask = 0 | 0x200000;
        } else {
            baseMask = 0 | 0x330080;
        }
        int mask;
        // Price bands: cheap calls add the most classes; at pot odds of 50 or more, classes are
        // removed instead.
        if (odds >= 25 && this.callPercentOfStack() > 2) {
            if (odds >= 33 && this.callPercentOfStack() > 4) {
                if (odds < 50) {
                    mask = baseMask | 0x3300a0;
                } else if (this.equity >= 50) {
                    mask = baseMask & ~851967;
                } else {
                    mask = baseMask & ~270175;
                }
            } else {
                mask = baseMask | 0x3ba1e8;
                if (this.callPercentOfStack() <= 5) {
                    mask |= 0x40000;
                }
            }
        } else {
            mask = baseMask | 0x3fe3ea;
        }
        // A call of 15% of the stack or more removes the same classes as the costliest band with a
        // strong profile.
        if (this.callPercentOfStack() >= 15) {
            mask &= ~851967;
        }
        if (fewToAct != 0 && odds < 50) {
            mask |= 0x3c0000;
        }
        if (GameScreen.countActiveSeats() < 4 && this.callPercentOfStack() > 2) {
            mask &= ~788318;
        }
        // Pressure 1 and 2 remove classes, 3 adds many, and 4 sets all 22 class bits so every hand
        // is playable.
        if (pressure == 1) {
            mask &= ~786454;
        } else if (pressure == 2) {
            mask &= ~786966;
        } else if (pressure == 3) {
            mask |= 0x3fc3fe;
        } else if (pressure == 4) {
            mask |= 0x3fffff;
        }
        return mask;
    }

    /**
     * Sorts the two hole cards into classes 0 to 21, used as bit positions by the hand masks.
     * Pocket pairs get 18 to 21 by rank (2 to 5, 6 to 8, 9 to J, Q to A), suited aces 15 or 17,
     * offsuit aces with a kicker of 8 or better 14 or 16, some kings 12 or 13, and other hands a
     * class by rank gap, height and suit, with 0 for the rest.
     */
    private int holeCardClass() {
        Card first = this.hand[0];
        Card second = this.hand[1];
        boolean pair = this.isPocketPair();
        boolean suited = this.isSuited();
        boolean ace = this.hasAce();
        boolean king = this.hasKing();
        byte high = first.getRank() >= second.getRank() ? first.getRank() : second.getRank();
        byte low = first.getRank() >= second.getRank() ? second.getRank() : first.getRank();
        if (pair) {
            if (first.getRank() <= 3) {
                return 18;
            }
            if (first.getRank() <= 6) {
                return 19;
            }
            if (first.getRank() <= 9) {
                return 20;
            }
            return 21;
        }
        if (ace && suited && low >= 0) {
            if (low >= 9) {
                return 17;
            }
            return 15;
        }
        if (ace && !suited && low >= 6) {
            if (low >= 9) {
                return 16;
            }
            return 14;
        }
        if (king && suited && low >= 3 && low <= 8) {
            return 13;
        }
        if (king && !suited && low >= 6 && low <= 8) {
            return 12;
        }
        // Count the gap between the two ranks, with the ace also counted low
        int rankBits = 1 << first.getRank() + 1 | 1 << second.getRank() + 1;
        // Ranks sit one bit up (bit rank + 1) so an ace can also take bit 0, and the scan stops at
        // bit 12, so an ace is only seen low. gaps counts the empty bits between the two lowest
        // set bits: 9-8 (bits 8 and 7) has 0, J-9 has 1, and an unsuited A-4 counts from bit 0 to
        // bit 3 for 2.
        int gaps = 0;
        if (ace) {
            rankBits |= 1;
        }
        int seen = 0;
        for (int bit = 0; bit < 13; bit++) {
            if ((rankBits & 1 << bit) != 0) {
                if (seen != 0) {
                    break;
                }
                seen = 1;
            } else if (seen != 0) {
                gaps++;
            }
        }
        // Connected ranks: J-10 or higher gives 7 suited or 5 offsuit, and from 5-4 upward 3 or 1.
        if (gaps == 0) {
            if (high >= 9 && low >= 8) {
                if (suited) {
                    return 7;
                }
                return 5;
            }
            if (high >= 3 && low >= 2) {
                if (suited) {
                    return 3;
                }
                return 1;
            }
            return 0;
        }
        // One gap: J-9 or higher gives 8 suited or 6 offsuit, and from 7-5 upward 4 or 2.
        if (gaps == 1) {
            if (high >= 9 && low >= 7) {
                if (suited) {
                    return 8;
                }
                return 6;
            }
            if (high >= 5 && low >= 3) {
                if (suited) {
                    return 4;
                }
                return 2;
            }
            return 0;
        }
        // Two-gap suited hands from J-8 upward give 9.
        if (gaps == 2 && suited && high >= 9 && low >= 6) {
            return 9;
        }
        if (first.getRank() >= 9 && second.getRank() >= 9) {
            return 11;
        }
        if (suited) {
            return 10;
        }
        return 0;
    }

    private boolean isPocketPair() {
        Card first = this.hand[0];
        Card second = this.hand[1];
        return first.getRank() == second.getRank();
    }

    private boolean isSuited() {
        Card first = this.hand[0];
        Card second = this.hand[1];
        return first.getSuit() == second.getSuit();
    }

    /**
     * Rank 12 is the ace and 11 the king in this encoding.
     */
    private boolean hasAce() {
        Card first = this.hand[0];
        Card second = this.hand[1];
        if (first.getRank() != 12 && second.getRank() != 12) {
            return false;
        }
        return true;
    }

    private boolean hasKing() {
        Card first = this.hand[0];
        Card second = this.hand[1];
        if (first.getRank() != 11 && second.getRank() != 11) {
            return false;
        }
        return true;
    }

    /**
     * Preflop play when exactly two seats are seated, driven by the class mask and the cost of
     * calling. Free or unopened spots raise more with hands in the playable set and sometimes
     * trap; facing a raise, cheap or well-priced spots call or re-raise by chance, and the rest
     * mostly fold.
     */
    private void decideHeadsUpPreflop() {
        int handBit = 0 | 1 << this.holeCardClass();
        int canBluff = 1;
        // No bluff once the pot is re-raised and the call costs over 20% of the stack, or when
        // another seat is all-in.
        if (GameScreen.betCount >= 2 && this.callPercentOfStack() > 20 || someoneAllIn()) {
            canBluff = 0;
        }
        if (this.canCheck()) {
            // Playable hands either trap by calling (some classes, when wantsToTrap and the stack
            // is not short) or re-raise at bluffChance; other hands bluff-raise or check.
            if ((handBit & 0x3ff3fe) != 0) {
                if ((handBit & 0x320000) != 0 && this.wantsToTrap() && this.stackPressure() < 3) {
                    this.chooseCall();
                    return;
                }
                this.chooseAction(8, this.bluffChance, 7);
                return;
            }
            if (canBluff != 0 && this.wantsToBluff()) {
                this.makeReraise();
                return;
            }
            this.chooseCall();
            return;
        }
        if (GameScreen.betCount == 0) {
            if ((handBit & 0x3ff3fe) != 0) {
                if ((handBit & 0x320000) != 0 && this.wantsToTrap() && this.stackPressure() < 3) {
                    this.chooseCall();
                    return;
                }
                this.chooseAction(8, this.bluffChance, 7);
                return;
            }
            if (canBluff != 0 && this.wantsToBluff()) {
                this.makeReraise();
                return;
            }
            this.chooseCall();
            return;
        }
        // Facing a raise with a hand in the wider set: re-raise at bluffChance while the call
        // costs at most 20% of the stack, otherwise call.
        if ((handBit & 0x3fe3e0) != 0) {
            if ((handBit & 0x3fe3e0) != 0) {
                if (this.callPercentOfStack() <= 20) {
                    this.chooseAction(8, this.bluffChance, 7);
                    return;
                }
                this.chooseCall();
                return;
            }
            if (this.callPercentOfStack() <= 20) {
                this.chooseCall();
                return;
            }
            this.chooseAction(7, this.currentStrength * this.equity / 100, 6);
            return;
        }
        // Outside the set: a call of at most 5% of the stack may re-raise, a good price calls at
        // currentStrength scaled by equity, and a poor price still calls now and then, more often
        // with a low equity profile.
        if (this.callPercentOfStack() <= 5) {
            this.chooseAction(8, this.valueChance * this.equity / 100, 7);
            return;
        }
        if (this.potOddsPercent() <= 25) {
            this.chooseAction(7, this.currentStrength * this.equity / 100, 6);
            return;
        }
        this.chooseAction(7, 10 * (100 - this.equity) / 100, 6);
    }

    /**
     * Re-raises to totalInvested plus two to three times the amount owed, two to four times after
     * one call since the raise, and three to five times after two or more. With 50 invested and
     * 100 owed, the ranges are 250 to 350, 250 to 450 and 350 to 550.
     */
    private void makeReraise() {
        int low = 2 * (this.totalInvested + (GameScreen.betToMatch - this.currentBet)) - this.totalInvested;
        int high = 3 * (this.totalInvested + (GameScreen.betToMatch - this.currentBet)) - this.totalInvested;
        if (GameScreen.callsSinceRaise == 1) {
            low = 2 * (this.totalInvested + (GameScreen.betToMatch - this.currentBet)) - this.totalInvested;
            high = 4 * (this.totalInvested + (GameScreen.betToMatch - this.currentBet)) - this.totalInvested;
        } else if (GameScreen.callsSinceRaise >= 2) {
            low = 3 * (this.totalInvested + (GameScreen.betToMatch - this.currentBet)) - this.totalInvested;
            high = 5 * (this.totalInvested + (GameScreen.betToMatch - this.currentBet)) - this.totalInvested;
        }
        this.chooseRaise(roundToBlind(GameUtil.randomInt(low, high)));
    }

    /**
     * Linear mix from from to to: blend(-15, 10, 40) = (-15 * 60 + 10 * 40) / 100 = -5.
     */
    private static int blend(int from, int to, int percent) {
        return (from * (100 - percent) + to * percent) / 100;
    }

    /**
     * River decision: with nothing left to draw, moves depend only on tier, seat order, pot odds
     * and the chance of bluffing; like decidePostflop, it only sets the chosen move.
     */
    private void decideRiver() {
        int tier = this.strengthTier();
        int potOdds = this.potOddsPercent();
        int requiredOdds = this.requiredPotOdds();
        int multiway = GameScreen.countActiveSeats() > 2 ? 1 : 0;
        int lastToAct = playersToAct() == 0 ? 1 : 0;
        // Unlike decidePostflop, manyBehind here also counts exactly half the active seats.
        int manyBehind = playersToAct() >= GameScreen.countActiveSeats() / 2 ? 1 : 0;
        int canBluff = 1;
        if (this.committed && (GameScreen.betCount >= 2 || someoneAllIn())) {
            this.committed = false;
            canBluff = 0;
        }
        // Traps end on the river, so slowPlay never carries into this decision.
        if (this.slowPlay) {
            this.slowPlay = false;
        }
        switch (tier) {
            case 0:
            case 1:
                // Weak hand in a multiway pot: check or bet as a bluff when free, fold to any bet.
                if (multiway != 0) {
                    if (this.canCheck()) {
                        if (!this.committed && (playersToAct() > 1 || canBluff == 0 || !this.wantsToBluff())) {
                            this.chooseCall();
                            return;
                        }
                        this.committed = true;
                        this.makeValueBet();
                        return;
                    }
                    this.chooseFold();
                    return;
                }
                if (this.canCheck()) {
                    if (!this.committed && (canBluff == 0 || !this.wantsToBluff())) {
                        if (lastToAct != 0) {
                            this.chooseAction(1, this.valueChance * this.equity / 100, 7);
                            return;
                        }
                        this.chooseCall();
                        return;
                    }
                    this.committed = true;
                    this.makeValueBet();
                    return;
                }
                if (!this.committed && (canBluff == 0 || !this.wantsToBluff())) {
                    if (this.callPercentOfStack() <= 10) {
                        this.chooseAction(7, this.currentStrength * this.equity / 100, 6);
                        return;
                    }
                    this.chooseFold();
                    break;
                }
                this.committed = true;
                this.makeValueRaise();
                return;
            case 2:
            case 3:
                {
                    int strong = tier == 3 ? 1 : 0;
                    // Medium or strong hand with more than two seats active: bet a strong hand,
                    // check or fold others by price, and call bets only when the price or seat
                    // order fits.
                    if (multiway != 0) {
                        if (this.canCheck()) {
                            if (manyBehind != 0) {
                                if (strong != 0) {
                                    this.chooseAction(0, this.valueChance, 7);
                                    return;
                                }
                                if (potOdds <= requiredOdds) {
                                    this.chooseCall();
                                    return;
                                }
                                this.chooseFold();
                                return;
                            }
                            if (strong != 0) {
                                this.chooseAction(1, this.valueChance, 7);
                                return;
                            }
                            if (potOdds <= requiredOdds) {
                                this.chooseCall();
                                return;
                            }
                            this.chooseFold();
                            return;
                        }
                        if (GameScreen.betCount == 1) {
                            if (strong == 0 && lastToAct == 0 || potOdds > requiredOdds) {
                                this.chooseFold();
                                return;
                            }
                            this.chooseCall();
                            return;
                        }
                        if (strong != 0 && lastToAct != 0 && potOdds <= requiredOdds) {
                            this.chooseCall();
                            return;
                        }
                        if (this.callPercentOfStack() <= 10) {
                            this.chooseCall();
                            return;
                        }
                        this.chooseFold();
                        return;
                    }
                    // Heads-up: a strong hand bets, by chance when last to act and as a probe
                    // otherwise; facing a bet, it calls when the price suits or the call costs at
                    // most 10% of the stack.
                    if (this.canCheck()) {
                        if (lastToAct != 0 && strong != 0) {
                            this.chooseAction(1, this.valueChance * this.equity / 100, 7);
                            return;
                        }
                        if (strong != 0) {
                            this.makeProbeBet();
                            return;
                        }
                        this.chooseCall();
                        return;
                    }
                    if (strong != 0 && potOdds <= requiredOdds) {
                        this.chooseCall();
                        return;
                    }
                    if (this.callPercentOfStack() <= 10) {
                        this.chooseCall();
                        return;
                    }
                    this.chooseFold();
                    return;
                }
            case 4:
                // Top tier: bet or raise for value, calling only after repeated raises.
                if (multiway != 0) {
                    if (this.canCheck()) {
                        if (manyBehind != 0) {
                            this.chooseAction(0, 80, 1);
                            return;
                        }
                        this.chooseAction(1, 67, 0);
                        return;
                    }
                    if (GameScreen.betCount == 1) {
                        this.chooseAction(4, this.valueChance, 7);
                        return;
                    }
                    this.chooseCall();
                    return;
                }
                if (this.canCheck()) {
                    if (lastToAct != 0) {
                        this.makeValueBet();
                        return;
                    }
                    this.makeProbeBet();
                    return;
                }
                if (GameScreen.betCount <= 2) {
                    this.chooseAction(4, this.valueChance, 7);
                    return;
                }
                this.chooseCall();
                return;
            default:
                break;
        }
    }

    /**
     * Main entry for a computer seat's move. It does nothing when no move is offered. Preflop it
     * uses the strategy table, the heads-up routine or the mask-based logic, followed by overrides
     * in which later steps replace earlier choices; the flop and turn go to decidePostflop and the
     * river to decideRiver. applyAction then carries out whatever move is left.
     */
    public final void decideAction() {
        if (this.actionCodes[0] == 7 && this.actionCodes[1] == 7 && this.actionCodes[2] == 7) {
            return;
        }
        // Snapshot of the default move from prepareTurn, which chooseCall restores.
        this.baseAction = this.actionType;
        this.baseBet = this.chosenBet;
        int stage;
        switch (GameScreen.boardCardCount) {
            case 0:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            default:
                stage = -1;
                break;
        }
        switch (stage) {
            case 2:
                {
                    int handClass = this.holeCardClass();
                    int role = this.seatRole();
                    int pressure = this.stackPressure();
                    int handBit = 0 | 1 << handClass;
                    int noneToAct = playersToAct() == 0 ? 1 : 0;
                    // Preflop with three or more active and either no raise yet or no bets yet:
                    // use the strategy table.
                    if (GameScreen.countActiveSeats() > 2 && (GameScreen.raiseState == 0 || GameScreen.betCount == 0)) {
                        // Look up the hand's row in the preflop strategy table
                        int suitedKey = this.hand[0].getSuit() == this.hand[1].getSuit() ? 2 : 1;
                        byte highRank = this.hand[0].getRank() >= this.hand[1].getRank() ? this.hand[0].getRank() : this.hand[1].getRank();
                        byte lowRank = this.hand[0].getRank() <= this.hand[1].getRank() ? this.hand[0].getRank() : this.hand[1].getRank();
                        int row = 0;
                        // Rows are three-byte patterns (high rank, low rank, suited key 1 offsuit
                        // or 2 suited), where rank 13 and key 0 match anything; the first matching
                        // row wins, and row counts the rows passed over.
                        for (int offset = strategyStart; offset < strategyEnd; offset += 3) {
                            int highMatches = strategyData[offset] == 13 ? 1 : strategyData[offset] == highRank ? 1 : 0;
                            int lowMatches = strategyData[offset + 1] == 13 ? 1 : strategyData[offset + 1] == lowRank ? 1 : 0;
                            int suitMatches = strategyData[offset + 2] == 0 ? 1 : strategyData[offset + 2] == suitedKey ? 1 : 0;
                            if (highMatches != 0 && lowMatches != 0 && suitMatches != 0) {
                                break;
                            }
                            row++;
                        }
                        // Each row holds four role entries of seven bytes (row * 28 + role * 7):
                        // raise, fold and call weights, then a two-byte first size index and a
                        // two-byte size count.
                        int entry = strategyEnd + (row * 7 << 2) + role * 7;
                        byte raiseWeight = strategyData[entry];
                        byte foldWeight = strategyData[entry + 1];
                        byte callWeight = strategyData[entry + 2];
                        // Worked example: weights 20/50/30 and baseStrength 60 give foldShift
                        // blend(-15, 10, 40) = -5, less 5 at six seats with equity 50, so fold
                        // becomes 40. The freed 10 makes raise 25 and call 35, and bluffChance 75
                        // gives raiseShift 5 for 30/40/30.
                        int foldShift = blend(-15, 10, 100 - this.baseStrength);
                        int raiseShift = blend(-10, 10, this.bluffChance);
                        if (GameScreen.seatedCount <= 6) {
                            foldShift -= blend(0, 10, this.equity);
                        }
                        if (GameScreen.seatedCount <= 4) {
                            foldShift -= blend(0, 10, this.equity);
                        }
                        int foldPercent;
                        if (foldWeight > 0) {
                            foldPercent = clampPercent(foldWeight + foldShift);
                        } else {
                            foldPercent = 0;
                        }
                        int raisePercent;
                        int callPercent;
                        if (foldPercent == 100) {
                            raisePercent = 0;
                            callPercent = 0;
                        } else {
                            // Any fold share removed is split between raise and call, with the odd
                            // unit going to call; if a share goes negative, the other share gives
                            // it up.
                            int freed = foldWeight - foldPercent;
                            int half = freed / 2;
                            int rest = freed - half;
                            raisePercent = raiseWeight + half;
                            callPercent = callWeight + rest;
                            if (raisePercent < 0) {
                                callPercent += raisePercent;
                                raisePercent = 0;
                            }
                            if (callPercent < 0) {
                                raisePercent += callPercent;
                                callPercent = 0;
                            }
                        }
                        if (foldPercent < 100 && raisePercent > 0 && callPercent > 0) {
                            int oldRaise = raisePercent;
                            int oldCall = callPercent;
                            raisePercent = clampPercent(oldRaise + raiseShift);
                            if ((callPercent = oldCall + (oldRaise - raisePercent)) < 0) {
                                raisePercent += callPercent;
                                callPercent = 0;
                            }
                        }
                        actionWeights[0] = raisePercent;
                        actionWeights[1] = foldPercent;
                        actionWeights[2] = callPercent;
                        int cumulative = 0;
                        // Weighted pick: a roll counted from 1 is compared with running totals.
                        // Choice 3 means no share was hit, so the default move stays.
                        int roll = GameUtil.randomInt(0, 100) + 1;
                        int choice;
                        for (choice = 0; choice < 3; choice++) {
                            cumulative += actionWeights[choice];
                            if (roll <= cumulative) {
                                break;
                            }
                        }
                        // A fold pick folds only when something is owed; otherwise the default
                        // check stands, as it does for a call pick.
                        if (this.actionType == 2 && this.totalInvested + (GameScreen.betToMatch - this.currentBet) - this.totalInvested > 0 && choice == 1) {
                            this.chooseFold();
                        }
                        if (choice == 0) {
                            short firstSize = GameUtil.readShort(strategyData, entry + 3);
                            short sizeCount = GameUtil.readShort(strategyData, entry + 5);
                            for (int index = firstSize; index < firstSize + sizeCount; index++) {
                                entry = strategyOffset + (index << 1);
                            }
                            int sizeTotal = 0;
                            int sizeRoll = GameUtil.randomInt(0, 100);
                            // Picks a raise size from the two-byte (weight, size in big blinds)
                            // pairs at strategyOffset by cumulative weight.
                            for (int index = firstSize; index < firstSize + sizeCount; index++) {
                                entry = strategyOffset + (index << 1);
                                sizeTotal += strategyData[entry];
                                if (sizeRoll <= sizeTotal) {
                                    break;
                                }
                            }
                            // Size 3 with a big blind of 100 and 50 invested gives 250; with three
                            // or more calls since the raise, each call adds one small blind.
                            int raiseTo = strategyData[entry + 1] * GameScreen.getBigBlind() - this.totalInvested;
                            if (GameScreen.callsSinceRaise > 2) {
                                raiseTo += GameScreen.callsSinceRaise * GameScreen.getSmallBlind();
                            }
                            this.chooseRaise(raiseTo);
                        }
                        // A short stack (pressure above 0) folds or checks any class outside the
                        // fixed-odds playable mask; otherwise, after callers, some classes
                        // flat-call, and certain ones skip this 25% of the time.
                        if (pressure > 0) {
                            if ((this.playableHandMask(true) & handBit) == 0) {
                                if (!this.canCheck()) {
                                    this.chooseFold();
                                } else {
                                    this.chooseCall();
                                }
                            }
                        } else {
                            if (GameScreen.callsSinceRaise >= 1 && !((0x80100 & handBit) != 0 && GameUtil.randomInt(0, 100) < 25)
                                    && (0xc075e & handBit) != 0 && (this.actionType == 1 || this.actionType == 0)) {
                                this.chooseCall();
                            }
                        }
                    } else if (GameScreen.seatedCount == 2) {
                        this.decideHeadsUpPreflop();
                    } else {
                        // Raised multiway pot: fold classes outside the playable mask unless the
                        // class is nonzero, the call costs at most 4% of the stack and
                        // totalInvested is at least the amount owed.
                        if ((this.playableHandMask(false) & handBit) == 0 && !this.canCheck()) {
                            if (handClass != 0 && this.callPercentOfStack() <= 4
                                    && this.totalInvested >= this.totalInvested + (GameScreen.betToMatch - this.currentBet) - this.totalInvested) {
                                this.chooseCall();
                            } else {
                                this.chooseFold();
                            }
                        }
                        // Unless folding, build a mask of classes allowed to re-raise, wide for
                        // short stacks and cheap calls and narrow as the call grows. A match
                        // re-raises at bluffChance plus 5 per active seat above two, capped at 100
                        // and scaled by the equity profile.
                        if (this.actionType != 4) {
                            int reraiseMask = 0;
                            if (pressure != 0 && pressure != 1) {
                                reraiseMask = 0 | 0x230000;
                            } else if (this.callPercentOfStack() <= 5) {
                                reraiseMask = 0 | 0x230000;
                                if (this.baseStrength > 50) {
                                    reraiseMask |= 0x100000;
                                    int firstRoll = GameUtil.randomInt(0, 100);
                                    int secondRoll = GameUtil.randomInt(0, 100);
                                    if (firstRoll < this.baseStrength && secondRoll < this.equity) {
                                        reraiseMask |= 0x80;
                                    }
                                }
                            } else if (this.callPercentOfStack() <= 10) {
                                reraiseMask = 0 | 0x200000;
                                if (this.hasAce() && this.hasKing() && this.isSuited()) {
                                    reraiseMask |= 0x20000;
                                }
                            } else if ((this.isPocketPair() && this.hasAce()) || (this.isPocketPair() && this.hasKing())) {
                                reraiseMask = 0 | 0x200000;
                            }
                            if ((reraiseMask & handBit) != 0) {
                                int chance = this.bluffChance + (GameScreen.countActiveSeats() - 2) * 5;
                                this.chooseAction(8, (chance > 100 ? 100 : chance) * this.equity / 100, 7);
                            }
                        }
                    }
                    // With 5 or fewer combined blinds (pressure 3 or 4), a chosen bet or raise
                    // becomes a shove when unopened or with a listed class; otherwise the seat
                    // calls when it has already invested more than it owes, or folds.
                    int canRaise = this.actionType != 4 && this.actionType != 3 && this.actionType != 2 ? 1 : 0;
                    if ((pressure == 3 || pressure == 4) && canRaise != 0) {
                        if (GameScreen.betCount == 0) {
                            this.pushAllIn();
                        } else if (((0 | 0x3bf1e0) & handBit) != 0) {
                            this.pushAllIn();
                        } else if (this.actionType != 3) {
                            if (this.totalInvested > this.totalInvested + (GameScreen.betToMatch - this.currentBet) - this.totalInvested) {
                                this.chooseCall();
                            } else {
                                this.chooseFold();
                            }
                        }
                    }
                    Player raiser;
                    // A fold in role 3 with nobody left to act, facing a single raise from a role
                    // 2 or 3 seat and no callers, becomes a re-raise at valueChance scaled by
                    // equity, or stays a fold.
                    if (this.actionType == 4 && role == 3 && noneToAct == 1 && GameScreen.betCount == 1 && GameScreen.callsSinceRaise == 0
                            && (raiser = this.preflopRaiser()) != null && (raiser.seatRole() == 2 || raiser.seatRole() == 3)) {
                        this.chooseAction(8, this.valueChance * this.equity / 100, 6);
                    }
                    // A fold in role 2 with a stack of 6 to 19 combined blinds, before any bet or
                    // call, becomes a re-raise at a chance between 20 and 40.
                    if (this.actionType == 4 && GameScreen.seatedCount > 2 && role == 2 && pressure > 0 && pressure < 3
                            && GameScreen.betCount == 0 && GameScreen.callsSinceRaise == 0) {
                        this.chooseAction(8, blend(20, 40, this.valueChance * this.equity / 100), 6);
                    }
                    break;
                }
            case 3:
            case 4:
                this.decidePostflop();
                break;
            case 5:
                this.decideRiver();
                break;
            default:
                break;
        }
        // Every street ends here, so chips move only after the move is final.
        this.applyAction();
    }

    /**
     * Chooses a fold with no bet, then overrides it as described below.
     */
    private void chooseFold() {
        this.actionType = 4;
        this.chosenBet = 0;
        // Pot-committed or short-stacked players call instead of folding
        if (this.totalInvested > 0 && (this.startChips * 100 / this.totalInvested <= 25 || this.startChips <= GameScreen.getBigBlind())) {
            // With 400 invested and 100 chips left, 100 * 100 / 400 = 25, so the seat calls.
            this.chooseCall();
            return;
        }
    }

    /**
     * Goes back to the default call or check. When raising is allowed and the call needs two
     * thirds of the stack or more, the whole stack goes in; a level at or beyond the stack becomes
     * an all-in (type 5) with chosenBet equal to the stack.
     */
    private void chooseCall() {
        this.actionType = this.baseAction;
        this.chosenBet = this.baseBet;
        if (this.actionCodes[0] != 7 && this.chosenBet - this.currentBet >= 2 * this.startChips / 3) {
            this.chosenBet = this.currentBet + this.startChips;
        }
        if (this.chosenBet - this.currentBet >= this.startChips) {
            this.actionType = 5;
            this.chosenBet = this.startChips;
        }
    }

    /**
     * Turns a bet level into a raise (type 0 when facing a bet) or a bet (type 1), or into a call
     * when no raise is offered. The level is lifted to the minimum raise, a raise needing two
     * thirds of the stack commits it all, and anything reaching the stack becomes an all-in; with
     * 900 chips and currentBet 100, a level of 800 needs 700 and becomes all-in.
     */
    private void chooseRaise(int amount) {
        if (this.actionCodes[0] == 7) {
            this.chooseCall();
            return;
        }
        int minimum = this.targetBet;
        this.actionType = this.baseAction == 2 ? (byte) 0 : (byte) 1;
        this.chosenBet = amount;
        int stage;
        switch (GameScreen.boardCardCount) {
            case 0:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            default:
                stage = -1;
                break;
        }
        // Preflop the big blind's raise is always type 0.
        if (stage == 2 && GameScreen.bigBlindSeat == this) {
            this.actionType = 0;
        }
        if (this.chosenBet < minimum) {
            this.chosenBet = minimum;
        }
        if (this.chosenBet - this.currentBet >= 2 * this.startChips / 3) {
            this.chosenBet = this.currentBet + this.startChips;
        }
        if (this.chosenBet - this.currentBet >= this.startChips) {
            this.actionType = 5;
            this.chosenBet = this.startChips;
        }
    }

    /**
     * Rounds to the nearest multiple of the small blind, rounding an exact half down: with a small
     * blind of 25, 137 becomes 125 and 138 becomes 150. The small blind must not be 0.
     */
    private static int roundToBlind(int amount) {
        int unit = GameScreen.getSmallBlind();
        int units = amount / unit;
        int remainder = amount % unit;
        int rounded = units * unit;
        if (remainder > unit / 2) {
            rounded += unit;
        }
        return rounded;
    }

    /**
     * Looks up the seat's role for the current table size; a negative index falls back to role 3.
     */
    private int seatRole() {
        int tableIndex = GameScreen.seatedCount - 2;
        int offset = GameScreen.seatDistance(this);
        if (tableIndex >= 0 && offset >= 0) {
            return seatRoleTable[tableIndex][offset];
        }
        new StringBuffer().append("+++++ idx1, idx2: ").append(tableIndex).append(", ").append(offset);
        return 3;
    }

    /**
     * Share of the final pot this call would pay: pot 300 and 100 owed give 100 * 100 / 400 = 25;
     * an empty pot with nothing owed gives 0.
     */
    private int potOddsPercent() {
        int pot = GameScreen.potSize();
        int toCall = this.totalInvested + (GameScreen.betToMatch - this.currentBet) - this.totalInvested;
        int total = pot + toCall;
        if (total == 0) {
            return 0;
        }
        return toCall * 100 / total;
    }

    /**
     * Amount owed as a percentage of the stack, or 100 when the call would take the whole stack or
     * the stack is empty.
     */
    private int callPercentOfStack() {
        int stack = this.chips;
        int toCall = this.totalInvested + (GameScreen.betToMatch - this.currentBet) - this.totalInvested;
        if (toCall < stack && stack != 0) {
            return toCall * 100 / stack;
        }
        return 100;
    }

    // Rank 13 and suit 4 act as wildcards
    private static boolean matchesCard(Card card, Card pattern) {
        // A wildcard on either side makes that part match, so a pattern of rank 13 and suit 4
        // matches any card.
        int anyRank = card.getRank() != 13 && pattern.getRank() != 13 ? 0 : 1;
        int anySuit = card.getSuit() != 4 && pattern.getSuit() != 4 ? 0 : 1;
        int rankMatches = anyRank != 0 ? 1 : card.getRank() == pattern.getRank() ? 1 : 0;
        int suitMatches = anySuit != 0 ? 1 : card.getSuit() == pattern.getSuit() ? 1 : 0;
        return rankMatches != 0 && suitMatches != 0;
    }

    /**
     * Compares the hole cards with the nut holding pattern in GameScreen.entries, after sorting
     * them higher rank first (or higher suit first for a pair). Preflop only two aces count, and a
     * null entries table gives false.
     */
    private boolean holdsNuts() {
        for (int firstIndex = 0; firstIndex < this.hand.length; firstIndex++) {
            for (int secondIndex = firstIndex + 1; secondIndex < this.hand.length; secondIndex++) {
                Card first = this.hand[firstIndex];
                Card second = this.hand[secondIndex];
                int stage;
                switch (GameScreen.boardCardCount) {
                    case 0:
                        stage = 2;
                        break;
                    case 3:
                        stage = 3;
                        break;
                    case 4:
                        stage = 4;
                        break;
                    case 5:
                        stage = 5;
                        break;
                    default:
                        stage = -1;
                        break;
                }
                if (stage == 2) {
                    if (first.getRank() != 12) {
                        return false;
                    }
                    if (second.getRank() != 12) {
                        return false;
                    }
                }
                // Wildcard rank 13 and suit 4 sort below real values.
                byte firstRank = first.getRank() == 13 ? (byte) -1 : first.getRank();
                byte secondRank = second.getRank() == 13 ? (byte) -1 : second.getRank();
                if (firstRank != secondRank) {
                    Card higher = firstRank > secondRank ? first : second;
                    Card lower = firstRank > secondRank ? second : first;
                    first = higher;
                    second = lower;
                } else {
                    byte firstSuit = first.getSuit() == 4 ? (byte) -1 : first.getSuit();
                    byte secondSuit = second.getSuit() == 4 ? (byte) -1 : second.getSuit();
                    if (firstSuit != secondSuit) {
                        Card higher = firstSuit > secondSuit ? first : second;
                        Card lower = firstSuit > secondSuit ? second : first;
                        first = higher;
                        second = lower;
                    }
                }
                // nut is the highest set bit of GameScreen.flags from 10 down, or 0 when none is
                // set.
                int nut = 0;
                for (int step = 0; step < 11; step++) {
                    nut = 10 - step;
                    if ((GameScreen.flags & 1 << nut) != 0) {
                        break;
                    }
                }
                if (GameScreen.entries == null) {
                    break;
                }
                Card nutFirst = GameScreen.entries[nut][0];
                Card nutSecond = GameScreen.entries[nut][1];
                boolean firstMatches = matchesCard(first, nutFirst);
                boolean secondMatches = matchesCard(second, nutSecond);
                if (firstMatches && secondMatches) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Highest set bit among the low 11 bits of GameScreen.flags, or 0 when none is set.
     */
    private static int nutIndex() {
        for (int index = 10; index > -1; index--) {
            if ((GameScreen.flags & 1 << index) != 0) {
                return index;
            }
        }
        return 0;
    }

    /**
     * True when at least two board cards share a suit.
     */
    private static boolean boardHasSuitedCards() {
        for (int suit = 0; suit < 4; suit++) {
            if (GameScreen.boardSuitCounts[suit] >= 2) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBoardPaired() {
        return GameScreen.boardConnected;
    }

    /**
     * Grades a pair rank against the board: 2 below the lowest board rank, 3 equal to it, 4
     * between, 5 equal to the highest, 6 above it.
     */
    private static byte kickerClass(int rank) {
        if (rank < GameScreen.bottomRank) {
            return 2;
        }
        if (rank == GameScreen.bottomRank) {
            return 3;
        }
        if (rank < GameScreen.topBoardRank) {
            return 4;
        }
        if (rank == GameScreen.topBoardRank) {
            return 5;
        }
        return 6;
    }

    /**
     * Recomputes the straight and flush draws and pair grades for the current flop or turn;
     * decidePostflop, hasStraightDraw, flushDrawActive and drawStrength read them. Preflop it
     * returns early and leaves the old values.
     */
    private void evaluateDraws() {
        int stage;
        switch (GameScreen.boardCardCount) {
            case 0:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            default:
                stage = -1;
                break;
        }
        if (stage == 2) {
            return;
        }
        this.drawOuts = 0;
        this.hasFlushDraw = false;
        this.hasGutshot = false;
        this.hasOpenEnder = false;
        this.firstPairClass = 0;
        this.secondPairClass = 0;
        Card[] board = GameScreen.boardCards;
        int[] boardMasks = new int[4];
        int boardCount = GameScreen.boardCardCount;
        for (int index = 0; index < boardCount; index++) {
            byte suit = board[index].getSuit();
            byte rank = board[index].getRank();
            // Ranks sit at bit rank + 1 with an ace copied to bit 0, so five-bit windows cover
            // A-2-3-4-5 through 10-J-Q-K-A.
            boardMasks[suit] |= 1 << rank + 1;
            if (rank == 12) {
                boardMasks[suit] |= 1;
            }
        }
        for (int firstIndex = 0; firstIndex < this.hand.length; firstIndex++) {
            for (int secondIndex = firstIndex + 1; secondIndex < this.hand.length; secondIndex++) {
                int[] holeMasks = new int[4];
                byte firstSuit = this.hand[firstIndex].getSuit();
                byte firstRank = this.hand[firstIndex].getRank();
                holeMasks[firstSuit] |= 1 << firstRank + 1;
                if (firstRank == 12) {
                    holeMasks[firstSuit] |= 1;
                }
                byte secondSuit = this.hand[secondIndex].getSuit();
                byte secondRank = this.hand[secondIndex].getRank();
                holeMasks[secondSuit] |= 1 << secondRank + 1;
                if (secondRank == 12) {
                    holeMasks[secondSuit] |= 1;
                }
                int boardBits = boardMasks[1] | boardMasks[2] | boardMasks[0] | boardMasks[3];
                int holeBits = holeMasks[1] | holeMasks[2] | holeMasks[0] | holeMasks[3];
                // Count straight draws: five-rank windows missing exactly one rank
                int straightDraws = 0;
                // Scans five-rank windows from the top; only windows where a hole card adds a rank
                // not on the board count.
                int lastMissing = -1;
                for (int low = 9; low > -1; low--) {
                    int boardWindow = boardBits >> low & 0x1f;
                    int holeWindow = holeBits >> low & 0x1f;
                    if ((boardWindow & holeWindow) != holeWindow) {
                        int combined = boardWindow | holeWindow;
                        // A full window is a made straight, which ends the count.
                        if (combined == 31) {
                            break;
                        }
                        for (int gap = 0; gap < 5; gap++) {
                            int needed = ~(1 << gap) & 0x1f;
                            int missing;
                            // Each way the window is one rank short counts as a draw; bit 0 maps
                            // back to the ace (rank 12), and a repeat of the last missing rank is
                            // skipped. 9-8 on a 7-6-2 board finds a missing ten and a missing
                            // five: two draws, an open-ender worth 8 outs.
                            if ((combined & needed) == needed && (missing = low + gap == 0 ? 12 : low + gap - 1) != lastMissing) {
                                straightDraws++;
                                lastMissing = missing;
                            }
                        }
                    }
                }
                this.hasGutshot = straightDraws == 1;
                this.hasOpenEnder = straightDraws == 2;
                this.drawOuts += straightDraws << 2;
                // A flush draw needs exactly four cards of one suit among board and hole; counting
                // from bit 1 keeps an ace from being counted twice.
                for (int suit = 0; suit < 4; suit++) {
                    int suitCount = 0;
                    int suitBits = boardMasks[suit] | holeMasks[suit];
                    for (int bit = 1; bit < 14; bit++) {
                        if ((suitBits & 1 << bit) != 0) {
                            suitCount++;
                        }
                    }
                    if (suitCount == 4) {
                        this.hasFlushDraw = true;
                        this.drawOuts += 9;
                    }
                }
                // A straight draw alongside a flush draw gives up one out per straight draw: flush
                // plus gutshot is 9 + 4 - 1 = 12.
                if (this.hasFlushDraw && (this.hasGutshot || this.hasOpenEnder)) {
                    this.drawOuts -= straightDraws;
                }
                if (this.handCategory == 2 || this.handCategory == 3) {
                    int[] ranks = this.handRanks;
                    int[] suits = this.handSuits;
                    // Both cards of the pair being on the board marks a board pair (grade 1).
                    if (GameScreen.isBoardCard(ranks[0], suits[0]) && GameScreen.isBoardCard(ranks[1], suits[1])) {
                        this.firstPairClass = 1;
                    } else {
                        this.firstPairClass = kickerClass(ranks[0]);
                    }
                }
                if (this.handCategory == 3) {
                    int[] ranks = this.handRanks;
                    int[] suits = this.handSuits;
                    if (GameScreen.isBoardCard(ranks[2], suits[2]) && GameScreen.isBoardCard(ranks[3], suits[3])) {
                        this.secondPairClass = 1;
                    } else {
                        this.secondPairClass = kickerClass(ranks[2]);
                    }
                }
            }
        }
    }

    /**
     * True only on the flop or turn when a gutshot or open-ender was found.
     */
    private boolean hasStraightDraw() {
        int stage;
        switch (GameScreen.boardCardCount) {
            case 0:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            default:
                stage = -1;
                break;
        }
        if (stage != 2) {
            int street;
            switch (GameScreen.boardCardCount) {
                case 0:
                    street = 2;
                    break;
                case 3:
                    street = 3;
                    break;
                case 4:
                    street = 4;
                    break;
                case 5:
                    street = 5;
                    break;
                default:
                    street = -1;
                    break;
            }
            if (street != 5) {
                if (!this.hasGutshot && !this.hasOpenEnder) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The flush draw counts only on the flop or turn.
     */
    private boolean flushDrawActive() {
        int stage;
        switch (GameScreen.boardCardCount) {
            case 0:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            default:
                stage = -1;
                break;
        }
        if (stage != 2) {
            int street;
            switch (GameScreen.boardCardCount) {
                case 0:
                    street = 2;
                    break;
                case 3:
                    street = 3;
                    break;
                case 4:
                    street = 4;
                    break;
                case 5:
                    street = 5;
                    break;
                default:
                    street = -1;
                    break;
            }
            if (street != 5) {
                return this.hasFlushDraw;
            }
        }
        return false;
    }

    private boolean hasAnyDraw() {
        if (!this.flushDrawActive() && !this.hasStraightDraw()) {
            return false;
        }
        return true;
    }

    /**
     * Outs from evaluateDraws on the flop or turn, 0 otherwise.
     */
    private int drawStrength() {
        int stage;
        switch (GameScreen.boardCardCount) {
            case 0:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            default:
                stage = -1;
                break;
        }
        if (stage != 2) {
            int street;
            switch (GameScreen.boardCardCount) {
                case 0:
                    street = 2;
                    break;
                case 3:
                    street = 3;
                    break;
                case 4:
                    street = 4;
                    break;
                case 5:
                    street = 5;
                    break;
                default:
                    street = -1;
                    break;
            }
            if (street != 5) {
                return this.drawOuts;
            }
        }
        return 0;
    }

    /**
     * Maps handScore to tiers: 900 and up is 4, 750 is 3, 500 is 2, 350 is 1, anything lower 0.
     */
    private int strengthTier() {
        int tier;
        if (this.handScore >= 900) {
            tier = 4;
        } else if (this.handScore >= 750) {
            tier = 3;
        } else if (this.handScore >= 500) {
            tier = 2;
        } else if (this.handScore >= 350) {
            tier = 1;
        } else {
            tier = 0;
        }
        return tier;
    }

    /**
     * Stack measured in combined blinds: 600 chips with blinds of 50 and 25 gives 8; returns 0
     * when both blinds are 0.
     */
    private int stackInBlinds() {
        int blinds = GameScreen.getBigBlind() + GameScreen.getSmallBlind();
        if (blinds == 0) {
            return 0;
        }
        return this.chips / blinds;
    }

    /**
     * Short-stack level: 1 blind or less is 4, 5 or less is 3, 10 or less is 2, under 20 is 1,
     * otherwise 0; 8 blinds give 2.
     */
    private int stackPressure() {
        int stack = this.stackInBlinds();
        if (stack <= 1) {
            return 4;
        }
        if (stack <= 5) {
            return 3;
        }
        if (stack <= 10) {
            return 2;
        }
        if (stack < 20) {
            return 1;
        }
        return 0;
    }

    /**
     * Counts seats after the current one, in seat order, that are still in and have not acted this
     * round; it assumes the current seat is the one deciding.
     */
    private static int playersToAct() {
        int count = 0;
        int current = GameScreen.currentSeatIndex();
        for (int seat = (current + 1) % GameScreen.seatedCount; seat != current; seat = (seat + 1) % GameScreen.seatedCount) {
            Player player = GameScreen.seatedPlayers[seat];
            if (player.isActive() && !player.eliminated && !player.turnFinished) {
                count++;
            }
        }
        return count;
    }

    /**
     * Check is offered only when prepareTurn stored 3 in the middle slot.
     */
    private boolean canCheck() {
        return this.actionCodes[1] == 3;
    }

    /**
     * Nonzero once applyAction has run since actionsTaken was last cleared.
     */
    private boolean hasActedThisRound() {
        return this.actionsTaken != 0;
    }

    /**
     * True for the seat that made the latest preflop bet or raise.
     */
    private boolean wasPreflopRaiser() {
        return this.roles[2];
    }

    /**
     * This seat, or the first active seat after the current one that holds the preflop aggressor
     * mark; null when nobody does.
     */
    private Player preflopRaiser() {
        if (this.roles[2]) {
            return this;
        }
        int current = GameScreen.currentSeatIndex();
        for (int seat = (current + 1) % GameScreen.seatedCount; seat != current; seat = (seat + 1) % GameScreen.seatedCount) {
            Player player = GameScreen.seatedPlayers[seat];
            if (player.isActive() && !player.eliminated && player.roles[2]) {
                return player;
            }
        }
        return null;
    }

    /**
     * Reads the previous street's slot (stage - 1), so on the flop it looks for the preflop
     * aggressor: this seat first, then active seats in order after the current one. Preflop it
     * reads slot 1, which betOrRaise never sets.
     */
    private Player lastStreetAggressor() {
        boolean[] roles = this.roles;
        int stage;
        switch (GameScreen.boardCardCount) {
            case 0:
                stage = 2;
                break;
            case 3:
                stage = 3;
                break;
            case 4:
                stage = 4;
                break;
            case 5:
                stage = 5;
                break;
            default:
                stage = -1;
                break;
        }
        if (roles[stage - 1]) {
            return this;
        }
        int current = GameScreen.currentSeatIndex();
        for (int seat = (current + 1) % GameScreen.seatedCount; seat != current; seat = (seat + 1) % GameScreen.seatedCount) {
            Player player = GameScreen.seatedPlayers[seat];
            if (player.isActive() && !player.eliminated) {
                boolean[] otherRoles = player.roles;
                int otherStage;
                switch (GameScreen.boardCardCount) {
                    case 0:
                        otherStage = 2;
                        break;
                    case 3:
                        otherStage = 3;
                        break;
                    case 4:
                        otherStage = 4;
                        break;
                    case 5:
                        otherStage = 5;
                        break;
                    default:
                        otherStage = -1;
                        break;
                }
                if (otherRoles[otherStage - 1]) {
                    return player;
                }
            }
        }
        return null;
    }

    /**
     * True when there is no preflop aggressor or that seat has finished its turn this round.
     */
    private boolean raiserHasActed() {
        Player raiser = this.preflopRaiser();
        if (raiser == null) {
            return true;
        }
        return raiser.turnFinished;
    }

    /**
     * True when any other seat has its eliminated flag set, which postBlind and checkBusted set
     * when a stack reaches zero.
     */
    private static boolean someoneAllIn() {
        int current = GameScreen.currentSeatIndex();
        for (int seat = (current + 1) % GameScreen.seatedCount; seat != current; seat = (seat + 1) % GameScreen.seatedCount) {
            if (GameScreen.seatedPlayers[seat].eliminated) {
                return true;
            }
        }
        return false;
    }

    /**
     * Buckets playersLeft: 6 or less is 0, above 16 is 2, anything between is 1.
     */
    private int opponentClass() {
        int value = this.playersLeft;
        if (value <= 6) {
            return 0;
        }
        if (value > 16) {
            return 2;
        }
        return 1;
    }

    /**
     * The smaller of this stack and the largest active opponent stack: 3000 against opponents with
     * 1200 and 5000 gives 3000.
     */
    private int effectiveStack() {
        int current = GameScreen.currentSeatIndex();
        int seat = (current + 1) % GameScreen.seatedCount;
        int largest = 0;
        for (; seat != current; seat = (seat + 1) % GameScreen.seatedCount) {
            Player player = GameScreen.seatedPlayers[seat];
            if (player.isActive()) {
                int stack = player.chips;
                largest = largest < stack ? stack : largest;
            }
        }
        if (this.chips < largest) {
            return this.chips;
        }
        return largest;
    }

    /**
     * Carries out the chosen move and ends the seat's turn. Bets and raises add to totalInvested
     * and go through betOrRaise; a call that the stack cannot cover becomes goAllIn; a check goes
     * through callOrCheck; a fold clears the category; an all-in commits the stack. For the human
     * seat it also updates GameScreen.trapSet and foldStreak. Returns false only for an unknown
     * type.
     */
    private boolean applyAction() {
        this.turnFinished = true;
        this.actionsTaken++;
        if (this.human) {
            GameScreen.foldStreak = -1;
            GameScreen.trapSet = false;
        }
        switch (this.actionType) {
            case 0:
            case 1:
                // totalInvested must be updated before betOrRaise changes currentBet, since the
                // difference uses the old bet.
                this.totalInvested += this.chosenBet - this.currentBet;
                if (this.human) {
                    int stage;
                    switch (GameScreen.boardCardCount) {
                        case 0:
                            stage = 2;
                            break;
                        case 3:
                            stage = 3;
                            break;
                        case 4:
                            stage = 4;
                            break;
                        case 5:
                            stage = 5;
                            break;
                        default:
                            stage = -1;
                            break;
                    }
                    // A human bet (type 0) after the flop with hand category 1 sets trapSet and
                    // restarts foldStreak, which each later fold while trapSet holds increases.
                    if (stage >= 3 && this.actionType == 0 && this.handCategory == 1) {
                        GameScreen.trapSet = true;
                        GameScreen.foldStreak = 0;
                    }
                } else if (this.actionType == 0) {
                    GameScreen.trapSet = false;
                }
                this.targetBet = this.chosenBet;
                this.betOrRaise();
                break;
            case 2:
                this.totalInvested += this.chosenBet - this.currentBet;
                // If the stack cannot cover the call, the seat shoves what it has instead.
                if (GameScreen.betToMatch > this.chips + this.currentBet) {
                    this.goAllIn();
                    break;
                }
                this.callOrCheck();
                break;
            case 3:
                this.callOrCheck();
                break;
            case 4:
                this.chosenBet = 0;
                this.handCategory = 0;
                if (GameScreen.trapSet) {
                    GameScreen.foldStreak++;
                }
                this.fold();
                break;
            case 5:
                this.chosenBet = this.startChips;
                this.totalInvested += this.startChips;
                GameScreen.betCount++;
                this.goAllIn();
                break;
            default:
                return false;
        }
        return true;
    }

    private void setPlayersLeft(int value) {
        this.playersLeft = value;
    }

    /**
     * Every card feeds suitMasks (unless its suit is -1), but only the first two are kept in hand;
     * holeCount keeps counting past two.
     */
    public final void addHoleCard(Card card) {
        if (card.getSuit() != -1) {
            this.suitMasks[card.getSuit()] |= 1 << card.getRank();
        }
        if (this.holeCount < this.hand.length) {
            this.hand[this.holeCount] = card;
        }
        this.holeCount++;
    }

    /**
     * Marks the seat folded without announcing anything; activate reverses it.
     */
    public final void deactivate() {
        this.folded = true;
    }

    public final void activate() {
        this.folded = false;
    }
}
