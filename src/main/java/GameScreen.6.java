/**
 * State handlers for the game's screens: the action dispatch, the start, message,
 * loading and info screens.
 */
public final class GameScreen extends ScriptedScene {
    public static int currentState = -1;
    private static int pendingState = -1;
    private static int previousState = -1;
    private static boolean enterPending;
    private static boolean exitPending;
    private static boolean sceneTransition;
    private static int sceneIndex;
    private static int[] sceneStack = new int[5];
    private static boolean introShown;
    private static boolean introSkipped;
    private static byte[] columnSpec = {0, 0, 10, 75, 0, 5, 5, 5};
    private static boolean debugMode = false;
    private static int cacheLimit = 204800;
    private static int[] itemValues;
    private static boolean loaded;
    private static String statusText;
    private static boolean statusChanged;
    private static byte[] scratchBytes;
    private static int tickCount;
    public static Sprite[] sprites2;
    public static Sprite[] fonts;
    private static int currentPhase;
    private static int gamePhase;
    private static int popupType;
    private static int bestScore;
    private static int returnState;
    private static int[] screenStack;
    private static int messageNextState;
    private static boolean messageRefresh;
    private static boolean messageToStage;
    private static int messageSoftkeys;
    private static String messageText;
    private static String promptText;
    private static int confirmYesState;
    private static int confirmNoState;
    private static int textOffsetX;
    private static int textOffsetY;
    private static boolean altLanguage;
    private static boolean scrollable;
    private static boolean settingsChanged;
    private static boolean statsVisible;
    private static int blinkTimer;
    private static boolean dirty;
    private static int jumpHeight;
    private static int lastDirection;
    private static int screenId;
    private static int[] rowValues;
    private static int[] columnValues;
    private static int[] cellValues;
    private static String[] itemLabels;
    private static int[] optionValues;
    private static int[] bonusValues;
    private static int effectType;
    private static int retryCount;
    private static int effectX;
    private static int continueCount;
    private static boolean animating2;
    private static int[] costs;
    private static int[] doorX;
    private static boolean rewardPending;
    private static int[] multipliers;
    private static boolean exitRequested3;
    private static int sellSlot;
    private static int bonusKind;
    private static int bonusItem;
    private static int difficulty;
    private static boolean spinRequested;
    private static boolean bonusPending;
    private static byte[] levelData;
    private static boolean extraEnabled;
    private static String[] itemNames;
    private static int selectedUpgradeItem;
    private static int upgradeIndex;
    public static Player player;
    private static Player defaultPlayer;
    public static int difficulty2;
    private static int boardLength;
    private static int extraMoves;
    private static boolean canContinue;
    private static byte[] recordBytes;
    public static int lastResult;
    private static boolean phaseEnabled;
    private static int arrowX;
    private static int arrowY;
    private static int offsetX2;
    private static int offsetY2;
    private static int activeFlag;
    private static int anchorY;
    private static int cursorValue;
    private static int cursorRow;
    private static int cursorCol;
    private static boolean isAnimating;
    private static boolean alternateLayout;
    private static int resultPage;
    private static int resultTimer;
    private static int menuScreen;
    private static boolean flagAz;
    private static boolean flagAA;
    private static boolean returnToRound;
    private static int penaltyAmount;
    private static boolean initialized;
    private static int lessonIndex;
    private static boolean[] actorDone;
    private static boolean slotFinished;
    private static boolean choiceArmed;
    private static int focusScreen;
    public static byte[] saveData;
    private static boolean saveDirty;
    public static boolean dirtyFlag2;
    private static int currentLevel;
    private static String[] fileNames;
    private static byte[] decodeTable;
    public static boolean soundEnabled;
    private static boolean configured;

