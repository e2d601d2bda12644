public final class GameScreen extends ScriptedScene {
    public static int currentState = -1;
    private static int pendingState = -1;
    private static int currentState2 = -1;
    private static int previousState = -1;
    private static boolean refreshNeeded;
    private static boolean actionReady;
    private static boolean actionFlag;
    private static int[] scratch = new int[5];
    private static int[][] gridTable;
    private static boolean inputLocked;
    private static byte[] defaultCodes = {0, 0, 10, 75, 0, 5, 5, 5};
    private static boolean exitRequested = false;
    private static int activeSlot;
    private static String statusText;
    private static String dialogMessage;
    private static int dialogScreen;
    private static int dialogItem;
    private static int dialogReturnScreen;
    private static int dialogMode;
    private static int dialogState;
    private static boolean firstMenuVisit;
    private static String pendingMessage;
    private static boolean flagG;
    private static boolean flagH;
    private static boolean flagI;
    public static Sprite[] fonts;
    private static int prevSubScreen;
    private static int bestScore;
    private static int[] slotCounts;
    private static boolean flagN;
    private static boolean flagT;
    private static int[] bonusTable;
    private static int[] offsetTable;
    private static boolean flagX;
    private static int[] rewardTable;
    private static int[] limitTable;
    private static int[] costs;
    private static int[] orderTable;
    private static String[] labels;
    private static int difficulty;
    private static boolean quietMode;
    private static byte[] codeBuffer;
    private static boolean bonusAwarded;
    private static int[] levelThresholds;
    private static byte[] stateBytes;
    public static Entry currentEntry;
    public static int difficulty2;
    private static boolean canContinue;
    private static byte[] extraBytes;
    public static int activeIndex;
    private static byte[] bestBytes;
    private static int bestSize;
    private static boolean dialogPending;
    private static int selectionState;
    private static int lastPickedIndex;
    private static int[] highlightFlags;
    private static int[] hoverFlags;
    private static int menuScreen;
    private static int nextState;
    private static boolean flagAz;
    private static boolean flagAA;
    private static int displayCount;
    private static int[] layoutDefault;
    private static int[] layoutTouch;
    private static int[] layoutTouchPayment;
    private static int[] layoutPlain;
    private static int[] layoutPayment;
    private static int[] actionsDefault;
    private static int[] actionsTouch;
    private static int[] actionsTouchPayment;
    private static int[] actionsPlain;
    private static int[] actionsPayment;
    private static int selectedAction;
    private static int[] currentLayout;
    private static int[] currentActions;
    private static int[] screenModes;
    private static boolean choiceArmed;
    private static boolean inputReady;
    private static int focusScreen;
    private static int focusItem;
    public static byte[] saveData;
    public static boolean dirtyFlag;
    static boolean debugEnabled;
    public static boolean soundEnabled;

    private static void handleStatsScreen(int phase) {
        switch (phase) {
            case 0: {
                resetAllItems(false);
                ScriptedScene.clear(17, 30, saveData[103]);
                ScriptedScene.findByteIndex(17, 12, formatShort(readInt(258)));
                // two-byte big-endian counters in the save data
                int total = (saveData[5] & 0xff) << 8 | saveData[6] & 0xff;
                int count = (saveData[7] & 0xff) << 8 | saveData[8] & 0xff;
                int percent = total == 0 ? 0 : (count * 100 + (total >> 1)) / total;
                int best = 0;
                for (int i = 0; i < 4; i++) {
                    best = Math.max(readInt(32 + (i << 2)), best);
                }
                ScriptedScene.selectItem(17, 35);
                ScriptedScene.playActor(17, 34, fonts[ScriptedScene.spriteId].getTextWidth(ScriptedScene.textX) * getScalePercent() / 100);
                ScriptedScene.findByteIndex(17, 19, String.valueOf(total));
                ScriptedScene.findByteIndex(17, 17, String.valueOf(count));
                ScriptedScene.findByteIndex(17, 24, percent + "%");
                ScriptedScene.findByteIndex(17, 21, formatNumber(best, true, Integer.MAX_VALUE));
                ScriptedScene.findByteIndex(17, 14, String.valueOf(saveData[274]));
                String balanceText;
                if (flagI && difficulty2 == 2) {
                    balanceText = formatShort(Math.max(0, readInt(262) + currentEntry.amount));
                } else {
                    balanceText = formatShort(Math.max(0, readInt(262)));
                }
                ScriptedScene.findByteIndex(17, 25, balanceText);
                String progressText;
                if (saveData[274] < 100) {
                    String current = formatNumber(readInt(270), false, Integer.MAX_VALUE) + "/";
                    int level = Math.min(saveData[274], levelThresholds.length);
                    progressText = getFormattedText(2639, current + formatNumber(levelThresholds[level], false, Integer.MAX_VALUE));
                } else {
                    progressText = "-";
                }
                ScriptedScene.findByteIndex(17, 38, progressText);
                ScriptedScene.findByteIndex(17, 4, false);
                ScriptedScene.findByteIndex(17, 28, false);
                ScriptedScene.findByteIndex(17, 7, false);
                ScriptedScene.findByteIndex(17, 8, false);
                ScriptedScene.findByteIndex(17, 11, false);
                ScriptedScene.findByteIndex(17, 5, false);
                ScriptedScene.findByteIndex(17, 26, false);
                ScriptedScene.stateValue(17, 5, false);
                ScriptedScene.stateValue(17, 4, false);
                ScriptedScene.stateValue(17, 7, false);
                if (saveData[0] != 0) {
                    ScriptedScene.setLabel(17, 11, 2433);
                } else {
                    ScriptedScene.setLabel(17, 11, 2643);
                }
                resetItem(17, 0, 4, true);
                setFocus(17, 6);
                if (dialogPending) {
                    showDialog(dialogMessage, dialogScreen, dialogItem, dialogMode, dialogReturnScreen);
                    return;
                }
                ScriptedScene.findByteIndex(17, 41, readString(104));
                return;
            }
            case 2:
                if (focusScreen == 17 && inputReady) {
                    switch (focusItem) {
                        case 2:
                            if (!quietMode && soundEnabled) {
                                playSound(0);
                            }
                            queueScene(true, true);
                            return;
                        case 3:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            showDialog(GameUtil.getText(2574), 17, 41, 3, 17);
                            break;
                        case 6:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            currentState2 = currentState;
                            pendingState = 11;
                            actionFlag = true;
                            actionReady = true;
                            refreshNeeded = true;
                            return;
                        case 29:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            currentState2 = currentState;
                            pendingState = 10;
                            actionFlag = true;
                            actionReady = true;
                            refreshNeeded = true;
                            return;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    private static boolean applyEffect(int kind, int amount) {
        boolean success = true;
        switch (kind) {
            case 0: {
                int offset = 26 + 2 * difficulty2;
                writeShort(offset, ((saveData[offset] & 0xff) << 8 | saveData[offset + 1] & 0xff) + amount);
                break;
            }

            case 1:
                if (amount > readInt(44)) {
                    writeInt(44, amount);
                } else {
                    success = false;
                }
                break;

            case 2: {
                int offset = 53 + 4 * difficulty2;
                if (amount > readInt(offset)) {
                    writeInt(offset, amount);
                } else {
                    success = false;
                }
                break;
            }

            case 3:
                writeShort(5, ((saveData[5] & 0xff) << 8 | saveData[6] & 0xff) + amount);
                break;

            case 4:
                writeShort(7, ((saveData[7] & 0xff) << 8 | saveData[8] & 0xff) + amount);
                break;

            case 5:
                writeShort(13, ((saveData[13] & 0xff) << 8 | saveData[14] & 0xff) + amount);
                break;

            case 6: {
                int offset = 70 + 4 * difficulty2;
                if (amount > readInt(offset)) {
                    writeInt(offset, amount);
                    int base = 82 + 5 * difficulty2;
                    for (int i = 0; i < bestBytes.length; i++) {
                        int code;
                        if (i >= bestSize) {
                            code = 80;
                        } else {
                            byte value = bestBytes[i];
                            // high bits select a group of 13, low nibble the entry in it
                            code = (value == -1 ? -1 : value >> 4 & 3) * 13 + (value == -1 ? -1 : value & 0xf);
                        }
                        saveData[base + i] = (byte) code;
                    }
                } else {
                    success = false;
                }
                break;
            }

            case 7:
                switch (amount) {
                    case 0:
                    case 1:
                    case 2: {
                        int offset = 97 + (amount << 1);
                        int value = (saveData[offset] & 0xff) << 8 | saveData[offset + 1] & 0xff;
                        value++;
                        writeShort(offset, value);
                        break;
                    }
                    default:
                        break;
                }
                break;

            case 8:
                writeInt(15, Math.max(readInt(15) + amount, 0));
                break;

            case 9:
                writeShort(24, ((saveData[24] & 0xff) << 8 | saveData[25] & 0xff) + amount);
                break;

            case 10: {
                int record = readInt(19);
                if (difficulty2 == 2 && amount > record) {
                    writeInt(19, amount);
                } else {
                    success = false;
                }
                break;
            }

            case 11:
                if (amount > (saveData[23] & 0xff)) {
                    saveData[23] = (byte) amount;
                } else {
                    success = false;
                }
                break;

            case 12:
                writeShort(9, ((saveData[9] & 0xff) << 8 | saveData[10] & 0xff) + amount);
                break;

            case 13:
                writeShort(11, ((saveData[11] & 0xff) << 8 | saveData[12] & 0xff) + amount);
                break;

            default:
                break;
        }
        if (success) {
            dirtyFlag |= true;
        }
        return success;
    }


    private static void updateSelection() {
        if (ScriptedScene.dragging) {
            if (ScriptedScene.pickedIndex == ScriptedScene.hoverIndex) {
                if (!readFlag(196, ScriptedScene.pickedIndex)) {
                    if (costs[ScriptedScene.pickedIndex - 1] <= readInt(258)) {
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showScreen(21, 13, true);
                    } else {
                        if (soundEnabled) {
                            playSound(25);
                        }
                        bestScore = costs[ScriptedScene.pickedIndex - 1];
                        showScreen(14, 13, true);
                    }
                    lastPickedIndex = ScriptedScene.pickedIndex;
                    return;
                } else if (saveData[103] != ScriptedScene.pickedIndex) {
                    if (soundEnabled) {
                        playSound(1);
                    }
                    saveData[103] = (byte) ScriptedScene.pickedIndex;
                    drawStats();
                    dirtyFlag |= true;
                    updateAnnouncement();
                    queueScene(true, true);
                    selectionState = 1;
                    lastPickedIndex = 0;
                    return;
                }
            } else {
                if (soundEnabled) {
                    playSound(9);
                }
                fillZeroInts(highlightFlags);
                if (saveData[103] != ScriptedScene.pickedIndex) {
                    highlightFlags[ScriptedScene.pickedIndex] = 1;
                    return;
                }
            }
        } else {
            fillZeroInts(hoverFlags);
            if (ScriptedScene.lastIndex == ScriptedScene.pickedIndex && ScriptedScene.pickedIndex != -1) {
                hoverFlags[ScriptedScene.lastIndex] = 1;
            }
        }
    }


    private static boolean checkLowLives() {
        if (readInt(258) < 10 && !hasPaymentOption()) {
            showErrorDetails(1000, currentState, getFormattedText(2630, formatNumber(1000, true, Integer.MAX_VALUE)), GameUtil.getText(2576));
            dirtyFlag |= true;
            return true;
        }
        return false;
    }

    private static void handleState2(int state) {
        switch (state) {
            case 0:
                previousState = currentState;
                if (firstMenuVisit && !bonusAwarded) {
                    long lastTime = readLong(164);
                    if (compareTimes(System.currentTimeMillis(), lastTime) > 0 || isRetryAllowed()) {
                        currentState2 = currentState;
                        pendingState = 47;
                        actionFlag = true;
                        actionReady = true;
                        refreshNeeded = true;
                        bonusAwarded = true;
                        return;
                    }
                }
                if (hasPaymentOption() && firstMenuVisit && readFlag(239, 0)) {
                    loadPaymentLabels();
                    currentState2 = currentState;
                    pendingState = 46;
                    actionFlag = true;
                    actionReady = true;
                    refreshNeeded = true;
                    drawStats();
                    firstMenuVisit = false;
                    flagAA = true;
                    return;
                }
                flagAA = false;
                firstMenuVisit = false;
                if (!checkLowLives()) {
                    if (flagAz) {
                        boolean keepMusic = tickCounters();
                        currentState2 = currentState;
                        pendingState = 44;
                        actionFlag = keepMusic;
                        actionReady = true;
                        refreshNeeded = true;
                        flagAz = false;
                        return;
                    }
                    if (currentState2 == 4
                            || currentState2 == 12
                            || currentState2 == 48
                            || currentState2 == 41
                            || currentState2 == 39
                            || currentState2 == 47
                            || (currentState2 == 29 && prevSubScreen == 59)) {
                        if (menuScreen == 1 || menuScreen == 16 || menuScreen == -1) {
                            startSound(16);
                        }
                    }
                    resetAllItems(false);
                    nextState = -1;
                    if (menuScreen == -1) {
                        menuScreen = 16;
                    }
                    if (menuScreen == 1) {
                        ScriptedScene.findByteIndex(1, 9, GameUtil.isTouchDevice());
                        ScriptedScene.findByteIndex(1, 10, GameUtil.isTouchDevice());
                        ScriptedScene.findByteIndex(1, 11, GameUtil.isSmallScreen());
                    } else if (menuScreen == 16) {
                        ScriptedScene.findByteIndex(16, 9, GameUtil.isTouchDevice());
                        ScriptedScene.findByteIndex(16, 11, GameUtil.isSmallScreen());
                        ScriptedScene.stateValue(16, 9, GameUtil.isTouchDevice());
                        ScriptedScene.stateValue(16, 11, GameUtil.isSmallScreen());
                        if (isPaymentAvailable()) {
                            setScreenMode(16, 2);
                            screenModes[16] = 3;
                        }
                    }
                    resetItem(0, 0, 4, true);
                    if (menuScreen == 5) {
                        long lastTime = readLong(164);
                        long now;
                        boolean unlocked = compareTimes(now = System.currentTimeMillis(), lastTime) > 0 || isRetryAllowed();
                        ScriptedScene.stateValue(5, 0, unlocked);
                        ScriptedScene.clear(5, 0, unlocked ? 49 : 51);
                        ScriptedScene.findByteIndex(5, 9, !unlocked);
                        ScriptedScene.findByteIndex(5, 8, !unlocked);
                        if (!unlocked) {
                            showTime(now);
                        }
                    }
                    ScriptedScene.findByteIndex(3, 9, getFormattedText(2722, formatShort(displayCount)));
                    if (menuScreen == 3) {
                        if (isPaymentAvailable()) {
                            setScreenMode(menuScreen, 2);
                            screenModes[menuScreen] = 3;
                            ScriptedScene.findByteIndex(menuScreen, 0, false);
                            ScriptedScene.stateValue(menuScreen, 0, false);
                        } else {
                            ScriptedScene.findByteIndex(menuScreen, 0, true);
                            ScriptedScene.stateValue(menuScreen, 0, true);
                        }
                    }
                    resetItem(menuScreen, 0, 4, true);
                    ScriptedScene.findByteIndex(0, 1, true);
                    resetItem(84, 0, 4, true);
                    drawStats();
                    focusScreen = menuScreen;
                    for (focusItem = 0; !ScriptedScene.isItemSelected(focusScreen, focusItem); focusItem++) ;
                    setFocus(focusScreen, focusItem);
                    if (menuScreen == 1 || menuScreen == 16) {
                        setupLayout2();
                        debugEnabled = true;
                    }
                    if (hasPaymentOption() && (saveData[251] == 0)) {
                        ScriptedScene.findByteIndex(3, 4,  true);
                        ScriptedScene.findByteIndex(3, 9,  true);
                        ScriptedScene.clear(3, 1, 10);
                    } else {
                        ScriptedScene.findByteIndex(3, 4,  false);
                        ScriptedScene.findByteIndex(3, 9,  false);
                        ScriptedScene.clear(3, 1, 8);
                    }
                    return;
                }
                break;
            case 1:
                ScriptedScene.pickedIndex = -1;
                ScriptedScene.lastIndex = -1;
                ScriptedScene.pendingIndex = -1;
                ScriptedScene.dragCount = 0;
                break;
            case 2:
                if (menuScreen == 5 && ScriptedScene.isItemEnabled(5, 9)) {
                    long lastTime = readLong(164);
                    long now;
                    boolean unlocked = compareTimes(now = System.currentTimeMillis(), lastTime) > 0 || isRetryAllowed();
                    if (!unlocked) {
                        showTime(now);
                    } else {
                        ScriptedScene.stateValue(5, 0, true);
                        ScriptedScene.clear(5, 0, 49);
                        ScriptedScene.findByteIndex(5, 9, false);
                        ScriptedScene.findByteIndex(5, 8, false);
                    }
                }
                refreshState();
                return;
            case 3:
                return;
            default:
                break;
        }
    }

    private static void refreshState() {
        if (choiceArmed) {
            if (nextState == -1) {
                resetItem(menuScreen, 0, 4, true);
            } else {
                int target = nextState;
                currentState2 = currentState;
                pendingState = target;
                actionFlag = true;
                actionReady = true;
                refreshNeeded = true;
            }
        }
        if (focusScreen == 1 || focusScreen == 16 || inputReady) {
            switch (focusScreen) {
                case 0:
                    switch (focusItem) {
                        case 1:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            showScreen(0, 3, true);
                            break;
                        default:
                            break;
                    }
                    return;
                case 1:
                    if (debugEnabled) {
                        selectedAction = -1;
                        if (getItemType(focusScreen) == 4) {
                            if (!GameUtil.isKeyPressed(3) && !GameUtil.isKeyPressed(10)) {
                                if (!GameUtil.isKeyPressed(4) && !GameUtil.isKeyPressed(12)) {
                                    if (!GameUtil.isKeyPressed(2) && !GameUtil.isKeyPressed(14)) {
                                        if (!GameUtil.isKeyPressed(1) && !GameUtil.isKeyPressed(8)) {
                                            if (isFireHeld()) {
                                                selectedAction = currentActions[ScriptedScene.pickedIndex];
                                                debugEnabled = false;
                                            }
                                        } else {
                                            moveFocusDirection(1, false);
                                        }
                                    } else {
                                        moveFocusDirection(2, false);
                                    }
                                } else {
                                    moveFocusDirection(4, false);
                                }
                            } else {
                                moveFocusDirection(3, false);
                            }
                        }
                        handlePointerInput();
                    }

                    switch (selectedAction) {
                        case 6:
                            currentState2 = currentState;
                            pendingState = 20;
                            actionFlag = true;
                            actionReady = true;
                            refreshNeeded = true;
                            break;
                        case 10:
                            flagH = (focusItem == 11);
                            updateItem(menuScreen, false);
                            nextState = 39;
                            currentState2 = currentState;
                            pendingState = 39;
                            actionFlag = true;
                            actionReady = true;
                            refreshNeeded = true;
                            break;
                        case 15:
                            canContinue = false;
                            updateItem(menuScreen, false);
                            nextState = 21;
                            break;
                        case 16:
                            updateItem(menuScreen, false);
                            ScriptedScene.releaseSlot(16);
                            ScriptedScene.advanceSlot(16);
                            setStageScript(30, defaultCodes, false);
                            break;
                        case 17:
                            updateItem(menuScreen, false);
                            nextState = 13;
                            break;
                        case 147: {
                            updateItem(menuScreen, false);
                            long lastTime = readLong(164);
                            long now;
                            boolean unlocked = compareTimes(now = System.currentTimeMillis(), lastTime) > 0
                                    || isRetryAllowed();
                            ScriptedScene.stateValue(5, 0, unlocked);
                            ScriptedScene.clear(5, 0, unlocked ? 49 : 51);
                            ScriptedScene.findByteIndex(5, 9, !unlocked);
                            ScriptedScene.findByteIndex(5, 8, !unlocked);
                            if (!unlocked) {
                                showTime(now);
                            }
                            menuScreen = 5;
                            setFocus(5, unlocked ? 0 : 1);
                            break;
                        }
                        default:
                            break;
                    }
                    if (selectedAction != -1) {
                        if (soundEnabled) {
                            playSound(1);
                        }
                        return;
                    }
                    return;
                case 5:
                    switch (focusItem) {
                        case 0:
                            SoundPlayer.stopAll();
                            SoundPlayer.flush();
                            SoundPlayer.flush();
                            if (soundEnabled) {
                                playSound(1);
                            }
                            difficulty = 1;
                            currentState2 = currentState;
                            pendingState = 47;
                            actionFlag = true;
                            actionReady = true;
                            refreshNeeded = true;
                            return;
                        case 1:
                            SoundPlayer.stopAll();
                            SoundPlayer.flush();
                            SoundPlayer.flush();
                            if (soundEnabled) {
                                playSound(1);
                            }
                            difficulty = 2;
                            currentState2 = currentState;
                            pendingState = 47;
                            actionFlag = true;
                            actionReady = true;
                            refreshNeeded = true;
                            return;
                        case 2:
                            SoundPlayer.stopAll();
                            SoundPlayer.flush();
                            SoundPlayer.flush();
                            if (soundEnabled) {
                                playSound(1);
                            }
                            difficulty = 3;
                            currentState2 = currentState;
                            pendingState = 47;
                            actionFlag = true;
                            actionReady = true;
                            refreshNeeded = true;
                            return;
                        case 3:
                            if (soundEnabled) {
                                playSound(0);
                            }
                            updateItem(menuScreen, false);
                            menuScreen = 16;
                            focusScreen = 16;
                            ScriptedScene.pickedIndex = -1;
                            ScriptedScene.lastIndex = -1;
                            ScriptedScene.pendingIndex = -1;
                            ScriptedScene.dragCount = 0;
                            setupLayout2();
                            debugEnabled = true;
                            return;
                        default:
                            return;
                    }
                case 16:
                    selectedAction = -1;
                    if (debugEnabled) {
                        if (getItemType(focusScreen) == 4) {
                            if (!GameUtil.isKeyPressed(3) && !GameUtil.isKeyPressed(10)) {
                                if (!GameUtil.isKeyPressed(4) && !GameUtil.isKeyPressed(12)) {
                                    if (!GameUtil.isKeyPressed(2) && !GameUtil.isKeyPressed(14)) {
                                        if (!GameUtil.isKeyPressed(1) && !GameUtil.isKeyPressed(8)) {
                                            if (isFireHeld()) {
                                                selectedAction = currentActions[ScriptedScene.pickedIndex];
                                                debugEnabled = false;
                                            }
                                        } else {
                                            moveFocusDirection(1, false);
                                        }
                                    } else {
                                        moveFocusDirection(2, false);
                                    }
                                } else {
                                    moveFocusDirection(4, false);
                                }
                            } else {
                                moveFocusDirection(3, false);
                            }
                        }
                        handlePointerInput();
                    }

                    switch (selectedAction) {
                        case 6:
                            currentState2 = currentState;
                            pendingState = 20;
                            actionFlag = true;
                            actionReady = true;
                            refreshNeeded = true;
                            break;
                        case 10:
                            flagH = (focusItem == 11);
                            updateItem(menuScreen, false);
                            nextState = 39;
                            currentState2 = currentState;
                            pendingState = 39;
                            actionFlag = true;
                            actionReady = true;
                            refreshNeeded = true;
                            break;
                        case 15:
                            canContinue = false;
                            updateItem(menuScreen, false);
                            nextState = 21;
                            break;
                        case 16:
                            updateItem(menuScreen, false);
                            ScriptedScene.releaseSlot(16);
                            ScriptedScene.advanceSlot(16);
                            setStageScript(30, defaultCodes, false);
                            break;
                        case 17:
                            updateItem(menuScreen, false);
                            nextState = 13;
                            break;
                        case 147: {
                            updateItem(menuScreen, false);
                            long lastTime = readLong(164);
                            long now;
                            boolean unlocked = compareTimes(now = System.currentTimeMillis(), lastTime) > 0
                                    || isRetryAllowed();
                            ScriptedScene.stateValue(5, 0, unlocked);
                            ScriptedScene.clear(5, 0, unlocked ? 49 : 51);
                            ScriptedScene.findByteIndex(5, 9, !unlocked);
                            ScriptedScene.findByteIndex(5, 8, !unlocked);
                            if (!unlocked) {
                                showTime(now);
                            }
                            menuScreen = 5;
                            setFocus(5, unlocked ? 0 : 1);
                            break;
                        }
                        default:
                            break;
                    }
                    if (selectedAction != -1) {
                        if (soundEnabled) {
                            playSound(1);
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }

        }
        return;

    }

    private static void showTime(long time) {
        String[] e = new String[2];
        int hourVal = timeField(time, 11);
        int minVal = timeField(time, 12);
        int hourHas = (hourVal == 23 && minVal == 0) ? 1 : ((hourVal == 0 && minVal == 0) ? 24 : (23 - hourVal));
        int minHas = minVal == 0 ? 0 : (60 - minVal);
        e[0] = String.valueOf(hourHas);
        e[1] = String.valueOf(minHas);
        ScriptedScene.findByteIndex(5, 9, formatMessage(415, e));
    }

    private static void setupLayout2() {
        ScriptedScene.findByteIndex(16, 13, 101, 3, 0, true);
        currentLayout = layoutDefault;
        currentActions = actionsDefault;
        boolean payment = isPaymentAvailable();
        boolean touch = GameUtil.isTouchDevice();
        if (touch && payment) {
            currentLayout = layoutTouchPayment;
            currentActions = actionsTouchPayment;
        } else if (payment) {
            currentLayout = layoutPayment;
            currentActions = actionsPayment;
        } else if (touch) {
            currentLayout = layoutTouch;
            currentActions = actionsTouch;
        } else {
            currentLayout = layoutPlain;
            currentActions = actionsPlain;
        }
        ScriptedScene.findByteIndex(1, 0, currentLayout);
        ScriptedScene.findByteIndex(2, 2, currentActions);
        selectDefaultItem(0);
    }

}
