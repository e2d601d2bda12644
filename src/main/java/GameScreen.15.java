public final class GameScreen extends ScriptedScene
{
  public static int currentState = -1;
  private static int pendingState = -1;
  private static int previousState = -1;

  private static boolean enterPending;
  private static boolean exitPending;
  private static boolean sceneTransition;
  private static int[] sceneStack = new int[5];
  private static String statusText;
  private static String footerText;
  private static int cursorX;
  private static int bestLevel;
  private static int coinCount;
  private static int enemyCount;
  private static int[] cardValues2;
  private static int[] tempBuffer;
  private static String playerName;
  private static boolean redrawRequested;
  private static boolean inputLocked;
  private static boolean pausedState;
  private static boolean overlayShown;
  private static int[] valueBuffer;
  private static boolean[] awardPending;
  private static boolean firstRun;
  public static Player[] nodes;
  public static int nodeCount;
  private static Player activeEnemy;
  public static int difficulty2;
  public static Card[] enemyList;
  private static int bestStraightHigh;
  private static int bestSuitIndex;
  private static int bestSuitHigh;
  private static int ammoLevel;
  private static int energy;
  private static int combinedMask;
  public static int bestScore2;
  private static int boardSize;
  private static boolean[] boardFilled;
  private static boolean boardDone;
  private static byte[] cardDeck;
  public static int activePlayer;
  private static boolean keepInput;
  private static boolean choiceArmed;
  private static int focusScreen;
  private static int focusItem;
  private static boolean saveDirty;
  public static boolean dirtyFlag2;
  public static boolean soundEnabled;

  // Tries the hand categories from strongest to weakest; masks holds one rank bit set per suit.
  public static byte classifyHand(int[] masks, int[] ranks, int[] suits)
  {
    int step = 9;
    byte handType = 0;
    bestStraightHigh = 0;
    bestSuitIndex = 0;
    bestSuitHigh = 0;
    ammoLevel = 0;
    energy = 0;
    combinedMask = 0;

    for (int pass = 0; pass < 6; pass++)
    {
      switch (step)
      {
      case 1:
      {
        handType = 1;
        int bits = masks[0] | masks[2] | masks[1] | masks[3];

        for (int kk = 0; kk < 5; kk++)
        {
          ranks[kk] = highestBitIndex(bits);
          suits[kk] = suitIndexOfRank(masks, ranks[kk]);
          bits &= ~(1 << ranks[kk]);
        }
        break;
      }
      case 2:
      {
        int pairRank;
        int result;

        if ((pairRank = highestBitIndex(masks[2] & masks[0] | masks[2] & masks[3] | masks[2] & masks[1] | masks[0] & masks[3] | masks[0] & masks[1] | masks[3] & masks[1])) != -1)
        {
          int rest;
          int kicker1 = highestBitIndex(rest = (masks[2] | masks[0] | masks[3] | masks[1]) & ~(1 << pairRank));
          int rest2;
          int kicker2 = highestBitIndex(rest2 = rest & ~(1 << kicker1));
          int kicker3 = highestBitIndex(rest2 & ~(1 << kicker2));
          ranks[0] = pairRank; ranks[1] = pairRank; ranks[2] = kicker1; ranks[3] = kicker2; ranks[4] = kicker3;
          if (((masks[2] & 1 << pairRank) == 0) && ((masks[0] & 1 << pairRank) == 0)) {
            suits[0] = 3; suits[1] = 1;
          }
          else if (((masks[2] & 1 << pairRank) == 0) && ((masks[3] & 1 << pairRank) == 0)) {
            suits[0] = 0; suits[1] = 1;
          }
          else if (((masks[2] & 1 << pairRank) == 0) && ((masks[1] & 1 << pairRank) == 0)) {
            suits[0] = 0; suits[1] = 3;
          } else if (((masks[0] & 1 << pairRank) == 0) && ((masks[3] & 1 << pairRank) == 0)) {
            suits[0] = 2; suits[1] = 1;
          } else if (((masks[0] & 1 << pairRank) == 0) && ((masks[1] & 1 << pairRank) == 0)) {
            suits[0] = 2; suits[1] = 3; } else {
            suits[0] = 2; suits[1] = 0;
          }
          suits[2] = suitIndexOfRank(masks, kicker1);
          suits[3] = suitIndexOfRank(masks, kicker2);
          suits[4] = suitIndexOfRank(masks, kicker3);
          result = 2;
        }
        else
        {
          result = 0;
        }

        handType = (byte) result;
        if (result == 0) {
          step = 1;
        }
        break;
      }
      case 3:
        if ((handType = detectTwoPair(masks, ranks, suits)) == 0) {
          step = 2;
        }
        break;
      case 7:
      {
        int trips;
        boolean hasTrips;

        if ((trips = masks[2] & masks[0] & masks[3] | masks[2] & masks[3] & masks[1] | masks[2] & masks[0] & masks[1] | masks[0] & masks[3] & masks[1]) != 0)
        {
          energy = highestBitIndex(trips);
          hasTrips = true;
        }
        else {
          hasTrips = false;
        }

        int result;
        if (hasTrips)
        {
          ranks[0] = energy;
          ranks[1] = energy;
          ranks[2] = energy;
          if ((masks[2] & 1 << energy) == 0) {
            suits[0] = 0; suits[1] = 3; suits[2] = 1;
          }
          else if ((masks[0] & 1 << energy) == 0) {
            suits[0] = 2; suits[1] = 3; suits[2] = 1;
          }
          else if ((masks[3] & 1 << energy) == 0) {
            suits[0] = 0; suits[1] = 2; suits[2] = 1;
          } else {
            suits[0] = 0; suits[1] = 3; suits[2] = 2;
          }

          int pairs;

          if ((pairs = (masks[2] & masks[0] | masks[2] & masks[3] | masks[2] & masks[1] | masks[0] & masks[3] | masks[0] & masks[1] | masks[3] & masks[1]) & ~(1 << energy)) != 0)
          {
            int pairRank = highestBitIndex(pairs);
            ranks[3] = pairRank;
            ranks[4] = pairRank;
            if (((masks[2] & 1 << pairRank) == 0) && ((masks[0] & 1 << pairRank) == 0)) {
              suits[3] = 3; suits[4] = 1;
            }
            else if (((masks[2] & 1 << pairRank) == 0) && ((masks[3] & 1 << pairRank) == 0)) {
              suits[3] = 0; suits[4] = 1;
            }
            else if (((masks[2] & 1 << pairRank) == 0) && ((masks[1] & 1 << pairRank) == 0)) {
              suits[3] = 0; suits[4] = 3;
            } else if (((masks[0] & 1 << pairRank) == 0) && ((masks[3] & 1 << pairRank) == 0)) {
              suits[3] = 2; suits[4] = 1;
            } else if (((masks[0] & 1 << pairRank) == 0) && ((masks[1] & 1 << pairRank) == 0)) {
              suits[3] = 2; suits[4] = 3; } else {
              suits[3] = 2; suits[4] = 0;
            }
            result = 7;
          }
          else
          {
            int rest = (masks[0] | masks[1] | masks[2] | masks[3]) & ~(1 << energy);
            ranks[3] = highestBitIndex(rest);
            ranks[4] = highestBitIndex(rest & ~(1 << ranks[3]));
            suits[3] = suitIndexOfRank(masks, ranks[3]);
            suits[4] = suitIndexOfRank(masks, ranks[4]);
            result = 4;
          }
        }
        else {
          result = 0;
        }

        handType = (byte) result;
        if (result == 0) {
          step = 3;
        }
        break;
      }
      case 8:
      {
        int quads;
        int result;
        if ((quads = masks[0] & masks[3] & masks[2] & masks[1]) != 0) {
          int quadRank = highestBitIndex(quads);
          for (int i2 = 0; i2 < 4; i2++)
          {
            ranks[i2] = quadRank; suits[i2] = i2;
          }

          ranks[4] = highestBitIndex((masks[0] | masks[3] | masks[2] | masks[1]) & ~(1 << quadRank));

          suits[4] = suitIndexOfRank(masks, ranks[4]);
          result = 8;
        }
        else
        {
          result = 0;
        }

        handType = (byte) result;
        if (result == 0) {
          step = 7;
        }
        break;
      }
      case 9:
      {
        for (int i1 = 0; i1 < 4; i1++) {
          combinedMask |= masks[i1];
        }

        boolean isStraight = false;
        for (int i1 = 8; i1 >= 0; i1--)
        {
          if ((combinedMask >> i1 & 0x1F) == 31)
          {
            bestStraightHigh = i1 + 4;
            isStraight = true;
            break;
          }
        }
        // Ace-to-five straight
        if (!isStraight && (combinedMask & 0x100F) == 4111) { bestStraightHigh = 3; isStraight = true; }

        boolean isFlush = false;
        flushSearch:
        for (int i2 = 0; i2 < 4; i2++)
        {
          int count = 0;
          if (masks[i2] > 0)
          {
            for (int i3 = 0; i3 < 13; i3++)
            {
              if ((1 << i3 & masks[i2]) != 0) {
                count++;
              }
              if (count == 5)
              {
                bestSuitIndex = i2;

                for (int i4 = 13; i4 >= 5; i4--)
                {
                  if ((masks[i2] >> i4 & 0x1) == 1)
                  {
                    bestSuitHigh = i4;
                    break;
                  }
                }
                isFlush = true;
                break flushSearch;
              }
            }
          }
        }

        int result;
        if (isStraight && isFlush)
        {
          int suited = combinedMask & masks[bestSuitIndex];
          boolean straightFlushFound = false;
          result = 0;
          for (int cb1 = bestStraightHigh; cb1 >= 3; cb1--)
          {
            if ((suited >> cb1 - 4 & 0x1F) == 31)
            {
              straightFlushFound = true;
              ammoLevel = cb1;
              for (int i4 = 0; i4 < 5; i4++)
              {
                ranks[i4] = (ammoLevel - i4);
                suits[i4] = bestSuitIndex;
              }
              result = ammoLevel != 12 ? 9 : 10;
              break;
            }
          }
          if (!straightFlushFound)
          {
            if ((suited & 4111) == 4111)
            {
              ammoLevel = 3;
              for (int i4 = 0; i4 < 4; i4++)
              {
                ranks[i4] = (ammoLevel - i4);
                suits[i4] = suitIndexOfRank(masks, ranks[i4]);
              }
              ranks[4] = 12;
              suits[4] = suitIndexOfRank(masks, ranks[4]);
              result = 9;
            }
            else
            {
              result = isFlush ? 6 : isStraight ? 5 : 0;
            }
          }
        }
        else {
          result = isFlush ? 6 : isStraight ? 5 : 0; }

        handType = (byte) result;
        if ((result == 9) || (handType == 10)) break;
        if (handType == 6)
        {
          ammoLevel = bestSuitHigh;
          ranks[0] = bestSuitHigh;
          suits[0] = bestSuitIndex;

          int bits = masks[bestSuitIndex] & ~(1 << bestSuitHigh);

          for (int i2 = 1; i2 < 5; i2++)
          {
            ranks[i2] = highestBitIndex(bits);
            suits[i2] = bestSuitIndex; bits &= ~(1 << ranks[i2]);
          }
          break; }
        if (handType == 5)
        {
          ammoLevel = bestStraightHigh;
          ranks[0] = bestStraightHigh;
          ranks[1] = (bestStraightHigh - 1);
          ranks[2] = (bestStraightHigh - 2);
          ranks[3] = (bestStraightHigh - 3);
          if (bestStraightHigh == 3)
          {
            ranks[4] = 12;
          }
          else
          {
            ranks[4] = (bestStraightHigh - 4);
          }

          suits[0] = suitIndexOfRank(masks, bestStraightHigh);
          suits[1] = suitIndexOfRank(masks, bestStraightHigh - 1);
          suits[2] = suitIndexOfRank(masks, bestStraightHigh - 2);
          suits[3] = suitIndexOfRank(masks, bestStraightHigh - 3);
          if (bestStraightHigh == 3)
          {
            suits[4] = suitIndexOfRank(masks, 12);
            break;
          }
          suits[4] = suitIndexOfRank(masks, bestStraightHigh - 4);
          break; }
        step = 8;
        break;
      }
      default:
        break;
      } }  return handType;
  }

  private static int highestBitIndex(int bits)
  {
    for (int i = 12; i >= 0; i--) if ((bits >> i & 0x1) == 1) return i;
    return -1;
  }

  private static int suitIndexOfRank(int[] masks, int rank)
  {
    if ((masks[0] & 1 << rank) != 0) return 0;
    if ((masks[3] & 1 << rank) != 0) return 3;
    if ((masks[2] & 1 << rank) != 0) return 2;
    if ((masks[1] & 1 << rank) != 0) { return 1;
    }
    return -1;
  }

  private static byte detectTwoPair(int[] masks, int[] ranks, int[] suits)
  {
    int pairs;
    int topPair;
    int rest;
    if ((topPair = highestBitIndex(pairs = masks[2] & masks[0] | masks[2] & masks[3] | masks[2] & masks[1] | masks[0] & masks[3] | masks[0] & masks[1] | masks[3] & masks[1])) != -1
        && (rest = pairs & ~(1 << topPair)) != 0)
    {
      int bits2 = highestBitIndex(rest);
      int kicker = highestBitIndex((masks[2] | masks[0] | masks[3] | masks[1]) & ~(1 << topPair) & ~(1 << bits2));
      ranks[0] = topPair; ranks[1] = topPair; ranks[2] = bits2; ranks[3] = bits2; ranks[4] = kicker;

      if (((masks[2] & 1 << topPair) == 0) && ((masks[0] & 1 << topPair) == 0)) {
        suits[0] = 3; suits[1] = 1;
      }
      else if (((masks[2] & 1 << topPair) == 0) && ((masks[3] & 1 << topPair) == 0)) {
        suits[0] = 0; suits[1] = 1;
      }
      else if (((masks[2] & 1 << topPair) == 0) && ((masks[1] & 1 << topPair) == 0)) {
        suits[0] = 0; suits[1] = 3;
      } else if (((masks[0] & 1 << topPair) == 0) && ((masks[3] & 1 << topPair) == 0)) {
        suits[0] = 2; suits[1] = 1;
      } else if (((masks[0] & 1 << topPair) == 0) && ((masks[1] & 1 << topPair) == 0)) {
        suits[0] = 2; suits[1] = 3; } else {
        suits[0] = 2; suits[1] = 0;
      }

      if (((masks[2] & 1 << bits2) == 0) && ((masks[0] & 1 << bits2) == 0)) {
        suits[2] = 3; suits[3] = 1;
      }
      else if (((masks[2] & 1 << bits2) == 0) && ((masks[3] & 1 << bits2) == 0)) {
        suits[2] = 0; suits[3] = 1;
      }
      else if (((masks[2] & 1 << bits2) == 0) && ((masks[1] & 1 << bits2) == 0)) {
        suits[2] = 0; suits[3] = 3;
      } else if (((masks[0] & 1 << bits2) == 0) && ((masks[3] & 1 << bits2) == 0)) {
        suits[2] = 2; suits[3] = 1;
      } else if (((masks[0] & 1 << bits2) == 0) && ((masks[1] & 1 << bits2) == 0)) {
        suits[2] = 2; suits[3] = 3; } else {
        suits[2] = 2; suits[3] = 0;
      }
      suits[4] = suitIndexOfRank(masks, kicker);
      return 3;
    }
    return 0;
  }

  // Compares two hands of the same category by their ordered ranks.
  public static int compareHands(int[] ranks, int[] otherRanks, int handType)
  {
    if (handType != 0)
    {
      int first;
      if ((first = compareInts(ranks[0], otherRanks[0])) == 0)
        switch (handType)
        {
        case 1:
        case 5:
        case 6:
        case 9:
          for (int i = 1; i < 5; i++)
          {
            if (ranks[i] < otherRanks[i]) return -1;
            if (ranks[i] > otherRanks[i]) { return 1;
            }
          }
          return 0;
        case 2:
          for (int i = 2; i < 5; i++)
          {
            if (ranks[i] < otherRanks[i]) return -1;
            if (ranks[i] > otherRanks[i]) { return 1;
            }
          }
          return 0;
        case 3:
          int second;
          if ((second = compareInts(ranks[2], otherRanks[2])) == 0) {
            return compareInts(ranks[4], otherRanks[4]);
          }
          return second;
        case 4:
          for (int i = 3; i < 5; i++)
          {
            if (ranks[i] < otherRanks[i]) return -1;
            if (ranks[i] > otherRanks[i]) return 1;
          }
          return 0;
        case 8:
          return compareInts(ranks[4], otherRanks[4]);
        case 7:
          return compareInts(ranks[3], otherRanks[3]);
        default:
          break;
        }
      return first;
    }
    return 0;
  }
  public static int compareInts(int a, int b) { if (a < b) return -1; if (a > b) return 1; return 0; }

  public static final int currentSeatIndex()
  {
    Player target = activeEnemy;
    for (int i = 0; i < nodeCount; i++) {
      if (target == nodes[i]) return i;
    }
    return -1;
  }
  private static Player pickNextSeat(Player player, int mode) { int index = -1;
    for (int i = 0; i < nodeCount; i++) {
      if (nodes[i].position > player.position) {
        index = i - 1;
        break;
      }
    }

    for (int i = 0; i < nodeCount; i++)
    {
      index++;
      if (index >= nodeCount) index = 0;
      Player candidate = nodes[index];
      switch (mode)
      {
      case 0: 
        if ((candidate.chips > 0) || ((candidate.eliminated) && (difficulty2 == 4)))
          return candidate;
        break;
      case 1: 
        if (candidate.isActive())
          return candidate;
        break;
      case 2: 
        return candidate;
      }
    }
    return null;
  }

  public static final int computeSeatLimit(Player player)
  {
    int limit = 0;

    for (int i = 0; i < nodeCount; i++)
    {
      if ((nodes[i] != player) && (!nodes[i].folded))
      {
        if (nodes[i].currentBet + nodes[i].chips > limit)
        {
          limit = nodes[i].currentBet + nodes[i].chips;
        }
      }
    }

    return Math.min(player.currentBet + player.chips, limit);
  }

  private static void recordMove(int card)
  {
    cardDeck[activePlayer] = (byte)card;

    Card cardObj = new Card(card == -1 ? -1 : card & 0xF, card == -1 ? -1 : card >> 4 & 0x3);

    enemyList[activePlayer] = cardObj;

    for (int i = 0; i < nodeCount; i++) {
      nodes[i].addHoleCard(cardObj);
    }
    activePlayer += 1;
  }

  private static void updateGameState()
  {
    if (!isItemVisible(81)) return;
    if ((!ScriptedScene.isBlockReady(81)) || (!isFireHeld())) return;

    if (!firstRun)
    {
      int k = 0;
      for (int i = 0; i < 96; i++) if (awardPending[i]) k++;
      if (k == 0)
      {
        if (!hasPendingFlags())
        {
          ScriptedScene.setResetFlag(14, 0, true);
          ScriptedScene.applyItem(70, 0, true);
        }
        if (soundEnabled) { playSound(26);
        }
        firstRun = true;
        updateItem(81, false);
      }
      else
      {
        handlePressed();
      } } else {
      if (!boardDone)
      {
        int l = 0;
        for (int j = 0; j < boardSize; j++) if (boardFilled[j]) l++;
        if (l == 0)
        {
          if (soundEnabled) playSound(1);
          boardDone = true;
          updateItem(81, false);
          ScriptedScene.setResetFlag(14, 0, true);
          ScriptedScene.applyItem(70, 0, true);
        }
        else {
          processPending();
        }
      }
    }

    if (isItemVisible(11))
    {
      setFocus(11, ScriptedScene.isItemEnabled(11, 1) ? 1 : 0);
    }
    else if (isItemVisible(12))
    {
      setFocus(12, 0);
    }
  }

  private static void runStageScreen(int state) {
    switch (state)
    {
    case 0:
      resetAllItems(false);
      setFocus(69, 6);
      resetItem(69, 0, 4, true);
      if (keepInput)
      {
        enterScene(footerText, cursorX, bestLevel, enemyCount, coinCount);
      }
      else {
        ScriptedScene.setTextId(69, 12, 368);
      }
      ScriptedScene.applyItem(69, 10, false);
      ScriptedScene.setTextId(69, 10, 121);
      break;
    case 2: if (focusScreen == 69)
      {
        if (choiceArmed)
        {
          switch (focusItem)
          {
          case 2: 
            if (soundEnabled) playSound(0);
            queueScene(true, true);
            break;
          case 6: 
            writeString(104, ScriptedScene.getString(69, 12).trim(), 17);
            saveDirty |= true;
            dirtyFlag2 |= true;
            if (readInt(258) == -1)
            {
              if (soundEnabled) { playSound(5);
              }
              int amount = hasPaymentOption() ? 1000 : 2000;
              showConfirm(amount, 5, 
                getFormattedText(isPaymentAvailable() ? 2712 : 2459, 
                formatNumber(amount, true, Integer.MAX_VALUE)), GameUtil.getText(2458));
            }
            else {
              previousState = currentState;
              pendingState = 5;
              sceneTransition = true;
              exitPending = true;
              enterPending = true;
            } break;
          case 4: 
            if (soundEnabled) playSound(1);
            enterScene(GameUtil.getText(2574), 69, 12, 3, 17);
          }

        }

      }
      break;
    }
  }
}
