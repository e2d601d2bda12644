/**
 * State handlers for the game's screens: the action dispatch, the start, message,
 * loading and info screens.
 */
public final class GameScreen extends ScriptedScene {
    public static int currentState = -1;
    private static int pendingState = -1;
    private static int previousState = -1;
    private static boolean refreshNeeded;
    private static boolean actionReady;
    private static boolean actionFlag;
    private static int delayCounter;
    private static int[] stageCounters = new int[5];
    private static boolean introShown;
    private static boolean introSkipped;
    private static byte[] stageTable = {0, 0, 10, 75, 0, 5, 5, 5};
    private static boolean debugMode = false;
    private static int maxDataSize = 204800;
    private static int[] itemValues;
    private static boolean loaded;
    private static String statusText;
    private static boolean statusChanged;
    private static byte[] scratchBytes;
    private static int tickCount;
    public static Sprite[] itemFonts;
    public static Sprite[] fonts;
    private static int currentPhase;
    private static int gamePhase;
    private static int shownScreen;
    private static int shownAmount;
    private static int runningState;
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
    private static boolean helpMode;
    private static boolean scrollable;
    private static boolean settingsChanged;
    private static boolean statsVisible;
    private static int purchasePrice;
    private static boolean purchaseDone;
    private static int purchaseIndex;
    private static int loadStatus;
    private static int purchaseType;
    private static int[] rowValues;
    private static int[] columnValues;
    private static int[] cellValues;
    private static String[] labels;
    private static int[] prices;
    private static int[] bonusValues;
    private static int rewardType;
    private static int retryCount;
    private static int rewardSlot;
    private static int rewardBase;
    private static boolean purchaseActive;
    private static int[] costs;
    private static int[] upgradeCosts;
    private static boolean rewardPending;
    private static int[] rewardCosts;
    private static boolean skipRequested;
    private static int sellSlot;
    private static int bonusKind;
    private static int hoverRow;
    private static int gameOverType;
    private static boolean attemptFailed;
    private static boolean bonusPending;
    private static byte[] levelData;
    private static boolean noticeEnabled;
    private static String[] itemNames;
    private static int selectedUpgradeItem;
    private static int upgradeIndex;
    public static Player activePlayer;
    private static Player defaultPlayer;
    public static int gameMode;
    private static int entryCost;
    private static int startLevel;
    private static boolean canContinue;
    private static byte[] recordBytes;
    public static int lastResult;
    private static boolean phaseEnabled;
    private static int scrollAreaY;
    private static int scrollAreaHeight;
    private static int scrollMin;
    private static int scrollMax;
    private static int scrollStep;
    private static int scrollPos;
    private static int scrollOffset;
    private static int scrollScreen;
    private static int scrollItem;
    private static boolean scrollActive;
    private static boolean alternateTheme;
    private static int resultPage;
    private static int resultTimer;
    private static int highlightedEntry;
    private static boolean flashRequested;
    private static boolean delayLocked;
    private static boolean returnToRound;
    private static int penaltyAmount;
    private static boolean roundStarted;
    private static int playCount;
    private static boolean[] actorDone;
    private static boolean confirmPressed;
    private static boolean focusChanged;
    private static int focusedScreen;
    public static byte[] saveData;
    private static boolean saveDirty;
    public static boolean dirtyFlag;
    private static int regionIndex;
    private static String[] resourceNames;
    private static byte[] regionCodes;
    public static boolean soundEnabled;
    private static boolean soundConfigured;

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
                        showScreen(3, 13, false);
                        return;
                    case 2:
                        if (isPaymentReady()) {
                            ScriptedScene.cursorIndex = 0;
                            if (soundEnabled) {
                                playSound(1);
                            }
                            int price = 0;
                            switch (purchaseType) {
                                case 49:
                                case 50:
                                case 51:
                                case 52:
                                    price = prices[purchaseIndex];
                                    break;
                                case 55:
                                case 56:
                                    price = ScriptedScene.selectedIndex + coinSlotIndex() <= 2 ? prices[1] : prices[0];
                                    writeFlag(349, ScriptedScene.selectedIndex + coinSlotIndex(), true);
                                    dirtyFlag |= true;
                                    break;
                                default:
                                    break;
                            }
                            purchasePrice = price;
                            purchaseActive = true;
                            purchaseDone = true;
                        }
                        queueScene(true, true);
                        return;
                    case 4:
                        return;
                    case 5:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (isPaymentReady()) {
                            purchaseActive = false;
                        }
                        if (loadStatus == 7) {
                            purchaseActive = true;
                        }
                        queueScene(true, true);
                        return;
                    case 6:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (isPaymentReady()) {
                            if (runningState != 46) {
                                previousState = currentState;
                                pendingState = 46;
                                actionFlag = true;
                                actionReady = true;
                                refreshNeeded = true;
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
                        showScreen(26, 13, false);
                        return;
                    case 8:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        addResource(-entryCost, true);
                        activePlayer.setLevel(startLevel);
                        if (activePlayer == defaultPlayer) {
                            activePlayer.restart();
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
                            hoverRow = -1;
                            bonusPending = false;
                            if (soundEnabled) {
                                playSound(1);
                            }
                            Thread.sleep(200L);
                            for (int i = 0; i < 25; i++) {
                                actorDone[i] = true;
                            }
                            if (matches(gameOverType, false)) {
                                attemptFailed = true;
                                break;
                            }
                            int amount;
                            switch (gameOverType) {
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
                            shownAmount = amount;
                            showScreen(14, 13, false);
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
                        hoverRow = -1;
                        previousState = currentState;
                        pendingState = 5;
                        actionFlag = true;
                        actionReady = true;
                        refreshNeeded = true;
                        bonusPending = false;
                        return;
                    case 13:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        playCount++;
                        roundStarted = false;
                        setStageScript(playCount == 3 ? 24 : 23, stageTable, false);
                        return;
                    case 14:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        setStageScript(13, stageTable, false);
                        return;
                    case 15:
                        if (previousState == 46 && !delayLocked) {
                            delayCounter = Math.max(delayCounter - 1, 0);
                        }
                        if (returnToRound) {
                            delayCounter = Math.max(delayCounter - 1, 0);
                            previousState = currentState;
                            pendingState = 42;
                            actionFlag = false;
                            actionReady = true;
                            refreshNeeded = true;
                            return;
                        }
                        queueScene(true, true);
                        return;
                    case 16:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (rewardSlot >= 0) {
                            switch (rewardType) {
                                case 7:
                                    {
                                        int count = readShort(rewardSlot + (ScriptedScene.selectedIndex << 1));
                                        writeShort(rewardSlot + (ScriptedScene.selectedIndex << 1), count + 1);
                                        break;
                                    }
                                default:
                                    writeFlag(rewardSlot, ScriptedScene.selectedIndex + rewardBase, true);
                                    break;
                            }
                            addResource(-rewardCosts[ScriptedScene.selectedIndex], false);
                        }
                        rewardPending = false;
                        saveDirty |= true;
                        break;
                    case 17:
                    case 18:
                        // Settings: set sound flags
                        soundEnabled = state == 17;
                        soundConfigured = state == 17;
                        soundConfigured = soundEnabled;
                        queueScene(true, false);
                        return;
                    case 19:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        previousState = currentState;
                        pendingState = 43;
                        actionFlag = false;
                        actionReady = true;
                        refreshNeeded = true;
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
                                ScriptedScene.setItemText(79, 153 + (row << 2) + i, String.valueOf(count - 1));
                                ScriptedScene.setItemText(79, 153 + (row > 4 ? row % 4 + (i << 2) : row + 16 + (i << 2)),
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
                        showScreen(0, 8, false);
                        return;
                    case 22:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (gameMode == 6) {
                            setStageScript(13, stageTable, false);
                            return;
                        }
                        setStageScript(canContinue ? 30 : 5, stageTable, false);
                        return;
                    case 23:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        switch (previousState) {
                            case 7:
                                delayCounter = Math.max(delayCounter - 2, 0);
                                previousState = currentState;
                                pendingState = 44;
                                actionFlag = false;
                                actionReady = true;
                                refreshNeeded = true;
                                return;
                            case 10:
                                delayCounter = Math.max(delayCounter - 2, 0);
                                previousState = currentState;
                                pendingState = 44;
                                actionFlag = false;
                                actionReady = true;
                                refreshNeeded = true;
                                resultTimer = 0;
                                resultPage = 1;
                                return;
                            case 42:
                                delayCounter = Math.max(delayCounter - 1, 0);
                                previousState = currentState;
                                pendingState = 44;
                                actionFlag = false;
                                actionReady = true;
                                refreshNeeded = true;
                                retryCount = 0;
                                returnToRound = true;
                                return;
                            default:
                                previousState = currentState;
                                pendingState = 44;
                                actionFlag = false;
                                actionReady = true;
                                refreshNeeded = true;
                                return;
                        }
                    case 24:
                        {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            int count = readShort(199 + (upgradeIndex << 1));
                            writeShort(199 + (upgradeIndex << 1), count + 1);
                            addResource(-upgradeCosts[0], false);
                            saveDirty |= true;
                            dirtyFlag |= true;
                            break;
                        }
                    case 33:
                        flashRequested = true;
                        // fall through
                    case 25:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        highlightedEntry = -1;
                        setStageScript(5, stageTable, false);
                        return;
                    case 26:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        if (readInt(258) >= entryCost) {
                            addResource(-entryCost, true);
                            previousState = currentState;
                            pendingState = 26;
                            actionFlag = true;
                            actionReady = true;
                            refreshNeeded = true;
                            return;
                        }
                        shownAmount = entryCost;
                        showScreen(15, 0, true);
                        return;
                    case 27:
                        if (soundEnabled) {
                            playSound(0);
                        }
                        setStageScript(canContinue ? 30 : 5, stageTable, false);
                        return;
                    case 30:
                        {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            writeFlag(196, ScriptedScene.selectedIndex, true);
                            int selected = ScriptedScene.selectedIndex;
                            saveData[103] = (byte) selected;
                            drawStats();
                            addResource(-costs[ScriptedScene.selectedIndex - 1], false);
                            saveDirty |= true;
                            dirtyFlag |= true;
                            updateAnnouncement();
                            break;
                        }
                    case 31:
                        if (loadStatus == 3) {
                            if (soundEnabled) {
                                playSound(1);
                            }
                            if (getPendingCoinSlot() >= 0) {
                                writeFlag(349, getPendingCoinSlot(), false);
                            }
                            loadStatus = Platform.getPaymentState();
                        }
                        queueScene(true, true);
                        return;
                    case 32:
                        if (soundEnabled) {
                            playSound(1);
                        }
                        // Selling returns half of the slot's value
                        addResource(getSlotValue(sellSlot) / 2, false);
                        clearSlot(sellSlot);
                        break;
                    case 34:
                        skipRequested = true;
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
                            int sound = shownScreen == 14 && !isPaymentReady() ? 1 : 0;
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
                    clearItems(false);
                    int sound = alternateTheme ? 14 : 13;
                    if (soundEnabled) {
                        playSound(sound);
                    }
                    resetItem(92, 0, 2, true);
                    setItemState(92, 1);
                    showSoftkeys(8);
                    return;
                }
            case 2:
                if (isItemSelected(92)) {
                    if (soundEnabled) {
                        playSound(1);
                    }
                    if (currentPhase == 9) {
                        if (canContinue) {
                            if (noticeEnabled) {
                                showMessage(GameUtil.getText(1103), true, 3, true, true, 0);
                                return;
                            }
                            setStageScript(30, stageTable, false);
                            return;
                        }
                        setStageScript(5, stageTable, false);
                        return;
                    }
                    if (canContinue) {
                        if (gameMode == 4) {
                            setStageScript(canContinue ? 30 : 5, stageTable, false);
                            return;
                        }
                        showScreen(18, 0, true);
                        return;
                    }
                    if (isPaymentReady()) {
                        if (isUnlocked()) {
                            if (!hasTriesLeft()) {
                                setStageScript(5, stageTable, false);
                                return;
                            }
                            showScreen(18, 0, true);
                            return;
                        }
                        setStageScript(5, stageTable, false);
                        return;
                    }
                    showScreen(18, 0, true);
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
        actionFlag = flag;
        if (ready) {
            actionReady = true;
        }
        refreshNeeded = true;
    }

    private static void handleMessageState(int state) {
        switch (state) {
            case 0:
                if (messageText == null) {
                    setStageScript(5, stageTable, false);
                    return;
                }
                clearMessageItems();
                ScriptedScene.setItemText(27, 1, messageText);
                showSoftkeys(messageSoftkeys);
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
                if (focusChanged && focusedScreen == 27) {
                    redrawItem(27, false);
                }
                if (confirmPressed) {
                    if (soundEnabled) {
                        playSound(1);
                    }
                    if (messageToStage) {
                        setStageScript(messageNextState, stageTable, false);
                        return;
                    }
                    int nextState = messageNextState;
                    boolean refresh = messageRefresh;
                    int target = nextState;
                    previousState = currentState;
                    pendingState = target;
                    actionFlag = false;
                    actionReady = true;
                    if (refresh) {
                        refreshNeeded = true;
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
        ScriptedScene.setItemText(85, 8, secondText);
        ScriptedScene.setItemText(85, 7, firstText);
        previousState = currentState;
        pendingState = 41;
        actionFlag = false;
        actionReady = true;
        refreshNeeded = true;
    }

    private static void handleLoadingState(int state) {
        switch (state) {
            case 0:
                clearItems(false);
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
                        loadStatus = 0;
                        highlightedEntry = -1;
                        break;
                    case 1:
                        Platform.resetLoader();
                        Platform.sendRequest(resourceNames[regionIndex]);
                        loadStatus = Platform.getPaymentState();
                        break;
                    case 2:
                        storeData(false);
                        storeSettings();
                        break;
                    default:
                        drawStats();
                        saveDirty |= true;
                        dirtyFlag |= true;
                        showMessage(GameUtil.getText(370), false, 12, false, true, 0);
                        break;
                }
                gamePhase++;
                break;
            default:
                break;
        }
    }

    private static void handleInfoState(int state) {
        switch (state) {
            case 0:
                {
                    clearItems(false);
                    resetItem(99, 0, 4, true);
                    ScriptedScene.selectItem(99, 4);
                    String title;
                    if (!helpMode) {
                        title = GameUtil.format(GameUtil.getText(ScriptedScene.titleTextId), regionCodes[regionIndex]);
                    } else {
                        title = GameUtil.format(GameUtil.getText(2674), regionCodes[regionIndex]);
                    }
                    ScriptedScene.setItemText(99, 4, title);
                    if (!readFlag(350, 0)) {
                        writeFlag(350, 0, true);
                    }
                    fonts[0].resetLayout();
                    StringBuffer buffer = new StringBuffer();
                    buffer.setLength(0);
                    if (helpMode) {
                        for (int id = 2688; id <= 2699; id++) {
                            if (id == 2691 && !isPaymentReady()) {
                                buffer.append(GameUtil.getText(2700) + "\n\n");
                            } else if (id == 2696 && !isPaymentReady()) {
                                buffer.append(GameUtil.getText(2701) + "\n\n");
                            } else if (id == 2697 && !isPaymentReady()) {
                                buffer.append(GameUtil.getText(2702) + "\n\n");
                            } else {
                                buffer.append(GameUtil.getText(id) + "\n\n");
                            }
                        }
                    } else {
                        String info;
                        if ((info = getInfoText()).endsWith(" ")) {
                            int id = "http_2d".equals(getChannelName()) ? 2663 : 2658;
                            int lastId = "http_2d".equals(getChannelName()) ? 2667 : 2662;
                            for (; id <= lastId && (id != lastId || regionCodes[regionIndex] != 11
                                    && regionCodes[regionIndex] != 10); id++) {
                                if (id != lastId) {
                                    if (id != 2666 && id != 2661) {
                                        buffer.append(GameUtil.getText(id) + "\n\n");
                                    } else {
                                        buffer.append(GameUtil.getText(id));
                                    }
                                } else if (getContactText() != null && !" ".equals(getContactText())) {
                                    buffer.append("\n\n" + getFormattedText(id, " " + getContactText()));
                                }
                            }
                        } else {
                            buffer.append(info);
                        }
                    }
                    String text = buffer.toString();
                    ScriptedScene.setItemText(99, 13, text);
                    ScriptedScene.selectItem(99, 13);
                    int textHeight = fonts[0].wrapText(text, ScriptedScene.itemWidth, false)[0]
                            * (fonts[0].getHeight() + fonts[0].getLineGap());
                    ScriptedScene.selectItem(99, 12);
                    // Text taller than its area gets a scrollbar
                    if (scrollable = textHeight > ScriptedScene.itemHeight) {
                        int top = -ScriptedScene.itemY;
                        int bottom = -(ScriptedScene.itemY + ScriptedScene.itemHeight - textHeight);
                        int start = top;
                        ScriptedScene.selectItem(99, 11);
                        int margin = itemFonts[ScriptedScene.itemFontIndex].getMargin(ScriptedScene.itemStyle);
                        scrollScreen = 99;
                        scrollItem = 6;
                        ScriptedScene.selectItem(scrollScreen, scrollItem);
                        int areaY = ScriptedScene.itemY;
                        scrollAreaHeight = ScriptedScene.itemHeight - (margin << 1);
                        scrollAreaY = areaY + margin;
                        scrollMin = start;
                        scrollMax = bottom;
                        scrollPos = start;
                        scrollStep = 3;
                        scrollActive = true;
                        updateScrollbar();
                    }
                    ScriptedScene.setItemVisible(99, 3, scrollable);
                    ScriptedScene.setItemVisible(99, 11, scrollable);
                    ScriptedScene.setItemOffsetX(99, 13, textOffsetX);
                    ScriptedScene.setItemOffsetY(99, 13, textOffsetY);
                    return;
                }
            case 1:
                scrollItem = -1;
                clearItems(false);
                scrollPos = 0;
                scrollOffset = 0;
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
                    scrollText();
                    return;
                }
                break;
            default:
                break;
        }
    }

    private static int coinSlotIndex() {
        if (hasNonBlankLabel(3, "Coin") && labels[2] != null) {
            return 0;
        }
        return 3;
    }
}