    private static void dispatchState(int state) {
        try {
            while (true) {
                switch (state) {
                    case 0:
                        prepareScreen();
                        return;
                    case 1:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        showPopup(3, 13, false);
                        return;
                    case 2:
                        if (isPaymentAvailable()) {
                            ScriptedScene.prevFocus = 0;
                            if (soundEnabled) {
                                playSound(1);
                            }
                            int price = 0;
                            switch (screenId) {
                                case 49:
                                case 50:
                                case 51:
                                case 52:
                                    price = optionValues[jumpHeight];
                                    break;
                                case 55:
                                case 56:
                                    price = ScriptedScene.lastFocus1 + coinSlotIndex() <= 2 ? optionValues[1] : optionValues[0];
                                    writeFlag(349, ScriptedScene.lastFocus1 + coinSlotIndex(), true);
                                    dirtyFlag2 |= true;
                                    break;
                                default:
                                    break;
                            }
                            blinkTimer = price;
                            animating2 = true;
                            dirty = true;
                        }
                        queueScene(true, true);
                        return;
                    case 4:
                        return;
                    case 5:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (isPaymentAvailable()) {
                            animating2 = false;
                        }
                        if (lastDirection == 7) {
                            animating2 = true;
                        }
                        queueScene(true, true);
                        return;
                    case 6:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (isPaymentAvailable()) {
                            if (returnState != 46) {
                                previousState = currentState;
                                pendingState = 46;
                                sceneTransition = true;
                                exitPending = true;
                                enterPending = true;
                                return;
                            }
                            queueScene(true, true);
                            return;
                        }
                        return;
                    case 7:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showPopup(26, 13, false);
                        return;
                    case 8:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        addResource(-boardLength, true);
                        player.setChips(extraMoves);
                        if (player == defaultPlayer) {
                            player.resetForHand();
                        }
                        if (phaseEnabled) {
                            gamePhase = 0;
                            if (currentPhase != gamePhase) {
                                currentPhase = gamePhase;
                            }
                        }
                        queueScene(true, true);
                        return;
                    case 9:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        if (phaseEnabled) {
                            gamePhase = 10;
                            if (currentPhase != gamePhase) {
                                currentPhase = gamePhase;
                            }
                        }
                        queueScene(true, true);
                        return;
                    case 10:
                        state = 23;
                        continue;
                    case 11:
                        {
                            bonusKind = -1;
                            bonusItem = -1;
                            bonusPending = false;
                            if (soundEnabled) {
                                playSound(1);
                            }
                            Thread.sleep(200L);
                            for (int i = 0; i < 25; i++) {
                                actorDone[i] = true;
                            }
                            if (tryPurchase(difficulty, false)) {
                                spinRequested = true;
                                break;
                            }
                            int amount;
                            switch (difficulty) {
                                case 2:
                                    amount = 500;
                                    break;
                                case 3:
                                    amount = 2000;
                                    break;
                                default:
                                    amount = 0;
                                    break;
                            }
                            bestScore = amount;
                            showPopup(14, 13, false);
                            return;
                        }
                    case 12:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        for (int i = 0; i < 25; i++) {
                            actorDone[i] = true;
                        }
                        bonusKind = -1;
                        bonusItem = -1;
                        previousState = currentState;
                        pendingState = 5;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        bonusPending = false;
                        return;
                    case 13:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        lessonIndex++;
                        initialized = false;
                        setStageScript(lessonIndex == 3 ? 24 : 23, columnSpec, false);
                        return;
                    case 14:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        setStageScript(13, columnSpec, false);
                        return;
                    case 15:
                        if (previousState == 46 && !flagAA) {
                            sceneIndex = Math.max(sceneIndex - 1, 0);
                        }
                        if (returnToRound) {
                            sceneIndex = Math.max(sceneIndex - 1, 0);
                            previousState = currentState;
                            pendingState = 42;
                            sceneTransition = false;
                            exitPending = true;
                            enterPending = true;
                            return;
                        }
                        queueScene(true, true);
                        return;
                    case 16:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (effectX >= 0) {
                            switch (effectType) {
                                case 7:
                                    {
                                        int count = readShort(effectX + (ScriptedScene.lastFocus1 << 1));
                                        writeShort(effectX + (ScriptedScene.lastFocus1 << 1), count + 1);
                                        break;
                                    }
                                default:
                                    writeFlag(effectX, ScriptedScene.lastFocus1 + continueCount, true);
                                    break;
                            }
                            addResource(-multipliers[ScriptedScene.lastFocus1], false);
                        }
                        rewardPending = false;
                        saveDirty |= true;
                        break;
                    case 17:
                    case 18:
                        // Settings: set sound flags
                        soundEnabled = state == 17;
                        configured = state == 17;
                        configured = soundEnabled;
                        queueScene(true, false);
                        return;
                    case 19:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        previousState = currentState;
                        pendingState = 43;
                        sceneTransition = false;
                        exitPending = true;
                        enterPending = true;
                        return;
                    case 20:
                        {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            int row = (selectedUpgradeItem - 113) / 5;
                            for (int i = 0; i < 4; i++) {
                                int count = readShort(199 + ((row < 4 ? (row << 2) + i : row % 4 + (i << 2)) << 1));
                                writeShort(199 + ((row < 4 ? (row << 2) + i : row % 4 + (i << 2)) << 1), count - 1);
                                ScriptedScene.setText(79, 153 + (row << 2) + i, String.valueOf(count - 1));
                                ScriptedScene.setText(79, 153 + (row > 4 ? row % 4 + (i << 2) : row + 16 + (i << 2)),
                                        String.valueOf(count - 1));
                            }
                            saveDirty |= true;
                            addResource(1000, false);
                            break;
                        }
                    case 21:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        showPopup(0, 8, false);
                        return;
                    case 22:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (difficulty2 == 6) {
                            setStageScript(13, columnSpec, false);
                            return;
                        }
                        setStageScript(canContinue ? 30 : 5, columnSpec, false);
                        return;
                    case 23:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        switch (previousState) {
                            case 7:
                                sceneIndex = Math.max(sceneIndex - 2, 0);
                                previousState = currentState;
                                pendingState = 44;
                                sceneTransition = false;
                                exitPending = true;
                                enterPending = true;
                                return;
                            case 10:
                                sceneIndex = Math.max(sceneIndex - 2, 0);
                                previousState = currentState;
                                pendingState = 44;
                                sceneTransition = false;
                                exitPending = true;
                                enterPending = true;
                                resultTimer = 0;
                                resultPage = 1;
                                return;
                            case 42:
                                sceneIndex = Math.max(sceneIndex - 1, 0);
                                previousState = currentState;
                                pendingState = 44;
                                sceneTransition = false;
                                exitPending = true;
                                enterPending = true;
                                retryCount = 0;
                                returnToRound = true;
                                return;
                            default:
                                previousState = currentState;
                                pendingState = 44;
                                sceneTransition = false;
                                exitPending = true;
                                enterPending = true;
                                return;
                        }
                    case 24:
                        {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            int count = readShort(199 + (upgradeIndex << 1));
                            writeShort(199 + (upgradeIndex << 1), count + 1);
                            addResource(-doorX[0], false);
                            saveDirty |= true;
                            dirtyFlag2 |= true;
                            break;
                        }
                    case 33:
                        flagAz = true;
                        // fall through
                    case 25:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        menuScreen = -1;
                        setStageScript(5, columnSpec, false);
                        return;
                    case 26:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (readInt(258) >= boardLength) {
                            addResource(-boardLength, true);
                            previousState = currentState;
                            pendingState = 26;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        }
                        bestScore = boardLength;
                        showPopup(15, 0, true);
                        return;
                    case 27:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        setStageScript(canContinue ? 30 : 5, columnSpec, false);
                        return;
                    case 30:
                        {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            writeFlag(196, ScriptedScene.lastFocus1, true);
                            int selected = ScriptedScene.lastFocus1;
                            saveData[103] = (byte) selected;
                            drawStats();
                            addResource(-costs[ScriptedScene.lastFocus1 - 1], false);
                            saveDirty |= true;
                            dirtyFlag2 |= true;
                            updateAnnouncement();
                            break;
                        }
                    case 31:
                        if (lastDirection == 3) {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            if (findSelectedSlot() >= 0) {
                                writeFlag(349, findSelectedSlot(), false);
                            }
                            lastDirection = Platform.getPaymentState();
                        }
                        queueScene(true, true);
                        return;
                    case 32:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        // Selling returns half of the slot's value
                        addResource(getSlotValue(sellSlot) / 2, false);
                        markSlotDirty(sellSlot);
                        break;
                    case 34:
                        exitRequested3 = true;
                        queueScene(true, true);
                        return;
                    case 35:
                        if (soundEnabled) {
                            int sound = 0;
                            playSound(0);
                        }
                        queueScene(true, true);
                        return;
                    case 37:
                        if (soundEnabled) {
                            int sound = 1;
                            playSound(1);
                        }
                        addResource(-penaltyAmount, false);
                        saveData[251] = 1;
                        break;
                    default:
                        {
                            rewardPending = false;
                            int sound = popupType == 14 && !isPaymentAvailable() ? 1 : 0;
                            if (soundEnabled) {
                                int soundId = sound;
                                playSound(sound);
                            }
                            break;
                        }
                }
                queueScene(true, true);
                return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void handleStartScreen(int state) {
        switch (state) {
            case 0:
                {
                    resetAllItems(false);
                    int sound = alternateLayout ? 14 : 13;
                    if (soundEnabled) {
                        playSound(sound);
                    }
                    resetItem(92, 0, 2, true);
                    setItemState(92, 1);
                    renderScreen(8);
                    return;
                }
            case 2:
                if (isCurrentFocus(92)) {
                    if (soundEnabled) {
                        playSound(1);
                    }
                    if (currentPhase == 9) {
                        if (canContinue) {
                            if (extraEnabled) {
                                showMessage(GameUtil.getText(1103), true, 3, true, true, 0);
                                return;
                            }
                            setStageScript(30, columnSpec, false);
                            return;
                        }
                        setStageScript(5, columnSpec, false);
                        return;
                    }
                    if (canContinue) {
                        if (difficulty2 == 4) {
                            setStageScript(canContinue ? 30 : 5, columnSpec, false);
                            return;
                        }
                        showPopup(18, 0, true);
                        return;
                    }
                    if (isPaymentAvailable()) {
                        if (isCheatActive()) {
                            if (!hasFewAttempts()) {
                                setStageScript(5, columnSpec, false);
                                return;
                            }
                            showPopup(18, 0, true);
                            return;
                        }
                        setStageScript(5, columnSpec, false);
                        return;
                    }
                    showPopup(18, 0, true);
                }
                break;
            default:
                break;
        }
    }

    private static void showMessage(String text, boolean toStage, int nextState, boolean flag, boolean ready,
            int softkeys) {
        messageText = text;
        messageNextState = nextState;
        messageRefresh = true;
        messageToStage = toStage;
        messageSoftkeys = softkeys;
        previousState = currentState;
        pendingState = 40;
        sceneTransition = flag;
        if (ready) {
            exitPending = true;
        }
        enterPending = true;
    }

    private static void handleMessageState(int state) {
        switch (state) {
            case 0:
                if (messageText == null) {
                    setStageScript(5, columnSpec, false);
                    return;
                }
                refreshAllItems();
                ScriptedScene.setText(27, 1, messageText);
                renderScreen(messageSoftkeys);
                resetItem(27, 0, 4, true);
                setItemState(27, 3);
                if (promptText == null) {
                    promptText = GameUtil.getText(2049);
                    return;
                }
                break;
            case 1:
                if (pendingState != currentState) {
                    messageText = null;
                }
                break;
            case 2:
                if (choiceArmed && focusScreen == 27) {
                    updateItem(27, false);
                }
                if (slotFinished) {
                    if (soundEnabled) {
                        playSound(1);
                    }
                    if (messageToStage) {
                        setStageScript(messageNextState, columnSpec, false);
                        return;
                    }
                    int nextState = messageNextState;
                    boolean refresh = messageRefresh;
                    int target = nextState;
                    previousState = currentState;
                    pendingState = target;
                    sceneTransition = false;
                    exitPending = true;
                    if (refresh) {
                        enterPending = true;
                    }
                    return;
                }
                break;
            case 3:
                // Blinking prompt below the message
                if (messageText != null && promptText != null && isBlinkPhase(1000)) {
                    fonts[0].drawString(GameUtil.currentGraphics, promptText, 120, 278, 3);
                    return;
                }
                break;
            default:
                break;
        }
    }

    private static void showConfirm(int yesState, int noState, String firstText, String secondText) {
        confirmYesState = yesState;
        confirmNoState = noState;
        ScriptedScene.setText(85, 8, secondText);
        ScriptedScene.setText(85, 7, firstText);
        previousState = currentState;
        pendingState = 41;
        sceneTransition = false;
        exitPending = true;
        enterPending = true;
    }

    private static void handleLoadingState(int state) {
        switch (state) {
            case 0:
                resetAllItems(false);
                resetItem(93, 0, 4, true);
                gamePhase = 0;
                if (currentPhase != gamePhase) {
                    currentPhase = gamePhase;
                }
                return;
            case 2:
                if (currentPhase != gamePhase) {
                    currentPhase = gamePhase;
                }
                switch (currentPhase) {
                    case 0:
                        resetProgress();
                        lastDirection = 0;
                        menuScreen = -1;
                        break;
                    case 1:
                        Platform.resetLoader();
                        Platform.sendRequest(fileNames[currentLevel]);
                        lastDirection = Platform.getPaymentState();
                        break;
                    case 2:
                        writeDefaults(false);
                        flushSave();
                        break;
                    default:
                        drawStats();
                        saveDirty |= true;
                        dirtyFlag2 |= true;
                        showMessage(GameUtil.getText(370), false, 12, false, true, 0);
                        break;
                }
                gamePhase++;
                break;
            default:
                break;
        }
    }

    // the data reset drops what the old progress still holds outside the save: pending award popups, the card back
    private static void resetProgress() {
        clearPressed();
        dealerSeed = 0;
    }

    private static void handleInfoState(int state) {
        switch (state) {
            case 0:
                {
                    resetAllItems(false);
                    resetItem(99, 0, 4, true);
                    ScriptedScene.selectItem(99, 4);
                    String title;
                    if (!altLanguage) {
                        title = GameUtil.format(GameUtil.getText(ScriptedScene.textId), decodeTable[currentLevel]);
                    } else {
                        title = GameUtil.format(GameUtil.getText(2674), decodeTable[currentLevel]);
                    }
                    ScriptedScene.setText(99, 4, title);
                    if (!readFlag(350, 0)) {
                        writeFlag(350, 0, true);
                    }
                    fonts[0].resetLayout();
                    StringBuffer buffer = new StringBuffer();
                    buffer.setLength(0);
                    if (altLanguage) {
                        for (int id = 2688; id <= 2699; id++) {
                            if (id == 2691 && !isPaymentAvailable()) {
                                buffer.append(GameUtil.getText(2700) + "\n\n");
                            } else if (id == 2696 && !isPaymentAvailable()) {
                                buffer.append(GameUtil.getText(2701) + "\n\n");
                            } else if (id == 2697 && !isPaymentAvailable()) {
                                buffer.append(GameUtil.getText(2702) + "\n\n");
                            } else {
                                buffer.append(GameUtil.getText(id) + "\n\n");
                            }
                        }
                    } else {
                        String info;
                        if ((info = getCashLabel()).endsWith(" ")) {
                            int id = "http_2d".equals(getActiveLabel()) ? 2663 : 2658;
                            int lastId = "http_2d".equals(getActiveLabel()) ? 2667 : 2662;
                            for (; id <= lastId && (id != lastId || decodeTable[currentLevel] != 11
                                    && decodeTable[currentLevel] != 10); id++) {
                                if (id != lastId) {
                                    if (id != 2666 && id != 2661) {
                                        buffer.append(GameUtil.getText(id) + "\n\n");
                                    } else {
                                        buffer.append(GameUtil.getText(id));
                                    }
                                } else if (getCoinLabel() != null && !" ".equals(getCoinLabel())) {
                                    buffer.append("\n\n" + getFormattedText(id, " " + getCoinLabel()));
                                }
                            }
                        } else {
                            buffer.append(info);
                        }
                    }
                    String text = buffer.toString();
                    ScriptedScene.setText(99, 13, text);
                    ScriptedScene.selectItem(99, 13);
                    int textHeight = fonts[0].wrapText(text, ScriptedScene.width, false)[0]
                            * (fonts[0].getHeight() + fonts[0].getLineGap());
                    ScriptedScene.selectItem(99, 12);
                    // Text taller than its area gets a scrollbar
                    if (scrollable = textHeight > ScriptedScene.height) {
                        int top = -ScriptedScene.offsetY;
                        int bottom = -(ScriptedScene.offsetY + ScriptedScene.height - textHeight);
                        int start = top;
                        ScriptedScene.selectItem(99, 11);
                        int margin = sprites2[ScriptedScene.spriteId].getMargin(ScriptedScene.textX);
                        cursorRow = 99;
                        cursorCol = 6;
                        ScriptedScene.selectItem(cursorRow, cursorCol);
                        int areaY = ScriptedScene.offsetY;
                        arrowY = ScriptedScene.height - (margin << 1);
                        arrowX = areaY + margin;
                        offsetX2 = start;
                        offsetY2 = bottom;
                        anchorY = start;
                        activeFlag = 3;
                        isAnimating = true;
                        refreshCursor();
                    }
                    ScriptedScene.applyItem(99, 3, scrollable);
                    ScriptedScene.applyItem(99, 11, scrollable);
                    ScriptedScene.setOffsetX(99, 13, textOffsetX);
                    ScriptedScene.setOffsetY(99, 13, textOffsetY);
                    return;
                }
            case 1:
                cursorCol = -1;
                resetAllItems(false);
                anchorY = 0;
                cursorValue = 0;
                break;
            case 2:
                if (GameUtil.isKeyPressed(19)) {
                    if (soundEnabled) {
                        playSound(0);
                    }
                    queueScene(true, true);
                    return;
                }
                if (scrollable) {
                    processInput3();
                    return;
                }
                break;
            default:
                break;
        }
    }

    private static int coinSlotIndex() {
        if (hasNonBlankLabel(3, "Coin") && itemLabels[2] != null) {
            return 0;
        }
        return 3;
    }

    private static RuntimeException rethrow(Throwable thrown) {
        return new RuntimeException(thrown.toString());
    }
}
