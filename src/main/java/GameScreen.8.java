public final class GameScreen extends ScriptedScene{
 
    public static int currentState = -1;
    private static int pendingState = -1;
    private static int sceneIndex;
    private static int[] sceneStack = new int[5];
    private static int[] betValues;
    private static boolean active2 = false;
    private static boolean isActive;
    private static int[] bonusValues = null;
    private static int cacheLimit = 204800;
    private static boolean exitRequested = false;
    private static String statusText;
    private static boolean delayPending;
    private static boolean clearSlot;
    private static String playerName;
    private static boolean exitRequested2;
    private static boolean flagH;
    private static boolean announcing;
    public static Sprite[] sprites2;
    private static int bestScore;
    private static boolean buttonHeld;
    private static int returnState;
    private static boolean confirmHeld;
    private static int[] buttonX;
    private static boolean flagN;
    private static boolean canUndo;
    private static int blinkTimer;
    private static boolean dirty;
    private static int lastDirection;
    private static int selectedSlot;
    private static int screenId;
    private static int[] slotPrices;
    private static int[] cellWidths;
    private static int effectType;
    private static int bonusCount;
    private static int effectX;
    private static int continueCount;
    private static int difficultyLevel;
    private static boolean animating2;
    private static int[] colWidths;
    private static int[] laserY;
    private static int[] laserLength;
    private static String[] scoreLabels;
    private static int[] brickX;
    private static int[] bonusTable;
    private static int[] brickWidth;
    private static int[] brickHeight;
    private static int[] brickColors;
    private static String[] itemLabelsB;
    private static int[] costs;
    private static int[] itemIdsB;
    private static int[] indexesC;
    private static int[] itemXC;
    private static int[] itemYC;
    private static String[] itemLabelsC;
    private static int[] doorX;
    private static int[] doorY;
    private static int[] keyX;
    private static int[] keyY;
    private static int[] coinX;
    private static String[] achievementNames;
    private static int[] coinY;
    private static int[] gemX;
    private static int[] gemY;
    private static int[] slotXE;
    private static int[] slotYE;
    private static String[] creditLines;
    private static int[] chipSlots;
    private static int[] cellTypes;
    private static boolean finished;
    private static int[] holdTrail;
    private static int[] lavaY;
    private static int[] iceX;
    private static int[] iceY;
    private static int[] multipliers;
    private static String[] isRetryAllowed;
    private static int lastCursor2;
    private static int[] listSelection;
    private static int listIndex;
    private static boolean exitRequested3;
    private static int confirmTextId;
    private static int minVisibleRows;
    private static int firstLevel;
    private static int[][] rowPositions;
    private static int levelOffset;
    private static int levelCount;
    private static boolean flagAb;
    private static String[] entryLabels;
    private static byte[] audioBuffer;
    private static byte[] buffer2;
    public static int bestScore2;
    private static int arrowX;
    private static int arrowY;
    private static int offsetX2;
    private static int offsetY2;
    private static int activeFlag;
    private static int anchorY;
    private static int cursorRow;
    private static int cursorCol;
    private static boolean isAnimating;
    private static boolean choiceArmed;
    private static int focusScreen;
    private static int focusItem;
    public static byte[] saveData;
    private static boolean saveDirty;
    public static boolean dirtyFlag2;
    static boolean debugEnabled;
    private static int currentLevel;
    private static String[] fileNames;
    public static boolean soundEnabled;

    private static final void handleState(boolean moveToNext) {
        if (moveToNext) {
            boolean eligible = false;
            if (lastDirection != 7) {
                eligible = true;
            }
            if (eligible & (lastDirection != 2)) {
                lastDirection = Platform.getPaymentState();
            }
        }
        switch (lastDirection) {
            case 0:
                try {
                    Platform.sendRequest(fileNames[currentLevel]);
                } catch (Exception exception) {}
                lastDirection = Platform.getPaymentState();
                return;
            case 1:
                showPopup(2, 13, true);
                return;
            case 2:
                if (!"http_2d".equals(getActiveLabel())) {
                    writeFlag(239, 0, true);
                    saveDirty = true;
                }
                showPopup(3, 13, true);
                return;
            case 3:
                showPopup(22, 13, true);
                Platform.sendRequest(fileNames[currentLevel]);
                return;
            case 4:
                return;
            case 5:
                return;
            case 6:
                resetCashState();
                return;
            case 7:
                if (soundEnabled) {
                    playSound(1);
                }
                confirmSelection();
                showPopup(4, 13, true);
                return;
            case 8:
                showPopup(22, 13, true);
                return;
            case 9:
                showPopup(2, 13, true);
                return;
            case 10:
                resetCashState();
                return;
            case 11:
                if (!"http_2d".equals(getActiveLabel())) {
                    lastDirection = Platform.getPaymentState();
                    showPopup(2, 13, true);
                    return;
                }
                resetCashState();
                return;
            case 12:
                if (!"http_2d".equals(getActiveLabel())) {
                    writeFlag(239, 0, true);
                    saveDirty = true;
                }
                break;
            default:
                break;
        }
    }

    private static String getCashLabel() {
        String name = " ";
        String[] labels = {Platform.getEntry(1, "Cash"), Platform.getEntry(2, "Cash"), Platform.getEntry(3, "Cash"), Platform.getEntry(4, "Cash")};
        for (int i = 0; i < labels.length; i++) {
            if (!(labels[i] == null || " ".equals(labels[i]) || "".equals(labels[i]))) {
                name = Platform.getName(i + 1);
            }
        }
        if (name == null || "".equals(name)) {
            return " ";
        }
        return name;
    }

    private static String getCoinLabel() {
        String name = " ";
        String[] labels = {Platform.getEntry(1, "Cash"), Platform.getEntry(2, "Cash"), Platform.getEntry(3, "Cash"), Platform.getEntry(4, "Cash")};
        for (int i = 0; i < labels.length; i++) {
            if (!(labels[i] == null || " ".equals(labels[i]) || "".equals(labels[i]))) {
                name = Platform.getAltName(i + 1);
            }
        }
        if (name == null || "".equals(name)) {
            return " ";
        }
        return name;
    }

    private static String getActiveLabel() {
        String id = "";
        String[] labels = {Platform.getEntry(1, "Cash"), Platform.getEntry(2, "Cash"), Platform.getEntry(3, "Cash"), Platform.getEntry(4, "Cash")};
        for (int i = 0; i < labels.length; i++) {
            if (!(labels[i] == null || " ".equals(labels[i]) || "".equals(labels[i]))) {
                id = Platform.getKind(i + 1);
            }
        }
        return id;
    }

    private static void resetCashState() {
        if (dirty) {
            if (screenId == 55 || screenId == 56) {
                Platform.applyAmount(blinkTimer, "Coin");
            } else {
                Platform.applyAmount(blinkTimer, "Cash");
            }
            dirty = false;
            handleState(true);
        } else if (screenId == 55 || screenId == 56) {
            showPopup(24, 13, true);
        } else {
            showPopup(1, 13, true);
        }
    }

    private static void confirmSelection() {
        if (findSelectedSlot() == -1) {
            selectedSlot = Platform.getSelectedIndex();
            confirmTextId = 2067;
            addResource(slotPrices[selectedSlot - 1], false);
        } else {
            selectedSlot = findSelectedSlot();
            writeFlag(347, selectedSlot, true);
            writeFlag(349, selectedSlot, false);
            dirtyFlag2 = true;
            markItemDone(selectedSlot);
            confirmTextId = 2638;
        }
        Platform.sendRequest(fileNames[currentLevel]);
        lastDirection = 6;
    }

    private static void queryLabels(int op) {
        if (op == 0) {
            brickHeight = new int[14];
            brickColors = new int[14];
            brickWidth = new int[14];
            itemLabelsB = new String[14];
            itemIdsB = new int[14];
            for (int itemLabelsB2 = 0; itemLabelsB2 < 14; itemLabelsB2++) {
                itemIdsB[itemLabelsB2] = itemLabelsB2 + 2534;
                brickWidth[itemLabelsB2] = itemLabelsB2 + 12 + 26;
                itemLabelsB[itemLabelsB2] = formatNumber(costs[itemLabelsB2], true, Integer.MAX_VALUE);
            }
            keyY = new int[8];
            coinX = new int[8];
            keyX = new int[8];
            achievementNames = new String[8];
            gemX = new int[8];
            for (int scoreLabels2 = 0; scoreLabels2 < 8; scoreLabels2++) {
                keyX[scoreLabels2] = scoreLabels2 + 4 + 4;
                gemX[scoreLabels2] = scoreLabels2 + 2174;
                achievementNames[scoreLabels2] = formatNumber(coinY[scoreLabels2], true, Integer.MAX_VALUE);
            }
            laserY = new int[8];
            laserLength = new int[8];
            colWidths = new int[8];
            scoreLabels = new String[8];
            bonusTable = new int[8];
            for (int scoreLabels3 = 0; scoreLabels3 < 8; scoreLabels3++) {
                colWidths[scoreLabels3] = scoreLabels3;
                bonusTable[scoreLabels3] = scoreLabels3 + 2166;
                scoreLabels[scoreLabels3] = formatNumber(brickX[scoreLabels3], true, Integer.MAX_VALUE);
            }
            slotXE = new int[8];
            gemY = new int[8];
            creditLines = new String[8];
            cellTypes = new int[8];
            slotYE = new int[8];
            for (int scoreLabels4 = 0; scoreLabels4 < 8; scoreLabels4++) {
                gemY[scoreLabels4] = scoreLabels4 + 8 + 8;
                cellTypes[scoreLabels4] = scoreLabels4 + 2182;
                creditLines[scoreLabels4] = formatNumber(chipSlots[scoreLabels4], true, Integer.MAX_VALUE);
            }
            itemXC = new int[16];
            itemYC = new int[16];
            indexesC = new int[16];
            itemLabelsC = new String[16];
            doorY = new int[16];
            for (int scoreLabels5 = 0; scoreLabels5 < 16; scoreLabels5++) {
                indexesC[scoreLabels5] = scoreLabels5;
                doorY[scoreLabels5] = scoreLabels5 + 2190;
                itemLabelsC[scoreLabels5] = formatNumber(doorX[scoreLabels5], true, Integer.MAX_VALUE);
            }
            resetAllItems(false);
            resetItem(84, 0, 4, true);
            applyItem(84, 7, false);
            resetItem(43, 0, 4, true);
            // remember the original row positions once, they are reused when scrolling
            if (rowPositions == null) {
                rowPositions = new int[minVisibleRows][2];
                for (int scoreLabels6 = 0; scoreLabels6 < minVisibleRows; scoreLabels6++) {
                    selectItem(43, firstLevel + scoreLabels6);
                    rowPositions[scoreLabels6][0] = offsetX;
                    rowPositions[scoreLabels6][1] = offsetY;
                }
            }
            setFocus(43, effectType);
            debugEnabled = false;
            bonusCount = 0;
            difficultyLevel = 1;
            showLayout(effectType);
            updateCursor();
        } else if (op == 1) {
            applyItem(84, 7, true);
            itemXC = null;
            itemYC = null;
            indexesC = null;
            doorY = null;
            slotXE = null;
            slotYE = null;
            gemY = null;
            cellTypes = null;
            laserY = null;
            laserLength = null;
            colWidths = null;
            bonusTable = null;
            keyY = null;
            coinX = null;
            keyX = null;
            gemX = null;
            brickHeight = null;
            brickColors = null;
            brickWidth = null;
            itemIdsB = null;
            if (itemLabelsB != null) {
                for (int scoreLabels7 = 0; scoreLabels7 < itemLabelsB.length; scoreLabels7++) {
                    itemLabelsB[scoreLabels7] = null;
                }
            }
            if (scoreLabels != null) {
                for (int scoreLabels8 = 0; scoreLabels8 < scoreLabels.length; scoreLabels8++) {
                    scoreLabels[scoreLabels8] = null;
                }
            }
            if (achievementNames != null) {
                for (int scoreLabels9 = 0; scoreLabels9 < achievementNames.length; scoreLabels9++) {
                    achievementNames[scoreLabels9] = null;
                }
            }
            if (creditLines != null) {
                for (int scoreLabels10 = 0; scoreLabels10 < creditLines.length; scoreLabels10++) {
                    creditLines[scoreLabels10] = null;
                }
            }
            if (itemLabelsC != null) {
                for (int scoreLabels11 = 0; scoreLabels11 < itemLabelsC.length; scoreLabels11++) {
                    itemLabelsC[scoreLabels11] = null;
                }
            }
            itemLabelsB = null;
            scoreLabels = null;
            achievementNames = null;
            creditLines = null;
            itemLabelsC = null;
        } else if (op == 2) {
            if (focusScreen == 43 && choiceArmed) {
                switch (focusItem) {
                    case 14:
                        if (!flagAb && soundEnabled) {
                            playSound(0);
                        }
                        queueScene(true, true);
                        bonusCount = 0;
                        lastFocus1 = 0;
                        difficultyLevel = 1;
                        break;
                    case 20:
                        break;
                    default:
                        finished = false;
                        bonusCount = 0;
                        difficultyLevel = 1;
                        if (soundEnabled) {
                            playSound(9);
                        }
                        showLayout(focusItem);
                        startAnimation();
                        break;
                }
            }
            updateCursor();
            if (handlePointerInput()) {
                anchorY = -ScriptedScene.scrollOffset;
                refreshCursor();
                difficultyLevel = ScriptedScene.scrollOffset;
            }
        }
    }

    private static final void showLayout(int id) {
        continueCount = 0;
        effectType = id;
        switch (id) {
            case 3:
                effectX = 193;
                setSpriteId(44, 2, 24);
                setupMenu(laserY, laserLength, bonusTable, colWidths, scoreLabels, brickX, effectX);
                break;
            case 4:
                effectX = 194;
                setSpriteId(44, 2, 24);
                setupMenu(keyY, coinX, gemX, keyX, achievementNames, coinY, effectX);
                break;
            case 5:
                effectX = 195;
                setSpriteId(44, 2, 24);
                setupMenu(slotXE, slotYE, cellTypes, gemY, creditLines, chipSlots, effectX);
                break;
            case 6:
                continueCount = 1;
                effectX = 196;
                setSpriteId(44, 2, 10);
                setupMenu(brickHeight, brickColors, itemIdsB, brickWidth, itemLabelsB, costs, effectX);
                break;
            case 7:
                effectX = 199;
                setSpriteId(44, 2, 19);
                setupMenu(itemXC, itemYC, doorY, indexesC, itemLabelsC, doorX, effectX);
                break;
        }
        for (int effectType2 = 3; effectType2 <= 7; effectType2++) {
            updateSpriteItem(43, effectType2, false);
            setResetFlag(43, effectType2, true);
        }
        updateSpriteItem(43, id, true);
        // scroll the tab row so that the current tab stays visible
        int currentRow = id - 3;
        if (currentRow > (levelOffset + minVisibleRows) - 1) {
            levelOffset = (currentRow - minVisibleRows) + 1;
        }
        if (currentRow < levelOffset) {
            levelOffset = currentRow;
        }
        for (int id2 = 0; id2 < levelCount; id2++) {
            if (id2 < levelOffset || id2 >= levelOffset + minVisibleRows) {
                applyItem(43, firstLevel + id2, false);
            } else {
                applyItem(43, firstLevel + id2, true);
            }
        }
        for (int currentRow2 = 0; currentRow2 < minVisibleRows; currentRow2++) {
            setPosition(43, firstLevel + levelOffset + currentRow2, rowPositions[currentRow2][0], rowPositions[currentRow2][1]);
        }
        selectItem(43, currentRow + 8);
        setTextId(43, 13, textId);
        setResetFlag(43, id, false);
        int w = sprites2[8].getFrameWidth(0x4e) / 2;
        cursorRow = 43;
        cursorCol = 19;
        selectItem(cursorRow, cursorCol);
        arrowY = width - (w << 1);
        arrowX = offsetX + w;
        offsetX2 = 0;
        offsetY2 = -ScriptedScene.scrollMin;
        anchorY = -ScriptedScene.scrollOffset;
        activeFlag = 1;
        isAnimating = false;
        refreshCursor();
    }

    private static final void setupMenu(int[] selectionMarks, int[] highlightMarks, int[] textIds, int[] indexes, String[] labels, int[] prices, int flagGroup) {
        lastFocus1 = -1;
        lastFocus3 = -1;
        lastFocus2 = -1;
        ScriptedScene.n = 0;
        holdTrail = selectionMarks;
        lavaY = textIds;
        isRetryAllowed = labels;
        iceY = indexes;
        multipliers = prices;
        iceX = highlightMarks;
        if (flagGroup >= 0 && effectType != 7) {
            markDisabled(flagGroup, isRetryAllowed.length);
        }
        startList(43, 15, 44, 1, 6, false);
        setTextId(44, 5, 2092);
        if (selectionMarks != null) {
            addListItems(4, 5, selectionMarks);
        }
        if (highlightMarks != null) {
            addListItems(4, 7, highlightMarks);
        }
        if (textIds != null) {
            addListItems(7, 2, textIds);
        }
        if (indexes != null) {
            addListItems(2, 0, indexes);
        }
        if (labels != null) {
            addListItems(3, 6, labels);
        }
        focusWithScroll(bonusCount >= 0 ? bonusCount : 0, false, difficultyLevel);
    }

    private static final void markDisabled(int flagGroup, int count) {
        for (int i = 0; i < count; i++) {
            if (readFlag(flagGroup, i + continueCount)) {
                isRetryAllowed[i] = GameUtil.getText(2214);
                holdTrail[i] = 0;
            }
        }
    }

    private static final void updateCursor() {
        bonusCount = lastFocus1;
        if (ScriptedScene.pendingFlag) {
            if (finished) {
                if (readFlag(effectX, bonusCount + continueCount) && soundEnabled) {
                    playSound(25);
                }
            } else if (findSoundSlot(1) == -1 && findSoundSlot(0) == -1) {
                finished = true;
            }
            fillZeroInts(holdTrail);
            if (debugEnabled) {
                holdTrail[bonusCount] = 1;
            }
            if (effectX >= 0 && effectType != 7) {
                markDisabled(effectX, isRetryAllowed.length);
            }
        } else if (iceX != null) {
            fillZeroInts(iceX);
            if (!(lastFocus3 != lastFocus1 || lastFocus1 == -1)) {
                iceX[lastFocus3] = 1;
            }
        }
        switch (effectType) {
            case 3:
                if (readFlag(193, bonusCount)) {
                    return;
                }
                break;
            case 4:
                if (readFlag(194, bonusCount)) {
                    return;
                }
                break;
            case 5:
                if (readFlag(195, bonusCount)) {
                    return;
                }
                break;
            case 6:
                if (readFlag(196, bonusCount + continueCount)) {
                    return;
                }
                break;
        }
        if (prevFocus != -1) {
            lastCursor2 = prevFocus;
        } else {
            lastCursor2 = 0;
        }
        if (ScriptedScene.pendingFlag && lastFocus1 == prevFocus && prevFocus != -1) {
            // not enough money for the chosen entry
            if (multipliers[bonusCount] > readInt(258)) {
                if (soundEnabled) {
                    playSound(25);
                }
                bestScore = multipliers[bonusCount];
                showPopup(14, 13, true);
                return;
            }
            if (finished) {
                if (soundEnabled) {
                    playSound(1);
                }
            }
            if (effectX >= 0) {
                int levelValue;
                switch (effectType) {
                    case 7:
                        int levelValue2 = readShort(effectX + (lastFocus1 << 1));
                        writeShort(effectX + (lastFocus1 << 1), levelValue2 + 1);
                        break;
                    default:
                        writeFlag(effectX, lastFocus1 + continueCount, true);
                        if (effectType == 6) {
                            levelValue = lastFocus1 + 1;
                            saveData[0x67] = (byte) levelValue;
                            drawStats();
                            dirtyFlag2 = true;
                            updateAnnouncement();
                            break;
                        }
                        break;
                }
                addResource(-multipliers[lastFocus1], false);
            }
            finished = false;
            saveDirty = true;
            fillZeroInts(holdTrail);
            holdTrail[bonusCount] = 1;
            if (effectX >= 0 && effectType != 7) {
                markDisabled(effectX, isRetryAllowed.length);
            }
        } else if (ScriptedScene.pendingFlag && lastFocus1 != lastCursor2 && finished) {
            if (soundEnabled) {
                playSound(9);
            }
        }
    }

    private static void clearHistory() {
        listIndex = 0;
        for (int i = 0; i < 5; i++) {
            listSelection[i] = -1;
        }
    }

    private static void refreshHistoryView() {
        for (int i = 0; i < 5; i++) {
            setText(62, i + 9, listSelection[i] >= 0 ? String.valueOf(listSelection[i]) : "-");
        }
    }

    private static void handleInput(int op) {
        if (op == 0) {
            resetAllItems(false);
            refreshHistoryView();
            resetItem(62, 0, 4, true);
            focusScreen = 62;
        } else if (op == 2) {
            if (animating2) {
                handleState(true);
                animating2 = false;
            }
            if (exitRequested3) {
                startNewRound();
            }
            if (lastDirection == 1 && (lastDirection = Platform.getPaymentState()) != 1) {
                if (lastDirection == 8) {
                    showPopup(22, 13, true);
                } else {
                    handleState(true);
                }
            }
            int key = GameUtil.getPressedKey();
            if (key == 19) {
                if (soundEnabled) {
                    playSound(0);
                }
                clearHistory();
                showPopup(3, 13, false);
                returnState = 44;
                queueScene(true, true);
            } else if (key == 16) {
                if (soundEnabled) {
                    playSound(20);
                }
                if (listIndex > 0) {
                    listSelection[(listIndex - 1)] = -1;
                    listIndex--;
                }
                refreshHistoryView();
            } else if (key >= 6 && key <= 15) {
                if (soundEnabled) {
                    playSound(20);
                }
                int num = key - 6;
                if (listIndex < 5) {
                    listSelection[listIndex] = num;
                    listIndex++;
                }
                refreshHistoryView();
            } else if (key == 18) {
                if (listIndex == 5) {
                    dirtyFlag2 = true;
                    queueScene(true, true);
                    drawStats();
                    if (hasPaymentOption()) {
                        // combine the entered digits into one decimal number, -1 if invalid
                        int scenario = -1;
                        int[] nums = listSelection;
                        if (nums.length == 0) {
                            scenario = -1;
                        } else {
                            int scenario2 = 0;
                            int i = 0;
                            while (true) {
                                if (i >= nums.length) {
                                    break;
                                } else if (nums[i] > 9) {
                                    scenario2 = -1;
                                    break;
                                } else {
                                    int times = 1;
                                    if (nums.length - i == 1) {
                                        times = 1;
                                    } else {
                                        int len = (nums.length - i) - 1;
                                        int times2 = 10;
                                        for (int j = 1; j < len; j++) {
                                            times2 *= 10;
                                        }
                                        times = times2;
                                    }
                                    scenario2 += nums[i] * times;
                                    i++;
                                }
                            }
                            scenario = scenario2;
                        }
                        if (Platform.checkCode(scenario)) {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            confirmSelection();
                            writeFlag(239, 0, false);
                            clearHistory();
                            showPopup(4, 13, sceneStack[(sceneIndex - 1) % 5] == 44);
                            return;
                        }
                        if (soundEnabled) {
                            playSound(25);
                        }
                        showPopup(5, 13, true);
                    }
                } else {
                    if (soundEnabled) {
                        playSound(25);
                    }
                    showMessage(GameUtil.getText(2575), false, 0, true, true, 6);
                }
            }
        }
    }

    private static int findSelectedSlot() {
        for (int i = 0; i < 8; i++) {
            if (readFlag(349, i)) {
                return i;
            }
        }
        return -1;
    }

    private static int collectStates(boolean[] states) {
        if (states == null) {
            return 0;
        }
        int slot = 0;
        int j = 0;
        for (int i = 0; i < 8; i = i + 1) {
            boolean bool;
            if (bool = readFlag(193, i)) {
                j = j + 1;
            }
            states[slot] = bool;
            slot = slot + 1;
        }
        for (int i = 0; i < 8; i = i + 1) {
            boolean bool;
            if (bool = readFlag(194, i)) {
                j = j + 1;
            }
            states[slot] = bool;
            slot = slot + 1;
        }
        for (int i = 0; i < 8; i = i + 1) {
            boolean bool;
            if (bool = readFlag(195, i)) {
                j = j + 1;
            }
            states[slot] = bool;
            slot = slot + 1;
        }
        return j;
    }
}
