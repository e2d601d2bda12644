public final class GameScreen extends ScriptedScene {
    private static boolean firstFrame = true;
    public static int currentState = -1;
    private static int pendingState = -1;
    private static int previousState = -1;
    private static boolean enterPending;
    private static boolean exitPending;
    private static boolean sceneTransition;
    private static int[] sceneStack = {0,0,0,0,0};
    private static int[] betValues;
    private static int[][] gridTable;
    private static boolean finished;
    private static byte[] columnSpec = {0, 0, 10, 75, 0, 5, 5, 5};
    private static boolean secondaryActive = false;
    private static boolean isActive;
    private static int cacheLimit = 200 * 1024;
    private static int cacheSize;
    private static String statusText;
    private static boolean clearSlot;
    private static String playerName;
    private static int animFrame;
    private static boolean flagH;
    private static boolean announcing;
    public static Sprite[] sprites2;
    private static SoundPlayer[] sounds;
    private static int currentPhase;
    private static int activePanel;
    private static int popupType;
    private static int bestScore;
    private static int[] buttonIds;
    private static int[] buttonActions;
    private static int popupFocus;
    private static boolean buttonHeld;
    private static int returnState;
    private static boolean confirmHeld;
    private static int[] defaultButtons;
    private static boolean choiceMade;
    private static boolean altMessage;
    private static int blinkTimer;
    private static int jumpHeight;
    private static int lastDirection;
    private static int selectedSlot;
    private static int itemCount2;
    private static int[] slotPrices;
    private static int[] cellHeights;
    private static String[] itemLabels;
    private static int effectType;
    private static boolean animating2;
    private static int[] costs;
    private static int[] doorX;
    private static int[] lavaY;
    private static String[] isRetryAllowed;
    private static int confirmTextId;
    private static int sellSlot;
    private static int holdTimer;
    private static int bonusKind;
    private static int bonusItem;
    private static int difficulty;
    private static int entryFee;
    private static boolean bonusPending;
    private static int rewardCounter;
    private static boolean extraEnabled;
    private static int upgradeIndex;
    private static boolean inTransition;
    public static Player[] nodes;
    private static Player[] spareNodes;
    public static Player activePile;
    public static int nodeCount;
    private static int backupCount;
    private static String[] buttonLabels;
    private static int buttonWidth;
    public static int difficulty2;
    private static int[] groupTotals;
    private static int boardLength;
    private static byte[] buffer2;
    private static boolean hasTutorial;
    private static int pendingCode;
    private static int penaltyAmount;
    private static int lastSubIndex;
    private static String[] chatLines;
    private static Player[] chatSenders;
    private static int chatHead;
    private static int chatCount;
    private static String chatText;
    private static boolean chatOpen;
    private static int[] backupBuffer;
    private static int[][] boardSlots;
    private static boolean slotFinished;
    private static boolean choiceArmed;
    private static int focusScreen;
    private static int focusItem;
    private static int bossHealth;
    private static int bossMaxHealth;
    private static int currentLevel;
    private static byte[] decodeTable;

    private static void handleMenuAction(int action) {
        switch (action) {
            case 0:
                {
                    SoundPlayer.stopAll();
                    SoundPlayer.flush();
                    SoundPlayer.flush();
                    resetInput();
                    if (flagH) {
                        Platform.quit();
                        return;
                    }
                    // Keep the current arrays: resetSpriteFlags() may replace them
                    Sprite[] spriteList = sprites2;
                    SoundPlayer[] soundList = sounds;
                    resetSpriteFlags();
                    for (int row = 0; row < gridTable.length; row++) {
                        String key;
                        if (!(key = new StringBuffer().append("/").append(row).toString()).equals("/5")) {
                            for (int col = 0; col < gridTable[row].length && col < spriteList.length; col++) {
                                int cell;
                                if (key.equals("/3") && col != 13 && col != 1
                                        && (((cell = gridTable[row][col] & 0xfff) & 2) != 0 || isActive)) {
                                    releaseSprite(row, spriteList, col, soundList, cell);
                                }
                            }
                        }
                    }
                    Platform.showNotice(GameUtil.getText(369), currentLevel);
                    return;
                }
            case 1:
                setStageScript(5, columnSpec, false);
                break;
            case 2:
                {
                    int target = 0;
                    switch (GameUtil.getPressedKey()) {
                        case 1:
                        case 8:
                            target = 21;
                            break;
                        case 2:
                        case 14:
                            target = 32;
                            break;
                        case 3:
                        case 10:
                            target = 23;
                            break;
                        case 4:
                        case 12:
                            target = 24;
                            break;
                        case 5:
                        case 11:
                        case 18:
                            target = 25;
                            break;
                        case 19:
                            target = 26;
                            break;
                        default:
                            break;
                    }
                    if (Platform.launch(target)) {
                        if (extraEnabled) {
                            extraEnabled = false;
                            previousState = currentState;
                            pendingState = 3;
                            sceneTransition = true;
                            exitPending = true;
                            enterPending = true;
                            return;
                        }
                        pendingCode = -1;
                        previousState = currentState;
                        pendingState = 5;
                        sceneTransition = true;
                        exitPending = true;
                        enterPending = true;
                        return;
                    }
                    break;
                }
            case 3:
                Platform.open(GameUtil.currentGraphics);
                return;
            default:
                break;
        }
    }

    private static void clearRoom() {
        ScriptedScene.setTextX(84, 10, 17);
        if (difficulty2 == 2) {
            addResource(activePile.chips, true);
        }
        chatHead = 0;
        chatCount = 0;
        chatText = "";
        chatLines = null;
        chatSenders = null;
        chatOpen = false;
        Player.soundPlayer = null;
        announcing = false;
        inTransition = false;
        nodeCount = 0;
        backupCount = 0;
        buttonWidth = 0;
        Player[] nodeList;
        if ((nodeList = nodes) != null) {
            for (int i = 0; i < nodeList.length; i++) {
                if (nodeList[i] != null) {
                    Player node;
                    (node = nodeList[i]).cards = null;
                    node.name = null;
                    node.chipsText = null;
                    node.currentBetText = null;
                    nodeList[i] = null;
                }
            }
        }
        buttonLabels = null;
        nodes = null;
        spareNodes = null;
        groupTotals = null;
        lastSubIndex = -1;
    }

    private static void showPopup(int type, int focus, boolean flag) {
        popupType = type;
        popupFocus = focus;
        int state = currentState;
        System.arraycopy(backupBuffer, 0, boardSlots[state], 0, backupBuffer.length);
        switch (type) {
            case 0:
                showMessage(-1, 2093, null, defaultButtons, new int[]{0, currentState == 29 ? 1 : -1});
                break;
            case 1:
                {
                    activePanel = 65;
                    int item = blinkTimer - 1;
                    String[] args = {itemLabels[item], GameUtil.getText(item + 2057)};
                    ScriptedScene.setTextId(activePanel, 1, 2067);
                    ScriptedScene.setText(activePanel, 5, formatMessage(2072, args));
                    ScriptedScene.setSpriteId(activePanel, 6, 17);
                    ScriptedScene.setTextX(activePanel, 6, item);
                    buttonIds = new int[]{3, 4};
                    buttonActions = new int[]{2, 3};
                    if (bossHealth != -1) {
                        ScriptedScene.updateSpriteItem(bossHealth, bossMaxHealth, false);
                    }
                    setFocus(activePanel, 4);
                    break;
                }
            case 2:
                {
                    buttonHeld = true;
                    activePanel = 60;
                    ScriptedScene.setTextId(60, 3, lastDirection == 9 ? 2652 : 2570);
                    ScriptedScene.setTextId(activePanel, 4, 2709);
                    ScriptedScene.setSpriteId(activePanel, 1, 17);
                    ScriptedScene.setSpriteId(activePanel, 3, 1);
                    ScriptedScene.setSpriteId(activePanel, 5, 1);
                    ScriptedScene.applyItem(activePanel, 5, false);
                    ScriptedScene.applyItem(activePanel, 2, false);
                    ScriptedScene.setTextX(activePanel, 2, 125);
                    ScriptedScene.selectItem(activePanel, 1);
                    ScriptedScene.spriteId = 8;
                    ScriptedScene.animIndex = 0;
                    ScriptedScene.encodeItem(activePanel, 1);
                    buttonIds = new int[]{2};
                    buttonActions = new int[]{5};
                    if (bossHealth != -1) {
                        ScriptedScene.updateSpriteItem(bossHealth, bossMaxHealth, false);
                    }
                    setFocus(activePanel, 2);
                    break;
                }
            case 3:
                {
                    activePanel = 66;
                    boolean cheap = findSelectedSlot() <= 2;
                    String text = formatLookup(2112, findSelectedSlot() < 0 ? 2705 : cheap ? 2706 : 2707);
                    confirmTextId = findSelectedSlot() >= 0 ? 2638 : 2067;
                    ScriptedScene.setTextId(activePanel, 1, 2711);
                    ScriptedScene.setText(activePanel, 2, "");
                    ScriptedScene.setText(activePanel, 12, !altMessage ? text : GameUtil.getText(2109));
                    ScriptedScene.setTextId(activePanel, 6, 2110);
                    ScriptedScene.setTextId(activePanel, 7, 2111);
                    ScriptedScene.setTextX(66, 10, 26);
                    buttonIds = new int[]{9, 4, 5};
                    buttonActions = new int[]{-1, 21, 6};
                    if (bossHealth != -1) {
                        ScriptedScene.updateSpriteItem(bossHealth, bossMaxHealth, false);
                    }
                    setFocus(activePanel, 4);
                    altMessage = false;
                    break;
                }
            case 4:
                {
                    activePanel = 60;
                    boolean owned = confirmTextId == 2638;
                    ScriptedScene.setTextId(activePanel, 4, 2458);
                    ScriptedScene.setText(activePanel, 3, getFormattedText(2068, owned ? GameUtil.getText(2600 + selectedSlot)
                            : formatNumber(slotPrices[selectedSlot - 1], true, Integer.MAX_VALUE)));
                    ScriptedScene.applyItem(activePanel, 2, true);
                    ScriptedScene.applyItem(activePanel, 5, false);
                    ScriptedScene.setSpriteId(activePanel, 1, owned ? 27 : 17);
                    ScriptedScene.setSpriteId(activePanel, 3, 0);
                    ScriptedScene.setSpriteId(activePanel, 5, 0);
                    ScriptedScene.setTextX(activePanel, 1, owned ? selectedSlot : selectedSlot - 1);
                    ScriptedScene.setTextX(activePanel, 2, 123);
                    buttonIds = new int[]{2};
                    ScriptedScene.selectItem(activePanel, 1);
                    buttonActions = new int[]{15};
                    ScriptedScene.spriteId = owned ? 27 : 17;
                    ScriptedScene.animIndex = -1;
                    ScriptedScene.encodeItem(activePanel, 1);
                    if (bossHealth != -1) {
                        ScriptedScene.updateSpriteItem(bossHealth, bossMaxHealth, false);
                    }
                    setFocus(activePanel, 2);
                    break;
                }
            case 5:
                {
                    activePanel = 66;
                    confirmTextId = findSelectedSlot() >= 0 ? 2638 : 2067;
                    ScriptedScene.setText(activePanel, 1, "");
                    ScriptedScene.setTextId(activePanel, 2, 2069);
                    ScriptedScene.setTextId(activePanel, 12, 2070);
                    ScriptedScene.setTextId(activePanel, 6, 2071);
                    ScriptedScene.setTextId(activePanel, 7, 2062);
                    ScriptedScene.setTextX(66, 10, 25);
                    buttonIds = new int[]{4, 5};
                    buttonActions = new int[]{-1, 7};
                    if (bossHealth != -1) {
                        ScriptedScene.updateSpriteItem(bossHealth, bossMaxHealth, false);
                    }
                    setFocus(activePanel, 4);
                    break;
                }
            case 7:
                showMessage(-1, 110, null, defaultButtons, new int[]{13, 14});
                break;
            case 8:
                {
                    boolean free = difficulty == 1 || difficulty == 0;
                    String rewardText = bonusPending ? GameUtil.getText(2563)
                            : bonusKind < 0 ? bonusItem >= 0 ? GameUtil.getText(2174 + bonusItem)
                            : formatNumber(holdTimer, true, Integer.MAX_VALUE) : GameUtil.getText(2190 + bonusKind);
                    rewardCounter = 0;
                    activePanel = 59;
                    ScriptedScene.setTextId(59, 8, 154);
                    ScriptedScene.setText(activePanel, 7,
                            difficulty == 0 || difficulty == 1 ? GameUtil.getText(2091)
                            : difficulty == 3 ? GameUtil.getText(2435) : GameUtil.getText(2436));
                    ScriptedScene.setText(activePanel, 10, rewardText);
                    ScriptedScene.setSpriteId(59, 4, bonusPending ? 10 : 19);
                    if (bonusKind >= 0) {
                        ScriptedScene.setTextX(59, 4, bonusKind);
                    }
                    if (bonusItem >= 0) {
                        ScriptedScene.setTextX(59, 5, 8 + bonusItem);
                    }
                    if (bonusPending) {
                        ScriptedScene.setTextX(59, 4, 15);
                    }
                    ScriptedScene.applyItem(59, 4, bonusPending || bonusKind >= 0 && bonusItem < 0);
                    ScriptedScene.applyItem(59, 6, !bonusPending && bonusKind < 0 && bonusItem < 0);
                    ScriptedScene.applyItem(59, 5, !bonusPending && bonusKind < 0 && bonusItem >= 0);
                    ScriptedScene.setText(activePanel, 11, getFormattedText(2580,
                            free ? GameUtil.getText(2645) : formatNumber(entryFee, true, Integer.MAX_VALUE)));
                    ScriptedScene.applyItem(59, 12, !clearSlot && canRetry() || !free);
                    ScriptedScene.applyItem(59, 2, !clearSlot && canRetry() || !free);
                    ScriptedScene.applyItem(59, 11, !clearSlot && canRetry() || !free);
                    ScriptedScene.setResetFlag(59, 2, !clearSlot && canRetry() || !free);
                    buttonIds = new int[]{2, 3};
                    buttonActions = new int[]{11, 12};
                    setFocus(activePanel, 3);
                    break;
                }
            case 9:
                showMessage(-1, effectType == 6 ? 2571 : 2206,
                        new String[]{GameUtil.getText(lavaY[ScriptedScene.lastFocus1]),
                                isRetryAllowed[ScriptedScene.lastFocus1]},
                        defaultButtons, new int[]{16, -1});
                break;
            case 10:
                showMessage(-1, 151, null, defaultButtons, new int[]{17, 18});
                break;
            case 11:
                showMessage(-1, hasPaymentOption() ? 416 : 152,
                        hasPaymentOption() ? new String[]{formatNumber(1000, true, Integer.MAX_VALUE)} : null, defaultButtons,
                        new int[]{19, -1});
                break;
            case 12:
                showMessage(-1, 2530, new String[]{formatNumber(1000, true, Integer.MAX_VALUE)}, defaultButtons,
                        new int[]{20, -1});
                break;
            case 13:
                showMessage(-1, difficulty2 == 6 ? 2565 : 1070, null, defaultButtons, new int[]{22, -1});
                break;
            case 14:
                if (isPaymentAvailable()) {
                    showMessage(-1, 2532, null, defaultButtons, new int[]{23, -1});
                    break;
                }
                activePanel = 89;
                ScriptedScene.setTextId(89, 3, 2576);
                ScriptedScene.setText(activePanel, 2, getFormattedText(2577, formatNumber(bestScore, true, Integer.MAX_VALUE)));
                buttonIds = new int[]{1};
                buttonActions = new int[]{35};
                setFocus(activePanel, 1);
                break;
            case 15:
                if (isPaymentAvailable()) {
                    showMessage(-1, 2532, null, new int[]{1, 2}, new int[]{33, 22});
                    break;
                }
                activePanel = 89;
                ScriptedScene.setTextId(89, 3, 2576);
                ScriptedScene.setText(activePanel, 2, getFormattedText(2577, formatNumber(bestScore, true, Integer.MAX_VALUE)));
                buttonIds = new int[]{1};
                buttonActions = new int[]{22};
                break;
            case 16:
                showMessage(-1, 2206, new String[]{GameUtil.getText(2190 + upgradeIndex),
                        formatNumber(doorX[0], true, Integer.MAX_VALUE)}, defaultButtons, new int[]{24, -1});
                break;
            case 17:
                showMessage(-1, 2573, null, defaultButtons, new int[]{25, -1});
                break;
            case 18:
                bestScore = boardLength;
                showMessage(-1, 1100, new String[]{formatNumber(boardLength, true, Integer.MAX_VALUE)}, defaultButtons,
                        new int[]{26, 27});
                break;
            case 21:
                showMessage(-1, 2571, new String[]{GameUtil.getText(2534 + ScriptedScene.lastFocus1 - 1),
                        formatNumber(costs[ScriptedScene.lastFocus1 - 1], true, Integer.MAX_VALUE)},
                        new int[]{2, 1}, new int[]{-1, 30});
                break;
            case 22:
                {
                    activePanel = 60;
                    // First label that is not blank
                    int firstLabel;
                    for (firstLabel = 0; itemLabels[firstLabel] == null || itemLabels[firstLabel].equals(" ")
                            || itemLabels[firstLabel].equals(""); firstLabel++) {}
                    int frame;
                    if (lastDirection == 8) {
                        if (findSelectedSlot() < 0) {
                            frame = itemCount2 == 1 ? firstLabel : Platform.getItemCount() - 1;
                        } else {
                            frame = findSelectedSlot();
                        }
                    } else {
                        if (findSelectedSlot() >= 0) {
                            frame = findSelectedSlot();
                        } else {
                            frame = itemCount2 == 1 ? firstLabel : jumpHeight;
                        }
                    }
                    int titleId = findSelectedSlot() >= 0 ? 2638 : 2067;
                    int messageId = "http_2d".equals(getActiveLabel()) ? 2649
                            : Platform.getPurchaseId() != -1 && lastDirection == 8 ? 2592 : 2591;
                    ScriptedScene.setTextId(activePanel, 4, titleId);
                    ScriptedScene.setTextId(activePanel, 3, messageId);
                    ScriptedScene.applyItem(activePanel, 2, true);
                    ScriptedScene.applyItem(activePanel, 5, false);
                    ScriptedScene.setSpriteId(activePanel, 1, titleId == 2067 ? 17 : 27);
                    ScriptedScene.setSpriteId(activePanel, 3, 0);
                    ScriptedScene.setSpriteId(activePanel, 5, 0);
                    ScriptedScene.setTextX(activePanel, 1, frame);
                    ScriptedScene.setTextX(activePanel, 2, 123);
                    buttonIds = new int[]{2};
                    ScriptedScene.selectItem(activePanel, 1);
                    buttonActions = new int[]{31};
                    ScriptedScene.spriteId = titleId == 2067 ? 17 : 27;
                    ScriptedScene.animIndex = -1;
                    ScriptedScene.encodeItem(activePanel, 1);
                    altMessage = false;
                    setFocus(activePanel, 2);
                    break;
                }
            case 23:
                showMessage(-1, 2598, new String[]{GameUtil.getText(lavaY[ScriptedScene.lastFocus1]),
                        formatNumber(getSlotValue(sellSlot) / 2, true, Integer.MAX_VALUE)}, defaultButtons,
                        new int[]{32, -1});
                break;
            case 24:
                {
                    activePanel = 65;
                    ScriptedScene.setText(65, 5, formatMessage(2206, new String[]{
                            GameUtil.getText(2600 + coinSlotIndex() + ScriptedScene.lastFocus1),
                            itemLabels[blinkTimer - 1]}));
                    ScriptedScene.setTextId(activePanel, 1, 2638);
                    ScriptedScene.setSpriteId(activePanel, 6, 27);
                    ScriptedScene.setTextX(activePanel, 6, coinSlotIndex() + ScriptedScene.lastFocus1);
                    buttonIds = new int[]{3, 4};
                    buttonActions = new int[]{2, 3};
                    if (bossHealth != -1) {
                        ScriptedScene.updateSpriteItem(bossHealth, bossMaxHealth, false);
                    }
                    setFocus(activePanel, 4);
                    break;
                }
            case 25:
                activePanel = 60;
                ScriptedScene.setText(60, 4, "");
                ScriptedScene.setTextId(activePanel, 3, 2653);
                ScriptedScene.applyItem(activePanel, 2, true);
                ScriptedScene.applyItem(activePanel, 5, false);
                ScriptedScene.setSpriteId(activePanel, 1, 17);
                ScriptedScene.setSpriteId(activePanel, 3, 0);
                ScriptedScene.setSpriteId(activePanel, 5, 0);
                ScriptedScene.setTextX(activePanel, 1, 1);
                ScriptedScene.setTextX(activePanel, 2, 123);
                buttonIds = new int[]{2};
                ScriptedScene.selectItem(activePanel, 1);
                buttonActions = new int[]{35};
                ScriptedScene.spriteId = 17;
                ScriptedScene.animIndex = -1;
                ScriptedScene.encodeItem(activePanel, 1);
                setFocus(activePanel, 2);
                break;
            case 26:
                showMessage(-1, 2656, null, defaultButtons, new int[]{34, -1});
                break;
            case 27:
                activePanel = 61;
                confirmTextId = findSelectedSlot() >= 0 ? 2638 : 2067;
                ScriptedScene.setTextId(activePanel, 4, 2711);
                ScriptedScene.setTextId(activePanel, 5, 2108);
                ScriptedScene.setTextId(activePanel, 3, 2703);
                buttonIds = new int[]{2};
                buttonActions = new int[]{35};
                altMessage = false;
                break;
            case 29:
                showMessageText(-1, getFormattedText(443, formatMoney(penaltyAmount)), new int[]{1, 2}, new int[]{37, -1});
                break;
            case 30:
                showMessage(-1, 444, null, new int[]{1, 2}, new int[]{23, -1});
                break;
            case 31:
                {
                    String text;
                    if (hasTutorial) {
                        text = getFormattedText(1114, formatMoney(boardLength));
                    } else {
                        text = getFormattedText(1117, formatMoney(boardLength));
                    }
                    showMessageText(-1, text, defaultButtons, new int[]{8, 9});
                    break;
                }
            case 32:
                if (currentPhase != 13) {
                    showMessage(-1, 1115, null, defaultButtons, new int[]{10, -1});
                    break;
                }
                showMessage(-1, 1115, null, defaultButtons, new int[]{10, 9});
                break;
            case 33:
                activePanel = 89;
                ScriptedScene.setTextId(89, 3, 2576);
                ScriptedScene.setTextId(activePanel, 2, 1116);
                buttonIds = new int[]{1};
                buttonActions = new int[]{-1};
                setFocus(activePanel, 1);
                break;
            default:
                break;
        }
        if (currentState != 29 && currentState != 28) {
            returnState = currentState;
        }
        previousState = currentState;
        pendingState = 29;
        sceneTransition = flag;
        exitPending = true;
        enterPending = true;
    }

    private static final void showMessage(int reserved, int textId, String[] args, int[] buttons, int[] actions) {
        showMessageText(-1, args == null ? GameUtil.getText(textId) : formatMessage(textId, args), buttons, actions);
    }

    private static final void showMessageText(int reserved, String text, int[] buttons, int[] actions) {
        String wrapped = GameUtil.format(text, decodeTable[currentLevel]);
        activePanel = 58;
        ScriptedScene.setText(58, 3, wrapped);
        ScriptedScene.setText(activePanel, 4, "");
        buttonIds = buttons;
        buttonActions = actions;
        if (bossHealth != -1) {
            ScriptedScene.updateSpriteItem(bossHealth, bossMaxHealth, false);
        }
        releaseRow(activePanel);
        if (popupType != 15) {
            if (popupType == 10 || popupType == 9 || popupType == 7) {
                setFocus(activePanel, 1);
                return;
            }
            setFocus(activePanel, 2);
        }
    }

    private static void updatePopup(int phase) {
        switch (phase) {
            case 0:
                confirmHeld = true;
                renderScreen(popupFocus);
                startAnimation();
                choiceMade = false;
                if (popupType == 15) {
                    if (activePanel == 89) {
                        setFocus(activePanel, 1);
                    } else if (activePanel == 58) {
                        setFocus(activePanel, 2);
                    }
                }
                resetItem(activePanel, 0, 4, true);
                if (previousState != 29) {
                    return;
                }
                break;
            case 1:
                buttonHeld = false;
                break;
            case 2:
                if (activePanel == 59) {
                    spawnEffect(15, 30, 3, 59);
                }
                if (buttonHeld && lastDirection == 9 && (lastDirection = Platform.getPaymentState()) != 9) {
                    updateItem(activePanel, false);
                    if (lastDirection == 10) {
                        showPopup(25, 13, false);
                    } else {
                        showPopup(22, 13, false);
                    }
                }
                if ((returnState == 44 || returnState == 46) && lastDirection == 1
                        && (lastDirection = Platform.getPaymentState()) != 1) {
                    updateItem(activePanel, false);
                    if (lastDirection == 3 || lastDirection == 8) {
                        if (lastDirection == 3) {
                            writeFlag(238, 0, false);
                        }
                        showPopup(22, 13, false);
                    } else {
                        animating2 = true;
                        queueScene(true, true);
                    }
                }
                if (focusScreen == activePanel) {
                    if (choiceArmed) {
                        updateItem(activePanel, false);
                        choiceMade = true;
                    }
                    if (slotFinished && choiceMade) {
                        confirmHeld = false;
                        int button = focusItem;
                        // Look up the action bound to the pressed button
                        int buttonAction = -1;
                        for (int i = 0; i < buttonIds.length; i++) {
                            if (buttonIds[i] == button) {
                                buttonAction = buttonActions[i];
                                break;
                            }
                        }
                        dispatchState(buttonAction);
                        return;
                    }
                }
                break;
            case 3:
                return;
            default:
                break;
        }
    }
}
