public final class GameScreen extends ScriptedScene {
    public static int currentState = -1;
    private static int pendingState = -1;
    private static int previousState = -1;
    private static int savedState = -1;
    private static boolean enterPending;
    private static boolean exitPending;
    private static boolean sceneTransition;
    private static int[] sceneStack = new int[5];
    private static int[][] gridTable;
    private static boolean inputLocked;
    private static byte[] columnSpec = {0, 0, 10, 75, 0, 5, 5, 5};
    private static boolean exitRequested = false;
    private static int activeSlot;
    private static String statusText;
    private static String footerText;
    private static int cursorX;
    private static int bestLevel;
    private static int coinCount;
    private static int enemyCount;
    private static int dialogState;
    private static boolean clearSlot;
    private static String pendingMessage;
    private static boolean flagG;
    private static boolean flagH;
    private static boolean announcing;
    public static Sprite[] fonts;
    private static int activePanel;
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
    private static boolean flagAb;
    private static byte[] codeBuffer;
    private static boolean bonusAwarded;
    private static int[] levelTable;
    private static byte[] stateBytes;
    public static Player activePile;
    public static int difficulty2;
    private static boolean canContinue;
    private static byte[] extraBytes;
    public static int activeIndex;
    private static byte[] bestBytes;
    private static int bestSize;
    private static boolean keepInput;
    private static int selectionState;
    private static int lastPickedIndex;
    private static int[] highlightFlags;
    private static int[] hoverFlags;
    private static int menuScreen;
    private static int menuNextState;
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
    private static int[] itemNextValues;
    private static boolean slotFinished;
    private static boolean choiceArmed;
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
                ScriptedScene.setTextX(17, 30, saveData[103]);
                ScriptedScene.setText(17, 12, formatMoney(readInt(258)));
                // two-byte big-endian counters in the save data
                int total = (saveData[5] & 0xff) << 8 | saveData[6] & 0xff;
                int count = (saveData[7] & 0xff) << 8 | saveData[8] & 0xff;
                int percent = total == 0 ? 0 : (count * 100 + (total >> 1)) / total;
                int best = 0;
                for (int i = 0; i < 4; i++) {
                    best = Math.max(readInt(32 + (i << 2)), best);
                }
                ScriptedScene.selectItem(17, 35);
                ScriptedScene.setWidth(17, 34, sprites2[ScriptedScene.spriteId].getTextWidth(ScriptedScene.textX) * getProgressPercent() / 100);
                ScriptedScene.setText(17, 19, String.valueOf(total));
                ScriptedScene.setText(17, 17, String.valueOf(count));
                ScriptedScene.setText(17, 24, percent + "%");
                ScriptedScene.setText(17, 21, formatNumber(best, true, Integer.MAX_VALUE));
                ScriptedScene.setText(17, 14, String.valueOf(saveData[274]));
                String balanceText;
                if (announcing && difficulty2 == 2) {
                    balanceText = formatMoney(Math.max(0, readInt(262) + activePile.chips));
                } else {
                    balanceText = formatMoney(Math.max(0, readInt(262)));
                }
                ScriptedScene.setText(17, 25, balanceText);
                String progressText;
                if (saveData[274] < 100) {
                    String current = formatNumber(readInt(270), false, Integer.MAX_VALUE) + "/";
                    int level = Math.min(saveData[274], levelTable.length);
                    progressText = getFormattedText(2639, current + formatNumber(levelTable[level], false, Integer.MAX_VALUE));
                } else {
                    progressText = "-";
                }
                ScriptedScene.setText(17, 38, progressText);
                ScriptedScene.applyItem(17, 4, false);
                ScriptedScene.applyItem(17, 28, false);
                ScriptedScene.applyItem(17, 7, false);
                ScriptedScene.applyItem(17, 8, false);
                ScriptedScene.applyItem(17, 11, false);
                ScriptedScene.applyItem(17, 5, false);
                ScriptedScene.applyItem(17, 26, false);
                ScriptedScene.setResetFlag(17, 5, false);
                ScriptedScene.setResetFlag(17, 4, false);
                ScriptedScene.setResetFlag(17, 7, false);
                if (saveData[0] != 0) {
                    ScriptedScene.setTextId(17, 11, 2433);
                } else {
                    ScriptedScene.setTextId(17, 11, 2643);
                }
                resetItem(17, 0, 4, true);
                setFocus(17, 6);
                if (keepInput) {
                    enterScene(footerText, cursorX, bestLevel, enemyCount, coinCount);
                    return;
                }
                ScriptedScene.setText(17, 41, readString(104));
                return;
            }
            case 2:
                if (focusScreen == 17 && choiceArmed) {
                    switch (focusItem) {
                        case 2:
                            if (!flagAb && soundEnabled) {
                                playSound(0);
                            }
                            queueScene(true, true);
                            return;
                        case 3:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            enterScene(GameUtil.getText(2574), 17, 41, 3, 17);
                            break;
                        case 6:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            previousState = currentState;
                            pendingState = 11;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        case 29:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            previousState = currentState;
                            pendingState = 10;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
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
        if (ScriptedScene.pendingFlag) {
            if (ScriptedScene.lastFocus1 == ScriptedScene.prevFocus) {
                if (!readFlag(196, ScriptedScene.lastFocus1)) {
                    if (costs[ScriptedScene.lastFocus1 - 1] <= readInt(258)) {
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showPopup(21, 13, true);
                    } else {
                        if (soundEnabled) {
                            playSound(25);
                        }
                        bestScore = costs[ScriptedScene.lastFocus1 - 1];
                        showPopup(14, 13, true);
                    }
                    lastPickedIndex = ScriptedScene.lastFocus1;
                    return;
                } else if (saveData[103] != ScriptedScene.lastFocus1) {
                    if (soundEnabled) {
                        playSound(1);
                    }
                    saveData[103] = (byte) ScriptedScene.lastFocus1;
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
                if (saveData[103] != ScriptedScene.lastFocus1) {
                    highlightFlags[ScriptedScene.lastFocus1] = 1;
                    return;
                }
            }
        } else {
            fillZeroInts(hoverFlags);
            if (ScriptedScene.lastFocus3 == ScriptedScene.lastFocus1 && ScriptedScene.lastFocus1 != -1) {
                hoverFlags[ScriptedScene.lastFocus3] = 1;
            }
        }
    }


    private static boolean checkLowLives() {
        if (readInt(258) < 10 && !hasPaymentOption()) {
            showConfirm(1000, currentState, getFormattedText(2630, formatNumber(1000, true, Integer.MAX_VALUE)), GameUtil.getText(2576));
            dirtyFlag |= true;
            return true;
        }
        return false;
    }

    private static void handleState2(int state) {
        switch (state) {
            case 0:
                savedState = currentState;
                if (clearSlot && !bonusAwarded) {
                    long lastTime = readLong(164);
                    if (dayDifference(System.currentTimeMillis(), lastTime) > 0 || canRetry()) {
                        previousState = currentState;
                        pendingState = 47;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        bonusAwarded = true;
                        return;
                    }
                }
                if (hasPaymentOption() && clearSlot && readFlag(239, 0)) {
                    loadPaymentLabels();
                    previousState = currentState;
                    pendingState = 46;
                    sceneTransition = true;
                    exitPending = true;
                    enterPending = true;
                    drawStats();
                    clearSlot = false;
                    flagAA = true;
                    return;
                }
                flagAA = false;
                clearSlot = false;
                if (!checkLowLives()) {
                    if (flagAz) {
                        boolean keepMusic = tickCounters();
                        previousState = currentState;
                        pendingState = 44;
                        sceneTransition = keepMusic;
                        exitPending = true;
                        enterPending = true;
                        flagAz = false;
                        return;
                    }
                    if (previousState == 4
                            || previousState == 12
                            || previousState == 48
                            || previousState == 41
                            || previousState == 39
                            || previousState == 47
                            || (previousState == 29 && activePanel == 59)) {
                        if (menuScreen == 1 || menuScreen == 16 || menuScreen == -1) {
                            startSound(16);
                        }
                    }
                    resetAllItems(false);
                    menuNextState = -1;
                    if (menuScreen == -1) {
                        menuScreen = 16;
                    }
                    if (menuScreen == 1) {
                        ScriptedScene.applyItem(1, 9, GameUtil.isTouchDevice());
                        ScriptedScene.applyItem(1, 10, GameUtil.isTouchDevice());
                        ScriptedScene.applyItem(1, 11, GameUtil.isSmallScreen());
                    } else if (menuScreen == 16) {
                        ScriptedScene.applyItem(16, 9, GameUtil.isTouchDevice());
                        ScriptedScene.applyItem(16, 11, GameUtil.isSmallScreen());
                        ScriptedScene.setResetFlag(16, 9, GameUtil.isTouchDevice());
                        ScriptedScene.setResetFlag(16, 11, GameUtil.isSmallScreen());
                        if (isPaymentAvailable()) {
                            setItemDefaults(16, 2);
                            itemNextValues[16] = 3;
                        }
                    }
                    resetItem(0, 0, 4, true);
                    if (menuScreen == 5) {
                        long lastTime = readLong(164);
                        long now;
                        boolean unlocked = dayDifference(now = System.currentTimeMillis(), lastTime) > 0 || canRetry();
                        ScriptedScene.setResetFlag(5, 0, unlocked);
                        ScriptedScene.setTextX(5, 0, unlocked ? 49 : 51);
                        ScriptedScene.applyItem(5, 9, !unlocked);
                        ScriptedScene.applyItem(5, 8, !unlocked);
                        if (!unlocked) {
                            showTime(now);
                        }
                    }
                    ScriptedScene.setText(3, 9, getFormattedText(2722, formatMoney(displayCount)));
                    if (menuScreen == 3) {
                        if (isPaymentAvailable()) {
                            setItemDefaults(menuScreen, 2);
                            itemNextValues[menuScreen] = 3;
                            ScriptedScene.applyItem(menuScreen, 0, false);
                            ScriptedScene.setResetFlag(menuScreen, 0, false);
                        } else {
                            ScriptedScene.applyItem(menuScreen, 0, true);
                            ScriptedScene.setResetFlag(menuScreen, 0, true);
                        }
                    }
                    resetItem(menuScreen, 0, 4, true);
                    ScriptedScene.applyItem(0, 1, true);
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
                        ScriptedScene.applyItem(3, 4,  true);
                        ScriptedScene.applyItem(3, 9,  true);
                        ScriptedScene.setTextX(3, 1, 10);
                    } else {
                        ScriptedScene.applyItem(3, 4,  false);
                        ScriptedScene.applyItem(3, 9,  false);
                        ScriptedScene.setTextX(3, 1, 8);
                    }
                    return;
                }
                break;
            case 1:
                ScriptedScene.lastFocus1 = -1;
                ScriptedScene.lastFocus3 = -1;
                ScriptedScene.lastFocus2 = -1;
                ScriptedScene.n = 0;
                break;
            case 2:
                if (menuScreen == 5 && ScriptedScene.isItemEnabled(5, 9)) {
                    long lastTime = readLong(164);
                    long now;
                    boolean unlocked = dayDifference(now = System.currentTimeMillis(), lastTime) > 0 || canRetry();
                    if (!unlocked) {
                        showTime(now);
                    } else {
                        ScriptedScene.setResetFlag(5, 0, true);
                        ScriptedScene.setTextX(5, 0, 49);
                        ScriptedScene.applyItem(5, 9, false);
                        ScriptedScene.applyItem(5, 8, false);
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
        if (slotFinished) {
            if (menuNextState == -1) {
                resetItem(menuScreen, 0, 4, true);
            } else {
                int target = menuNextState;
                previousState = currentState;
                pendingState = target;
                sceneTransition = true;
                exitPending = true;
                enterPending = true;
            }
        }
        if (focusScreen == 1 || focusScreen == 16 || choiceArmed) {
            switch (focusScreen) {
                case 0:
                    switch (focusItem) {
                        case 1:
                            if (soundEnabled) {
                                playSound(1);
                            }
                            showPopup(0, 3, true);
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
                                                selectedAction = currentActions[ScriptedScene.lastFocus1];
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
                            previousState = currentState;
                            pendingState = 20;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            break;
                        case 10:
                            flagH = (focusItem == 11);
                            updateItem(menuScreen, false);
                            menuNextState = 39;
                            previousState = currentState;
                            pendingState = 39;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            break;
                        case 15:
                            canContinue = false;
                            updateItem(menuScreen, false);
                            menuNextState = 21;
                            break;
                        case 16:
                            updateItem(menuScreen, false);
                            ScriptedScene.releaseSlot(16);
                            ScriptedScene.advanceSlot(16);
                            setStageScript(30, columnSpec, false);
                            break;
                        case 17:
                            updateItem(menuScreen, false);
                            menuNextState = 13;
                            break;
                        case 147: {
                            updateItem(menuScreen, false);
                            long lastTime = readLong(164);
                            long now;
                            boolean unlocked = dayDifference(now = System.currentTimeMillis(), lastTime) > 0
                                    || canRetry();
                            ScriptedScene.setResetFlag(5, 0, unlocked);
                            ScriptedScene.setTextX(5, 0, unlocked ? 49 : 51);
                            ScriptedScene.applyItem(5, 9, !unlocked);
                            ScriptedScene.applyItem(5, 8, !unlocked);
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
                            previousState = currentState;
                            pendingState = 47;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        case 1:
                            SoundPlayer.stopAll();
                            SoundPlayer.flush();
                            SoundPlayer.flush();
                            if (soundEnabled) {
                                playSound(1);
                            }
                            difficulty = 2;
                            previousState = currentState;
                            pendingState = 47;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        case 2:
                            SoundPlayer.stopAll();
                            SoundPlayer.flush();
                            SoundPlayer.flush();
                            if (soundEnabled) {
                                playSound(1);
                            }
                            difficulty = 3;
                            previousState = currentState;
                            pendingState = 47;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        case 3:
                            if (soundEnabled) {
                                playSound(0);
                            }
                            updateItem(menuScreen, false);
                            menuScreen = 16;
                            focusScreen = 16;
                            ScriptedScene.lastFocus1 = -1;
                            ScriptedScene.lastFocus3 = -1;
                            ScriptedScene.lastFocus2 = -1;
                            ScriptedScene.n = 0;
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
                                                selectedAction = currentActions[ScriptedScene.lastFocus1];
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
                            previousState = currentState;
                            pendingState = 20;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            break;
                        case 10:
                            flagH = (focusItem == 11);
                            updateItem(menuScreen, false);
                            menuNextState = 39;
                            previousState = currentState;
                            pendingState = 39;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            break;
                        case 15:
                            canContinue = false;
                            updateItem(menuScreen, false);
                            menuNextState = 21;
                            break;
                        case 16:
                            updateItem(menuScreen, false);
                            ScriptedScene.releaseSlot(16);
                            ScriptedScene.advanceSlot(16);
                            setStageScript(30, columnSpec, false);
                            break;
                        case 17:
                            updateItem(menuScreen, false);
                            menuNextState = 13;
                            break;
                        case 147: {
                            updateItem(menuScreen, false);
                            long lastTime = readLong(164);
                            long now;
                            boolean unlocked = dayDifference(now = System.currentTimeMillis(), lastTime) > 0
                                    || canRetry();
                            ScriptedScene.setResetFlag(5, 0, unlocked);
                            ScriptedScene.setTextX(5, 0, unlocked ? 49 : 51);
                            ScriptedScene.applyItem(5, 9, !unlocked);
                            ScriptedScene.applyItem(5, 8, !unlocked);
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
        int hourVal = dateField(time, 11);
        int minVal = dateField(time, 12);
        int hourHas = (hourVal == 23 && minVal == 0) ? 1 : ((hourVal == 0 && minVal == 0) ? 24 : (23 - hourVal));
        int minHas = minVal == 0 ? 0 : (60 - minVal);
        e[0] = String.valueOf(hourHas);
        e[1] = String.valueOf(minHas);
        ScriptedScene.setText(5, 9, formatMessage(415, e));
    }

    private static void setupLayout2() {
        ScriptedScene.startList(16, 13, 101, 3, 0, true);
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
        ScriptedScene.addListItems(1, 0, currentLayout);
        ScriptedScene.addListItems(2, 2, currentActions);
        setFocusIndex(0);
    }

    // a new name or avatar also reaches the human's seat while a table is on
    private static void updateAnnouncement() {
        if (announcing && activePile != null) {
            activePile.avatarId = saveData[103];
            activePile.setName(readString(104));
        }
    }
}
