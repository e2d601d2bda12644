import javax.microedition.lcdui.Graphics;

public final class GameScreen extends ScriptedScene {

    /** 当前界面 */
    public static int currentState = -1;
    private static int[] betValues;
    private static int cacheLimit = 204800;
    private static int stateTimer;
    private static int stateStep;
    private static int stateParam;
    private static String statusText;
    private static int[] clipXs;
    public static Sprite[] sprites2;
    private static boolean needsRedraw;
    private static int[] cellFlags;
    private static int[] colCounts;
    private static int dealerSeed;
    private static boolean showHints;
    public static Player[] nodes;
    private static Player[] iconSprites;
    private static int backupCount;
    private static String[] buttonLabels;
    private static int buttonWidth;
    private static int buttonHeight;
    public static int bonus;
    private static int cellSize;
    private static int gameHeight;
    public static Player activePile;
    public static int nodeCount;
    private static int[] groupTotals;
    private static int baseScore;
    private static int currentRound;
    private static int boardLength;
    private static int autoPlayFlag;
    private static int extraMoves;
    private static int extraB;
    public static int[] counters;
    public static int selectedIndex;
    private static int bestCount;
    private static int arrowX;
    private static int arrowY;
    private static int cursorRow;
    private static int cursorCol;
    private static Player currentNode2;
    public static int activePlayer;
    static boolean autoAdvance;
    private static int offsetX2;
    private static int offsetY2;
    private static int activeFlag;
    private static int anchorY;
    private static int cursorValue;
    private static boolean isAnimating;
    private static int randomChoice;

    private static byte[] cardDeck = new byte[5];
    private static byte[] menuTextData = new byte[7];
    private static byte[] bestBytes = new byte[5];
    private static int bestSize;
    private static byte[] messageData = new byte[13];
    private static byte[] popupData = new byte[4];
    private static byte[] pairRanks = new byte[3];
    private static byte[] flagData = new byte[2];
    private static int baseIndex;
    private static boolean chatEnabled2;
    public static byte[] saveData;
    public static boolean soundEnabled;

    private static void refreshCursor() {
        if (anchorY != offsetY2) {
            anchorY = anchorY / activeFlag * activeFlag;
            int minValue = offsetX2;
            int maxValue = offsetY2;
            anchorY = Math.max(Math.min(anchorY, maxValue), minValue);
        }
        if (offsetY2 == offsetX2) {
            cursorValue = arrowX;
        } else {
            cursorValue = (int) (arrowX + (long) arrowY * (anchorY - offsetX2) / (offsetY2 - offsetX2));
        }
        switch (cursorRow) {
            case 13:
                ScriptedScene.setOffsetX(cursorRow, 4, cursorValue);
                ScriptedScene.setOffsetX(cursorRow, 8, cursorValue);
                ScriptedScene.setOffsetX(cursorRow, 9, cursorValue);
                if (anchorY < activePile.currentBet + activePile.chips) {
                    ScriptedScene.setText(cursorRow, 9, formatMoney(anchorY));
                    return;
                } else {
                    ScriptedScene.setTextId(cursorRow, 9, 1028);
                    return;
                }
            case 15:
                ScriptedScene.setOffsetX(cursorRow, 19, cursorValue);
                ScriptedScene.setOffsetX(cursorRow, 21, cursorValue);
                ScriptedScene.setOffsetX(cursorRow, 22, cursorValue);
                ScriptedScene.setText(cursorRow, 22, new StringBuffer().append(formatNumber(anchorY * extraB, true, Integer.MAX_VALUE)).append("/").append(formatNumber(0 * extraB, true, Integer.MAX_VALUE)).toString());
                ScriptedScene.setText(cursorRow, 15, formatNumber((anchorY * extraB) + activePile.chips, true, Integer.MAX_VALUE));
                ScriptedScene.setText(cursorRow, 14, formatNumber(readInt(258) - anchorY, true, Integer.MAX_VALUE));
                ScriptedScene.selectItem(cursorRow, 16);
                ScriptedScene.width = cursorValue - ScriptedScene.offsetX;
                ScriptedScene.encodeItem(cursorRow, 16);
                return;
            case 18:
                ScriptedScene.setOffsetX(18, 10, cursorValue);
                return;
            case 25:
                switch (cursorCol) {
                    case 28:
                        buttonHeight = anchorY;
                        ScriptedScene.setOffsetX(25, 10, cursorValue);
                        ScriptedScene.setTextId(25, 25, 2113 + buttonHeight);
                        ScriptedScene.setTextId(25, 32, 159 + anchorY);
                        return;
                    case 29:
                        baseIndex = anchorY;
                        ScriptedScene.setOffsetX(25, 11, cursorValue);
                        ScriptedScene.setTextId(25, 26, 2098 + baseIndex);
                        ScriptedScene.setTextId(25, 32, 162 + anchorY);
                        return;
                    case 30:
                        gameHeight = anchorY;
                        ScriptedScene.setOffsetX(25, 12, cursorValue);
                        ScriptedScene.setTextId(25, 24, 2095 + gameHeight);
                        ScriptedScene.setTextId(25, 32, 165 + anchorY);
                        return;
                    default:
                        return;
                }
            case 26:
                switch (cursorCol) {
                    case 16:
                        baseIndex = anchorY;
                        ScriptedScene.setOffsetX(26, 8, cursorValue);
                        ScriptedScene.setTextId(26, 15, 2098 + baseIndex);
                        if (showHints) {
                            ScriptedScene.setTextId(26, 27, 162 + anchorY);
                            return;
                        }
                        return;
                    case 17:
                        gameHeight = anchorY;
                        ScriptedScene.setOffsetX(26, 9, cursorValue);
                        ScriptedScene.setTextId(26, 13, 2095 + gameHeight);
                        if (showHints) {
                            ScriptedScene.setTextId(26, 27, 165 + anchorY);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 43:
                ScriptedScene.setOffsetX(cursorRow, 20, cursorValue);
                return;
            case 55:
                ScriptedScene.setOffsetX(55, 2, cursorValue);
                return;
            case 76:
                ScriptedScene.setOffsetY(cursorRow, 8, cursorValue);
                return;
            case 78:
                ScriptedScene.setOffsetY(78, 7, cursorValue);
                return;
            case 86:
                ScriptedScene.setOffsetY(86, 15, cursorValue);
                ScriptedScene.setOffsetY(86, 18, -anchorY);
                return;
            case 90:
                ScriptedScene.setOffsetY(cursorRow, 17, cursorValue);
                return;
            case 94:
                ScriptedScene.setOffsetY(cursorRow, 9, cursorValue);
                ScriptedScene.setOffsetY(cursorRow, 12, -anchorY);
                return;
            case 96:
                ScriptedScene.setOffsetY(cursorRow, 10, cursorValue);
                return;
            case 99:
                ScriptedScene.setOffsetY(99, 11, cursorValue);
                ScriptedScene.setOffsetY(99, 13, -anchorY);
                return;
            default:
                return;
        }
    }

    private static boolean processInput3() {
        if (cursorCol == -1) {
            return false;
        }
        int prevAnchor = anchorY;
        int keyA = GameUtil.getPressedKey();
        int keyB = GameUtil.getHeldKey();
        if (isAnimating) {
            if (keyB == 14 || keyB == 2) {
                anchorY += activeFlag;
                if (soundEnabled) {
                    playSound(9);
                }
            } else if (keyB == 8 || keyB == 1) {
                anchorY -= activeFlag;
                if (soundEnabled) {
                    playSound(9);
                }
            }
        } else if (chatEnabled2 && (currentState == 35 || currentState == 36)) {
            /* do nothing */
        } else if ((keyA == 12 || keyA == 4)
                || ((keyB == 12 || keyB == 4) && GameUtil.currentTime - GameUtil.lastTime > 500L)) {
            if (soundEnabled) {
                playSound(9);
            }
            anchorY += activeFlag;
        } else if ((keyA == 10 || keyA == 3)
                || ((keyB == 10 || keyB == 3) && GameUtil.currentTime - GameUtil.lastTime > 500L)) {
            if (soundEnabled) {
                playSound(6);
            }
            anchorY -= activeFlag;
        }
        if (cursorRow == 13) {
            activeFlag = cellSize << 1;
        }
        if (prevAnchor != anchorY) {
            refreshCursor();
        }
        if (prevAnchor != anchorY) {
            return true;
        }
        return false;
    }

    private static int countActive(boolean excludeFolded) {
        int cnt = 0;
        for (int i = 0; i < nodeCount; i++) {
            if (!nodes[i].folded && (!excludeFolded || !nodes[i].eliminated)) {
                cnt++;
            }
        }
        return cnt;
    }

    private static void spawnNodes() {
        GameUtil.resetInput();
        for (int i = 0; i < randomChoice; i++) {
            int seat;
            if (nodeCount == 9) {
                seat = -1;
            } else {
                seat = 0;
                for (int j = 0; j < nodeCount; j++) {
                    if (nodes[j].position == seat) {
                        seat++;
                    }
                }
            }
            int pos = seat;
            if (pos == -1) {
                break;
            }
            Player spawned = new Player(pos, 0);
            int chips = GameUtil.randomInt(1000, boardLength * 9 / randomChoice);
            spawned.setChips(chips / (cellSize << 1) * (cellSize << 1));
            spawned.resetForHand();
            addSorted(spawned);
        }
        autoPlayFlag--;
        refreshSlots();
    }

    private static void addSorted(Player p) {
        nodes[nodeCount++] = p;
        int i = nodeCount - 1;
        while (i > 0 && nodes[i].position < nodes[i - 1].position) {
            Player tmp = nodes[i - 1];
            nodes[i - 1] = nodes[i];
            nodes[i] = tmp;
            i--;
        }
    }

    private static void refreshSlots() {
        boolean newChange = false;
        for (int i = 8; i >= 0; i--) {
            boolean st = findNode(i) != null;
            ScriptedScene.selectItem(9, i + 14);
            if (ScriptedScene.visible != st) {
                newChange = true;
                ScriptedScene.visible = st;
                ScriptedScene.encodeItem(9, i + 14);
            }
            ScriptedScene.applyItem(9, i + 3, st);
        }
        if (newChange && (currentState == 35 || currentState == 36 || currentState == 23)) {
            ScriptedScene.startAnimation();
        }
    }

    private static Player findNode(int targetPos) {
        if (nodes == null) {
            return null;
        }
        int idx = -1;
        int k = 0;
        while (true) {
            if (k >= nodeCount) {
                break;
            } else if (targetPos == nodes[k].position) {
                idx = k;
                break;
            } else {
                k++;
            }
        }
        int found = idx;
        if (idx == -1) {
            int bidx = -1;
            int b = 0;
            while (true) {
                if (b >= backupCount) {
                    break;
                } else if (targetPos == iconSprites[b].position) {
                    bidx = b;
                    break;
                } else {
                    b++;
                }
            }
            int fb = bidx;
            if (bidx == -1) {
                return null;
            }
            return iconSprites[fb];
        }
        return nodes[found];
    }

    private static void removeNode(int index) {
        currentNode2 = nodes[index];
        int backupSlot = backupCount;
        backupCount = backupSlot + 1;
        iconSprites[backupSlot] = currentNode2;
        int labelSlot = buttonWidth;
        buttonWidth = labelSlot + 1;
        buttonLabels[labelSlot] = currentNode2.displayName();
        nodes[index] = null;
        while (index < nodeCount - 1) {
            nodes[index] = nodes[index + 1];
            nodes[index + 1] = null;
            index++;
        }
        nodeCount--;
        if (currentNode2.hasCursor && activePile == nodes[0] && activePile.acted) {
            extraMoves--;
        }
        refreshSlots();
    }

    private static boolean onlyOneLeft() {
        int folded = 0;
        for (int i = 0; i < nodeCount; i++) {
            if (nodes[i].folded) {
                folded++;
            }
        }
        return nodeCount - folded == 1;
    }

    private static void computeScores() {
        boolean flagSet = true;
        if (saveData[4] == 0) {
            flagSet = false;
        }
        if (!flagSet && !autoAdvance && soundEnabled) {
            playSound(11);
        }
        int[] bets = new int[nodeCount];
        for (int i = 0; i < nodeCount; i++) {
            bets[i] = nodes[i].currentBet;
        }
        int[] indices = GameUtil.shuffleIndices(bets, 1);
        for (int i = 0; i < nodeCount; i++) {
            int idx = indices[i];
            int bet = nodes[idx].currentBet;
            nodes[idx].betTotal += nodes[idx].currentBet;
            if (bet != 0) {
                nodes[idx].extraCount = currentRound;
                if (nodes[idx].eliminated && !onlyOneLeft() && bonus > 0) {
                    int saved = 0;
                    for (int b = 0; b < nodeCount; b++) {
                        int refund = Math.min(nodes[b].currentBet, bet);
                        nodes[b].setChipsAndBet(nodes[b].currentBet + -refund);
                        saved += refund;
                        if (refund > 0) {
                            nodes[b].extraCount = currentRound;
                        }
                    }
                    bonus -= bet;
                    groupTotals[currentRound] += saved;
                    if (!nodes[idx].folded) {
                        currentRound++;
                    }
                } else {
                    groupTotals[currentRound] += bet;
                    nodes[idx].setChipsAndBet(0);
                }
            }
        }
        baseScore = 0;
        bestCount = 0;
        for (int i = 0; i < groupTotals.length; i++) {
            baseScore += groupTotals[i];
        }
        int slot;
        switch (activePlayer) {
            case 0:
                slot = 2;
                break;
            case 3:
                slot = 3;
                break;
            case 4:
                slot = 4;
                break;
            case 5:
                slot = 5;
                break;
            default:
                slot = -1;
                break;
        }
        counters[slot] = baseScore;
    }

    // A card byte holds the rank in the low 4 bits and the suit in bits 4-5.
    private static byte encodeCard(int rank, int suit) {
        return (byte) (rank & 0xF | (suit & 3) << 4);
    }

    public static final void drawCard(Graphics g, int card, int x, int y) {
        int rank = card == -1 ? -1 : card & 0xF;
        int suit = card == -1 ? -1 : (card >> 4) & 3;
        sprites2[2].draw(g, rank + suit * 13, x, y, 0, 0, 0);
        if ((card & 0x80) != 0) {
            sprites2[2].draw(g, 79, x, y, 0, 0, 0);
        }
    }

    public static final void drawMarker(Graphics g, int x, int y) {
        sprites2[2].draw(g, 80 + dealerSeed, x, y, 0, 0, 0);
        sprites2[2].draw(g, 79, x, y, 0, 0, 0);
    }

    private static void sortByRank(byte[] cards) {
        for (int i = 0; i < cards.length; i++) {
            for (int j = 0; j <= (cards.length - 2) - i; j++) {
                int a = cards[j] == -1 ? -1 : cards[j] & 0xF;
                int b = cards[j + 1] == -1 ? -1 : cards[j + 1] & 0xF;
                if (a < b) {
                    byte tmp = cards[j];
                    cards[j] = cards[j + 1];
                    cards[j + 1] = tmp;
                }
            }
        }
    }

    private static void evaluateHand(Player p) {
        byte[] hole = p.getCards();
        int totalCards = hole.length + activePlayer;
        for (int i = 0; i < menuTextData.length; i++) {
            menuTextData[i] = -1;
        }
        System.arraycopy(hole, 0, menuTextData, 0, hole.length);
        System.arraycopy(cardDeck, 0, menuTextData, hole.length, activePlayer);
        bestSize = 0;
        sortByRank(menuTextData);

        int isFlush = 0;
        int flushSuit = -1;
        int isStraight = 0;
        int isQuad = 0;
        int quadRank = 0;
        int tripleCount = 0;
        int pairCount = 0;
        int straightHigh = -1;
        int runStart = 0;
        int runEnd = 0;

        fillZeroBytes(messageData);
        fillZeroBytes(popupData);
        for (int i = 0; i < totalCards; i++) {
            int rank = menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF;
            int suit = menuTextData[i] == -1 ? -1 : (menuTextData[i] >> 4) & 3;
            messageData[rank]++;
            popupData[suit]++;
        }
        for (int i = 0; i < 4; i++) {
            if (popupData[i] >= 5) {
                isFlush = 1;
                flushSuit = i;
                break;
            }
        }
        runStart = messageData[12] > 0 ? 1 : 0;
        runEnd = runStart;
        boolean gap = false;
        for (int r = 0; r < 13; r++) {
            if (messageData[r] == 4) {
                isQuad = 1;
                quadRank = r;
            } else if (messageData[r] == 3) {
                flagData[tripleCount++] = (byte) r;
            } else if (messageData[r] == 2) {
                pairRanks[pairCount++] = (byte) r;
            }
            if (messageData[r] > 0) {
                runStart++;
                runEnd++;
                if (runStart >= 5) {
                    isStraight = 1;
                    straightHigh = r;
                }
            } else {
                runStart = 0;
                if (gap) {
                    runEnd = 0;
                    gap = false;
                } else {
                    gap = true;
                }
            }
        }
        while (isFlush == 1 && isStraight == 1) {
            int sfCount = 0;
            for (int i = 0; i < totalCards; i++) {
                boolean highsRange = (menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) > straightHigh - 5
                        && (menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) <= straightHigh;
                boolean wheelAce = (menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) == 12 && straightHigh == 3;
                if ((highsRange || wheelAce)
                        && flushSuit == (menuTextData[i] == -1 ? -1 : (menuTextData[i] >> 4) & 3)) {
                    sfCount++;
                }
            }
            if (sfCount == 5) {
                break;
            }
            isStraight = --straightHigh < 3 ? 0 : 1;
        }
        int handScore = 0;
        if (isStraight == 1 && isFlush == 1 && straightHigh == 12) {
            handScore = 900000000;
            for (int i = 0; i < totalCards; i++) {
                if ((menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) > 7
                        && (menuTextData[i] == -1 ? -1 : (menuTextData[i] >> 4) & 3) == flushSuit
                        && (bestSize == 0 || (menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) < (bestBytes[bestSize - 1] == -1 ? -1 : bestBytes[bestSize - 1] & 0xF))) {
                    bestBytes[bestSize++] = menuTextData[i];
                }
            }
        } else if (isStraight == 1 && isFlush == 1) {
            handScore = 800000000 + (1 << (straightHigh == -1 ? -1 : straightHigh & 0xF) << 13);
            for (int i = 0; i < totalCards; i++) {
                if ((menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) > straightHigh - 5
                        && (menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) <= straightHigh
                        && (menuTextData[i] == -1 ? -1 : (menuTextData[i] >> 4) & 3) == flushSuit
                        && (bestSize == 0 || (menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) < (bestBytes[bestSize - 1] == -1 ? -1 : bestBytes[bestSize - 1] & 0xF))) {
                    bestBytes[bestSize++] = menuTextData[i];
                }
            }
        } else if (isQuad == 1) {
            handScore = 700000000 + (1 << (quadRank == -1 ? -1 : quadRank & 0xF) << 13);
            for (int i = 0; i < totalCards; i++) {
                if ((menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) == quadRank) {
                    bestBytes[bestSize++] = menuTextData[i];
                }
            }
        } else if ((tripleCount == 1 && pairCount > 0) || tripleCount == 2) {
            int topTrip;
            int topPair;
            if (tripleCount == 2) {
                topTrip = flagData[1];
                topPair = flagData[0];
            } else {
                topTrip = flagData[0];
                topPair = pairRanks[pairCount - 1];
            }
            int pairsAdded = 0;
            for (int i = 0; i < totalCards; i++) {
                if ((menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) == topTrip) {
                    bestBytes[bestSize++] = menuTextData[i];
                } else if ((menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) == topPair && pairsAdded < 2) {
                    bestBytes[bestSize++] = menuTextData[i];
                    pairsAdded++;
                }
            }
            handScore = 600000000
                    + ((topTrip == -1 ? -1 : topTrip & 0xF) * 13 << 13)
                    + ((topPair == -1 ? -1 : topPair & 0xF) << 13);
        } else if (isFlush == 1) {
            int val = 0;
            for (int i = 0; i < totalCards; i++) {
                int suit = menuTextData[i] == -1 ? -1 : (menuTextData[i] >> 4) & 3;
                if (suit == flushSuit && bestSize < 5) {
                    int rank = menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF;
                    int base = rank;
                    int exp = rank;
                    for (int e = 1; e < 5 - bestSize; e++) {
                        exp *= base;
                    }
                    val += exp;
                    bestBytes[bestSize++] = menuTextData[i];
                }
            }
            handScore = val + 500000000;
        } else if (isStraight == 1) {
            handScore = 400000000 + (1 << (straightHigh == -1 ? -1 : straightHigh & 0xF) << 13);
            for (int i = 0; i < totalCards; i++) {
                if ((menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) > straightHigh - 5
                        && (menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) <= straightHigh
                        && (bestSize == 0 || (menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) < (bestBytes[bestSize - 1] == -1 ? -1 : bestBytes[bestSize - 1] & 0xF))) {
                    bestBytes[bestSize++] = menuTextData[i];
                }
            }
        } else if (tripleCount == 1) {
            handScore = 300000000 + (1 << (flagData[0] == -1 ? -1 : flagData[0] & 0xF) << 13);
            for (int i = 0; i < totalCards; i++) {
                if ((menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) == flagData[0]) {
                    bestBytes[bestSize++] = menuTextData[i];
                }
            }
        } else if (pairCount >= 2) {
            int p1 = pairRanks[pairCount - 1];
            int p2 = pairRanks[pairCount - 2];
            for (int i = 0; i < totalCards; i++) {
                if ((menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) == p2
                        || (menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) == p1) {
                    bestBytes[bestSize++] = menuTextData[i];
                }
            }
            handScore = 200000000
                    + (1 << (p1 == -1 ? -1 : p1 & 0xF) << 14)
                    + (1 << (p2 == -1 ? -1 : p2 & 0xF) << 13);
        } else if (pairCount == 1) {
            handScore = 100000000 + (1 << (pairRanks[0] == -1 ? -1 : pairRanks[0] & 0xF) << 13);
            for (int i = 0; i < totalCards; i++) {
                if ((menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF) == pairRanks[0]) {
                    bestBytes[bestSize++] = menuTextData[i];
                }
            }
        }
        int kickers = 0;
        while (bestSize < totalCards && bestSize < 5) {
            int bi = -1;
            for (int i = 0; i < totalCards; i++) {
                boolean taken = false;
                for (int j = 0; j < bestSize; j++) {
                    if ((0xFF & bestBytes[j]) == (0xFF & menuTextData[i])) {
                        taken = true;
                        break;
                    }
                }
                if (!taken && (bi == -1
                        || (menuTextData[i] == -1 ? -1 : menuTextData[i] & 0xF)
                        > (menuTextData[bi] == -1 ? -1 : menuTextData[bi] & 0xF))) {
                    bi = i;
                }
            }
            bestBytes[bestSize++] = menuTextData[bi];
            kickers += 1 << (menuTextData[bi] == -1 ? -1 : menuTextData[bi] & 0xF);
        }
        p.setHandValue(handScore + kickers);
    }
}
